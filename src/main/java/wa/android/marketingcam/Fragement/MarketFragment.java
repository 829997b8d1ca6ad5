/*
 * Shows a common form for one child record of a marketing campaign. The form is either requested
 * from the server through MarketEditProviderFrag or rebuilt from a draft cached on local storage.
 * Setup runs in a fixed order: onmCreateView or an outside caller runs initFragment once, which
 * builds the message handler, then initViews and initData. initData reads the fragment arguments,
 * looks for a cached draft, and then either sends a request whose reply reaches the handler or
 * fills the form from the draft straight away. Submitting, temp-saving and deleting are handed to
 * an OnSettingsItemClickListener. saveOneData writes the draft back to the cache under the same
 * key that initData searches for.
 */
package wa.android.marketingcam.Fragement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.agentorder.data.TransferValueVO;
import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.SaveCFVOSuc;
import wa.android.crm.commonform.data.SaveParaData;
import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFEditBooleanView;
import wa.android.crm.commonform.view.CFPhotoView;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.crm.commonform.view.refer.ReferValuesActivity;
import wa.android.crm.commonform.view.refer.ReferValuesMultiActivity;
import wa.android.crm.customer.activity.AttendMapActivity;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.libs.cache.CacheUtils;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.cache.StorageVO;
import wa.android.libs.cache.view.CFormCacheVO;
import wa.android.libs.commonform.activity.TreeReferValuesActivity;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ItemInitValueVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.RelateFilterVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.util.TempStaticDataContainerForTransmit;
import wa.android.marketingcam.Fragement.base.CommonFormFragment;
import wa.android.marketingcam.Fragement.base.CommonFormLayoutFrag;
import wa.android.marketingcam.Fragement.base.MarketEditProviderFrag;
import wa.android.marketingcam.activity.MarketEditNextActivity;
import wa.android.nc631.message.data.DataVO;
import wa.android.yonyoucrm.R;

/**
 * Fragment for one form page; as the AMap geocode listener it receives reverse-geocoding results
 * that setLocation requests for new records of objectType "5".
 */
public class MarketFragment extends CommonFormFragment implements GeocodeSearch.OnGeocodeSearchListener {
	
	/**
	 * Set from the "mGetFromCache" argument. When true, initData searches the cache for a draft,
	 * and saveOneData writes the mcachePList fields back into every body row.
	 */
	private boolean mGetFromCache;
	/**
	 * Cache entry that matches this form, found in initData or after saveOneData; saveSucess
	 * deletes it from storage and clears it.
	 */
	public DataItem dataItem;
	/**
	 * Body fields that exist in cached body data but have no matching template element; initdata
	 * collects them and saveOneData writes them back so a later temp-save keeps them.
	 */
	public List<ParamItem> mcachePList ;
	private MarketEditProviderFrag provider;
	
	/**
	 * Request code for AttendMapActivity; onActivityResult reads the returned GpsInfoVO only under
	 * this code.
	 */
	private static final int REQUEST_CODE_MAP = 0x65;
	/**
	 * Built at the end of initData and read by dosubmit, so a submit before initData has finished
	 * would find it null.
	 */
	private SaveParaData saveParaData;
	/**
	 * Non-null only while the form comes from a cached file; initdata reads its head and body
	 * data.
	 */
	private CFormCacheVO cacheVO;
	private List<AbsFieldValue> headList;
	/**
	 * Child document id handed to onSubmit; initData overwrites it with the "current" argument,
	 * which is null when that key is absent.
	 */
	private String current = "";
	private String name;
	private String titlename;

	protected String titleStr;

	private OnSettingsItemClickListener clickListener;
	/**
	 * Guard that lets initFragment build the handler and views only once.
	 */
	private boolean isLoaded = false;
	
	private ArrayList<AttachmentVO> pics;
	private GeocodeSearch geocodeSearch;
	private TemplateComponentVO templatevo;
	/**
	 * When non-null, initData always requests the template from the server, even if a cached file
	 * exists, and handleTemplateInitDataFromMsg presets its transfer values.
	 */
	protected DataVO msgDataVO;
	
	@Override
	public void onmCreateView() {
		super.onmCreateView();
        Bundle bundle = getArguments();
        if(bundle != null){
	        boolean isneedinit = bundle.getBoolean("needInit",false);
	        if(isneedinit){
	        	initFragment();
	        }
        }
	}
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	
    /**
     * Idempotent entry point: a second call does nothing, so views and requests are never
     * duplicated.
     */
    public void initFragment(){
		if(!isLoaded){
			isLoaded = true;
			initCreateVIew();
		}
	}
	
	public boolean getIsLoaded(){
		return isLoaded;
	}
	
	/**
	 * The handler must exist before initData, because initData passes it to the
	 * MarketEditProviderFrag constructor and every server reply comes back through it.
	 */
	private void initCreateVIew(){
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				Map<?, ?> map = null;
				Map<?, ?> map2 = null;
				Map<?, ?> gpsmap = null;
				Map<?, ?> fomulamap = null;

				// Every reply hides the progress view first, whatever its code; most branches also
				// dismiss progressDlg themselves.
				hideProgress();
				
				switch (msg.what) {
				case 3:

					// Template arrived: fill it from the message data and build the form. The
					// relocate button is added only in edit mode.
					templateVO = (TemplateVO) msg.obj;
					
					handleTemplateInitDataFromMsg(templateVO);
					
					if(isedit){
						addGPSUpdateBtn(commonForm);
					}

					progressDlg.dismiss();
					break;
				case 5:
					map = (Map<?, ?>) msg.obj;
					// Business flag error: only the first flag message is shown. If no template
					// has loaded yet, the no-data view replaces the empty form.
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map.get("flagexception");

					toastMsg(exflge.getFlagmessageList().get(0));
					
					if(templateVO == null){
						showNODataView();
					}

					progressDlg.dismiss();
					break;
				case 4:
					map = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO error1 = (ExceptionEncapsulationVO) map.get("exception");
					toastMsg(error1.getMessageList().get(0));
					
					progressDlg.dismiss();
					break;
				case 8:
					map2 = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO flag1 = (ExceptionEncapsulationVO) map2.get("flagexception");
					
					toastMsg(flag1.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case 7:
					map2 = (Map<?, ?>) msg.obj;

					updateCell(map2);
					progressDlg.dismiss();
					break;
				case 11:
					map = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO error2 = (ExceptionEncapsulationVO) map.get("exception");
					toastMsg(error2.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				// On a network failure while creating a record, the user is offered a temp-save,
				// except for objectTypes "10" and "10010".
				case -99:
					toastMsg(getResources().getString(R.string.network_error));
					if(!"10".equals(objectType)  && !String.valueOf(10010).equals(objectType) && !isedit){
						openTempSaveDialog();
					}
					progressDlg.dismiss();
					break;
				case -10:
					toastMsg(getResources().getString(R.string.network_error));
					progressDlg.dismiss();
					break;
				case 9:
					// Resends the request and leaves the progress dialog open for the new reply.
					requestAgain();
					break;
				case 6:
					fomulamap = (Map<?, ?>) msg.obj;

					updateFomulaItem(fomulamap);
					progressDlg.dismiss();
					break;
				case 17:
					map2 = (Map<?, ?>) msg.obj;

					deleteCell(map2);
					progressDlg.dismiss();
					break;
				case 15:
					gpsmap = (Map<?, ?>) msg.obj;

					checkGpsInMap(gpsmap);
					progressDlg.dismiss();
					break;
				}
			}

		};

		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
    
   private void handleTemplateInitDataFromMsg(TemplateVO templateVO){
	   
	   // Keeps the edit flag as it was on entry, because the message branch below forces isedit to
	   // true before the later check.
	   boolean isedit1 = isedit;
	   
	   if(msgDataVO!=null && templateVO != null){
			commonForm.isMsg = true;
			
			isedit = true;
			ishavesub = true;
			
			List<TransferValueVO> tranfervalues = msgDataVO.getTranfervalue();
			if(tranfervalues != null && tranfervalues.size()>0)
			{
				for (TransferValueVO transferValueVO : tranfervalues) {
					// Position "1" values preset head items key by key; position "2" values go to
					// the child document of the first body group, so the template needs at least
					// one body group.
					if("1".equals(transferValueVO.getPositon())){
						for(ItemInitValueVO vo : transferValueVO.getTrvalues()){
							provider.setTemplateVOInitValue(vo.getItemkey() ,templateVO,vo);
						}
						
					}else if("2".equals(transferValueVO.getPositon())){
						provider.setTemplateVOMInitBValue(templateVO.getBodyList().get(0).getChilddocid(), 
								transferValueVO.getTrvalues(), templateVO);
					}
				}
				
			}
		}
	   
	   
	   // With the original flag, the form is switched to message mode with sub-lines whenever it
	   // opened in edit mode, even without a message.
	   if (isedit1)
		{
			commonForm.isMsg = true;
			isedit = true;
			ishavesub = true;
		}
		// 从拜访总结进来
		if ("12".equals(objectType)) {
			commonForm.mIsFromSumm = true;
			ishavesub = true;
		}
		
		updateUI();
		
		// Attachments handed over through TempStaticDataContainerForTransmit in initData are
		// placed on the photo item, if the form has one.
		CFPhotoView itemView = (CFPhotoView) commonForm.findViewById(elementViewFactory.picItem);

		if (itemView != null) {
			itemView.setAttList(pics);
		}
   }

	/**
	 * When a field still has focus, the first tap only clears that focus and hides the keyboard,
	 * so its pending value is committed; the user must tap again to submit. clickListener must be
	 * set by then.
	 */
	public void dosubmit() {
		if (commonForm.getFocusedChild() != null) {

			commonForm.getFocusedChild().clearFocus();
			InputMethodManager inputManager =
			(InputMethodManager)mactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
			commonForm.getWindowToken(),
			0);

		} else {

			CFSaveDataVO savetemplateData = getCFSavedata(this, saveParaData.getClientid(),
					saveParaData.getSubmittype(), saveParaData.getMainid(), saveParaData.getMainfuninfo(),
					saveParaData.getActiontype());
			
			clickListener.onSubmit(current,savetemplateData);
		}

	}

	/**
	 * Handler code 15 routes its map here; subclasses override this to act on the GPS check.
	 */
	protected void checkGpsInMap(Map<?, ?> gpsmap) {
	}

	private void updateFomulaItem(Map<?, ?> fomulamap) {
	}

	/**
	 * Repeats initData's first request with the current templatevo, mainid, headList and edit
	 * flag.
	 */
	private void requestAgain() {
		provider.request0(mactivity, templatevo, null, true, mainid, headList, isedit);
	}

	@Override
	protected void initData() {
		super.initData();
		// Needs the handler from initCreateVIew; replies to provider requests arrive through it.
		provider = new MarketEditProviderFrag(this, handler);
		this.mcachePList = new ArrayList<ParamItem>();
		// Clears the manual GPS values so that a location picked earlier is not carried into this
		// form.
		this.manualGpsInfo.setHelevation("");
		this.manualGpsInfo.setJlongitude("");
		this.manualGpsInfo.setWlatitude("");

        String path = null;
		FunInfoVO funInfo1 = null;
		Bundle arguments = getArguments();
		if(arguments!=null){
			ishavesub = arguments.getBoolean("ishavesub", false);
			mGetFromCache = arguments.getBoolean("mGetFromCache",false);
			isedit = arguments.getBoolean("isedit",false);
			isdelete = arguments.getBoolean("isdelete",true);
			current = arguments.getString("current");
			objectid = arguments.getString("objectid");
			childkey = arguments.getString("childkey");
			childName = arguments.getString("childName");
			mainid = arguments.getString("mainid");
			funInfo1 = (FunInfoVO) arguments.getSerializable("funInfo");
			headList = (List<AbsFieldValue>) arguments.getSerializable("headList");
			objectType = arguments.getString("objectType");
			needBtn = arguments.getBoolean("needBtn", true);
		}
		// Cache key layout: objectType_mainid_funcode_bnstype_subbnstype_1object1_childkey, with
		// null bnstype or subbnstype written as empty. For example, "11", "m1", "f1", null, "s",
		// "c" give "11_m1_f1__s_1object1_c". saveOneData builds the same key, so a draft saved
		// there is found here. objectType and the funInfo argument must be non-null.
		if(mGetFromCache){
			Map<String, List<DataItem>> mapData = LocalStorageUtil.getDataFromCache(mactivity);
			List<DataItem> list = mapData.get("wa.android.marketingcam.activity.MarketEditNextActivity");
			if(list != null){
				for (DataItem d : list) {
					String key = d.getItemKey();
					StringBuilder sb = new StringBuilder(objectType);
					
					sb.append("_")
					.append(mainid).append("_")
					.append(funInfo1.getFuncode()).append("_")					
					.append(funInfo1.getBnstype()==null?"":funInfo1.getBnstype()).append("_")
					.append(funInfo1.getSubbnstype()==null?"":funInfo1.getSubbnstype()).append("_1object1_")
					.append(childkey);
					String curKey = sb.toString();
					if (key.equals(curKey)) {
						dataItem = d;
						String fileName = d.getItemKey();
						String filesName = d.getMateData().getClassname();
						// The draft file sits at root/classname/itemKey/itemKey; path stays null
						// when the file is missing, and the form is then loaded from the server.
						File file = new File(LocalStorageUtil.getRootFiles(mactivity)+"/"+filesName+"/"+fileName,fileName);
						if(file.exists()){
							path =file.getAbsolutePath();
						}
					}
				}
			}
		}
		commonForm.setEdit(isedit);
		
		// From here on the arguments are read without a null check, so this fragment needs
		// arguments. isedit, titleStr and objectid are read again after setEdit.
		isedit = arguments.getBoolean("isedit", false);
		titleStr = arguments.getString("titleStr");
		objectid = arguments.getString("objectid");
		templatevo = (TemplateComponentVO) arguments.getSerializable("templatevo");

		// Uses the server when a message is present or no cached file was found; otherwise the
		// form is rebuilt entirely from the draft with no request.
		if (msgDataVO !=null || path == null) {
			cacheVO = null;
			if(arguments != null){
				provider.request0(mactivity, templatevo, null, true, mainid, headList, isedit);
				if(templatevo != null){
					// funInfo comes from the first action of the template component; without
					// templatevo it keeps whatever value it already had.
					funInfo = templatevo.getActionList().get(0).getFunInfo();
				}
				String key = arguments.getString(TempStaticDataContainerForTransmit.TEMP_TRANS);
				if(!TextUtils.isEmpty(key))
					pics = (ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit.getTempData(key);
			}
		} else {
			cacheVO = (CFormCacheVO) LocalStorageUtil.ReadTxtFile(new File(path));
			if(cacheVO != null){
				name = cacheVO.getCorpName();
				isedit = cacheVO.isEdited();
				commonForm.setEdit(isedit);
				commonForm.ishavesub = ishavesub;
				objectType = cacheVO.getObjecttype();
				childdocData = cacheVO.getChilddocData();
				titleStr = cacheVO.getTitlestr();
				objectid = cacheVO.getObjectid();
				templatevo = cacheVO.getTemplateComponentVO();
				templateVO = cacheVO.getTemplate();
				// Restores the tree-refer ids saved with the draft; the draft must hold a
				// "TreeReferIds" item.
				PreferencesUtil.writePreference(mactivity, "TreeReferIds", cacheVO.getParamItemById("TreeReferIds").getValue());
				
				if (isedit)
				{
					commonForm.isMsg = true;
					isedit = true;
					ishavesub = true;
				}
				// 从拜访总结进来
				if ("12".equals(objectType)) {
					commonForm.mIsFromSumm = true;
					ishavesub = true;
				}
				
				// A summary form (objectType "12") with no line bodies shows the no-data view but
				// is still built below.
				if("12".equals(objectType) && (templateVO.getLinesBodyList() == null || templateVO.getLinesBodyList().size() ==0)){ 
					showNODataView();
				}
				commonForm.initContent(this, templateVO, new ElementViewFactory(mactivity));
				if(templatevo != null){
					funInfo = templatevo.getActionList().get(0).getFunInfo();
				}
				// Runs after initContent, because initdata adds body lines to the built form and
				// fills its groups.
				initdata();
				if(isedit){
					addGPSUpdateBtn(commonForm);
				}
			}
		}
		
		titlename = getTitleName(objectType,isedit);
		title.setText(titlename);

		// Edit submits type "2" against objectid. A new record submits type "1" with an empty main
		// id and also gets the temp-save button.
		saveParaData = new SaveParaData();
		saveParaData.setActiontype(getSaveActionType(objectType));
		saveParaData.setClientid("1");
		List<FunInfoVO> list = new ArrayList<FunInfoVO>();
		list.add(funInfo);
		saveParaData.setMainfuninfo(list);
		if (isedit) {
			saveParaData.setMainid(objectid);
			saveParaData.setSubmittype("2");
		} else {
			addSaveButton();
			saveParaData.setMainid("");
			saveParaData.setSubmittype("1");
		}
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dosubmit();
			}
		});
	}
	
	/**
	 * Restores cached values into the built form. The first pass compares each cached body row
	 * with the template body group at the same index, so bodyData must have at least as many rows
	 * as the template has body groups.
	 */
	private void initdata() {

		List bodyData = cacheVO.bodyData;
		List headData = cacheVO.headData;
		List<ElementGroupVO4Body> TbodyList = templateVO.getBodyList();

		if(bodyData.size() > 0){
			for(int i=0;i<TbodyList.size();i++){
				ElementGroupVO4Body TeleGrVO4Body = TbodyList.get(i);
				HashMap<String, HashMap<String, Object>> BbodyMap = (HashMap<String, HashMap<String, Object>>)bodyData.get(i);	
				List<ElementDataVO> Telements = TeleGrVO4Body.getElements();
				Iterator<Map.Entry<String, HashMap<String, Object>>> Biter = BbodyMap.entrySet().iterator();
				while(Biter.hasNext()){
					Map.Entry<String, HashMap<String, Object>> Bentry = Biter.next();
					HashMap BhashMap = Bentry.getValue();
					String BitemKey = ""+BhashMap.get("itemkey");
					String BitemValue = ""+BhashMap.get("value");
					
					// A key that matches an element stops the scan. Reaching the last element
					// without a match marks the key as unknown. An empty element list records
					// nothing.
					for(int t = 0;t<Telements.size();t++){
						String TitemKey = Telements.get(t).getItemKey();
						if(BitemKey.equals(TitemKey)){
							break;
						}else if(t == Telements.size()-1){
							if(mcachePList.size()==0){
								mcachePList.add(new ParamItem(BitemKey, BitemValue));
							}else{
								// Adds the key only when the scan reaches the last list entry
								// without finding it, so each key is kept once with its first
								// value. For example, template [a,b] and row {a,x} add x once.
								for(int m =0 ;m <mcachePList.size();m++ ){
									if(!mcachePList.get(m).getParamid().equals(BitemKey)){
										if(m == mcachePList.size()-1){
											mcachePList.add(new ParamItem(BitemKey, BitemValue));
										}	
									}else{
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		
		
		// Adds one body line per cached row before values are set, so that the body groups line up
		// with bodyData by index.
		for (int i = 0; i < bodyData.size(); i++) {
			
			commonForm.initOneBodyLine(commonForm.getChildCount()-1);

		}

		List<CommonFormGroupView> headGroupList = commonForm.getHeaderGroupList();
		List<CommonFormGroupView> bodyGroupList = commonForm.getBodyGroupViewList();

		for (int i = 0; i < headGroupList.size(); i++) {
			headGroupList.get(i).setValues((Map) headData.get(i));
		}

		for (int i = 0; i < bodyGroupList.size(); i++) {
			bodyGroupList.get(i).setValues((Map) bodyData.get(i));
		}
		
		// Local formulas are evaluated only after all head and body values are in place, so
		// derived fields see the restored inputs.
		expression();
		progressDlg.dismiss();
	}
	
	
	private void expression() {

		for (int i = 0; i < commonForm.getHeaderGroupList().size(); i++) {
			commonForm.getHeaderGroupList().get(i).localFormulars();
		}
		for (int i = 0; i < commonForm.getBodyGroupViewList().size(); i++) {
			commonForm.getBodyGroupViewList().get(i).localFormulars();
		}

	}

	@Override
	protected void setLocation(Location location) {

		super.setLocation(location);
		
		// Reverse geocoding runs only for new records of objectType "5". The search object is
		// created on the first call and reused; the query uses a 1.0 radius and the "autonavi"
		// coordinate type.
		if("5".equals(objectType) && !isedit){
			if(geocodeSearch == null){
				geocodeSearch = new GeocodeSearch(mactivity);
		        geocodeSearch.setOnGeocodeSearchListener(this);
			}
	        LatLonPoint loc = new LatLonPoint(location.getLatitude(),location.getLongitude());
	        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(loc, 1.0f, "autonavi");
	        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
		}
	}

	@Override
	protected void saveSucess(Map<?, ?> map) {
		// A successful save removes the cached draft and the stored tree-refer ids, so the draft
		// is not offered again.
		super.saveSucess(map);	
		if(dataItem!=null){
			cacheVO =null;
			LocalStorageUtil.deleteVO(mactivity, dataItem);
			dataItem = null;
		}
		PreferencesUtil.delPreference(mactivity, "TreeReferIds");
		SaveCFVOSuc data = (SaveCFVOSuc) map.get("saveformdata");
		String objectid;
		if(data!=null){
			objectid = data.getId();
			// Edit returns the saved id with result 1. A new record returns an intent naming
			// MajorObjectListActivity as a result, not as a started activity. Result code 2 is
			// used for objectTypes 3 and 1, and 1 for 4, 5, 6, 8, 9 and 10010; any other type
			// leaves the activity open.
			if (isedit) {

				Intent intent1 = new Intent();
				intent1.putExtra("objectid", objectid);
				mactivity.setResult(1, intent1);
				mactivity.finish();

			} else {
				ArrayList<FunInfoVO> infos = new ArrayList<FunInfoVO>();
				infos.add(funInfo);

				Intent intent = new Intent();
				intent.putExtra("funinfo", infos);
				intent.putExtra("id", objectid);
				intent.putExtra("title", titleStr);
				intent.putExtra("actiontype", getActionType(objectType));
				intent.putExtra("objectType", objectType);

				// Integer.valueOf throws NumberFormatException when objectType is null or not
				// numeric.
				switch (Integer.valueOf(objectType)) {

				case 4:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mactivity, MajorObjectListActivity.class);
					mactivity.setResult(1, intent);
					mactivity.finish();

					break;
				case 5:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mactivity, MajorObjectListActivity.class);
					mactivity.setResult(1, intent);
					mactivity.finish();

					break;
				case 3:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mactivity, MajorObjectListActivity.class);
					mactivity.setResult(2, intent);
					mactivity.finish();

					break;
				case 10010:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mactivity, MajorObjectListActivity.class);
					mactivity.setResult(1, intent);
					mactivity.finish();
					break;
				case 9:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mactivity, MajorObjectListActivity.class);
					mactivity.setResult(1, intent);
					mactivity.finish();
					break;
				case 2:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mactivity, MajorObjectListActivity.class);
					mactivity.setResult(1, intent);
					mactivity.finish();
					break;
				case 1:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mactivity, MajorObjectListActivity.class);
					mactivity.setResult(2, intent);
					mactivity.finish();
					break;
				case 6:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mactivity, MajorObjectListActivity.class);
					mactivity.setResult(1, intent);
					mactivity.finish();
					break;
				case 8:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mactivity, MajorObjectListActivity.class);
					mactivity.setResult(1, intent);
					mactivity.finish();
					break;	
				}
			}
		}else{
			// Without save data the caller still gets result 1 and the activity closes.
			mactivity.setResult(1);
			mactivity.finish();
		}
	}
	
	/**
	 * Only objectType 11 maps to a detail action; every other number yields two empty strings.
	 */
	protected String[] getActionType(String objectType) {
		String[] objListActionType = { "", "" };
		switch (Integer.valueOf(objectType)) {

		case 11:
			objListActionType[0] = "getMarketingCamDetail";
			objListActionType[1] = "";
			break;
		}
		return objListActionType;
	}

	/**
	 * Only customer types "1" and "2" get the relocate row. Both the row and its button open the
	 * map. At density 2 the height is 96 px, with 16 px margins left, top and right.
	 */
	protected void addGPSUpdateBtn(CommonFormLayoutFrag detailView) {
		if(objectType.equals("1") || objectType.equals("2")){
			LinearLayout gpsConvert = new LinearLayout(mactivity);
			gpsConvert.setBackgroundColor(Color.WHITE);
			Button button = new Button(mactivity);
			button.setBackgroundColor(Color.WHITE);
			Drawable drawable = getResources().getDrawable(R.drawable.cell_btn_location_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			button.setCompoundDrawables(drawable, null, null, null);
			button.setText(R.string.relocated);
			button.setTextColor(Color.parseColor("#333333"));
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			gpsConvert.addView(button);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
			params.setMargins((int) (8 * getResources().getDisplayMetrics().density), (int) (8 * getResources().getDisplayMetrics().density), (int) (8 * getResources().getDisplayMetrics().density), 0);
			gpsConvert.setLayoutParams(params);
			gpsConvert.setGravity(Gravity.CENTER);
			
			gpsConvert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkGPSLocation();
				}
			});
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkGPSLocation();
				}
			});
			
			detailView.addView(gpsConvert);
		}
		
	}
	
	private void checkGPSLocation() {
		Intent intent = new Intent(mactivity, AttendMapActivity.class);
		startActivityForResult(intent, REQUEST_CODE_MAP);
	}

	@Override
	public void onActivityResult(int requestCode, int mResultCode, Intent data) {
		super.onActivityResult(requestCode, mResultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_MAP:
			// A map result with an empty longitude falls back to the current GPS reading instead
			// of an empty manual position.
			if (mResultCode == Activity.RESULT_OK) {
				GpsInfoVO info = (GpsInfoVO) data.getSerializableExtra("location");
				if (TextUtils.isEmpty(info.getJlongitude())) {
					manualGpsInfo = getGpsInfo();
				} else {
					manualGpsInfo = info;
				}
			}
			break;

		default:
			break;
		}
		// This check runs for every request code, so any result code 1, including one from a refer
		// screen, re-applies the customer-type rule.
		switch (mResultCode) {
		case 1:
			setHOTSPANCOByCustomerType(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 客户管理 初始化时,若 客户类型区分为渠道则广宣费必输项必填，否则不可输入 
	 * @param bIsInitial:此参数用于区分是否为初始化还是手动触发的事件
	 * false 手动触发,触发事件发生后，根据新的值将广宣费的值都清空，设置成可输入或不可输入状态
	 */
	
	public void setHOTSPANCOByCustomerType(boolean bIsInitial)
	{//hotspanco vdef47； vdef46 客户类型
		// Runs only for objectType "1", once per header group that holds vdef46. The vdef47 scan
		// stops at the first boolean view; if none is found, findView2 holds the last group's
		// lookup result.
		if(objectType.equals("1"))
		{
			List<CommonFormGroupView> cfgroups = commonForm.getHeaderGroupList();
			for(CommonFormGroupView groupView : cfgroups)
			{
				AbsCommonFormView findView1 = groupView.findViewByItemKey("vdef46");
				if(findView1!=null)
				{
					AbsCommonFormView findView2 = null;
					for(CommonFormGroupView gView : cfgroups)
					{
						findView2 = gView.findViewByItemKey("vdef47");
						if(findView2!=null && findView2 instanceof CFEditBooleanView)
						{
							break;
						}
					}
					
					if(findView2!=null)
					{
						if(!bIsInitial)
						{
							findView2.setDefaultValue(null, "N");
						}
						
						// Only the value khdj01 makes vdef47 clickable; every other value, or no
						// value, locks it.
						if(findView1.getValue()!=null && "khdj01".equals(findView1.getValue().getValue()))//当客户类型为渠道时"项目总是必输
						{
							findView2.setClickable(true);
						}
						else
						{
							findView2.setClickable(false);
						}
						
					}
				}
				
			}
		}
	}
	
	/**
	 * Shows the temp-save row for new records; tapping it routes to the listener's onSave.
	 */
	private void addSaveButton() {
		RelativeLayout tempsaveBtn = (RelativeLayout) mView.findViewById(com.galnovex.utils.R.id.tempsave_btn);
		tempsaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempsave();
			}
		});
		tempsaveBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * The negative button carries the confirm label and temp-saves; the positive button carries
	 * the cancel label and only closes the dialog.
	 */
	protected void openTempSaveDialog() {

		new AlertDialog.Builder(mactivity).setMessage("网络信号不好，是否暂存?")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tempsave();
						dialog.dismiss();
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * clickListener must be set before this runs.
	 */
	private void tempsave() {
		clickListener.onSave();
	}
	
	/**
	 * Snapshots the form into a CFormCacheVO together with the tree-refer ids, then stores it
	 * under the key initData searches for. Afterwards it picks up the stored entry so that
	 * saveSucess can delete it.
	 */
	public void saveOneData(){
		CFormCacheVO vo = new CFormCacheVO();
		vo.setTemplate(templateVO);
		vo.setTemplateComponentVO(templatevo);
		vo.setFormtype(objectType);
		vo.setRelated(false);
		vo.setObjecttype(objectType);
		vo.setEdited(isedit);
		vo.setObjectid(objectid);
		vo.setTitlestr(titleStr);
		vo.setCorpName(name);
		
		ParamItem itemValue = new ParamItem();
		itemValue.setId("TreeReferIds");
		itemValue.setValue(PreferencesUtil.readPreference(mactivity, "TreeReferIds"));
		vo.addParamItem(itemValue);
		
		StorageVO storageVO = new StorageVO();
		commonForm.getStorageData(storageVO);
		vo.setHeadData(storageVO.headData);
		ArrayList<HashMap<String, HashMap<String, Object>>> bodyData = storageVO.bodyData;
		
		//暂存时，将初始化中缓存本体字段添加
		if(mGetFromCache){
			for(int i=0;i<bodyData.size();i++){
				HashMap<String, HashMap<String, Object>> stringHashMapHashMap = bodyData.get(i);
				for(int m=0;m<mcachePList.size();m++){
					HashMap<String,Object> BHashM  = new HashMap<String, Object>();
					BHashM.put("itemkey", mcachePList.get(m).getParamid());
					BHashM.put("value", mcachePList.get(m).getParamvalue());
					stringHashMapHashMap.put(mcachePList.get(m).getParamid(), BHashM);
				}
			}
		}
		vo.setBodyData(bodyData);
		List<String> descList = new ArrayList<String>();
		descList.add(CacheUtils.getCurTime());
		descList.add(titleStr);
		
		// Same key layout as in initData; funInfo must be non-null here.
		StringBuilder sb = new StringBuilder(objectType);
		sb.append("_")
		.append(mainid).append("_")
		.append(funInfo.getFuncode()).append("_")					
		.append(funInfo.getBnstype()==null?"":funInfo.getBnstype()).append("_")
		.append(funInfo.getSubbnstype()==null?"":funInfo.getSubbnstype()).append("_1object1_")
		.append(childkey);
		
		String cacheObjectId = sb.toString();
		List<String> paramItelist = new ArrayList<String>();
		
		paramItelist.add("objectType:"+objectType);
		paramItelist.add("mainid:"+mainid);
		paramItelist.add("summaryid:"+objectid);
		
		CacheUtils.storeDataWithoutCertain(mactivity, vo, descList, MarketEditNextActivity.class,cacheObjectId,childName,paramItelist);
		
		Map<String, List<DataItem>> mapData = LocalStorageUtil.getDataFromCache(mactivity);
		List<DataItem> list = mapData.get("wa.android.marketingcam.activity.MarketEditNextActivity");
		
		// The cache list for this activity class is expected to exist after storing; the first
		// entry whose key matches becomes this.dataItem.
		for (DataItem dataItem : list) {
			String key = dataItem.getItemKey();
			if(TextUtils.equals(cacheObjectId, key)){
				this.dataItem = dataItem;
				break;
			}
		}
	}

	/**
	 * objectType 11 submits campaign data and 12 submits summary data; other numbers get an empty
	 * action, and a non-numeric type throws.
	 */
	protected String getSaveActionType(String objectType) {
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {

		case 11:
			objListActionType = "submitMarketingCamData";
			break;
		case 12:
			objListActionType = "submitMarketingSummaryData";
			break;

		}
		return objListActionType;
	}
	/**
	 * Prefixes titleStr with the edit label in edit mode and with the new-order label otherwise.
	 */
	private String getTitleName(String objectType, boolean isedit) {
		String objListActionType = "";
		if (isedit) {
			objListActionType = getResources().getString(com.galnovex.utils.R.string.edit)+titleStr;
		} else {
			objListActionType = getResources().getString(R.string.edit_order_title_new)+titleStr;
		}
		return objListActionType;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is the AMap success code; on any other code the address stays unset.
		if (rCode == 1000) {
            getGpsInfo().setAddress(result.getRegeocodeAddress().getFormatAddress());
        }
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Callbacks to the host: dosubmit calls onSubmit and tempsave calls onSave.
	 */
	public interface OnSettingsItemClickListener {
        public void onDel(final String childdocid,CFSaveDataVO saveData);
        public void onSubmit(String childdocid,CFSaveDataVO saveData);
		public void onSave();
    }
	
    public void setOnSettingsItemClickListener(OnSettingsItemClickListener listener) {
    	this.clickListener = listener;
    }

	/**
	 * Tree refers open the tree picker; other refers open the multi-select or single-select list
	 * depending on the element. The view id is the request code, so the result can be matched back
	 * to its view.
	 */
	@Override
	public void getCommonRefer(CFReferView view, boolean isTreeRefer) {
		
		Intent intent = new Intent();
		if (isTreeRefer) {
			intent.setClass(mactivity, TreeReferValuesActivity.class);
		} else {
			ElementDataVO pElementDataVO = view.getViewAttribute();
			if (pElementDataVO.isMultiselected()) {
				intent.setClass(mactivity, ReferValuesMultiActivity.class);
			} else {
				intent.setClass(mactivity, ReferValuesActivity.class);
			}
		}

		{
			ElementDataVO pElementDataVO = view.getViewAttribute();
			String itemKey = view.getItemKey();
			intent.putExtra("itemkey", itemKey);
			intent.putExtra("itemname", pElementDataVO.getItemName());
			intent.putExtra("referto", pElementDataVO.getReferTo());
			// relatedpathlist is filled with the same referTo value as referto.
			intent.putExtra("relatedpathlist", pElementDataVO.getReferTo());

			intent.putExtra("orgid", funInfo.getOrgid());
			intent.putExtra("subbnstype", funInfo.getSubbnstype());
			intent.putExtra("pk_value", view.getValue() == null ? null : view.getValue().getValue());
			ArrayList<RelateFilterVO> pRelateFilterVOlist = templateVO.getRelatedfilterlist();
			if (pRelateFilterVOlist != null) {
				intent.putExtra("hasRelateFilter", true);
				// Only the first filter for this item key is applied; when addRelateFilter returns
				// false, the picker is not opened.
				for (RelateFilterVO f : pRelateFilterVOlist) {
					if (itemKey.equals(f.getItemKey())) {
						boolean addRelateFilter = addRelateFilter(view, intent, f);
						if (!addRelateFilter) {
							return;
						}
						break;
					}
				}
			}
			if (view.getRelatedItemList() != null) {
				intent.putExtra("hasrelated", "true");
			}

			startActivityForResult(intent, view.getId());
		}
		
	}
	/**
	 * Returns the childkey argument that initData read, which is also the last part of the cache
	 * key.
	 */
	public String getChilidDocId() {
		return childkey;
	}
	
}
