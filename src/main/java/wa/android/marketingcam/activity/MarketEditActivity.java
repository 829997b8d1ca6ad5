/*
 * Hosts the common form used to create or edit one record whose kind comes from objectType, with
 * extra behaviour for types 11 and 12. Setup either rebuilds the form from a cached snapshot file
 * or asks MarketEditProvider for the template, and every provider reply comes back through the
 * shared handler built in onCreate. Edit mode, the object type, the form view, funInfo and the
 * progress dialog are inherited state shared by all steps. Snapshots from getCacheO feed both
 * temporary saving and the hand-off to MarketEditNextActivity, whose result codes close this
 * screen through onActivityResult.
 */
package wa.android.marketingcam.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.agentorder.data.TransferValueVO;
import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.CommonFormLayout;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.SaveParaData;
import wa.android.crm.commonform.dataprovider.MarketEditProvider;
import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFEditBooleanView;
import wa.android.crm.commonform.view.CFPhotoView;
import wa.android.crm.customer.activity.AttendMapActivity;
import wa.android.crm.object.dataprovider.SubmitOBJActionProvider;
import wa.android.libs.cache.CacheUtils;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.cache.StorageVO;
import wa.android.libs.cache.view.CFormCacheVO;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ChildDocVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ItemInitValueVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.util.TempStaticDataContainerForTransmit;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.data.DataVO;
import wa.android.yonyoucrm.R;

public class MarketEditActivity extends CommonFormActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Snapshot read from the storage file when the screen is restored; null on the network path.
	 * initdata reads its head and body lists.
	 */
	private CFormCacheVO cacheVO;
	/**
	 * Cache entry received through the intent; it is only forwarded to the next-step screen as
	 * "biaotou_dateitem".
	 */
	private DataItem dataItem;
	private SaveParaData saveParaData;
	private MarketEditProvider provider;
	/**
	 * Component template from the intent or the cache. The FunInfo of its first action becomes
	 * funInfo. It is separate from the inherited templateVO, which is the form layout.
	 */
	private TemplateComponentVO templatevo;
	/**
	 * Replaced by getStringExtra in initDataStr, so an absent extra leaves null, which
	 * StringBuilder then writes as the text "null" in cache keys.
	 */
	private String mainid = "";
	private String summaryid = "";
	private boolean isfromvisit;
	private boolean mGetFromCache;
	/**
	 * When present it blocks the cache-restore branch, and handleTemplateInitDataFromMsg seeds
	 * template values from its transfer values.
	 */
	protected DataVO msgDataVO;
	protected String titleStr;
	private String titlename;
	private String name;
	/**
	 * Read from the intent. addDelButton shows the delete control only when this is true, and
	 * addDelButton is only called in edit mode.
	 */
	private boolean isHavaDel = false; // 删除按钮的显示与隐藏
	/** 地址解析 */
	private GeocodeSearch geocodeSearch;

	/**
	 * Request code for AttendMapActivity; onActivityResult reads the chosen location under this
	 * code.
	 */
	private static final int REQUEST_CODE_MAP = 101;
	/**
	 * Attachments fetched by key from TempStaticDataContainerForTransmit. They are handed to the
	 * photo view once the template has been applied.
	 */
	private ArrayList<AttachmentVO> pics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every provider reply is routed here. Each branch hides progress first, and msg.what
		// decides how msg.obj is cast and used.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				hideProgress();
				switch (msg.what) {
				// Codes 11 and 4 carry a map whose "exception" entry holds the messages; only the
				// first one is shown.
				case 11: {
					@SuppressWarnings("unchecked")
					Map<?, ?> map = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					progressDlg.dismiss();
				}
					break;
				// The template has arrived. In edit mode the relocation row and the delete control
				// are added after it is applied, so they sit after the form content.
				case 3:
					templateVO = (TemplateVO) msg.obj;
					handleTemplateInitDataFromMsg(templateVO);
					if (isedit) {
						addGPSUpdateBtn(commonForm);
						addDelButton();
					}
					progressDlg.dismiss();
					break;
				case 6:
					@SuppressWarnings("unchecked")
					Map<?, ?> fomulamap = (Map<?, ?>) msg.obj;
					updateFomulaItem(fomulamap);
					progressDlg.dismiss();
					break;
				case 0:
					@SuppressWarnings("unchecked")
					Map<?, ?> mapforraf = (Map<?, ?>) msg.obj;
					updateReferTo(mapforraf);
					progressDlg.dismiss();
					break;
				case 7:
					@SuppressWarnings("unchecked")
					Map<?, ?> map = (Map<?, ?>) msg.obj;
					updateCell(map);
					progressDlg.dismiss();
					break;
				case 17:
					@SuppressWarnings("unchecked")
					Map<?, ?> map2 = (Map<?, ?>) msg.obj;
					deleteCell(map2);
					progressDlg.dismiss();
					break;
				case 4:
					@SuppressWarnings("unchecked")
					Map<?, ?> mapforerror = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateReferTo(mapforerror);
					progressDlg.dismiss();
					break;
				case 9:
					requestAgain();
					break;
				case 1:
					delSucess();
					progressDlg.dismiss();
					break;
				// On network failure, the temporary-save prompt is offered only for new records
				// whose type is neither 10 nor 10010.
				case -99:
					toastMsg(getResources().getString(R.string.network_error));
					if (!"10".equals(objectType)
							&& !String.valueOf(10010).equals(objectType)
							&& !isedit) {
						openTempSaveDialog();
					}
					progressDlg.dismiss();
					break;
				case -10:
					toastMsg(getResources().getString(R.string.network_error));
					progressDlg.dismiss();
					break;
				// Codes 5 and 8 read the "flagexception" entry instead. Code 5 also shows the
				// empty view when no template has loaded yet.
				case 5: {

					@SuppressWarnings("unchecked")
					Map<?, ?> map5 = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map5
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					if (templateVO == null)
						showNODataView();
					progressDlg.dismiss();
				}
					break;
				case 15:
					@SuppressWarnings("unchecked")
					Map<?, ?> mapforgps = (Map<?, ?>) msg.obj;
					checkGpsInMap(mapforgps);
					progressDlg.dismiss();
					break;
				case 8: {
					@SuppressWarnings("unchecked")
					Map<?, ?> map18 = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO flag1 = (ExceptionEncapsulationVO) map18
							.get("flagexception");
					toastMsg(flag1.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				}
				}
			}
		};
		// Views must exist first, because initDataStr writes to the form, the title and the
		// buttons.
		initViews();
		initDataStr();
	}

	private void initDataStr() {
		// The provider is created before either branch because both branches, and later
		// requestAgain, post through it to the handler.
		provider = new MarketEditProvider(MarketEditActivity.this, handler);
		initData();
		// The manual GPS fields are blanked so that only a later map selection fills them.
		manualGpsInfo.setHelevation("");
		manualGpsInfo.setJlongitude("");
		manualGpsInfo.setWlatitude("");
		Intent intent = getIntent();
		String storagePath = intent.getStringExtra(LocalStorageUtil.INTENT_PARMAS);
		dataItem = (DataItem) intent.getSerializableExtra(LocalStorageUtil.INTENT_PARMAS_CALLBACKDATA);
		msgDataVO = (DataVO) getIntent().getSerializableExtra("fromMsg");
		mainid = intent.getStringExtra("mainid");
		summaryid = intent.getStringExtra("summaryid");
		mGetFromCache = intent.getBooleanExtra("mGetFromCache", false);
		isHavaDel = intent.getBooleanExtra("isHavaDel", false);
		// The cache path runs only when the screen was not opened from a message and a storage
		// path was passed. It restores the saved fields and rebuilds the form locally, with no
		// template request.
		if(msgDataVO==null && storagePath != null){// restore from the local cache
			cacheVO = (CFormCacheVO)LocalStorageUtil.ReadTxtFile(new File(storagePath));
			isedit = cacheVO.isEdited();
			objectType = cacheVO.getObjecttype();
			titleStr = cacheVO.getTitlestr();
			objectid = cacheVO.getObjectid();
			templatevo = cacheVO.getTemplateComponentVO();
			childdocData = cacheVO.getChilddocData();
			name = cacheVO.getCorpName();
			templateVO = cacheVO.getTemplate();
			// Restores the TreeReferIds preference saved by getCacheO, which writes the current
			// value back into each snapshot.
			PreferencesUtil.writePreference(this, "TreeReferIds", cacheVO.getParamItemById("TreeReferIds").getValue());
			// initContent must run before initdata, because initdata fills the group views this
			// call creates.
			commonForm.initContent(templateVO, new ElementViewFactory(this));
			if(templatevo != null){
				funInfo=templatevo.getActionList().get(0).getFunInfo();
			}
			initdata();
			if (isedit) {
				addGPSUpdateBtn(commonForm);
				addDelButton();
			}
			findViewById(wa.android.yonyoucrm.R.id.cf_btns).setVisibility(View.VISIBLE);
		}else{
			cacheVO = null;
			isedit = intent.getBooleanExtra("isedit", false);
			objectType = intent.getStringExtra("objectType");
			titleStr = intent.getStringExtra("title");
			objectid = intent.getStringExtra("objectid");
			templatevo = (TemplateComponentVO) intent
					.getSerializableExtra("templatevo");
			// Network path: the template is requested here and the reply is processed by the
			// handler.
			provider.request0(templatevo, null, mainid);
			if(templatevo != null){
				// Only the first action of the component template supplies funInfo.
				funInfo=templatevo.getActionList().get(0)
						.getFunInfo();
			}
			String str=intent.getStringExtra(TempStaticDataContainerForTransmit.TEMP_TRANS);
			if(!TextUtils.isEmpty(str)){
				pics =(ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit.getTempData(str);
			}
		}
		ishavesub = intent.getBooleanExtra("ishavesub", false);
		isdelete = intent.getBooleanExtra("isdelete", true);
		// The title is the edit or new prefix string followed by titleStr, so titleStr must
		// already be set.
		titlename = getTitleName(objectType, isedit);
		title.setText(titlename);
		saveParaData = new SaveParaData();
		// Integer.valueOf inside the mapping throws NumberFormatException unless objectType is
		// numeric text. For example, 11 maps to submitMarketingCamData, and other types map to an
		// empty string.
		saveParaData.setActiontype(getSaveActionType(objectType));
		// The client id "1" is reused by the delete request.
		saveParaData.setClientid("1");
		List<FunInfoVO> list = new ArrayList<FunInfoVO>();
		list.add(funInfo);
		saveParaData.setMainfuninfo(list);
		// Edit submits against objectid with submit type "2". A new record has an empty main id
		// and type "1", and only new records get the temporary-save button.
		if (isedit) {
			saveParaData.setMainid(objectid);
			saveParaData.setSubmittype("2");
		} else {
			saveParaData.setMainid("");
			saveParaData.setSubmittype("1");
			addSaveButton();
		}
		// The back button and onBackPressed both go through the same leave-confirmation dialog.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert(MarketEditActivity.this);
			}
		});
		// For types 11 and 12 the right button leads to the child-table step and submit is hidden.
		// It needs a loaded templateVO with at least one child doc; otherwise a toast is shown.
		if("11".equals(objectType) || "12".equals(objectType)){
			rightBtn.setText("下一步");
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					List<ChildDocVO> childdocList = templateVO.getChilddocList();
					if(childdocList != null && childdocList.size() > 0){
						skipAddActivity(childdocList);
					}else{
						toastMsg("没有配置子表信息");
					}
				}
			});
			submitButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理表头和表体的参照和默认值信息
	 * 
	 * @param voForMsg
	 */
	private void handleTemplateInitDataFromMsg(final TemplateVO voForMsg) {
		// The original flags are kept so that edit and sub-table mode are forced on only while
		// updateUI renders a message-seeded template, then restored on the form afterwards.
		boolean iseditforShow = isedit;
		boolean ishavesubForShow = ishavesub;
		if (msgDataVO != null) {
			if (voForMsg != null) {
				commonForm.isMsg = true;
				isedit = true;
				ishavesub = true;
				List<TransferValueVO> tranfervalues = msgDataVO.getTranfervalue();
				if (tranfervalues != null && tranfervalues.size() > 0) {
					for (TransferValueVO tv : tranfervalues) {
						// Position "1" values initialise head items one by one. Position "2"
						// values all go to the first body group, so the body list must not be
						// empty.
						if ("1".equals(tv.getPositon())) {
							for (ItemInitValueVO ivv : tv.getTrvalues()) {
								provider.setTemplateVOInitValue(ivv.getItemkey(),
										voForMsg, ivv);
							}
						} else if ("2".equals(tv.getPositon())) {
							provider.setTemplateVOMInitBValue(
									voForMsg.getBodyList().get(0)
											.getChilddocid(), tv.getTrvalues(),
									voForMsg);
						}
					}
				}
			}
		}
		updateUI();
		if(iseditforShow != isedit || ishavesubForShow != ishavesub){
			isedit = iseditforShow;
			ishavesub = ishavesubForShow;
			commonForm.setEdit(isedit);
			commonForm.ishavesub = ishavesub;
		}
		// The photo view is looked up by the factory's picItem id. It is absent when the template
		// has no photo item, and then the attachments are not applied.
		CFPhotoView photoView = (CFPhotoView)commonForm.findViewById(elementViewFactory.picItem);
		if(photoView != null){
			photoView.setAttList(pics);
		}
	}

	protected void checkGpsInMap(Map<?, ?> mapforgps) {
	}

	private void updateFomulaItem(Map<?, ?> fomulamap) {

	}

	/**
	 * Handler code 9 repeats the template request using the two-argument overload, without mainid.
	 */
	private void requestAgain() {
		provider.request0(templatevo, null);
	}

	private void skipAddActivity(List<ChildDocVO> childdocList) {
		// funInfo2 is the same object as funInfo, so setting the template type to "2" for edit or
		// "1" for new also changes funInfo.
		FunInfoVO funInfo2 = funInfo;
		if(isedit){
			funInfo2.setTemplateType("2");
		}else{
			funInfo2.setTemplateType("1");
		}
		List<AbsFieldValue> headList = this.getHeadList();
		// Nothing is launched when the head has no field values.
		if (headList == null || headList.size() == 0) {
			return;
		}
		ArrayList<ChildDocVO> newDocList = new ArrayList();
		newDocList.addAll(childdocList);
		Intent intent = new Intent();
		intent.putExtra("funInfo", funInfo2);
		intent.putExtra("isedit", isedit);
		intent.putExtra("objectType", objectType);
		intent.putExtra("objectid", objectid);
		intent.putExtra("childdocList", newDocList);
		// getCacheO(0) runs before the title extras are read because, as a side effect, it sets
		// nextMainTitle, nextSubTitle and nextTitleTitle from the head data.
		intent.putExtra("main_cacheVO", getCacheO(0));
		intent.putExtra("mainid", mainid);
		intent.putExtra("title", titleStr);
		intent.putExtra("main_title", nextMainTitle);
		intent.putExtra("sub_title", nextSubTitle);
		intent.putExtra("time_title", nextTitleTitle);
		intent.putExtra("summaryid", summaryid);
		ArrayList<AbsFieldValue> newheadList = new ArrayList();
		newheadList.addAll(headList);
		intent.putExtra("headList", newheadList);
		// A second snapshot, built without the title side effects, that the next screen can store
		// under the key and description list below.
		CFormCacheVO cacheVO1 = getCacheO();
		ArrayList<String> descList = new ArrayList<String>();
		descList.add(CacheUtils.getCurTime());
		descList.add(titleStr);
		descList.add("我是业务子类型");
		String key = getCacheKey(funInfo2);
		intent.putExtra("biaotou_cacheVo", cacheVO1);
		intent.putExtra("biaotou_key", key);
		intent.putExtra("biaotou_descList", descList);
		intent.putExtra("biaotou_dateitem", dataItem);
		intent.putExtra("mGetFromCache", mGetFromCache);
		intent.setClass(this, MarketEditNextActivity.class);
		// Request code 8. Results are handled by result code in onActivityResult: 2 and 100102
		// close this screen, and 100103 finishes it.
		startActivityForResult(intent, 8);
	}
	private void tempsave() {
		// Stores a snapshot described by current time, title and a fixed label, under the cache
		// key with objectType, mainid and summaryid as parameters.
		CFormCacheVO cacheVO1 = getCacheO();
		List<String> descList = new ArrayList<String>();
		descList.add(CacheUtils.getCurTime());
		descList.add(titleStr + "");
		descList.add("我是二级子业务");
		String curKey = getCacheKey(funInfo);
		List<String> paramItelist = new ArrayList<String>();
		paramItelist.add("objectType:" + objectType);
		paramItelist.add("mainid:" + mainid);
		paramItelist.add("summaryid:" + summaryid);
		CacheUtils.storeDataWithoutCertain(this, cacheVO1, descList,
				MarketEditActivity.class, curKey, "", paramItelist);
		// Removes next-step cache entries from the same record. The part of an entry's key before
		// "_1object1_", e.g. "11_m1_F__S", is matched against the current key
		// "11_m1_F__S_1object1_MarketingCam". Any error here is only printed, so the temporary
		// save still completes.
		try{
			List<DataItem> list = LocalStorageUtil
					.getDataFromCache(this).get(MarketEditNextActivity.class.getName());
			if (list != null) {
				for (DataItem d : list) {
					String keyItem = d.getItemKey();
					int i = keyItem.lastIndexOf("_1object1_");
					if (i != -1) {
						String bufenKey = keyItem.substring(0, i);
						if (curKey.contains(bufenKey)) {
							LocalStorageUtil.deleteVO(this, d);
						}
					}
				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		Intent i = new Intent();
		// Result 100102 tells the caller a temporary save happened.
		setResult(100102, i);
		finish();
	}
	/**
	 * Key layout is objectType_mainid_funcode_bnstype_subbnstype_1object1_delObjecttype, with null
	 * bnstype or subbnstype written as empty. For objectType "11", mainid "m1", funcode "F",
	 * bnstype null and subbnstype "S", the key is "11_m1_F__S_1object1_MarketingCam".
	 */
	private String getCacheKey(FunInfoVO funInfo2) {
		return new StringBuilder(objectType).append("_").append(mainid)  
			.append("_").append(funInfo2.getFuncode()).append("_")
			.append(funInfo2.getBnstype() == null ? "" : funInfo2.getBnstype()).append("_")
			.append(funInfo2.getSubbnstype() == null ? "" : funInfo2.getSubbnstype())
			.append("_1object1_") .append(getDelObjecttype(objectType)).toString();
	}
	private void initdata() {
		List bodyData = cacheVO.bodyData;
		List headData = cacheVO.headData;
		// One body line is added per cached body entry before values are assigned. Values are then
		// assigned by index, so the cached lists must have at least as many entries as the form
		// has groups, in the same order.
		for (int i = 0; i < bodyData.size(); i++) {
			commonForm.initOneBodyLine(commonForm.getChildCount() - 1);
		}
		List<CommonFormGroupView> headGroupList = commonForm
				.getHeaderGroupList();
		List<CommonFormGroupView> bodyGroupList = commonForm
				.getBodyGroupViewList();
		for (int i = 0; i < headGroupList.size(); i++) {
			headGroupList.get(i).setValues((Map) headData.get(i));
		}
		for (int i = 0; i < bodyGroupList.size(); i++) {
			bodyGroupList.get(i).setValues((Map) bodyData.get(i));
		}
		// Local formulas are rerun once every value is in place, and the progress dialog opened by
		// the base screen is closed.
		expression();
		progressDlg.dismiss();
	}
	
	private void expression() {
		for (int i = 0; i < commonForm.getHeaderGroupList().size(); i++) {
			commonForm.getHeaderGroupList().get(i)
					.localFormulars();
		}
		for (int i = 0; i < commonForm.getBodyGroupViewList().size(); i++) {
			commonForm.getBodyGroupViewList().get(i)
					.localFormulars();
		}
	}

	@Override
	protected void setLocation(Location location) {
		super.setLocation(location);
		// Only new records of type "5" trigger reverse geocoding. The search object is created
		// lazily, reused for later fixes, and reports to onRegeocodeSearched.
		if (("5".equals(objectType)) && !isedit) {
			if (geocodeSearch == null) {
				geocodeSearch = new GeocodeSearch(this);
				geocodeSearch.setOnGeocodeSearchListener(this);
			}
			LatLonPoint loc = new LatLonPoint(location.getLatitude(),
					location.getLongitude());
			RegeocodeQuery regeocodeQuery = new RegeocodeQuery(loc, 1.0f,
					GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(regeocodeQuery);
		}
	}

	/** 删除成功的返回 */
	protected void delSucess() {
		// Result 2 reports the deletion to the caller.
		Intent i = new Intent();
		setResult(2, i);
		finish();
	}

	protected void addGPSUpdateBtn(CommonFormLayout detailView) {
		// Only types "1" and "2" get the relocation row. It is 48dp tall with 8dp side and top
		// margins, so at density 2.0 it is 96px tall with 16px margins.
		if (objectType.equals("1") || objectType.equals("2")) {
			LinearLayout gpsConvert = new LinearLayout(this);
			gpsConvert.setBackgroundColor(Color.WHITE);
			Button button = new Button(this);
			button.setBackgroundColor(Color.WHITE);
			Drawable drawable = getResources().getDrawable(
					R.drawable.cell_btn_location_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
					.getMinimumHeight());
			button.setCompoundDrawables(drawable, null, null, null);
			button.setText(R.string.relocated);
			button.setTextColor(Color.parseColor("#333333"));
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
			gpsConvert.addView(button);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					(int) (48 * getResources().getDisplayMetrics().density));
			params.setMargins(
					(int) (8 * getResources().getDisplayMetrics().density),
					(int) (8 * getResources().getDisplayMetrics().density),
					(int) (8 * getResources().getDisplayMetrics().density), 0);
			gpsConvert.setLayoutParams(params);
			gpsConvert.setGravity(Gravity.CENTER);
			// The row and its button both open the map picker, so a tap anywhere on the row works.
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
		Intent intent = new Intent(this, AttendMapActivity.class);
		startActivityForResult(intent, REQUEST_CODE_MAP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is -1, which matches no case of the second switch, so a map result is handled
		// only by this first switch.
		switch (requestCode) {
		case REQUEST_CODE_MAP:
			if (resultCode == Activity.RESULT_OK) {
				GpsInfoVO location = (GpsInfoVO) data
						.getSerializableExtra("location");
				// An empty longitude from the map means no point was picked, so the current GPS
				// fix is used instead.
				if (TextUtils.isEmpty(location.getJlongitude())) {
					manualGpsInfo = getGpsInfo();
				} else {
					manualGpsInfo = location;
				}
			}
			break;
		}
		// The second switch runs for any request code. Result 1 re-evaluates the hot-business
		// field; 2 and 100102 close this screen with result 2 and the object id; 100103 finishes
		// with no result.
		switch (resultCode) {
		case 1:
			setHOTSPANCOByCustomerType(false);
			break;
		case 2:
			Intent i = new Intent();
			i.putExtra("objectid", objectid);
			setResult(2, i);
			finish();
			break;
		case 100102:
			Intent i1 = new Intent();
			if (data != null) {
				String objectid = data.getStringExtra("objectid");
				i1.putExtra("objectid", objectid);
			}
			setResult(2, i1);
			finish();
			break;
		case 100103:
			finish();
			break;
		default:
			break;
		}
	}
	
	// "是否热点业务"是否可编辑取决于客户类型
	public void setHOTSPANCOByCustomerType(boolean bIsInitial) {
		// Only for type "1": for each head group holding item vdef46, the first vdef47 view that
		// is a CFEditBooleanView is searched for across all head groups. It is reset to "N" unless
		// this is the initial call, and it is clickable only when the vdef46 value equals
		// "khdj01".
		if (objectType.equals("1")) {
			List<CommonFormGroupView> headerGroupList = commonForm.getHeaderGroupList();
			for (CommonFormGroupView commonFormGroupView : headerGroupList) {
				// 客户类型
				AbsCommonFormView customerTypeView = commonFormGroupView.findViewByItemKey("vdef46");
				if (customerTypeView != null) {
					// 是否热点业务
					AbsCommonFormView hotspancoView = null;
					for (CommonFormGroupView commonFormGroupView2 : headerGroupList) {
						hotspancoView = commonFormGroupView2.findViewByItemKey("vdef47");
						if(hotspancoView != null && hotspancoView instanceof CFEditBooleanView)
						break;
					}
					if (hotspancoView != null) {
						if (!bIsInitial) {
							hotspancoView.setDefaultValue(null, "N");
						}

						if (customerTypeView.getValue().getValue().equals("khdj01")) {
							hotspancoView.setClickable(true);
						} else {
							hotspancoView.setClickable(false);
						}
					}
				}
			}
		}
	}

	protected void addDelButton() {
		if (isHavaDel) {
			RelativeLayout delBtn = (RelativeLayout) findViewById(com.galnovex.utils.R.id.delete_btn);
			delBtn.setVisibility(View.VISIBLE);
			delBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MarketEditActivity.this);
					builder.setMessage(getResources().getString(R.string.isdelete));
					builder.setNegativeButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The provider reports the outcome through the shared handler, where
							// code 1 leads to delSucess.
							progressDlg.show(false);
							// The delete request is sent only for types ending in 11 or 12; other
							// types close the progress dialog.
							if(objectType.endsWith("11") || objectType.endsWith("12")){
								progressDlg.show();
								SubmitOBJActionProvider delProvider = new SubmitOBJActionProvider(MarketEditActivity.this, handler);
								// The delete request uses the main id and client id prepared in
								// initDataStr, the current GPS fix and an empty parameter list.
								delProvider.doAction(
										getDelActionType(objectType),
										saveParaData.getClientid(), saveParaData
										.getMainid(),funInfo, V631BaseActivity.getGpsInfo(), "delete", new ArrayList<ParamItem>(),
										getDelObjecttype(objectType));
							} else {
								progressDlg.dismiss();
							}
						}
					});
					builder.setPositiveButton(com.galnovex.utils.R.string.cancel, null);
					builder.create().show();
				}
			});
		}
	}
	private void addSaveButton() {
		// The temporary-save control is wired only for new records, from initDataStr.
		RelativeLayout saveButton = (RelativeLayout) findViewById(com.galnovex.utils.R.id.tempsave_btn);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tempsave();
			}
		});
		saveButton.setVisibility(View.VISIBLE);
	}
	/**
	 * Reached from handler code -99. Confirming stores a temporary copy and closes the screen.
	 */
	protected void openTempSaveDialog() {
		new AlertDialog.Builder(this)
		.setMessage("网络信号不好，是否暂存?")
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tempsave();
				dialog.dismiss();
			}
		})

		.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	protected String getSaveActionType(String objectType) {
		String objListActionType = "";
		// Like the other two mappings below, this throws NumberFormatException for non-numeric
		// objectType.
		switch (Integer.valueOf(objectType)) {
		case 11:
			objListActionType = "submitMarketingCamData";
			break;
		case 12:
			objListActionType = "submitMarketingSummaryData";
			break;
		default:
			break;
		}
		return objListActionType;
	}
	protected String getDelActionType(String objectType) {
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 11:
		case 12:
			objListActionType = "deleteMarketingCam";
			break;
		case 10010:
			objListActionType = "submitFormAction";
			break;
		default:
			break;
		}
		return objListActionType;
	}
	/**
	 * The result also ends the cache key, so for types other than 11 and 12 the key ends with
	 * "_1object1_".
	 */
	protected String getDelObjecttype(String objectType) {
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 11:
			objListActionType = "MarketingCam";
			break;
		case 12:
			objListActionType = "Mamksummary";
			break;
		default:
			break;
		}
		return objListActionType;
	}
	private String getTitleName(String objectType, boolean isedit) {
		String objListActionType = "";
		// For example, in edit mode the edit string is followed directly by titleStr.
		objListActionType = (isedit ? getResources().getString(com.galnovex.utils.R.string.edit)
				: getResources().getString(R.string.edit_order_title_new))
				+ titleStr;
		return objListActionType;
	}
	private void alert(Activity c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.alter_title));
		builder.setNegativeButton(
				getResources().getString(R.string.alter_confirm_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming always closes the screen, returning result 544 only when
						// isfromvisit is set.
						if (isfromvisit)
							setResult(544, getIntent());
						finish();
					}
				});
		builder.setPositiveButton(
				getResources().getString(R.string.alter_not_cancel), null);
		builder.create().show();
	}
	@Override
	public void onBackPressed() {
		alert(this);
	}
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
		// Only when the status code is 1000 is the formatted address written into the shared GPS
		// info.
		if (arg1 == 1000) {
			getGpsInfo().setAddress(
					arg0.getRegeocodeAddress().getFormatAddress());
		}
	}
	public CFormCacheVO getCacheO() {
		// Passing -1 skips the title computation done for index 0.
		return getCacheO(-1);
	}
	public CFormCacheVO getCacheO(int i) {
		// Builds a fresh snapshot of the template, flags, TreeReferIds preference and current head
		// and body values; storing it is left to the caller.
		CFormCacheVO cacheVO = new CFormCacheVO();
		cacheVO.setTemplate(templateVO);
		cacheVO.setTemplateComponentVO(templatevo);
		cacheVO.setFormtype(objectType);
		cacheVO.setRelated(false);
		cacheVO.setObjecttype(objectType);
		cacheVO.setEdited(isedit);
		cacheVO.setObjectid(objectid);
		cacheVO.setTitlestr(titleStr);
		cacheVO.setCorpName(name);
		ParamItem paramItem = new ParamItem();
		paramItem.setId("TreeReferIds");
		paramItem.setValue(PreferencesUtil.readPreference(this,
				"TreeReferIds"));
		cacheVO.addParamItem(paramItem);
		StorageVO storageVO = new StorageVO();
		commonForm.getStorageData(storageVO);
		cacheVO.setHeadData(storageVO.headData);
		cacheVO.setBodyData(storageVO.bodyData);
		cacheVO.addParamItem(new ParamItem(objectType, objectType));
		cacheVO.addParamItem(new ParamItem(objectType, objectType));
		cacheVO.addParamItem(new ParamItem(objectType, objectType));
		// Index 0 also derives the next screen's titles from the first head group. Each lookup
		// sits in its own try block, so a missing key only leaves that title unchanged.
		if(i == 0){
			if("11".equals(objectType)){
				try {
					if(storageVO.headData.get(0).get("vname").size()>0){
						nextMainTitle = storageVO.headData.get(0).get("vname").get("value")+"";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if("12".equals(objectType)){
				try {
					if(storageVO.headData.get(0).get("pk_campaign_vname").size()>0){
						nextMainTitle = storageVO.headData.get(0).get("pk_campaign_vname").get("value")+"";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				if(storageVO.headData.get(0).get("pk_account_name").size()>0){
					nextSubTitle = storageVO.headData.get(0).get("pk_account_name").get("value")+"";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Start and end values are reparsed from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd" and
				// joined with " 至 ". If either one fails to parse, the time title becomes empty.
				if(storageVO.headData.get(0).get("startdate").size()>0){
					String prevstartDate = "";
					SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date parse = simpleDateFormat1.parse(storageVO.headData.get(0).get("startdate").get("value")+"");
						prevstartDate = simpleDateFormat2.format(parse );
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String prevendDate = "";
					try {
						Date parse = simpleDateFormat1.parse(storageVO.headData.get(0).get("enddate").get("value")+"");
						prevendDate = simpleDateFormat2.format(parse );
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(!TextUtils.isEmpty(prevstartDate) && !TextUtils.isEmpty(prevendDate)){
						nextTitleTitle = prevstartDate + " 至 " + prevendDate;
					}else{
						nextTitleTitle = "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cacheVO;
	}	
}
