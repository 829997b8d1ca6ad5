/*
 * Shows a template-driven form to create or edit a CRM object, copy one, or restore one from a
 * locally cached draft; the object type string picks the server action names, the buttons shown
 * and where the result goes. onCreate installs a Handler and creates a TemplateVOProvider before
 * initData, because initData either asks the provider for the template or rebuilds the form from a
 * CFormCacheVO read from a file path in the intent. Server replies arrive on the Handler as
 * numbered messages, and each is routed to form updates, save, delete or approval. The fields
 * saveParaData, cacheVO, funInfo and objectType are shared by the submit, temporary-save, delete
 * and GPS-relocation paths.
 */
package wa.android.crm.customer.activity;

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
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.agentorder.data.TransferValueVO;
import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.CommonFormLayout;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.SaveCFVOSuc;
import wa.android.crm.commonform.data.SaveParaData;
import wa.android.crm.commonform.dataprovider.DelCFDataProvider;
import wa.android.crm.commonform.dataprovider.TemplateVOProvider;
import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFEditBooleanView;
import wa.android.crm.commonform.view.CFPhotoView;
import wa.android.crm.customer.dataprovider.SubmitObjectActionProvider;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.crm.object.dataprovider.SubmitOBJActionProvider;
import wa.android.libs.cache.CacheUtils;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.cache.StorageVO;
import wa.android.libs.cache.view.CFormCacheVO;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ItemInitValueVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.util.TempStaticDataContainerForTransmit;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.data.DataVO;
import wa.android.yonyoucrm.R;

public class CustomerNewFormActivity extends CommonFormActivity implements GeocodeSearch.OnGeocodeSearchListener{
	/**
	 * Used both as the ParamItem id and as the map key for the discount-money list in a draft;
	 * tempsave writes it and initData reads it back.
	 */
	private static final String XLX_DIS_MONEY = "xlxdismoney";
	/**
	 * Read only in alert: when true, the discard button returns result code 544 with the launching
	 * intent before closing.
	 */
	private boolean isfromvisit;
	/**
	 * Created on the first location fix in setLocation and reused afterwards; this activity
	 * receives its callbacks.
	 */
	private GeocodeSearch geocodeSearch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every provider built with this handler posts its result here; msg.what picks the branch
		// and msg.obj is usually a Map keyed by strings. hideProgress runs first for every
		// message.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				hideProgress();
				switch (msg.what) {
				// Network error: for new forms whose type is not 10, 10010 or 10011, also offers
				// to keep the entered data as a local draft.
				case -99:
					toastMsg(getResources().getString(
							R.string.network_error));
					if(!"10".equals(objectType) && !"10010".equals(objectType) && !"10011".equals(objectType) && !isedit){
						openTempSaveDialog();
					}

					progressDlg.dismiss();

					break;
				// Network failure with no draft offer, only a toast.
				case -10:
					toastMsg(getResources().getString(
							R.string.network_error));
					progressDlg.dismiss();
					break;
				case 0:
					
					@SuppressWarnings("unchecked")
					Map<?, ?> map = (Map<?, ?>) msg.obj;
					updateReferTo(map);
					
					progressDlg.dismiss();
					break;
				// Delete succeeded.
				case 1:
					delSucess();
					progressDlg.dismiss();
					break;
				// Save succeeded; saveSucess decides the result code and the next screen.
				case 2:
					@SuppressWarnings("unchecked")
					Map<?, ?> map1 = (Map<?, ?>) msg.obj;
					saveSucess(map1);
					progressDlg.dismiss();
					break;
				// The loaded template is stored in the field first, because tempsave and the form
				// code read templateVO later. Edit mode adds the relocate and delete buttons. The
				// temporary-save button is shown only for new forms not opened from a message and
				// not of type 10, 10010 or 10011.
				case 3:
					templateVO = (TemplateVO) msg.obj;
					handleTemplateInitDataFromMsg(templateVO);
					if (isedit) {
						addGPSUpdateBtn(commonForm);
						addDelButton();
					}
					if (!"10".equals(objectType) && !"10010".equals(objectType) && !"10011".equals(objectType) && !isedit && msgDataVO == null)
						addSaveButton();
					
					progressDlg.dismiss();
					break;
				// Server error under key "exception": the first message is shown and reference
				// fields are still refreshed from the same map. The list must hold at least one
				// message for get(0).
				case 4:
					@SuppressWarnings("unchecked")
					Map<?, ?> mapforerror = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateReferTo(mapforerror);
					
					progressDlg.dismiss();
					break;
				// Flag error: if no template has been loaded yet, the empty form is replaced by
				// the no-data view.
				case 5:
					@SuppressWarnings("unchecked")
					Map<?, ?> mapforflag = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					if (templateVO == null)
						showNODataView();
					progressDlg.dismiss();

					break;
				case 6:
					@SuppressWarnings("unchecked")
					Map<?, ?> fomulamap = (Map<?, ?>) msg.obj;
					updateFomulaItem(fomulamap);
					progressDlg.dismiss();
					break;
				case 7:
					@SuppressWarnings("unchecked")
					Map<?, ?> map2 = (Map<?, ?>) msg.obj;
					updateCell(map2);
					progressDlg.dismiss();
					break;
				case 8:
					@SuppressWarnings("unchecked")
					Map<?, ?> flag = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO flagException = (ExceptionEncapsulationVO) flag
							.get("flagexception");
					toastMsg(flagException.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				// Asks for the template again; the progress dialog stays up because a new request
				// starts at once.
				case 9:
					requestAgain();
					break;
				case 11:
					@SuppressWarnings("unchecked")
					Map<?, ?> error = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO exception = (ExceptionEncapsulationVO) error.get("exception");
					toastMsg(exception.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 17:
					@SuppressWarnings("unchecked")
					Map<?, ?> map17 = (Map<?, ?>) msg.obj;
					deleteCell(map17);
					progressDlg.dismiss();
					break;
				// gps更新
				case 15:
					@SuppressWarnings("unchecked")
					Map<?, ?> gpsmap = (Map<?, ?>) msg.obj;
					checkGpsInMap(gpsmap);
					progressDlg.dismiss();
					break;
				// Saved with a follow-up choice: the returned id is kept in objectid so that
				// dosubmit can send it for approval. "Just save" returns result 1 with that id and
				// closes.
				case 48:
					progressDlg.dismiss();
					@SuppressWarnings("unchecked")
					Map<?, ?> mapid = (Map<?, ?>) msg.obj;
					SaveCFVOSuc data = (SaveCFVOSuc) mapid.get("saveformdata");
					if (data != null) {
						objectid = data.getId();
					}
					new AlertDialog.Builder(CustomerNewFormActivity.this)
							.setTitle(getString(com.galnovex.utils.R.string.tip))
							.setMessage((String)mapid.get("desc"))
							.setPositiveButton(getString(R.string.submit_approval), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									dosubmit();
								}
							}).setNegativeButton(getString(R.string.just_save), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent i = new Intent();
									i.putExtra("objectid", objectid);
									setResult(1, i);
									CustomerNewFormActivity.this.finish();
								}
							}).show();
					updateReferTo(mapid);
					progressDlg.dismiss();
					break;

				}
			}

		};
		// Views and the submit listener must exist before initData, which can build the form and
		// change the submit button text. The provider must exist before initData because initData
		// issues the template request through it.
		initViews();
		addSubmitListener();
		provider = new TemplateVOProvider(this, handler);
		
		initData();

		
		// Business-card scanning is offered only for types 1 and 3, only for new records, and only
		// when the "cardscanflag" preference is "Y".
		if (objectType.equals("1") || objectType.equals("3")) {
			if (PreferencesUtil.readPreference(this, "cardscanflag").equals("Y") && !isedit) {
				addCardScanListener();
			}
		}
		
		
		
	}
	/**
	 * 将消息中传递的值填入模板并刷新界面
	 * @param templateVO
	 */
	private void handleTemplateInitDataFromMsg(TemplateVO templateVO){
		// A form opened from a message is built as if it were an editable record with sub-lines,
		// so that prefilled values show. The caller's flags are saved here and put back after
		// updateUI. Example: a new form from a message has isedit false; it becomes true while the
		// UI is built, then is restored to false and pushed to commonForm.
		boolean isedit = this.isedit;
		boolean ishavesub = this.ishavesub;
		if (msgDataVO != null) {
			if (templateVO != null) {
				commonForm.isMsg = true;
				this.isedit = true;
				this.ishavesub = true;
				List<TransferValueVO> tranfervalues = msgDataVO.getTranfervalue();
				if (tranfervalues != null && tranfervalues.size() > 0) {
					for (TransferValueVO transferValueVO : tranfervalues) {
						// Position "1" values go into header items one key at a time. Position "2"
						// values go into the child document of the first body list, so that list
						// must not be empty.
						if ("1".equals(transferValueVO.getPositon())) {
							for (ItemInitValueVO vo : transferValueVO.getTrvalues()) {
								provider.setTemplateVOInitValue(vo.getItemkey(), templateVO, vo);
							}
						}else if("2".equals(transferValueVO.getPositon())){
							provider.setTemplateVOMInitBValue(templateVO.getBodyList().get(0).getChilddocid(), transferValueVO.getTrvalues(), templateVO);
						}
					}
				}
			}
		}
		updateUI();
		if (isedit != this.isedit || ishavesub != this.ishavesub) {
			this.isedit = isedit;
			this.ishavesub = ishavesub;
			commonForm.setEdit(this.isedit);
			commonForm.ishavesub = this.ishavesub;
		}
		
		// The photo view exists only after updateUI has built the form, so the attachments passed
		// in through the intent are attached here.
		CFPhotoView photoView = (CFPhotoView) commonForm.findViewById(elementViewFactory.picItem);
		if (photoView != null) {
			photoView.setAttList(pics);
		}
	}

	/**
	 * Sends the record saved in the objectid branch for approval with action "approval"; the reply
	 * comes back through the shared handler.
	 */
	private void dosubmit() {

		showProgress(false);
		SubmitObjectActionProvider submit = new SubmitObjectActionProvider(
				CustomerNewFormActivity.this, handler);
		submit.submitObjectAction(clientId, 
                objectType,
                "approval",
                objectid,
                getGpsInfo(),
                funInfo);
	}

	
	/**
	 * Request code for the map screen; onActivityResult matches on it.
	 */
	private static final int REQUEST_CODE_MAP = 101;

	/**
	 * gps更新
	 */
	protected void checkGpsInMap(Map<?, ?> map) {
		
	}
	
	/**
	 * Non-null only when the form was restored from a draft; saveSucess deletes that draft and
	 * clears this field.
	 */
	private CFormCacheVO cacheVO;
	/**
	 * Component descriptor passed in the intent or draft; it holds the action list that funInfo
	 * comes from and the template request input. It is separate from templateVO, the loaded form
	 * template.
	 */
	private TemplateComponentVO templatevo;
	private ArrayList<AttachmentVO> pics;
	private String titlename;
	private TemplateVOProvider provider;
	/**
	 * Built once in initData and read by the submit listener, the back-button dialog and the
	 * delete dialog.
	 */
	private SaveParaData saveParaData;
	protected DataVO msgDataVO;
	/**
	 * Identifies the draft entry, so it can be removed after a successful save.
	 */
	private DataItem dataItem;
	private String name;

	private void updateFomulaItem(Map<?, ?> fomulamap) {
		
	}
	
	/**
	 * Repeats the plain template request, always through request0, even when the first load used
	 * request1.
	 */
	private void requestAgain(){
		provider.request0(templatevo, null);
	}
	
	/**
	 * Finishes this screen and reopens the object list with clear-top, so an existing list
	 * instance on the stack is reused rather than stacked again.
	 */
	protected void delSucess() {
		Intent intent = new Intent();
		intent.putExtra("funInfo", funInfo);
		intent.putExtra("objectType", objectType);
		intent.putExtra("title", titleStr);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("actiontype", getActionType(objectType));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MajorObjectListActivity.class);
		this.finish();
		startActivity(intent);
	}

	protected String titleStr;

	@Override
	protected void initData() {
		super.initData();
		// Manual coordinates start empty, so only a position chosen on the map screen fills them.
		manualGpsInfo.setHelevation("");
		manualGpsInfo.setJlongitude("");
		manualGpsInfo.setWlatitude("");
		// 数据初始化
		Intent intent = getIntent();
		String storagePath = intent
				.getStringExtra(LocalStorageUtil.INTENT_PARMAS);
		dataItem = (DataItem) intent
				.getSerializableExtra(LocalStorageUtil.INTENT_PARMAS_CALLBACKDATA);
		msgDataVO = (DataVO) getIntent().getSerializableExtra("fromMsg");
		// Fresh open path: taken when launched from a message, even if a draft path is also
		// present, or when there is no draft path.
		if (msgDataVO != null || storagePath == null) {
			cacheVO = null;
			isedit = intent.getBooleanExtra("isedit", false);
			objectType = intent.getStringExtra("objectType");
			titleStr = intent.getStringExtra("titleStr");
			objectid = intent.getStringExtra("objectid");
			name = intent.getStringExtra("corpName");
			xlxMainId = intent.getStringExtra("xlxmainid");
			templatevo = (TemplateComponentVO) intent
					.getSerializableExtra("templatevo");

			// A non-empty xlxMainId switches to request1, which also sends the clicked subtype and
			// that main id.
			if(TextUtils.isEmpty(xlxMainId)){
			provider.request0(templatevo, null);
			}else{
			provider.request1(templatevo, null, intent.getStringExtra("clicksubtype"), xlxMainId);
			}
			if (templatevo != null)
				funInfo = templatevo.getActionList().get(0).getFunInfo();
			String str = intent.getStringExtra(TempStaticDataContainerForTransmit.TEMP_TRANS);
			// Attachments come through a static container under the string key in the intent, not
			// as a serialized extra.
			if (!TextUtils.isEmpty(str))
				pics = (ArrayList<AttachmentVO>)TempStaticDataContainerForTransmit.getTempData(str);
		} else {
			
			// Draft restore path: the form is rebuilt from the cached template without a server
			// request, so the buttons are added here rather than in handler case 3.
			cacheVO = (CFormCacheVO) LocalStorageUtil.ReadTxtFile(new File(storagePath));
			name = cacheVO.getCorpName();
			isedit = cacheVO.isEdited();
			objectType = cacheVO.getObjecttype();
			titleStr = cacheVO.getTitlestr();
			objectid = cacheVO.getObjectid();
			templatevo = cacheVO.getTemplateComponentVO();
			templateVO = cacheVO.getTemplate();
			// Drafts written by tempsave always carry both the discount-money and TreeReferIds
			// items, and this branch reads them back.
			if(cacheVO.getParamItemById(XLX_DIS_MONEY).getMapvalue() != null){
				xlxdismoneylist = (ArrayList) cacheVO.getParamItemById(XLX_DIS_MONEY).getMapvalue().get(XLX_DIS_MONEY);
			}
			if(cacheVO.getParamItemById("TreeReferIds") != null){
				PreferencesUtil.writePreference(this, "TreeReferIds", cacheVO.getParamItemById("TreeReferIds").getValue());
			}
			commonForm.initContent(templateVO, new ElementViewFactory(this), funInfo, objectid, true);
			if (templatevo != null)
				funInfo = templatevo.getActionList().get(0).getFunInfo();
			// Fills the rebuilt form with the cached header and body values.
			initdata();
			if (isedit) {
				addGPSUpdateBtn(commonForm);
				addDelButton();
			}
			addSaveButton();
			findViewById(R.id.cf_btns).setVisibility(View.VISIBLE);
		}
		// These two flags come from the intent on both paths, so a draft reopen still depends on
		// the launching extras.
		ishavesub = intent.getBooleanExtra("ishavesub", false);
		isdelete = intent.getBooleanExtra("isdelete", true);
		titlename = getTitleName(objectType, isedit);
		title.setText(titlename);
		// Client id is fixed to "1" and the main function list holds exactly the one funInfo.
		saveParaData = new SaveParaData();
		saveParaData.setActiontype(getSaveActionType(objectType));
		saveParaData.setClientid("1");
		List<FunInfoVO> list = new ArrayList<FunInfoVO>();
		list.add(funInfo);
		saveParaData.setMainfuninfo(list);

		saveParaData.setParamItemVOList((List) intent.getSerializableExtra("paramitemlist"));
		// Edit saves use submit type "2" with the record id as main id. Types 1 and 2 also set
		// isSpecialIdit, and types 4, 5 and 6 are multi-line.
		if (isedit) {
			switch (Integer.valueOf(objectType)) {
			case 1:
			case 2:
				isSpecialIdit = true;
				break;
			default:
				break;
			}
			saveParaData.setMainid(objectid);

			saveParaData.setSubmittype("2");
			provider.ismutilline = isMtiline(objectType);

		} else {
			// 是否是工作协同的投资方
			if (getIntent().getBooleanExtra("xlxinvestor", false)) {
				// Investor record from work collaboration: submit type "3" against the existing
				// id.
				saveParaData.setMainid(objectid);
				saveParaData.setSubmittype("3");
			} else {
				saveParaData.setMainid("");
				saveParaData.setSubmittype("1");
			}

		}
		// 复制
		if (TextUtils.equals(funInfo.getTemplateType(), "6")) {
			saveParaData.setSubmittype("1");
			saveParaData.setMainid("");
			commonForm.isCopy = true;		
		}
		// The title-bar back button shows the same leave dialog as the hardware back key.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert(CustomerNewFormActivity.this);
			}
		});

		// For function code XLXSALE01 the submit button is relabelled to "save".
		if(TextUtils.equals("XLXSALE01", funInfo.getFuncode())){
			TextView subText = (TextView) submitButton.findViewById(com.galnovex.utils.R.id.submit_btn_text);
			subText.setText(getString(com.galnovex.utils.R.string.save));
		}
	}

	/**
	 * Restores a draft into the form. One body line is added per cached body row, each at the
	 * current last child index, so the group views exist before values are set. Header and body
	 * groups are then filled by position, so the cached lists must be in the same order and at
	 * least as long as the group lists.
	 */
	private void initdata() {
		
		List bodyData = cacheVO.bodyData;
		List headData = cacheVO.headData;
		
		for(int i = 0;i<bodyData.size();i++){
			int index = commonForm.getChildCount()-1;
			commonForm.initOneBodyLine(index);
		}
		
		List<CommonFormGroupView> headGroupList = commonForm.getHeaderGroupList();
		List<CommonFormGroupView> bodyGroupList = commonForm.getBodyGroupViewList();
		
		for(int i = 0 ; i< headGroupList.size() ; i++){
			headGroupList.get(i).setValues((Map) headData.get(i));
		}
		//设置值，运行公式
		for(int i = 0 ; i < bodyGroupList.size() ; i++){
			bodyGroupList.get(i).setValues((Map) bodyData.get(i));
		}
		
		// Cached values are set directly, so the formulas are run again to recompute their derived
		// fields.
		expression();
		progressDlg.dismiss();
		
	}
	/*
	 * 回显所有的公式
	 * */
	private void expression(){
		for(int i =0;i<commonForm.getHeaderGroupList().size();i++){
			commonForm.getHeaderGroupList().get(i).localFormulars();
		}
		for(int i =0;i<commonForm.getBodyGroupViewList().size();i++){
			commonForm.getBodyGroupViewList().get(i).localFormulars();
		}
	}

	/**
	 * 刷新经纬度
	 */
	@Override
	protected void setLocation(Location location) {
		// Only new type-5 records get a reverse-geocoded address; the request runs asynchronously
		// and onRegeocodeSearched stores the result.
		super.setLocation(location);
		if ("5".equals(objectType)) {
			if (!isedit) {
				//高德逆向编码，获取地址位置
				if(geocodeSearch == null){
					geocodeSearch = new GeocodeSearch(this);
					geocodeSearch.setOnGeocodeSearchListener(this);
				}
				LatLonPoint loc = new LatLonPoint(location.getLatitude(), location.getLongitude());
				// Query with radius 1.0 around the fix, in the AMap coordinate system.
				RegeocodeQuery regeocodeQuery = new RegeocodeQuery(loc, 1.0f, GeocodeSearch.AMAP);
				geocodeSearch.getFromLocationAsyn(regeocodeQuery);
			}
		}
	}

	/**
	 * If a field still has focus, the first tap only clears focus and hides the keyboard, so the
	 * pending edit is committed. The next tap, with nothing focused, submits with the saved
	 * parameters, including the intent's paramitemlist.
	 */
	private void addSubmitListener() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commonForm.getFocusedChild() != null) {
					commonForm.getFocusedChild().clearFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							commonForm.getWindowToken(), 0);
				} else {

					submitMarketSubForm(CustomerNewFormActivity.this, saveParaData
							.getClientid(), saveParaData.getSubmittype(),
							saveParaData.getMainid(), saveParaData
									.getMainfuninfo(), saveParaData
									.getActiontype(), saveParaData
									.getParamItemVOList());
				}
			}
		});
	}
	
	@Override
	protected void saveSucess(Map<?, ?> map) {
		// The superclass handles its part first. The draft, if any, is then deleted and the cached
		// selected references in TreeReferIds are cleared, so a later new form starts empty.
		super.saveSucess(map);
		if (cacheVO != null) {
			cacheVO = null;
			LocalStorageUtil.deleteVO(this, dataItem);
		}
		//本地缓存：清除TreeReferIds里保存的已选参照
		PreferencesUtil.delPreference(this, "TreeReferIds");
		
		SaveCFVOSuc data = (SaveCFVOSuc) map.get("saveformdata");
		if (data != null) {
			String objectid = data.getId();
			// Editing an existing record, not a copy: result 1 with the id, and the caller
			// refreshes.
			if (isedit&&!commonForm.isCopy) {
				Intent i = new Intent();
				i.putExtra("objectid", objectid);
				setResult(1, i);
				finish();  

            } else {

				// New or copied record: the intent carries what the list or detail screen needs.
				// Types 1 and 3 return result 2, types 2, 4, 5, 6, 9 and 10010 to 10012 return
				// result 1, and type 8 returns result 1. Other types, such as 7, set no result and
				// the screen stays open.
				ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
                funinfoList.add(funInfo);

                Intent intent = new Intent();
                intent.putExtra("funinfo", funinfoList);
				intent.putExtra("id", objectid);
                intent.putExtra("title", titleStr);
				intent.putExtra("actiontype", getActionType(objectType));
                intent.putExtra("objectType", objectType);
					
				switch (Integer.valueOf(objectType)) {
				// 客户
				case 1:
					// 联系人
				case 3:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);

					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(CustomerNewFormActivity.this, MajorObjectListActivity.class);
					setResult(2, intent);
					finish();					
					break;
				case 2:
					// 商机
				case 4:
				case 5:
				case 6:
				case 9:
				case 10010:
				case 10011:
				case 10012:{
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					
					// When the caller opened this screen with request code 80, the result is not
					// aimed at the object list.
					if (getIntent().getIntExtra("xlxmainrequestcode", -1) != 80) {
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(CustomerNewFormActivity.this, MajorObjectListActivity.class);
					}

					if (commonForm.isCopy) {
						intent.putExtra("iscopy", true);

					}

					setResult(1,intent);
					finish();

					break;
				}
				// 回款
				case 8:

					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(CustomerNewFormActivity.this, MajorObjectListActivity.class);
					setResult(1, intent);
					finish();
					break;
				default:
					break;

				}

			}

		} else {
			// No save data in the reply: result 1 with no intent, then close.
			setResult(1);
			finish();
		}

	}

	/**
	 * Returns {detail action, related-list action} for the object type; unknown types give two
	 * empty strings. Example: "10010" gives {"getFormDetail", ""}. Integer.valueOf throws for a
	 * non-numeric type.
	 */
	protected String[] getActionType(String objectType) {
		String[] objListActionType = { "", "" };
		switch (Integer.valueOf(objectType)) {
		case 1:
			objListActionType[0] = "getCustomerObjectDetail";
			objListActionType[1] = "getCustomerRelateObjectList";
			break;
		case 2:
			objListActionType[0] = "getLeadObjectDetail";
			objListActionType[1] = "getLeadRelateObjectList";
			break;
		case 3:
			objListActionType[0] = "getContactorDetail";
			objListActionType[1] = "getContactorROList";
			break;
		case 4:
			objListActionType[0] = "getBOObjectDetail";
			objListActionType[1] = "getBORelateObjectList";
			break;
		case 5:
			objListActionType[0] = "getActionObjectDetail";
			objListActionType[1] = "getActionRelateObjectList";
			break;
		case 6:
			objListActionType[0] = "getCFormDetail";
			objListActionType[1] = "getCFormRelateObjectList";
			break;
		case 7:
			objListActionType[0] = "getSeviceOrderDetail";
			objListActionType[1] = "getServiceOrderRelateObjectList";
			break;
		case 8:
			objListActionType[0] = "getReceiptObjectDetail";
			objListActionType[1] = "getReceiptRelateObjectList";
			break;
		case 10010:
		case 10011:
			objListActionType[0] = "getFormDetail";
			objListActionType[1] = "";
			break;
		case 10012:
			objListActionType[0] = "getCFUFormDetail";
			objListActionType[1] = "getCFUFormRelateObjectList";
			break;
		default:
			break;
		}
		return objListActionType;
	}

	
	/**
	 * 添加gps重新定位按钮
	 * @param detailView
	 */
	protected void addGPSUpdateBtn(CommonFormLayout detailView) {
		// Only types 1 and 2 get the relocate row. Sizes are in dp times the screen density: at
		// density 2.0 the row is 96 px tall with 16 px side and top margins. The row and the
		// button both open the map, so a tap on either part works.
		if (objectType.equals("1") || objectType.equals("2")) {
			LinearLayout gpsConvert = new LinearLayout(this);
			gpsConvert.setBackgroundColor(Color.WHITE);
			Button button = new Button(this);
			button.setBackgroundColor(Color.WHITE);
			Drawable drawable = getResources().getDrawable(
					R.drawable.cell_btn_location_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			button.setCompoundDrawables(drawable, null, null, null);
			button.setText(R.string.relocated);
			button.setTextColor(Color.parseColor("#333333"));
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			gpsConvert.addView(button);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (48 * getResources().getDisplayMetrics().density));

			params.setMargins(
					(int) (8 * getResources().getDisplayMetrics().density), 
					(int) (8 * getResources().getDisplayMetrics().density), 
					(int) (8 * getResources().getDisplayMetrics().density), 
					0);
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

	/**
	 * Opens the map screen; the chosen position comes back in onActivityResult under
	 * REQUEST_CODE_MAP.
	 */
	private void checkGPSLocation() {
		Intent intent = new Intent(CustomerNewFormActivity.this,
				AttendMapActivity.class);
		startActivityForResult(intent, REQUEST_CODE_MAP);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A map result whose longitude is empty falls back to the current GPS info; otherwise the
		// chosen location becomes the manual position.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_MAP:
			if (resultCode == Activity.RESULT_OK) {
				GpsInfoVO location = (GpsInfoVO) data
						.getSerializableExtra("location");
				if (TextUtils.isEmpty(location.getJlongitude())) {
					manualGpsInfo = getGpsInfo();
				} else {
					manualGpsInfo = location;
				}
			}
			break;
		}

		// Checked apart from the request code: any result code 1 re-applies the friendly-company
		// rule as a change rather than at startup, which resets the value to "N".
		switch (resultCode) {
		case 1:
			setHOTSPANCOByCustomerType(false);
			break;
		}
	}
	
	/**
	 * 根据客户类型设置“是否友商公司”字段：
	 * 非初始化时将其重置为否，并按客户类型控制是否可修改
	 */	
	public void setHOTSPANCOByCustomerType(boolean bIsInitial)
	{		
		// For each header group that holds the customer-type item, all header groups are searched
		// for the friendly-company item, stopping at the first one that is a CFEditBooleanView.
		// The flag stays editable only while the customer type value is "khdj01".
		if (!objectType.equals("1"))
		{	
			return;
		}
		
		List<CommonFormGroupView> headGroupList = commonForm.getHeaderGroupList();
    	
		for(CommonFormGroupView view : headGroupList){
			AbsCommonFormView customerTypeView = view.findViewByItemKey("vdef46");	// 去取客户类型
			if(customerTypeView == null)
				continue;
    	
			AbsCommonFormView hotspancoView = null;							// 取友商公司是否
			for(CommonFormGroupView view1 : headGroupList){
				hotspancoView = view1.findViewByItemKey("vdef47");
				if(hotspancoView != null && hotspancoView instanceof CFEditBooleanView){
					break;
				}
			}
    	
    		if(hotspancoView != null)
    		{   		
    			if (!bIsInitial)
    				hotspancoView.setDefaultValue(null, "N");			    // 改客户类型，是否友商公司 都改成否
    		
    			if (customerTypeView.getValue().getValue().equals("khdj01"))
    				hotspancoView.setClickable(true);
    			else
    				hotspancoView.setClickable(false);
    		}
		}
	}
	
	
	/**
	 * Hidden for types 10010, 4 and 9 and when the launcher passed isdelete false. Types ending in
	 * "8" delete through the object action provider with action "delete"; the rest use the form
	 * delete provider. Both send the main id and reply to the shared handler.
	 */
	protected void addDelButton() {
		if(!"10010".equals(objectType)
				&&!"4".equals(objectType)
				&&!"9".equals(objectType)
				&&isdelete){
			RelativeLayout delBtn = (RelativeLayout) findViewById(com.galnovex.utils.R.id.delete_btn);
			delBtn.setVisibility(View.VISIBLE);
			delBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
							CustomerNewFormActivity.this);
					builder.setMessage(getResources().getString(
							R.string.isdelete));
					builder.setNegativeButton(
							getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									progressDlg.show(false);
									if (objectType.endsWith("8")) {
										SubmitOBJActionProvider delProvider = new SubmitOBJActionProvider(
												CustomerNewFormActivity.this,
												handler);
										delProvider.doAction(getDelActionType(objectType),
												saveParaData.getClientid(),
												saveParaData.getMainid(), funInfo,
												V631BaseActivity.getGpsInfo(), "delete",
												new ArrayList<ParamItem>());
									} else {
										DelCFDataProvider delProvider = new DelCFDataProvider(
												CustomerNewFormActivity.this,
												handler);
										delProvider.delObject(
												getDelActionType(objectType),
												saveParaData.getClientid(),
												saveParaData.getMainid(),
												funInfo, V631BaseActivity.getGpsInfo());
									}
								}
							});
					// The positive slot holds cancel and the negative slot holds the confirming
					// "ok".
					builder.setPositiveButton(com.galnovex.utils.R.string.cancel, null);
					builder.create().show();
				}
			});
		}
	}
	/**
	 * 添加临时保存按钮
	 */
	private void addSaveButton(){
		// Offers saving the current input as a local draft without contacting the server.
		RelativeLayout saveButton = (RelativeLayout) findViewById(com.galnovex.utils.R.id.tempsave_btn);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				tempsave();
				
			}
		});
		saveButton.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * 网络断开
	 */
	protected void openTempSaveDialog() {
		// Confirming stores a draft and closes the screen, and the user can reopen it later from
		// local storage.
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.network_exception_istempsave))
				.setNegativeButton(getString(com.galnovex.utils.R.string.sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tempsave();
								dialog.dismiss();

							}
						}).setPositiveButton(getString(com.galnovex.utils.R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}
	/*
	 * 临时保存
	 * */
	private void tempsave(){
		// Saves a snapshot of the template, flags and entered values. Selected references and the
		// discount list are stored as param items so initData can restore them. The cache key is
		// the record id when editing, or type_funcode_bnstype_subbnstype for new forms, with null
		// parts left empty. Example: type "1", funcode "F", null bnstypes gives "1_F__". The
		// description list holds time and title, plus the company name when editing.
		cacheVO = new CFormCacheVO();
		cacheVO.setTemplate(templateVO);
		cacheVO.setTemplateComponentVO(templatevo);
		cacheVO.setFormtype(objectType);
		cacheVO.setRelated(false);
		cacheVO.setObjecttype(objectType);
		cacheVO.setEdited(isedit);
		cacheVO.setObjectid(objectid);
		cacheVO.setTitlestr(titleStr);
		cacheVO.setCorpName(name);
		//本地缓存：TreeReferIds里是否保存了已选的参照
				ParamItem paramItem = new ParamItem();
				paramItem.setId("TreeReferIds");
				paramItem.setValue(PreferencesUtil.readPreference(this, "TreeReferIds"));
				ParamItem paramItem1 = new ParamItem();
				HashMap<String, Object> map = new HashMap<String,Object>();
				paramItem1.setId(XLX_DIS_MONEY);
				map.put(XLX_DIS_MONEY, xlxdismoneylist);
				paramItem1.setMapvalue(map);
				cacheVO.addParamItem(paramItem);
				cacheVO.addParamItem(paramItem1);
		StorageVO storageVO = new StorageVO();
		commonForm.getStorageData(storageVO);
		cacheVO.setHeadData(storageVO.headData);
		cacheVO.setBodyData(storageVO.bodyData);
		List<String> descList = new ArrayList<String>();
		descList.add(CacheUtils.getCurTime());
		descList.add(titlename);
		String key;
		if (isedit) {
			key = objectid;
			descList.add(name);
		} else {
			key = new StringBuilder(objectType)
					.append("_")
					.append(funInfo.getFuncode())
					.append("_")
					.append((funInfo.getBnstype() == null) ? "" : funInfo
							.getBnstype())
					.append("_")
					.append((funInfo.getSubbnstype() == null) ? "" : funInfo
							.getSubbnstype()).toString();
		}
		CacheUtils.storeDataWithoutCertain(this, cacheVO, descList, CustomerNewFormActivity.class, key);
		finish();
	}
	
	/**
	 * Maps the object type to the server save action; unknown types give "".
	 */
	protected String getSaveActionType(String objectType) {
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 1:
			objListActionType = "saveCustomerData";
			break;
		case 2:
			objListActionType = "saveLeadData";
			break;
		case 3:
			objListActionType = "saveContactor";
			break;
		case 4:
			objListActionType = "saveBOData";
			break;
		case 5:
			objListActionType = "saveActionData";
			break;
		case 6:
			objListActionType = "saveCFormData";
			break;
		case 7:
			objListActionType = "saveSeviceOrderData";
			break;
		case 8:
			objListActionType = "saveReceiptData";
			break;
		case 9:
			objListActionType = "saveAssistOrderData";
			break;
		case 10010:
		case 10011:
			objListActionType = "saveFormData";
		break;
		case 10012:
			objListActionType = "saveCFUData";
			break;
		default:
			break;
		}
		return objListActionType;
	}

	/**
	 * True only for types 4, 5 and 6; initData copies it into the provider when editing.
	 */
	private boolean isMtiline(String objectType) {
		boolean result = false;
		switch (Integer.valueOf(objectType)) {
		// 商机
		case 4:

		case 5:
			// 表单
		case 6:

			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Maps the object type to the delete action; types 8 and above map to submit-named actions.
	 * The delete dialog sends type 8 through the object action provider with action "delete".
	 */
	protected String getDelActionType(String objectType) {
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 1:
			objListActionType = "delCustomerObject";
			break;
		case 2:
			objListActionType = "delLeadObject";
			break;
		case 3:
			objListActionType = "delContactor";
			break;
		case 4:
			objListActionType = "delBOObject";
			break;
		case 5:
			objListActionType = "delActionObject";
			break;
		case 6:
			objListActionType = "delCFormObject";
			break;
		case 7:
			objListActionType = "delSeviceOrder";
			break;
		case 8:
			objListActionType = "submitReceiptAction";
			break;
		case 9:
			objListActionType = "submitAssistOrderAction";
			break;
		case 10010:
		case 10011:
			objListActionType = "submitFormAction";
			break;
		case 10012:
			objListActionType = "submitCFUFormAction";
			break;
		default:
			break;
		}
		return objListActionType;
	}

	/**
	 * Prefixes titleStr with the edit or new label, depending on the flag.
	 */
	private String getTitleName(String objectType, boolean isedit) {
		String objListActionType = "";
		if (isedit) {
			objListActionType = getResources().getString(com.galnovex.utils.R.string.edit)
					+ titleStr;
		} else {
			objListActionType = getResources().getString(
					R.string.edit_order_title_new)
					+ titleStr;
		}
		return objListActionType;
	}

	/**
	 * Three choices: submit now with the saved parameters (no param item list here), discard and
	 * close, or stay (null listener only dismisses).
	 */
	private void alert(Activity activity) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setMessage(getResources().getString(R.string.alter_title));
		builder.setNeutralButton(getResources().getString(
				R.string.submittijiao), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				submit(CustomerNewFormActivity.this, saveParaData.getClientid(),
						saveParaData.getSubmittype(), saveParaData.getMainid(),
						saveParaData.getMainfuninfo(), saveParaData
								.getActiontype());
			}
		});
		builder.setNegativeButton(getResources().getString(
				R.string.alter_confirm_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						
						if (CustomerNewFormActivity.this.isfromvisit) {
							setResult(544, CustomerNewFormActivity.this.getIntent());
						}
						CustomerNewFormActivity.this.finish();
					}
				});
		builder.setPositiveButton(
				getResources().getString(R.string.alter_not_cancel), null);
		builder.create().show();
	}

	/**
	 * super is not called, so back never closes the form directly; it always goes through the
	 * leave dialog.
	 */
	@Override
	public void onBackPressed() {
		alert(this);
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 1000 counts as success. The formatted address is written into the shared GPS
		// info object that later submissions read.
		if(rCode == 1000){
			getGpsInfo().setAddress(result.getRegeocodeAddress().getFormatAddress());
		}
	}
}
