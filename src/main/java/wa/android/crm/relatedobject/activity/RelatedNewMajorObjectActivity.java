/*
 * This activity shows a form for creating or editing an object linked to a main object, loads its
 * template from the server or from a locally cached draft, and sends the filled form through a
 * related-data save request. onCreate installs a Handler whose message codes route provider and
 * requester results to form updates, save completion, an approval prompt or a draft offer. Next,
 * initData reads either intent extras or a cached CFormCacheVO, builds saveParaData, and then
 * either requests the template or rebuilds the form from the draft. submitROM sends the form and
 * saveSucess sets the activity result and finishes, while tempsave writes the current form to the
 * local cache under a key built from main and related identifiers.
 */
package wa.android.crm.relatedobject.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.CommonFormLayout;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.ItemCollectVO;
import wa.android.crm.commonform.data.SaveCFVOSuc;
import wa.android.crm.commonform.data.SaveParaData;
import wa.android.crm.commonform.dataprovider.TemplateVOProvider;
import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFEditSimpleView;
import wa.android.crm.commonform.view.CFPhotoView;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.customer.dataprovider.SubmitObjectActionProvider;
import wa.android.crm.relatedobject.dataprovider.ROMSaveDataRequester;
import wa.android.crm.schedule.data.DayEventVO;
import wa.android.libs.cache.CacheUtils;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.cache.StorageVO;
import wa.android.libs.cache.view.CFormCacheVO;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ItemInitValueVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.util.TempStaticDataContainerForTransmit;
import wa.android.yonyoucrm.R;

/**
 * 关联新建重要对象页面
 */
public class RelatedNewMajorObjectActivity extends CommonFormActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	
	/**
	 * Holds the result map of a save that raised the approval prompt (case 48), so a later case 2
	 * or the just-save button can finish with that map instead of a newer one.
	 */
	protected Map<?, ?> iRetBillIdMap = null;
	
	/**
	 * Component template from the intent or the draft; action 0 supplies funInfo and action 1
	 * supplies the main and related fun infos. It is distinct from the inherited templateVO, which
	 * holds the loaded form template.
	 */
	private TemplateComponentVO templatevo;
	
	/**
	 * Created only when no draft path is given; requestAgain reuses it for message 9.
	 */
	private TemplateVOProvider provider;
	
	/**
	 * Created on the first location fix that needs an address and reused for later fixes.
	 */
	private GeocodeSearch geocodeSearch;
	/**
	 * 当前类型的子类型，创建选择关联对象的时候使用
	 */
	private String clicksubtype;
	/**
	 * mainObjType chooses the save action name in getActionType; mainid is the main object's id,
	 * sent with template requests and saves and used in draft keys.
	 */
	private String mainObjType;
	private String mainid;
	
	/**
	 * Both come from action index 1 of templatevo and stay null if that action is absent.
	 */
	private FunInfoVO relatedFunInfoVO;
	private FunInfoVO mainFunInfoVO;
	/**
	 * Initial values handed to the template provider; only dayEventVO adds entries.
	 */
	private List<ItemInitValueVO> hinitvaluelist = new ArrayList<ItemInitValueVO>();	
	/**
	 * Attachments fetched from the temporary transmit container and given to the photo view once
	 * the template has been built.
	 */
	private ArrayList<AttachmentVO> pics;
	/**
	 * Non-null while the form was restored from a draft; saveSucess clears it and deletes the
	 * stored draft described by dataItem.
	 */
	private CFormCacheVO cacheVO;
	private DataItem dataItem;
	private String corpName;
	private DayEventVO dayEventVO;
	/**
	 * Built once in initData; the submit button reads the client id, submit type and fun info list
	 * from it.
	 */
	SaveParaData saveParaData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Most cases dismiss the progress dialog after acting on msg.obj; case 9 leaves it shown
		// because it starts another template request.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Map mapRefer = (Map) msg.obj;
					updateReferTo(mapRefer);
					progressDlg.dismiss();
					break;
				// The first entry of the exception's message list is shown before the refer fields
				// are refreshed from the same map.
				case 4:
					//保存关联数据失败
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateReferTo(mapforerror);
					progressDlg.dismiss();
					break;
				// The template has arrived, so it is stored as templateVO and the form is built;
				// only new objects get the temporary-save control.
				case 3:
					templateVO = (TemplateVO) msg.obj;
					handleUI();
					if(!isedit){
						addSaveButton();
					}
					progressDlg.dismiss();
					break;
				case 1:
					delSucess();
					progressDlg.dismiss();
					break;	
				// A map kept from the approval prompt takes priority over this message's map and
				// is cleared after use, so a later save cannot reuse it.
				case 2:
					try {
						Map map = (Map) msg.obj;
						if (iRetBillIdMap != null && !iRetBillIdMap.isEmpty()){
							saveSucess(iRetBillIdMap);
							iRetBillIdMap = null;
						}else
						{
							saveSucess(map);
						}
						progressDlg.dismiss();

					} catch (Exception e) {
						Log.e("Exception meg: ", e.getMessage());
					}
					break;
				// Both codes show the network error; -99 also offers to store the form as a draft.
				case -10:
					toastMsg(getResources().getString(R.string.net_error));
					progressDlg.dismiss();
					break;
				case -99:
					toastMsg(getResources().getString(R.string.net_error));
					openTempSaveDialog();
					progressDlg.dismiss();
					break;
				case 9:
					requestAgain();
					break;
				case 7:
					Map<?, ?> map2 = (Map) msg.obj;
					updateCell(map2);
					progressDlg.dismiss();
					break;
				case 17:
					Map<?, ?> map17 = (Map<?, ?>) msg.obj;
					deleteCell(map17);
					progressDlg.dismiss();
					break;
				// Same as case 4, but the text comes from the flag message list under the key
				// flagexception.
				case 5:
					Map mapforflag  = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateReferTo(mapforflag);
					progressDlg.dismiss();
					break;
				// objectid is taken from the saverelatedata entry so dosubmit targets the object
				// just saved; the dialog either submits it for approval or finishes with the kept
				// map as a plain save.
				case 48:
					// 提交审批
					progressDlg.dismiss();
					final Map<?, ?> mapApproval = (Map<?, ?>) msg.obj;
					iRetBillIdMap= mapApproval;
					SaveCFVOSuc data = (SaveCFVOSuc) ((Map) mapApproval).get("saverelatedata");
					if (data != null) {
						objectid = data.getId();
					}
					new AlertDialog.Builder(
							RelatedNewMajorObjectActivity.this).setTitle(getString(com.galnovex.utils.R.string.tip))
							.setMessage((String) mapApproval.get("desc"))
							.setPositiveButton(getString(R.string.submit_approval),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											dosubmit();
										}
									})
							.setNegativeButton(getString(R.string.just_save), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									saveSucess(iRetBillIdMap);
									progressDlg.dismiss();
								}
							}).show();
					break;
				default:
					break;
				}
			}
		};	
		
		initViews();
		addSubmitListener();
		initData();
		
		// Per the inline note, card scanning is added only for objectType "3", only when the
		// cardscanflag preference is "Y", and never in edit mode.
		if (objectType.equals("3")
				&& PreferencesUtil.readPreference(this, "cardscanflag").equals("Y")
				&& !isedit) {// 针对联系人，存在名片扫描功能
			addCardScanListener();
		}
	}
	
	/**
	 * The photo view is looked up after updateUI, because it exists only once the template has
	 * built the form.
	 */
	private void handleUI(){
		updateUI();
		CFPhotoView photoView = ((CFPhotoView) commonForm.findViewById(elementViewFactory.picItem));
		if (photoView != null)
			photoView.setAttList(pics);
	}
	
	
	/*提交审批*/
	private void dosubmit() {
		// The submit provider posts its result back to the same handler, so the outcome is handled
		// by its message codes.
		showProgress(false);
		SubmitObjectActionProvider submit = new SubmitObjectActionProvider(this, handler);
		submit.submitObjectAction(clientId, objectType, "approval", objectid, getGpsInfo(),funInfo);
	}
	
	private void delSucess() {
		finish();
	}
	
	/**
	 * A non-null storage path extra means a draft is being reopened; otherwise every setting comes
	 * from intent extras. The handler must already exist, because the provider created here posts
	 * to it.
	 */
	@Override
	protected void initData() {
		super.initData();
		
		Intent intent = getIntent();
		String storagePath  = intent.getStringExtra(LocalStorageUtil.INTENT_PARMAS);
		dataItem = (DataItem) intent.getSerializableExtra(LocalStorageUtil.INTENT_PARMAS_CALLBACKDATA);
		if(storagePath == null){
			cacheVO = null;
			isedit = intent.getBooleanExtra("isedit", false);
			objectType = intent.getStringExtra("objectType");
			clicksubtype = intent.getStringExtra("clicksubtype");
			mainObjType = intent.getStringExtra("mainObjType");
			mainid = intent.getStringExtra("mainid");
			corpName = intent.getStringExtra("corpName");
			templatevo = ((TemplateComponentVO) intent.getSerializableExtra("templatevo"));
			String str = intent.getStringExtra(TempStaticDataContainerForTransmit.TEMP_TRANS);
			
			// The extra holds a key into the temporary transmit container, not the attachments
			// themselves.
			if(!TextUtils.isEmpty(str)){
				pics = (ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit.getTempData(str);
			}
		}else{
			cacheVO = (CFormCacheVO) LocalStorageUtil.ReadTxtFile(new File(storagePath));
			isedit = cacheVO.isEdited();
			objectType = cacheVO.getFormtype();
			clicksubtype = cacheVO.getFormsubtype();
			mainObjType = cacheVO.getObjecttype();
			mainid = cacheVO.getObjectid();
			corpName = cacheVO.getCorpName();
			templatevo = cacheVO.getTemplateComponentVO();
			templateVO = cacheVO.getTemplate();
			// The TreeReferIds preference is restored from the draft's parameter item, the same
			// one tempsave stored.
			PreferencesUtil.writePreference(this, "TreeReferIds", cacheVO.getParamItemById("TreeReferIds").getValue());
		}
		// objectid always comes from the intent, and becomes an empty string when absent so it can
		// go into save data and draft keys.
		objectid = intent.getStringExtra("objectid");
		ishavesub = intent.getBooleanExtra("ishavesub", false);
		if (objectid == null) {
			objectid = "";
		}
		if (isedit){
			title.setText(getString(com.galnovex.utils.R.string.edit) + getTitle(objectType));
		}else{
			title.setText(getString(R.string.edit_order_title_new)
					+ getTitle(objectType));
		}
		// When only one action exists, the exception from index 1 is swallowed and the main and
		// related fun infos stay null.
		if (templatevo != null) {
			funInfo = templatevo.getActionList().get(0).getFunInfo();
			try {
				mainFunInfoVO = templatevo.getActionList().get(1).getFunInfo();
				relatedFunInfoVO = templatevo.getActionList().get(1).getNextInfo();
			} catch (Exception e) {
			
			}
		}
		//当所选对象是ACTION时取值给列表带时间数据
		dayEventVO = (DayEventVO) intent.getSerializableExtra("dayEventVO");
		// The event's begin time, end time and theme become initial values for planstarttime,
		// planendtime and vname; substring(0, length) keeps the whole string.
		if (dayEventVO != null) {
			// 计划开始
			ItemInitValueVO stitemInitValueVO = new ItemInitValueVO();
			stitemInitValueVO.setItemkey("planstarttime");
			stitemInitValueVO.setRealvalue(dayEventVO.getBegintime().substring(0, dayEventVO.getBegintime().length()));
			stitemInitValueVO.setShowValue(dayEventVO.getBegintime().substring(0, dayEventVO.getBegintime().length()));
			
			// 计划结束
			ItemInitValueVO etitemInitValueVO = new ItemInitValueVO();
			etitemInitValueVO.setItemkey("planendtime");
			etitemInitValueVO.setRealvalue(dayEventVO.getEndtime().substring(0, dayEventVO.getEndtime().length()));
			etitemInitValueVO.setShowValue(dayEventVO.getEndtime().substring(0, dayEventVO.getEndtime().length()));
			
			// 主题名称
			ItemInitValueVO thitemInitValueVO = new ItemInitValueVO();
			thitemInitValueVO.setItemkey("vname");
			thitemInitValueVO.setRealvalue(dayEventVO.getTheme());
			thitemInitValueVO.setShowValue(dayEventVO.getTheme());
			
			hinitvaluelist.add(thitemInitValueVO);
			hinitvaluelist.add(etitemInitValueVO);
			hinitvaluelist.add(stitemInitValueVO);
		}
		// Client id is fixed at "1". Edit sends submit type "2" with objectid as main id, and new
		// sends "1" with an empty main id.
		saveParaData = new SaveParaData();
		saveParaData.setActiontype(getActionType());
		saveParaData.setClientid("1");
		List<FunInfoVO> list = new ArrayList<FunInfoVO>();
		
		list.add(funInfo);
		saveParaData.setMainfuninfo(list);
		if (isedit){
			saveParaData.setMainid(objectid);
			saveParaData.setSubmittype("2");
		}else{
			saveParaData.setMainid("");
			saveParaData.setSubmittype("1");
		}
		
		// Either the template is requested asynchronously, in which case message 3 builds the
		// form, or the draft's template is rendered now and filled from cached rows.
		if(storagePath == null){
			provider = new TemplateVOProvider(this, handler);
			progressDlg.show(false);
			provider.setHinitvaluelist(hinitvaluelist);
			provider.request1(templatevo, null, clicksubtype,mainid);
		}else{
			commonForm.initContent(templateVO, new ElementViewFactory(this));
			initdata();
			addSaveButton();
		}
	}
	
	/**
	 * Adds one body line per cached body row, then copies cached head maps into header groups by
	 * position and body maps into body groups up to the shorter list. headData must have at least
	 * as many entries as there are header groups.
	 */
	private void initdata(){
		List bodyData = cacheVO.bodyData;
		List headData = cacheVO.headData;
		
		for (int i=0;i<bodyData.size();i++){
			commonForm.initOneBodyLine(commonForm.getChildCount()-1);
		}
		
		List<CommonFormGroupView> headGroupList = commonForm.getHeaderGroupList();
		List<CommonFormGroupView> bodyGroupList = commonForm.getBodyGroupViewList();
		int i = 0;
		for (; i < headGroupList.size(); ++i) {
			headGroupList.get(i).setValues((Map<String, Object>) headData.get(i));
		}
		
		for (i = 0; i < bodyGroupList.size() && i < bodyData.size(); ++i) {
			bodyGroupList.get(i).setValues((Map<String, Object>) bodyData.get(i));
		}
		
		expression();
		progressDlg.dismiss();
	}
	
	/**
	 * Runs local formulas on every header group, then every body group, so derived fields match
	 * the restored values.
	 */
	private void expression() {
		
		for (int i = 0; i < commonForm.getHeaderGroupList().size(); ++i) {
			commonForm.getHeaderGroupList().get(i)
					.localFormulars();
		}

		for (int i = 0; i < commonForm.getBodyGroupViewList().size(); ++i) {
			commonForm.getBodyGroupViewList().get(i)
					.localFormulars();
		}
	}
	
	private void requestAgain() {
		provider.request1(templatevo, null, clicksubtype, mainid);
	}
	
	private void addSubmitListener() {
		// Back asks for confirmation before leaving.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert(RelatedNewMajorObjectActivity.this);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While a field has focus, a tap only clears focus and hides the keyboard; the
				// form is sent only on a tap with no focused child.
				if (commonForm.getFocusedChild() != null) {
					commonForm.getFocusedChild().clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							commonForm.getWindowToken(), 0);
				} else {
					submitROM(RelatedNewMajorObjectActivity.this,saveParaData.getClientid(),
															saveParaData.getSubmittype(),
															mainid,
															saveParaData.getMainfuninfo(),
															getActionType());
				}
			}
		});
	}
	
	/**
	 * Reverse geocoding runs only for objectType "5" on new forms; the result arrives in
	 * onRegeocodeSearched.
	 */
	@Override
	public void setLocation(Location location) {
		super.setLocation(location);
		// 设置地址
		if("5".equals(objectType) && !isedit){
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

	/**
	 * Maps mainObjType to the server save action, for example "4" to saveBORelatedData; a null or
	 * unlisted type gives an empty string.
	 */
	private String getActionType() {
		// 保存关联数据的接口
		String actiontype = "";
		if ("1".equals(mainObjType)) {
			actiontype = "saveCustomerRelatedData";
		} else if ("2".equals(mainObjType)) {
			actiontype = "saveLeadRelatedData";
		} else if ("3".equals(mainObjType)) {
			actiontype = "saveContactorRO";
		} else if ("4".equals(mainObjType)) {
			actiontype = "saveBORelatedData";
		} else if ("5".equals(mainObjType)) {
			actiontype = "saveActionRelatedData";
		} else if ("6".equals(mainObjType)) {
			actiontype = "saveCFormRelatedData";
		} else if ("7".equals(mainObjType)) {
			actiontype = "saveServiceOrderRelatedData";
		} else if ("8".equals(mainObjType)) {
			actiontype = "saveReceiptRelatedData";
		} else if ("-1".equals(mainObjType)) {
			actiontype = "saveWorkItemData";
		} else if ("9".equals(mainObjType)) {
			actiontype = "saveAssistOrderRelatedData";
		} else if ("10".equals(mainObjType)){
			actiontype = "saveTaskcardData";
		}
		return actiontype;
	}
	
	/**
	 * 关联新建重要对象， 后者的关联数据更新
	 */
	public void submitROM(BaseActivity context, String clientid,String submittype, String mainid,
			List<FunInfoVO> relatedfuninfo,String actiontype) {
		// childid is the first body group's child document id, or empty when the template has no
		// body.
		String childid = "";
		if (templateVO!=null) {
			List<ElementGroupVO4Body> body = templateVO.getBodyList();
			if (body!=null && body.size() > 0	&& body.get(0)!=null) {
				childid = body.get(0).getChilddocid();
			}
		} 
		progressDlg.show(false);
		ROMSaveDataRequester requester = new ROMSaveDataRequester(context, handler);
		CFSaveDataVO saveData = commonForm.getSubmitData(childid);
		// When getSubmitData returns null, nothing is sent and the progress dialog is closed.
		if (saveData != null) {
			// 设置关联数据的信息
			saveData.setNextId(objectid);
			saveData.setActionType(actiontype);
			// 设置主功能的信息
			saveData.setClientid(clientid);
			saveData.setSubmittype(submittype);
			saveData.setMainid(mainid);
			saveData.addGPSInfo(getGpsInfo());
			
			// 1. 设置主功能
			relatedfuninfo.clear();
			relatedfuninfo.add(relatedFunInfoVO);
			saveData.setMainfuninfo(relatedfuninfo);			
			// 2.设置关联保存的功能
			if (objectType.equals("0")) {
				FunInfoVO relatedFunInfo = relatedfuninfo.get(0);
				relatedFunInfo.setRelatedFuninfo(mainFunInfoVO);
			}
			
			requester.request(saveData,clicksubtype,actiontype);
		}else
		{
			progressDlg.dismiss();
		}
	}

	/**
	 * Runs after a save or submit result; it drops any draft, flags the customer detail page for
	 * refresh for the listed subtypes, picks the result data, then sets the activity result and
	 * finishes.
	 */
	@Override
	protected void saveSucess(Map map) {
		super.saveSucess(map);
		if(cacheVO != null){
			cacheVO = null;
			LocalStorageUtil.deleteVO(this, dataItem);
		}
		
		if ("Action".equals(clicksubtype)
				|| "Contact".equals(clicksubtype)
				|| "Lead".equals(clicksubtype)
				|| "Bnsopportunity".equals(clicksubtype)
				|| "CustomerEquipment".equals(clicksubtype)
				|| "BNSOportunity".equals(clicksubtype)
				|| "AccountAsset".equals(clicksubtype)
				|| "CompeteOrder".equals(clicksubtype)) {
			CustomerDetailActivity.needRefreshRodMajor = true;
		} else {
			CustomerDetailActivity.needRefreshRodMajor = false;
		}

		SaveCFVOSuc data;
		// The form-save entry wins over the related-save entry when both are present.
		if (map.get("saveformdata") != null) {
			data = (SaveCFVOSuc) map.get("saveformdata");
		} else {
			data = (SaveCFVOSuc) map.get("saverelatedata");
		}
		boolean isFromWorkItem = getIntent().getBooleanExtra("isFromWorkItem", false);
		if (data != null) {
			List<ItemCollectVO> list = data.getList();
			// The loop keeps the last item's value, so with items valued "A" then "B" the returned
			// id is "B"; an empty or null list gives "". This local shadows the objectid field.
			String objectid = "";
			if (list != null && list.size() > 0) {
				for (ItemCollectVO item : list) {
					objectid = item.getValue();
				}
			}
			toastMsg(R.string.requestSuccess);
			// Coming from a work item, result 22 is set and the method returns before the
			// later setResult(1) can replace it.
			if (isFromWorkItem) {
				Intent intent = new Intent();
				intent.putExtra("position",
						this.getIntent().getIntExtra("position", -1));
				intent.putExtra("clickposition",
						this.getIntent().getIntExtra("clickposition", -1));
				intent.putExtra("type",
						this.getIntent().getStringExtra("itemtype"));
				intent.putExtra("id",
						data.getId());
				intent.putExtra("taskid",
						this.getIntent().getStringExtra("taskid"));
				setResult(22, intent);
				finish();
				return;
			}
			
			Intent i;
			// Both branches return result 1 with the id; only new objects also carry the subtype
			// as type.
			if (isedit) {
				i = new Intent();
				i.putExtra("objectid", objectid);
				setResult(1, i);
				finish();
			} else {
				i = new Intent();
				i.putExtra("objectid", objectid);
				i.putExtra("type", clicksubtype);
				setResult(1, i);
				finish();
			}
		}
		else {
			// Without result data the caller gets RESULT_OK and no id.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	
	/**
	 * 获取标题名称
	 * 
	 * @param objectType
	 * @return
	 */
	private String getTitle(String objectType) {
		// objectType must be a numeric string, since Integer.valueOf throws otherwise; unlisted
		// codes give an empty title.
		String titleStr = "";
		switch (Integer.valueOf(objectType)) {
		
		case 1:
			titleStr = getResources().getString(R.string.crm_custumer);
			break;
		case 2:
			titleStr = getResources().getString(R.string.crm_lead);
			
			break;
		case 3:
			titleStr = getResources().getString(R.string.crm_contact);
			
			break;
			
		case 4:
			titleStr = getResources().getString(R.string.crm_opportunity);
			break;
		case 5:
			titleStr = getResources().getString(R.string.crm_action);
			break;
		
		case 7:
			titleStr = getString(R.string.services_bill);
			break;
			
		case 8:
			titleStr = getString(R.string.crm_receipt);
			break;
		
		case 12:
			titleStr= getString(R.string.customer_equipment);
			break;
			
		case 13:
			titleStr= getString(R.string.compete_order);
			break;
			
		case 14:
			titleStr= getString(R.string.account_asset);
			break;

		case 0:// 自定义单据的标题取自传入参数
			titleStr = getIntent().getStringExtra("title");
			break;
		default:
			break;
		}
		return titleStr;
	}
	
	/**
	 * 获取动作类型
	 * 
	 * @param objectType
	 * @return
	 */
	private String[] getActionType(String objectType) {
		// 获取对象详情的需要用到的ActionType,0-为对象的具体，1-为对象的关联对象列表

		String[] objListActionType = { "", "" };
		// Index 0 is the detail action and index 1 the related-list action, for example "3" gives
		// getContactObjectDetail and getContactorROList; unlisted codes keep both empty.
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
			objListActionType[0] = "getContactObjectDetail";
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
		case 7:
			objListActionType[0] = "getSeviceOrderDetail";
			objListActionType[1] = "getServiceOrderRelateObjectList";
			break;
		default:
			break;
		}
		return objListActionType;
	}
	
	
	/**
	 * 添加删除按钮
	 */
	protected void addDelButton(CommonFormLayout detailView) {
		// Adds a full-width delete button to the given layout, with 15 and 4 margins; a click
		// shows the progress dialog.
		Button button = new Button(this);
		button.setBackgroundResource(R.drawable.button_delete_schedule_selector);
		button.setText(getResources().getString(com.galnovex.utils.R.string.delete));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 4, 15, 4);
		button.setLayoutParams(params);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDlg.show();
			}
		});
		detailView.addView(button);
	}

	/**
	 * Reveals the temporary-save control and wires it to tempsave.
	 */
	private void addSaveButton() {
		RelativeLayout saveButton = (RelativeLayout) this.findViewById(com.galnovex.utils.R.id.tempsave_btn);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tempsave();
			}
		});
		saveButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The button labelled with the confirm text stores the draft, and the one labelled cancel only
	 * closes the dialog.
	 */
	protected void openTempSaveDialog() {
		new AlertDialog.Builder(this)
				.setMessage(
						getString(R.string.network_exception_istempsave))
				.setNegativeButton(getString(com.galnovex.utils.R.string.sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 暂存
								tempsave();
								dialog.dismiss();
							}
						})
				.setPositiveButton(getString(com.galnovex.utils.R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}
	
	/**
	 * Snapshots the template, identifiers, the TreeReferIds preference and the current head and
	 * body values into a new draft, stores it, then finishes.
	 */
	private void tempsave() {
		cacheVO = new CFormCacheVO();
		
		cacheVO.setTemplate(templateVO);
		cacheVO.setTemplateComponentVO(templatevo);
		cacheVO.setFormtype(objectType);
		cacheVO.setFormsubtype(clicksubtype);
		cacheVO.setRelated(true);
		cacheVO.setObjecttype(mainObjType);
		cacheVO.setEdited(isedit);
		cacheVO.setObjectid(mainid);
		cacheVO.setTitlestr("");
		cacheVO.setCorpName(corpName);
		
		ParamItem paramItem = new ParamItem();
		paramItem.setId("TreeReferIds");
		paramItem.setValue(PreferencesUtil.readPreference(this, "TreeReferIds"));
		cacheVO.addParamItem(paramItem);
		
		StorageVO storageVO = new StorageVO();
		commonForm.getStorageData(storageVO);
		cacheVO.setHeadData(storageVO.headData);
		cacheVO.setBodyData(storageVO.bodyData);
		
		// The description holds the current time, the shown title and the corp name.
		List<String> descList = new ArrayList<String>();
		descList.add(CacheUtils.getCurTime());
		descList.add(title.getText().toString());
		descList.add(corpName);
		String key;
		// Edit drafts use mainid_objectid; new drafts join mainid, mainObjType, objectType,
		// funcode, bnstype and subbnstype, with null parts as empty. For example M1, 1, 5, F,
		// null, S gives M1_1_5_F__S.
		if (isedit) {
			key = mainid + "_" +objectid;
		} else {
			key = new StringBuilder(mainid).append("_").append(mainObjType).append("_").append(objectType).append("_").append(relatedFunInfoVO.getFuncode())
										   .append("_").append(relatedFunInfoVO.getBnstype()==null?"":relatedFunInfoVO.getBnstype())
										   .append("_").append(relatedFunInfoVO.getSubbnstype()==null?"":relatedFunInfoVO.getSubbnstype()).toString();
		}
		
		CacheUtils.storeDataWithoutCertain(this,cacheVO, descList, RelatedNewMajorObjectActivity.class, key);
		finish();
	}
	
	/**
	 * Choosing the cancel-confirm button leaves the activity; the other button has no listener and
	 * only closes the dialog.
	 */
	private void alert(final Activity c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.alter_title));
		builder.setNegativeButton(
		getResources().getString(R.string.alter_confirm_cancel),
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setPositiveButton(getResources()
		.getString(R.string.alter_not_cancel), null);
		builder.create().show();
	}
	
	/**
	 * 地理编码 回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	/**
	 * 逆地理编码 回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		// Only rCode 1000 writes the formatted address into the object returned by getGpsInfo,
		// which submitROM later adds to the save data.
		if (rCode == 1000) {
			getGpsInfo().setAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
		}
	}
	
	/**
	 * Only result code 1 is handled, and only for objectType "12" under mainObjType "1".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			if (objectType.equals("12") && mainObjType.equals("1")){
				AbsCommonFormView deviceTypeView = null;
				// The loop stops at the first CFEditSimpleView with key otherdevicetype; otherwise
				// each later group's lookup replaces the previous one, possibly with null.
				for (CommonFormGroupView view:commonForm.getHeaderGroupList()){
					deviceTypeView = view.findViewByItemKey("otherdevicetype");
					if (deviceTypeView!=null && deviceTypeView instanceof CFEditSimpleView){
						break;
					}
				}
				// The found field is cleared and its editability follows
				// bIsEnableByEffectedReferValue.
				if (deviceTypeView!=null){
					deviceTypeView.setDefaultValue(null, "");
					deviceTypeView.setEdited(bIsEnableByEffectedReferValue());
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns false when any header group has a devicetype field whose value differs from "08",
	 * and true otherwise or for other object types.
	 */
	public boolean bIsEnableByEffectedReferValue() {
		boolean bIsEnable = true;
		if(objectType.equals("12") && mainObjType.equals("1")){
			List<CommonFormGroupView> headerGroupList = commonForm.getHeaderGroupList();
			for (CommonFormGroupView view:headerGroupList){
				AbsCommonFormView customerTypeView = view.findViewByItemKey("devicetype");
				if (customerTypeView!=null  && !customerTypeView.getValue().getValue().equals("08")){
					bIsEnable = false;
				}
			}
		}

		return bIsEnable;
	}
	
}
