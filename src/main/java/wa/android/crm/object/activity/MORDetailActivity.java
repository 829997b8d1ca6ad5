/*
 * Shows the detail page of one object related to a main object and lets the user act on it.
 * onCreate builds a Handler that receives every provider result by message code. initialViews then
 * wires the title bar, and initialData reads the intent extras. initialData either asks
 * MORDetailProvider (and optionally MORDetailActionProvider) for the detail and action list, or,
 * when detailtype is "5", renders a ViewRelatedObjectDetailVO carried in the intent. updateUI
 * turns the returned ShowFormDataVO into grouped name/value rows. The fields id, mainid, funInfo,
 * listf and attachmentTemp are filled while loading and rendering, and the click listeners read
 * them later.
 */
package wa.android.crm.object.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.crm.attachment.view.OnAttachmentOpenedActions;
import wa.android.crm.commonform.activity.AttachmentListActivity;
import wa.android.crm.commonform.activity.CFDetailChildDetailActivity;
import wa.android.crm.commonform.activity.ObjectMapActivity;
import wa.android.crm.commonform.data.Body;
import wa.android.crm.commonform.data.ChildRowVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.Group;
import wa.android.crm.commonform.data.HeaderVO;
import wa.android.crm.commonform.data.ItemVO;
import wa.android.crm.commonform.data.Location;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.crm.commonform.data.RowVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.commonform.data.ViewRelatedObjectDetailVO;
import wa.android.crm.commonform.dataprovider.CFAttachProvider;
import wa.android.crm.commonform.dataprovider.GetGpsInfolProvider;
import wa.android.crm.commonform.view.WARow4ItemWithArrowAndLineNumber;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.dataprovider.MORDetailActionProvider;
import wa.android.crm.object.dataprovider.MORDetailProvider;
import wa.android.crm.object.dataprovider.MORDetailSubmitActionProvider;
import wa.android.crm.object.view.GpsButton;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity;
import wa.android.libs.actionsendview.WAActionSendActivity;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.data.Attachment;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.libs.webview.WAWebViewActivity;
import wa.android.libs.wx.WxShareUtil;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.NewCustomerVisitVO;
import wa.android.yonyoucrm.vo.TaskCardVO;

//MajorObjectRelated show
/**
 * 詳情頁面
 */
@SuppressLint("HandlerLeak")
public class MORDetailActivity extends V631BaseActivity{
	private TextView titleText;
	private Button backBtn;
	private Button editBtn;
	protected Handler handler;
	protected LoadingDialog progressDlg;
	protected ScrollView scrollview;
	/**
	 * Holds the "detailtype" extra; "5" selects rendering from the intent instead of a remote
	 * request.
	 */
	private String detailType;
	private RelateShowItem relateShowItem;
	private NoMajorVO noMajorItem;
	/**
	 * Server action name chosen by initActionType from objectType and passed to MORDetailProvider.
	 */
	private String actiontype;
	private String objectType;
	private String nextType;
	private String from;
	private View noDataView;
	private FunInfoVO funInfo;
	private String attachitemkey;
	/**
	 * Name and type of the picture to download; set while rendering pic rows and read by
	 * getAttachmentActivity when the file content arrives.
	 */
	private AttachmentVO attachmentTemp;
	
	
	
	/**
	 * Filled by handler case 7; the right title button and the action menu read it by index.
	 */
	protected List<BOAction> actionlist;
	/**
	 * Id of the main object (the "objectid" extra); id below is the shown object's own id, taken
	 * from its "id" parameter.
	 */
	private String mainid;
	private Button editbutton;
	/**
	 * Function info list from relateShowItem; checkGPSLocation replaces it with a one-element list
	 * built from parameters when it is null or empty.
	 */
	ArrayList<FunInfoVO> listf;
	/**
	 * Set true by updateUI when the form has body rows; passed as "ishavesub" to the task-card
	 * form.
	 */
	private Boolean ishavesub = false;
	/**
	 * Set true once a delete is submitted so that handler case 8 closes the page; reset to false
	 * whenever the multi-action menu is opened.
	 */
	private boolean deleteing;
	private ViewRelatedObjectDetailVO viewRelatedObjectDetailVO;
	/**
	 * These three are captured from Action rows in processItemType and passed to the map screen.
	 */
	private String actionName = "";
	private String acitonOwner = "";
	private String actionCreattime = "";
	private String id = "";
	
	/**
	 * Collects the first value of each item in order. Any exception, such as a missing item list
	 * or an empty value list, ends the loop and returns what was collected so far. Example: values
	 * ["a"], ["b"], [] give ["a","b"].
	 */
	private static List<String>  getListData(RowVO rowVO){
		List<String> list=new ArrayList<String>();
		try{
			for(int j=0;j<rowVO.getItem().size();j++)
				list.add(rowVO.getItem().get(j).getValue().get(0));
			}catch (Exception e) {
			}
		return list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread, so provider replies are handled there. The dialog is
		// dismissed before the switch, so every message closes it, including codes the switch does
		// not list.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				progressDlg.dismiss();
				switch (msg.what) {
					// -11 only reports a network error; -10 also swaps the content for the no-data
					// panel.
					case -11:
						toastMsg(getString(R.string.network_error));
						progressDlg.dismiss();
						break;
					case -10:
						toastMsg(getString(R.string.network_error));
						progressDlg.dismiss();
						showNoDataView();
						break;
					// Code 0 carries the detail map; updateUI renders its "showformdata" entry.
					case 0:
						Map map5 = (Map) msg.obj;
						updateUI(map5);
						progressDlg.dismiss();
						break;
					// Delete reply; backList closes the page only when "delok" is true.
					case 1:
						Map map = (Map) msg.obj;
						backList(map);
						progressDlg.dismiss();
						break;
					// Attachment content for a tapped picture, written to storage and opened.
					case 2:
						Map attachmentMap = (Map) msg.obj;
						getAttachmentActivity(attachmentMap);
						progressDlg.dismiss();
						break;
					// Shows the first exception message, then still passes the map to updateUI,
					// which shows the no-data panel only if nothing was rendered before.
					case 4:
						Map mapforerror = (Map) msg.obj;
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
						toastMsg(ex.getMessageList().get(0));
						updateUI(mapforerror);
						progressDlg.dismiss();
						break;
					// Same as code 4 but for flag messages stored under "flagexception".
					case 5:
						Map mapforflag = (Map) msg.obj;
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
						updateUI(mapforflag);
						progressDlg.dismiss();
						break;
					// Codes 6, 16 and 17 only report the first message and leave the current
					// content as it is.
					case 6:
						Map error = (Map) msg.obj;
						ExceptionEncapsulationVO errorF = (ExceptionEncapsulationVO) error.get("flagexception");
						toastMsg(errorF.getFlagmessageList().get(0));
						progressDlg.dismiss();
						break;
					// Action list reply; it decides whether the right title button shows one
					// action, a menu or nothing.
					case 7:
						Map actions = (Map) msg.obj;
						BOActionList actionlistVO = (BOActionList) actions.get("actionlist");
						actionlist=actionlistVO.getActionlist();
						updateActionList();
						break;
					// Acts only after handleDelete; it raises the shared refresh flag and returns
					// result 1 so the caller reloads.
					case 8:
						if(deleteing){
							CustomerDetailActivity.needRefreshRodMajor = true;
							Intent intent = new Intent ();
							setResult(1, intent);
							finish();
						}
						break;
					// GPS reply for the location button of Action objects.
					case 15:
						Map gpsmap = (Map)msg.obj;
						checkGpsInMap(gpsmap);
						progressDlg.dismiss();
						break;
					case 16:
						Map mapforerror1 = (Map) msg.obj;
						ExceptionEncapsulationVO ex1= (ExceptionEncapsulationVO) mapforerror1.get("exception");
						toastMsg(ex1.getMessageList().get(0));
						progressDlg.dismiss();
						break;
					case 17:
						Map mapforflag1 = (Map) msg.obj;
						ExceptionEncapsulationVO exflge1 = (ExceptionEncapsulationVO) mapforflag1.get("flagexception");
						toastMsg(exflge1.getFlagmessageList().get(0));
						progressDlg.dismiss();
						break;
				}
			}
		};
		// initialViews must run first because initialData uses progressDlg, titleText and
		// scrollview.
		initialViews();
		initialData();
	}
	
	/**
	 * Marks the location with object type "5" and opens ObjectMapActivity with the action details
	 * captured during rendering. A longitude string exactly equal to "0.0" is treated as having no
	 * location, and only an error toast is shown.
	 */
	protected void checkGpsInMap(Map map) {
		Location location =(Location) map.get("location");
		location.setObjType("5");
		String jlongitude = location.getGpslocation().getJlongitude();
		if("0.0".equals(jlongitude)){
			toastMsg(getString(R.string.errorLoaction));
		}else{
			Intent intent = new Intent(this, ObjectMapActivity.class);
			intent.putExtra("location", location);
			intent.putExtra("actionName", actionName);
			intent.putExtra("acitonOwner", acitonOwner);
			intent.putExtra("actionCreattime", actionCreattime);
			startActivity(intent);
		}
	}
	
	/**
	 * Inflates the layout and finds the title views. The loading dialog cannot be cancelled by the
	 * user; only handler messages and the attachment path dismiss it.
	 */
	protected void initialViews() {
		setContentView(R.layout.activity_cfdetail);
		progressDlg = new LoadingDialog(this);
		
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		titleText = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
		titleText.setMaxLines(2);
		scrollview = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);
		backBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		editBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
		
		noDataView = findViewById(R.id.messagemain_nodataPanel);
		// Returns result 1 only when CustomerDetailActivity's shared refresh flag is set;
		// onBackPressed does the same.
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CustomerDetailActivity.needRefreshRodMajor){
					setResult(1, new Intent());
				}
				finish();
			}
		});
	}
	
	
	/**
	 * With one action, the title button shows that action's name and runs it directly. With two or
	 * more, it shows a "more" icon that opens a menu through initEdit. With a null or empty list,
	 * the button is hidden.
	 */
	private void updateActionList() {
		if(actionlist!=null && actionlist.size()>0){
			if(actionlist.size()==1){
				editBtn.setText(actionlist.get(0).getName());
				editBtn.setBackgroundColor(Color.TRANSPARENT);
				editBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// When the intent carries "newversion", the single button starts the
						// task-card jump with extras from the intent instead of running the
						// action.
						if(getIntent().getBooleanExtra("newversion", false)){
							normalJumpPage(getIntent().getStringExtra("num"),(NewCustomerVisitVO)getIntent().getSerializableExtra("visitVO"),(TaskCardVO)getIntent().getSerializableExtra("item1"),getIntent().getStringExtra("itemtype"));
						} else{
							clickEvent(actionlist.get(0));
						}
					}
				});
			}else{
				editBtn.setText("");
				editBtn.setBackgroundResource(R.drawable.nav_ic_more_norm);
				initEdit();
			}
		}else{
			editBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The item array is built in actionlist order, so the dialog's "which" index maps straight
	 * back to the chosen BOAction.
	 */
	protected void initEdit() {
			editBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteing = false;
					String[] strArray = new String[actionlist.size()];
					for(int i=0;i<actionlist.size();i++){
						strArray[i] = actionlist.get(i).getName();
					}
					new AlertDialog.Builder(MORDetailActivity.this)
						.setItems(strArray, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								BOAction boa = actionlist.get(which);
								clickEvent(boa);
							}
						})
						.setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
				}
			});
	}
	
	/**
	 * Only the types "edit" and "delete" do something; any other type is ignored. Delete first
	 * asks for confirmation using the related name.
	 */
	private void clickEvent(BOAction boa) {
		if(boa.getType().equals("edit")){
			editObject();
		} else if(boa.getType().equals("delete")){
			new AlertDialog.Builder(this)
			.setMessage(getString(R.string.isdelete)+ relateShowItem.getRelatename() )
			.setNegativeButton(com.galnovex.utils.R.string.certain, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handleDelete();
				}
			})
			.setPositiveButton(com.galnovex.utils.R.string.cancel, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		}
	}

	/**
	 * Submits a "delete" action for id under mainid with no parameters. The deleteing flag is read
	 * only when handler case 8 runs.
	 */
	private void handleDelete() {
		MORDetailSubmitActionProvider submitActionProvider = 
				new MORDetailSubmitActionProvider(this, handler);
		progressDlg.show(false);
		submitActionProvider.submitAction(mainid, id, "delete", new ArrayList<ParamItem>(), relateShowItem , funInfo);
		deleteing = true;
	}

	/**
	 * Maps objectType (the main object) to the init action name and nextType (the related object)
	 * to the template object type. Codes not listed leave the empty string; a null or non-numeric
	 * code makes Integer.valueOf throw. Example: objectType "4" and nextType "5" give
	 * "getBORelateObjectInitData" and "Action".
	 */
	protected void editObject(){
		String initActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 1:
			initActionType = "getCustomerRelateObjectInitData";
			break;
		case 2:
			initActionType = "getLeadRelateObjectInitData";
			break;
		case 3:
			initActionType = "getContactorROInit";
			break;
		case 4:
			initActionType = "getBORelateObjectInitData";
			break;
		case 5:
			initActionType = "getActionRelateObjectInitData";
			break;
		case 6:
			initActionType = "getCFormInitData";
			break;
		case 7:
			initActionType = "getServiceOrderRelateObjectInitData";
			break;
		case 8:
		case 9:
			initActionType = "getAssistOrderRelateObjectDetail";
			break;
		case 10:
			initActionType="getWorkItemInitData";
			break;
		}
		String subobjecttype = "";
		switch (Integer.valueOf(nextType)) {
		case 0:
			subobjecttype = "CForm";
			break;
		case 1:
			subobjecttype = "Customer";
			break;
		case 2:
			subobjecttype = "Lead";
			break;
		case 3:
			subobjecttype = "Contact";
			break;
		case 4:
			subobjecttype = "Bnsopportunity";
			break;
		case 5:
			subobjecttype = "Action";
			break;
		case 8:
			subobjecttype = "ReceiptOrder";
			break;
		case 9:
			subobjecttype = "AssistOrder";
			break;
		case 12:
			subobjecttype = "CustomerEquipment";
			break;
		case 13:
			subobjecttype = "CompeteOrder";
			break;
		case 14:
			subobjecttype = "AccountAsset";
			break;
		case 15:
			subobjecttype = "VisitAction";
			break;
		}
		//处理点击编辑传参
		TemplateComponentVO templatevo = new TemplateComponentVO();
		// The first action asks for the edit template, with template type "4" and the related
		// object's id; listf must hold at least one entry or get(0) throws.
		TemplateActionVO ta = new TemplateActionVO();
		ta.setActionType("getTemplate");
		ta.setObjecttype(subobjecttype);
		funInfo.setTemplateType("4");
		listf.get(0).setTemplateType("4");
		listf.get(0).setObjId(id);
		ta.setFunInfo(listf.get(0));
		templatevo.addAction(ta);
		// The second action asks for initial data, carrying the main object's id in funInfo and
		// the related object's id.
		TemplateActionVO ia = new TemplateActionVO();
		funInfo.setObjId(mainid);
		ia.setFunInfo(funInfo);
		ia.setId(id);
		ia.setActionType(initActionType);
		// Copies known parameter ids from noMajorItem into nextInfo and ignores the others. If
		// reading the list fails, the error is printed and the action is sent without nextInfo.
		try{
			List<ParamItem> paramItems= noMajorItem.getParamitemlist();
			FunInfoVO nextInfo = new FunInfoVO();
			for (ParamItem paramItem : paramItems) {
				if("bnstype".equals(paramItem.getId()))
					nextInfo.setBnstype(paramItem.getValue());
				else if("funcode".equals(paramItem.getId()))
					nextInfo.setFuncode(paramItem.getValue());
				else if("orgid".equals(paramItem.getId()))
					nextInfo.setOrgid(paramItem.getValue());
				else if("id".equals(paramItem.getId()))
					nextInfo.setObjId(paramItem.getValue());
				else if("subbnstype".equals(paramItem.getId()))
					nextInfo.setSubbnstype(paramItem.getValue());
				else if("winid".equals(paramItem.getId()))
					nextInfo.setWinid(paramItem.getValue());
			}
			ia.setNextInfo(nextInfo);
		}catch (Exception e) {
			e.printStackTrace();
		}
		templatevo.addAction(ia);
		// Opens the edit form with request code 1; onActivityResult reloads this page when the
		// form returns result 1 or 22.
		Intent intent = new Intent();
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("isedit", true);
		intent.putExtra("ishavesub", true);
		intent.putExtra("objectType", nextType);
		intent.putExtra("objectid", id);
		intent.putExtra("mainid", mainid);
		intent.putExtra("title", getIntent().getStringExtra("title"));
		intent.putExtra("clicksubtype", relateShowItem.getRelatetype());
		intent.putExtra("mainObjType", objectType);
		intent.setClass(this, RelatedNewMajorObjectActivity.class);
		startActivityForResult(intent, 1);
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for result 1 or 22 whatever the request code, including the task-card jump's
		// code 17.
		if(resultCode == 1 || resultCode == 22){
			initialData();
		}
	}
	
	/**
	 * Reads all extras again on every call, so a reload after editing uses the same intent.
	 * relateShowItem must be present on both paths because its function info is read before the
	 * branch.
	 */
	protected void initialData() {	
		Intent intent = getIntent();
		detailType = intent.getStringExtra("detailtype");
		relateShowItem = (RelateShowItem)intent.getSerializableExtra("item");
		noMajorItem = (NoMajorVO)intent.getSerializableExtra("noMarObject");
		mainid = intent.getStringExtra("objectid");
		nextType = intent.getStringExtra("nexttype");
		funInfo = (FunInfoVO) intent.getSerializableExtra("mainFunc");
		objectType = intent.getStringExtra("objectType");
		from = intent.getStringExtra("from");
		listf =(ArrayList<FunInfoVO>)relateShowItem.getFuninfo();
		if(detailType == null || !detailType.equals("5")){
			// The first parameter with id "id" gives the shown object's id; if none matches, id
			// keeps its previous value.
			for(ParamItem item : noMajorItem.getParamitemlist()){
				if(item.getId()!=null && item.getId().equals("id")){
					id = item.getValue();
					break;
				}
			}
			initActionType(relateShowItem.getRelatetype());
			initTitleText(objectType);
			progressDlg.show();
			MORDetailProvider cfDetailP = new MORDetailProvider(this, handler);
			cfDetailP.getCFDetail(noMajorItem, relateShowItem, actiontype);
			List<String> actiondesclist = relateShowItem.getActiondesclist();
			// The action list is requested only when the related item lists "ROaction"; the
			// "isgetaction" extra adds a second request for task-card actions through the same
			// handler.
			if(actiondesclist != null && actiondesclist.contains("ROaction")){
				MORDetailActionProvider mActionProvider = new MORDetailActionProvider(this, handler);
				mActionProvider.getROActionList(mainid, id, relateShowItem ,funInfo);
			}
			if(getIntent().getBooleanExtra("isgetaction", false)){
				MORDetailActionProvider mActionProvider = new MORDetailActionProvider(this, handler);
				mActionProvider.getTaskCardDetailActionList(id, getIntent().getStringExtra("taskid"), relateShowItem.getRelatetype(), relateShowItem.getFuninfo().get(0));
			}
		}else{
			// Renders the detail carried in the intent through the same updateUI path by wrapping
			// it in a ShowFormDataVO, with no loading dialog or request.
			viewRelatedObjectDetailVO = (ViewRelatedObjectDetailVO) intent.getSerializableExtra("reObjDetail");
			Map<String, Object> map = new HashMap<String, Object>();
			ShowFormDataVO showFormDataVO = new ShowFormDataVO();
			showFormDataVO.setBodylist(viewRelatedObjectDetailVO.getBodylist());
			showFormDataVO.setHeader(viewRelatedObjectDetailVO.getHeader());
			showFormDataVO.setStyle(viewRelatedObjectDetailVO.getStyle());
			map.put("showformdata", showFormDataVO);
			updateUI(map);
			try {
				if(intent.getStringExtra("title") != null)
					titleText.setText(intent.getStringExtra("title")+this.getString(R.string.detail));
				else
					titleText.setText("");
			} catch (Exception e) {
				
			}
			return;
		}
	}
	
	/**
	 * Maps the objectType code to the detail request name, for example "6" to
	 * "getCFormRelatedObjectDetail". An unlisted code leaves actiontype as it was, which is null
	 * on first load.
	 */
	private void initActionType(String relatetype) {
		if(objectType.equals("1")){
			actiontype = "getCustomerRelatedObjectDetail";
		}else if(objectType.equals("5")){
			actiontype = "getActionRelatedObjectDetail";
		}else if(objectType.equals("2")){
			actiontype = "getLeadRelatedObjectDetail";
		}else if(objectType.equals("4")){
			actiontype = "getBORelatedObjectDetail";
		}else if(objectType.equals("3")){
			actiontype = "getContactorRODetail";
		}else if(objectType.equals("6")){
			actiontype = "getCFormRelatedObjectDetail";
		}else if(objectType.equals("7")){
			actiontype = "getServiceOrderRelatedObjectDetail";
		}else if(objectType.equals("8")){
			actiontype = "getReceiptRelatedObjectDetail";
		}else if(objectType.equals("9")){
			actiontype = "getAssistOrderRelateObjectDetail";
		}else if(objectType.equals("101")){
			actiontype = "getScheduleRelatedObjectDetail";
		}else if(objectType.equals("10")){
			actiontype = "getWorkItemDetail";
		}
			
	}
	
	/**
	 * The title is the related name followed by the detail suffix, whatever code is passed in.
	 */
	private void initTitleText(String objectType) {
		String title = relateShowItem.getRelatename();
		titleText.setText(title+getString(R.string.detail));
	}
	
	/**
	 * Closes with result 0 only when "delok" is Boolean true; a missing or false entry leaves the
	 * page open.
	 */
	protected void backList( Map map ){
		Boolean b = (Boolean) map.get("delok");
		if(b != null && b){
			Intent i = new Intent();
			setResult(0, i);
			finish();
		}
	}
	
	/**
	 * Decodes the Base64 content, writes it into a fixed folder on external storage (creating the
	 * folder if needed), and opens it with an intent chosen by file type. Nothing happens when the
	 * map has no "attment" entry.
	 */
	protected void getAttachmentActivity( Map map){
		Attachment attachment =  (Attachment) map.get("attment");
		if(attachment != null){
			
			String attachmentDetail = attachment.getAttachmentcontent();
			
			byte[] data = Base64.decode(attachmentDetail, Base64.DEFAULT);
			String sdPath = Environment.getExternalStorageDirectory().getPath();
			File dirFile = new File(sdPath + File.separator + "com" + File.separator + "galnovex" );
			if(!dirFile.exists())
				dirFile.mkdirs();
			// The file name comes from attachmentTemp, which the tapped picture's click listener
			// sets to that picture's name and type before requesting its file id.
			File file = new File(dirFile, attachmentTemp.getFilename());
			try {
				// A name whose canonical path falls outside the folder, for example one containing
				// "../", throws FileNotFoundException. That exception is caught and printed, and
				// nothing is written or opened.
				if(!file.getCanonicalPath().startsWith(dirFile.getCanonicalPath() + File.separator)){
					throw new FileNotFoundException(file.getPath());
				}
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data, 0, data.length);
				fos.flush();
				fos.close();
				
				Intent intent = OnAttachmentOpenedActions.getAttachmentIntent(file, attachmentTemp.getFiletype());
				startActivity(intent);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				// No installed app can open this file type, so the user is told to view it on a
				// PC.
				toastMsg(R.string.typetopc);
			}
			progressDlg.dismiss();
		}
	}
	
	/**
	 * A reply without "showformdata" shows the no-data panel only if the scroll view is still
	 * empty, so a failed reload keeps the earlier content. Otherwise a new panel is built and
	 * replaces the old one.
	 */
	protected void updateUI(Map map){
		ShowFormDataVO data = (ShowFormDataVO) map.get("showformdata");
		if(data == null){
			if(scrollview.getChildCount() == 0)
				showNoDataView();
		}else{
			WAPanelView detailView = new WAPanelView(this);
			
			List<HeaderVO> headers = data.getHeader();
			if(headers != null){
				for(HeaderVO header : headers){
					List<Group> listgroup = header.getListgroup();
					if(listgroup != null){
						for(Group group : listgroup){
							// Only groups with a group id are drawn. Margins are in dp times the
							// screen density; at density 2.0, 8 dp is 16 px.
							if(group.getGroupid() != null){
								WAGroupView groupview = new WAGroupView(this);
								LayoutParams params = (LayoutParams) groupview.getTitleView().getLayoutParams();
								params.setMargins((int) (8*getResources().getDisplayMetrics().density), 0, (int) (8*getResources().getDisplayMetrics().density), 0);
								groupview.setTitle(group.getGroupname());
								List<RowVO> listrow = group.getRow();
								if(listrow != null && listrow.size() > 0){
									for(RowVO row : listrow){
										NameValueView rowview = new NameValueView(this);
										// A row that fails to process is logged and still added,
										// so its view may stay blank.
										try {
											processItemType(rowview, row);
										} catch (Exception e) {
											e.printStackTrace();
										}
										groupview.addRow(rowview);
									}
									detailView.addGroup(groupview);
									LayoutParams lp = (LayoutParams) groupview.getLayoutParams();
									// An unnamed group gets an extra 8 dp top margin; a named
									// group has its title above it.
									if(TextUtils.isEmpty(group.getGroupname()))
										lp.setMargins(0, (int) (8*getResources().getDisplayMetrics().density), (int) (8*getResources().getDisplayMetrics().density), (int) (4*getResources().getDisplayMetrics().density));
									else
										lp.setMargins(0, 0, (int) (8*getResources().getDisplayMetrics().density), (int) (4*getResources().getDisplayMetrics().density));
								} else {
									detailView.addGroupWithOutRow(groupview);
								}
							}
						}
					}
				
				}
			}
			// Body rows are drawn according to the style code "1", "2" or "3"; "4" and other
			// values draw no body. Each body shows at most 50 rows, and the toast fires at 50 or
			// more. Example: with 60 rows, rows 0 to 49 are drawn and the toast appears.
			String style = data.getStyle();
			if(style != null && style.equals("3")){		
				List<Body> bodys = data.getBodylist();
				if(bodys != null){
					for(Body body:bodys){
						List<RowVO> listrow = body.getBody();
						if(listrow!=null){
							if(listrow.size() >= 50){
								toastMsg(getString(R.string.moretoPC));
							}
							for(int i=0;i<listrow.size();i++){
								if(i==50)
									break;
								RowVO rowvo = listrow.get(i);
								List<ChildRowVO> childs = rowvo.getChild();
								if(childs != null){
									WAGroupView groupview = new WAGroupView(this);
									// In this style the count title is added only when row 0 has
									// children, because the call sits inside the null check.
									settitletext(listrow,i,detailView);
									// Bodies with fewer than 3 rows show their child views.
									// Bodies with 3 or more show one numbered summary row
									// per entry that opens the children on click.
									if(listrow.size() < 3){
										for(ChildRowVO child:childs){
											NameValueView childview = new NameValueView(this);
											try {
												processItemTypeB(childview, child.getItem());
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Writes the raw first values of items 0 and 1 as
											// label and value, replacing what processItemTypeB set
											// on this view.
											childview.setValue(child.getItem().get(0).getValue().get(0),child.getItem().get(1).getValue().get(0));
											childview.setVisibility(View.VISIBLE);
											groupview.addRow(childview);
											
										}
									}
									else
										processNewRowStyle(groupview, rowvo,this,i);
									detailView.addView(groupview);
									LayoutParams lp = (LayoutParams) groupview.getLayoutParams();
									lp.setMargins(0, (int) (4*getResources().getDisplayMetrics().density), (int) (8*getResources().getDisplayMetrics().density), 0);
								}
							}
						}
					}
				}
			}
			else if(style != null && style.equals("2")){
				// Style 2 draws each row as a numbered summary with no click action; the count
				// title comes before row 0 whether or not it has children.
				List<Body> bodys = data.getBodylist();
				if(bodys != null){
					for(Body body:bodys){
						List<RowVO> listrow = body.getBody();
						if(listrow!=null){
							if(listrow.size() >= 50){
								toastMsg(R.string.topcf);
							}
							for(int i=0;i<listrow.size();i++){
								if(i==50)
									break;
								RowVO rowvo = listrow.get(i);
								settitletext(listrow,i,detailView);
								if(rowvo.getChild() != null){
									WAGroupView groupview = new WAGroupView(this);
									process2RowStyle(groupview, rowvo,this,i);
									detailView.addView(groupview);
									LayoutParams lp = (LayoutParams) groupview.getLayoutParams();
									lp.setMargins(0, (int) (4*getResources().getDisplayMetrics().density), (int) (8*getResources().getDisplayMetrics().density), 0);
								}
							}
						}
					}
				}
			}
			else if(style != null && style.equals("1")){
				// Style 1 draws each row as a group of child name/value views; a row without
				// children still adds an empty group.
				List<Body> bodys = data.getBodylist();
				if(bodys != null){
					for(Body body:bodys){
						List<RowVO> listrow = body.getBody();
						if(listrow!= null){
							if(listrow.size() >= 50){
								toastMsg(R.string.topcf);
							}
							for(int i=0;i<listrow.size();i++){
								if(i==50)
									break;
								settitletext(listrow,i,detailView);
								List<ChildRowVO> childs = listrow.get(i).getChild();
								WAGroupView groupView = new WAGroupView(this);
								if(childs != null){
									for(ChildRowVO vo : childs){
										List<ItemVO> listItem= vo.getItem();
										NameValueView itemView = new NameValueView(this);
										try {
											processItemTypeB(itemView, listItem);
										} catch (Exception e) {
											e.printStackTrace();
										}
										groupView.addRow(itemView);
									}	
								}	
								detailView.addView(groupView);
								LayoutParams lp = (LayoutParams) groupView.getLayoutParams();
								lp.setMargins(0, (int) (4*getResources().getDisplayMetrics().density), (int) (8*getResources().getDisplayMetrics().density), 0);
							}
						}
					}
				}
			}
			else if(style != null && style.equals("4")){

			}
			if(data.getBodylist() != null && data.getBodylist().size() > 0){
				ishavesub = true;
			}
			
			// Action objects get a 48 dp location button that requests GPS info through
			// checkGPSLocation.
			if(relateShowItem != null && relateShowItem.getRelatetype() != null && relateShowItem.getRelatetype().equals("Action")){
				float dp = this.getResources().getDisplayMetrics().density;
				GpsButton gpsBtn = new GpsButton(this, null, "", 0);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48* dp));
				gpsBtn.setLayoutParams(lp);
				gpsBtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						checkGPSLocation();
					}
				});
				detailView.addView(gpsBtn);
				lp.setMargins(0, (int)(8*dp), (int)(8*dp), (int)(8*dp));
			}
			// An empty trailing group adds spacing at the bottom of the panel.
			WAGroupView groupView = new WAGroupView(this);
			LayoutParams lp = (LayoutParams) groupView.getLayoutParams();
			lp.setMargins(0, (int) (8*getResources().getDisplayMetrics().density), (int) (8*getResources().getDisplayMetrics().density), 0);
			detailView.addGroup(groupView);
			// Removing the old panel first makes a reload replace the content instead of appending
			// to it.
			scrollview.removeAllViews();
			scrollview.addView(detailView);
		}
	}
		
	/**
	 * Builds one numbered summary row whose click opens the child rows. An empty row style
	 * defaults to "2", and a non-numeric style makes parseInt throw. Example: i 0 gives the label
	 * "1.".
	 */
	private void processNewRowStyle(WAGroupView groupview, RowVO rowvo, MORDetailActivity morDetailActivity, int i) {
		List<String>  bodyHeaderData= getListData(rowvo);
		WARow4ItemWithArrowAndLineNumber row = new WARow4ItemWithArrowAndLineNumber(morDetailActivity);
		String style = rowvo.getStyle();
		if(TextUtils.isEmpty(style)){
			style = "2";
		}
		row.setValuesForStyle(Integer.parseInt(style), bodyHeaderData);
		List<ChildRowVO>  childlist= rowvo.getChild();
		row.setOnClickListener(new ChildOnClickListener(childlist));
		row.setNum((i+1)+".");
		groupview.addRow(row);
	}

	/**
	 * Adds a title only for the first row, reading the related name, the "all details" text and
	 * the count in brackets, such as "(12)" for 12 rows. The title is a 16 dp grey line.
	 */
	private void settitletext(List<RowVO> listrow,int i, WAPanelView groupview) {
		if(i==0){
			TextView titleView = new TextView(this);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    titleView.setIncludeFontPadding(false);
			titleView.setTextColor(Color.parseColor("#666666"));
			LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (16*getResources().getDisplayMetrics().density));
			params1.gravity=Gravity.CENTER_VERTICAL;
			titleView.setLayoutParams(params1);
			titleView.setText(relateShowItem.getRelatename()+getString(R.string.detailall)+"("+listrow.size()+")");
			groupview.addView(titleView);
		}
	}

	/**
	 * Requests the location for id. When listf is null or empty, one FunInfoVO is built from
	 * noMajorItem's parameters with empty defaults and stored in listf, so later taps reuse it.
	 * The local funInfo hides the field of the same name, which stays unchanged.
	 */
	private void checkGPSLocation() {
		
		GetGpsInfolProvider dp = new GetGpsInfolProvider(this, handler,"5");
		progressDlg.show();
		
		if(listf ==null || listf.size() <=0){
			FunInfoVO funInfo = new FunInfoVO();
			funInfo.setBnstype("");
			funInfo.setFuncode("");
			funInfo.setName("");
			funInfo.setOrgid("");
			funInfo.setSubbnstype("");
			funInfo.setWinid("");
			for (ParamItem item : noMajorItem.getParamitemlist()) {
				if(item.getId().equals("bnstype")){
					funInfo.setBnstype(item.getValue());
				}else if(item.getId().equals("orgid")){
					funInfo.setOrgid(item.getValue());
				}else if(item.getId().equals("winid")){
					funInfo.setWinid(item.getValue());
				}else if(item.getId().equals("funcode")){
					funInfo.setFuncode(item.getValue());
				}else if(item.getId().equals("subbnstype")){
					funInfo.setSubbnstype(item.getValue());
				}
			}
			listf = new ArrayList<FunInfoVO>();
			listf.add(funInfo);
		}
		dp.getGpsInfo(id,listf);
	}
	
	
	/**
	 * Same summary row as processNewRowStyle, but setGone is applied and no click listener is
	 * attached.
	 */
	private void process2RowStyle(WAGroupView groupview, RowVO rowvo, MORDetailActivity morDetailActivity, int i) {
		List<String> bodyHeaderData= getListData(rowvo);
		WARow4ItemWithArrowAndLineNumber row = new WARow4ItemWithArrowAndLineNumber(morDetailActivity);
		row.setGone();
		String style = rowvo.getStyle();
		if(TextUtils.isEmpty(style)){
			style = "2";
		}
		row.setValuesForStyle(Integer.parseInt(style), bodyHeaderData);
		row.setNum((i+1)+".");
		groupview.addRow(row);
	}
	/**
	 * Reads the mode, value and id from item 1 and the label from item 0, so the row needs at
	 * least two items whose value lists are not empty. A non-empty value can be read in full by
	 * long-pressing.
	 */
	private void processItemType(NameValueView view, RowVO row) {
		if(row.getItem() != null){
			String type = row.getItem().get(1).getMode();
			String value = row.getItem().get(1).getValue().get(0);
			final String message = value;
			if(message!=null && !"".equals(message))
			{
			view.setOnLongClickListener(new OnLongClickListener(){
				public boolean onLongClick(View v){
					AlertDialog.Builder builder = new AlertDialog.Builder(MORDetailActivity.this);
					builder.setMessage(message).show();
					return true;				
				}					
			});
			}
			String id = "";
			try {
				if(row.getItem().get(1).getId() == null){
						id = "";
					}else{
						id = row.getItem().get(1).getId();
					}
				} catch (NullPointerException e) {
					Log.i("MORDetailActivity", "Handle the RowVO nullpointerException!");
				}
				// For Action objects, a 19-character time such as "yyyy-MM-dd HH:mm:ss" is cut to
				// 16 characters, "yyyy-MM-dd HH:mm". The name, owner and creation time are kept
				// for the map screen.
				if(relateShowItem != null && relateShowItem.getRelatetype() != null && relateShowItem.getRelatetype().equals("Action")){
					if((id.equals("planstarttime") || id.equals("planendtime") || id.equals("starttime") || id.equals("tendtime")) && value.length() == 19){
						value = value.substring(0,16);
					}
					if(id.equals("creationtime")){
						actionCreattime = value;
					}
					if(id.equals("vname")){
						actionName = value;
					}
					if(id.equals("owner_user_name")){
						acitonOwner = value;
					}
				}
				// Email, phone and link rows open the send screen using the text shown at click
				// time.
				if(type.equals("email")){
					TextView t = view.getSizeTextView();
					view.setOnClickListener(new ItemOnClickListener("MAIL" , t));
				}else if(type.equals("phone")){
					TextView t = view.getSizeTextView();
					view.setOnClickListener(new ItemOnClickListener("CELLPHONE", t));
				}else if(type.equals("link")){
					TextView t = view.getSizeTextView();
					view.setOnClickListener(new ItemOnClickListener("WEBADDRESS", t));
				}
				else if(type.equals("file") || type.equals("filefield")){
					view.setVisibility(View.VISIBLE);
					if(value != null){
						String[] values = value.split("\\+");
						value = values[0];
						if(values.length > 1){
							attachitemkey = values[1];
							if(value != null && value.equals("1")){
								view.setOnClickListener(new AttachListOnClickListener(attachitemkey , type));
							}
							else if(value != null && !value.equals("")){
								view.setOnClickListener(new AttachListOnClickListener(attachitemkey,type));
							}
						}
					}
				}
				else if(type.equals("pic")){
					view.setVisibility(View.VISIBLE);
					String fileid = null;
					String pictype = null;
					if(value != null){
						try {
							String[] values = value.split("\\+");
							fileid = values[0];
							value = values[1];
							if(value != null){
								pictype = value.substring(value.lastIndexOf(".")+1);
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
						// attachmentTemp is replaced for each pic row; the listener made next
						// copies it, so each picture keeps its own name and type.
						attachmentTemp = new AttachmentVO();
						attachmentTemp.setFilename(value);
						attachmentTemp.setFiletype(pictype);
						if(fileid != null && value != null && !value.equals("")){
							view.setOnClickListener(new PicAttachOnClickListener(fileid));
						}
					}
				}
				else if(type.equals("email")){
					TextView t = view.getSizeTextView();
					view.setOnClickListener(new ItemOnClickListener("MAIL" , t));
				}
				else if(type.equals("percent")){
					// Example: "45" becomes "45%".
					value = value+"%";
				}else if(id.equals("wechatsubno")){
					if(value!=null && !value.equals("")){
						view.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								WxShareUtil.getInstance(getApplication()).openWXAPP();
							}
						});
					}
				}else if(type.equals("redirecturl")){
					TextView t = view.getSizeTextView();
					view.setOnClickListener(new ItemOnClickListener("REDIRECTURL" , t));
				}
				view.setValue(row.getItem().get(0).getValue().get(0),value);
				// For "nprobability", the last character is dropped and the rest is parsed. "45%"
				// gives 45, which is 50 or less, so the value turns red; "60%" stays the default
				// colour. A parse failure is ignored.
				try {
					if(id.equals("nprobability") && Integer.valueOf(value.substring(0, value.length()-1))<=50)
						view.setValueColor(Color.RED);
				} catch (Exception e) {
				}
		}
	}

	
	/**
	 * Works like processItemType for child rows, but it uses item 0's mode when item 1's mode is
	 * null or empty. It keeps no Action fields and makes no id checks.
	 */
	private void processItemTypeB(NameValueView view,
			List<ItemVO> listItem) {
		if(listItem !=null){
			String type0 = listItem.get(0).getMode();
			String type = listItem.get(1).getMode();
			if(type == null || type.equals("")){
				type = type0 == null ? "" : type0;
			}
			String value = listItem.get(1).getValue().get(0);
			final String message = value;
			if(message != null && !"".equals(message)){
				view.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MORDetailActivity.this);
						builder.setMessage(message).show();
						return true;
					}
				});
			}
			if(type.equals("email")){
				TextView t = view.getSizeTextView();
				view.setOnClickListener(new ItemOnClickListener("MAIL" , t));
			}else if(type.equals("phone")){
				TextView t = view.getSizeTextView();
				view.setOnClickListener(new ItemOnClickListener("CELLPHONE" , t));
			}else if(type.equals("link")){
				TextView t = view.getSizeTextView();
				view.setOnClickListener(new ItemOnClickListener("WEBADDRESS" , t));
			}else if(type.equals("file") || type.equals("filefield")){
				view.setVisibility(View.VISIBLE);
				if(value != null){
					String[] values = value.split("\\+");
					value = values[0];
					if(values.length > 1){
						attachitemkey = values[1];
						// Both branches attach the same listener, so any file value with a key
						// opens the attachment list, even when the count is empty.
						if(value != null && value.equals("1")){
							view.setOnClickListener(new AttachListOnClickListener(attachitemkey , type));
						}
						else
							view.setOnClickListener(new AttachListOnClickListener(attachitemkey,type));
					}
				}
			}else if(type.equals("pic")){
				view.setVisibility(View.VISIBLE);
				String fileid = null;
				String pictype = null;
				if(value != null){
					try {
						String[] values = value.split("\\+");
						fileid = values[0];
						value = values[1];
						if(value != null){
							pictype = value.substring(value.lastIndexOf(".")+1);
						}
						}catch (Exception e) {
							e.printStackTrace();
						}
					attachmentTemp = new AttachmentVO();
					attachmentTemp.setFilename(value);
					attachmentTemp.setFiletype(pictype);
					if(fileid != null && value != null && !value.equals("")){
						view.setOnClickListener(new PicAttachOnClickListener(fileid));
					}
				}
			}else if(type.equals("email")){
				TextView t = view.getSizeTextView();
				view.setOnClickListener(new ItemOnClickListener("MAIL" , t));
			}else if(type.equals("percent")){
				value = value+"%";
			}else if(type.equals("redirecturl")){
				TextView t = view.getSizeTextView();
				view.setOnClickListener(new ItemOnClickListener("REDIRECTURL" , t));
			}
			view.setValue(listItem.get(0).getValue().get(0),value);
		}
	}	
	
	/**
	 * Hides the content and shows the no-data panel; nothing in this file switches them back.
	 */
	protected void showNoDataView(){
		noDataView.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Returns result 1 on back when the shared refresh flag was set, for example after a
		// delete from another detail page.
		if(CustomerDetailActivity.needRefreshRodMajor){
			setResult(1, new Intent());
		}
		super.onBackPressed();
	}
	
	/**
	 * 新增和更新的标准跳转流程
	 */
	private void normalJumpPage(String num,NewCustomerVisitVO visitVO,TaskCardVO item,String itemtype) {
		String billid = "";
		if(relateShowItem !=null){
			List<ParamItem> paramItemList = relateShowItem.getParamitemlist();
			if(paramItemList != null && paramItemList.size() > 0){
				// The loop does not stop at a match, so the last "id" parameter sets billid.
				for(ParamItem paramItem : paramItemList){
					if(paramItem.getId().equals("id"))
						billid = paramItem.getValue();
				}
			}
		}
		Intent intent;
		if(itemtype.equals("Action")){
			TemplateComponentVO templatevo = new TemplateComponentVO();
			TemplateActionVO ta = new TemplateActionVO();
			ta.setActionType("getTemplate");
			ta.setObjecttype("Action");
			FunInfoVO infoVO= new FunInfoVO();
			infoVO.setBnstype(funInfo.getBnstype());
			infoVO.setFuncode(funInfo.getFuncode());
			infoVO.setObjId(visitVO.getEventid());
			infoVO.setName(funInfo.getName());
			infoVO.setOrgid(funInfo.getOrgid());
			infoVO.setSubbnstype(funInfo.getSubbnstype());
			infoVO.setTemplateType("3");
			infoVO.setWinid(funInfo.getWinid());
			TemplateActionVO ia = new TemplateActionVO();
			ia.setFunInfo(infoVO);
			ia.setId("");
			ia.setActionType("getWorkItemInitData");
			FunInfoVO rl_info = new FunInfoVO();
			rl_info.setWinid(item.getFuninfo().get(0).getWinid());
			rl_info.setBnstype(item.getFuninfo().get(0).getBnstype());
			rl_info.setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
			rl_info.setFuncode(item.getFuninfo().get(0).getFuncode());
			rl_info.setName(item.getTaskname());
			rl_info.setOrgid(funInfo.getOrgid());
			// nextInfo uses template type "3" and the organisation id from Constants. If that
			// fails, rl_info is kept with the organisation from funInfo.
			try {
				ia.setNextInfo(rl_info);
				ia.getNextInfo().setTemplateType("3");
				ia.getNextInfo().setOrgid(Constants.getOrgId(this));
				ia.getNextInfo().setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
			} catch (Exception e) {
				ia.setNextInfo(rl_info);
				e.printStackTrace();
			}
			
			// The template request and the init request share the same nextInfo object, so both
			// carry the same function values.
			ta.setFunInfo(ia.getNextInfo());
			templatevo.addAction(ta);
			templatevo.addAction(ia);
			intent = new Intent();
			intent.putExtra("templatevo", templatevo);
			intent.putExtra("isedit", false);
			intent.putExtra("objectType", "5");
			intent.putExtra("objectid", "");
			intent.putExtra("mainid", visitVO.getEventid());
			intent.putExtra("clicksubtype", "Action");
			intent.putExtra("mainObjType", "-1");
			intent.putExtra("corpName", visitVO.getCustomername());
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtra("itemtype", itemtype);
			intent.putExtra("isFromWorkItem", true);
			intent.putExtra("taskid", item.getTaskid());
			intent.setClass(this, RelatedNewMajorObjectActivity.class);
		}else{
			 intent= new Intent(this, TaskCardCommonFormActivity.class);
			 intent.putExtra("itemtype", itemtype);
			 intent.putExtra("cusname", visitVO.getCustomername());
			 intent.putExtra("title", item.getTaskname());
			 intent.putExtra("name", item.getTaskname());
			 intent.putExtra("taskid", item.getTaskid());
			 FunInfoVO infoVO= new FunInfoVO();
			 infoVO.setBnstype(funInfo.getBnstype());
			 infoVO.setFuncode(funInfo.getFuncode());
			 infoVO.setId(billid);
			 infoVO.setName(funInfo.getName());
			 infoVO.setOrgid(funInfo.getOrgid());
			 infoVO.setSubbnstype(funInfo.getSubbnstype());
			 infoVO.setType(item.getType());
			 infoVO.setWinid(funInfo.getWinid());
			 intent.putExtra("rl_funinfo", infoVO);
			 intent.putExtra("id", visitVO.getEventid());
			 intent.putExtra("billid", visitVO.getEventid());
			 intent.putExtra("type", num);
			 intent.putExtra("sub_type", itemtype);
			 intent.putExtra("objectname", itemtype);
			 intent.putExtra("ishavesub", ishavesub);
			 FunInfoVO rl_info = new FunInfoVO();
			 rl_info.setWinid(item.getFuninfo().get(0).getWinid());
			 rl_info.setType(item.getType());
			 rl_info.setBnstype(item.getFuninfo().get(0).getBnstype());
			 rl_info.setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
			 rl_info.setFuncode(item.getFuninfo().get(0).getFuncode());
			 rl_info.setName(item.getTaskname());
			 rl_info.setId(billid);
			 rl_info.setOrgid(funInfo.getOrgid());
			 intent.putExtra("funinfo", rl_info);
		}
		// Request code 17; a result of 1 or 22 reloads this page through onActivityResult.
		startActivityForResult(intent, 17);
	}
	
		
	/**
	 * Opens the child rows of one body entry in CFDetailChildDetailActivity. The list must be an
	 * ArrayList because the constructor casts it, and it goes into the intent as a Serializable
	 * extra.
	 */
	class ChildOnClickListener implements OnClickListener{
		private ArrayList<ChildRowVO> childlist;

		public ChildOnClickListener(List<ChildRowVO> childlist){
			this.childlist = (ArrayList<ChildRowVO>) childlist;
		}
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.putExtra("childlist", childlist);
			// Related type "BNSOportunity" uses the opportunity title; any other type uses the
			// related name with the "all details" text.
			if(relateShowItem!=null && relateShowItem.getRelatetype()!=null && relateShowItem.getRelatetype().equals("BNSOportunity"))
				i.putExtra("titleStr", getString(R.string.opportunityDetail));
			else
				i.putExtra("titleStr", relateShowItem.getRelatename()+getString(R.string.detailall));
			i.setClass(MORDetailActivity.this,CFDetailChildDetailActivity.class);
			startActivity(i);
		}
	}
	
	/**
	 * Keeps the attachmentTemp in place at construction and restores it to the shared field on
	 * click. The case 2 reply then saves the file under the tapped picture's name, not the last
	 * one rendered.
	 */
	class PicAttachOnClickListener implements OnClickListener{
		String fileid = "";
		private AttachmentVO attachment;
		public PicAttachOnClickListener(String fileid){
			this.fileid = fileid;
			this.attachment = attachmentTemp;
		}
		@Override
		public void onClick(View v) {
			attachmentTemp = attachment;
			progressDlg.show();
			CFAttachProvider msgDetailP = new CFAttachProvider(MORDetailActivity.this, handler);
			// Asks for the file by id; the content returns through handler case 2 to
			// getAttachmentActivity.
			msgDetailP.getCFAttachment(fileid, "1", "pic");
		}
	}
	
	/**
	 * Opens the attachment list for one file field. id and nextType are read at click time, so
	 * they reflect the latest load.
	 */
	class AttachListOnClickListener implements OnClickListener{
		String attachkey = "";
		String filetype = "";
		public AttachListOnClickListener(String attachitemkey,String filetype){
			this.attachkey = attachitemkey;
			this.filetype = filetype;
		}
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.putExtra("billid", id == null?"":id);
			i.putExtra("attachitemkey", attachkey);
			i.putExtra("type", filetype);
			i.putExtra("objectType", nextType);
			i.putExtra("objectName", getIntent().getStringExtra("title"));
			FunInfoVO infoVO = new FunInfoVO();
			// Function values come from the related item's parameters, and an empty bnstype falls
			// back to funInfo's. With no parameters, the function info is sent blank.
			if(relateShowItem.getParamitemlist() != null && relateShowItem.getParamitemlist().size() != 0){
				List<ParamItem> paramItems = relateShowItem.getParamitemlist();
				for (ParamItem paramItem : paramItems) {
					String value = paramItem.getValue();
					if(paramItem.getId().equals("bnstype")){
						infoVO.setBnstype(value);
					}else if(paramItem.getId().equals("orgid")){
						infoVO.setOrgid(value);
					}else if(paramItem.getId().equals("winid")){
						infoVO.setWinid(value);
					}else if(paramItem.getId().equals("funcode")){
						infoVO.setFuncode(value);
					}else if(paramItem.getId().equals("subbnstype")){
						infoVO.setSubbnstype(value);
					}
				}
				if(TextUtils.isEmpty(infoVO.getBnstype()))
					infoVO.setBnstype(funInfo.getBnstype());
			}
			i.putExtra("objectCode", infoVO.getFuncode());
			i.putExtra("funinfo", infoVO);
			i.setClass(MORDetailActivity.this ,AttachmentListActivity.class);
			startActivity(i);
		}
	}
	
	/**
	 * Maps the row kind to the extra the target screen expects: "html", "mail" or "phone" for
	 * WAActionSendActivity, and "url" for WAWebViewActivity.
	 */
	class ItemOnClickListener implements OnClickListener{
		private String type = "";
		private TextView t ;

		public ItemOnClickListener( String type , TextView t){
			this.type = type;
			this.t = t;
		}

		
		
		@Override
		public void onClick(View v) {
				start();
		}
		
		private void start(){
			Intent i = new Intent();
			i.putExtra("type", type);
			// Reads the text shown at click time; empty text starts nothing.
			String url = (String) t.getText();
			if(url != null && !url.equals("")){
				if(type.equals("WEBADDRESS")){
					i.putExtra("html", url);
					i.setClass(MORDetailActivity.this,	WAActionSendActivity.class);
					startActivity(i);
				}else if(type.equals("MAIL")){
					i.putExtra("mail", url);
					i.setClass(MORDetailActivity.this,	WAActionSendActivity.class);
					startActivity(i);
				}else if(type.equals("CELLPHONE")){
					i.putExtra("phone", url);
					i.setClass(MORDetailActivity.this,	WAActionSendActivity.class);
					startActivity(i);
				}else if(type.equals("REDIRECTURL")){
					i.putExtra("url", url);
					i.setClass(MORDetailActivity.this, WAWebViewActivity.class);
					startActivity(i);
				}
			}
		}

	}
}
