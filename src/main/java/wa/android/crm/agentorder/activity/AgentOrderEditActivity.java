/*
 * Edits a sales order on top of the common-form base activity, with every network reply funnelled
 * back through handleMessage and switched on msg.what. Startup reads the intent extras and
 * requests the order template; the reply (what 3) builds the form. It also builds action views for
 * inventory-count and credit-sum fields. Their provider replies are routed back to the right view:
 * inventory views through a map of weak references keyed by material id, and credit through the
 * single cfCreditSum field. Submitting sends the collected form data through a save requester; a
 * confirmation reply (what 102) lets the user resubmit with the confirm flag set to "Y". New body
 * lines come from a material picker and are added in addChildReturn, capped at 50 lines.
 */
package wa.android.crm.agentorder.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import wa.android.crm.agentorder.data.CreditSumList;
import wa.android.crm.agentorder.data.InvCntItemList;
import wa.android.crm.agentorder.data.InvCntItemVO;
import wa.android.crm.agentorder.data.OrderBnsTypeVO;
import wa.android.crm.agentorder.data.PrerequisiteVO;
import wa.android.crm.agentorder.dataprovider.CFOrderSaveDataRequester;
import wa.android.crm.agentorder.dataprovider.GetCreditSumProvider;
import wa.android.crm.agentorder.dataprovider.GetOrderTemplateVOProvider;
import wa.android.crm.agentorder.dataprovider.InvCntProvider;
import wa.android.crm.inquire.activity.InvDetailActivity;
import wa.android.libs.commonform.CommonFormGroupView;
import wa.android.libs.commonform.CommonFormSpecialViewCreater;
import wa.android.libs.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.BodyLineVO;
import wa.android.libs.commonform.data.CFSaveDataVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.MaterialArchiveVO;
import wa.android.libs.commonform.data.ReferToItemVO;
import wa.android.libs.commonform.data.SaveCFVOSuc;
import wa.android.libs.commonform.data.SubmitFomulaVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.AbsCommonFormView;
import wa.android.libs.commonform.view.CFActionView;
import wa.android.libs.commonform.view.refer.CFReferView;
import wa.android.libs.commonform.view.refer.MaterialReferValuesActivity;
import wa.android.salesorder.R;

/**
 * Serves as its own handler callback, click listener and special-view creator, so onCreate
 * registers it with setCreater before the template request goes out.
 */
public class AgentOrderEditActivity extends CommonFormActivity implements Handler.Callback,
	View.OnClickListener,CommonFormSpecialViewCreater{
	
	public static final String EXTRA_WORKNAME_STRING = "workname";
	public static final String EXTRA_EVENTTHEME_STRING = "eventtheme";
	private Intent intent;
	private AbsCommonFormView customer;
	private AbsCommonFormView customerCode;
	private CFActionView cfCreditSum;
	private GetOrderTemplateVOProvider getTemProvider;
	private String createType;
	private String strMainid;
	private String eventTheme;
	private String workname;
	public static final String EXTRA_CREATETYPE_STRING = "createtype";
	public static final String EXTRA_MAINID_STRING = "mainid";
	public static final String EXTRA_OBJID_STRING = "objid";
	public static final String EXTRA_WORKID_STRING = "workid";
	public static final String EXTRA_PREREQUISITE_SER = "prerequisite";
	public static final String EXTRA_ORDERTYPE_SER = "ordertype";
	public static final String EXTRA_ISEDIT_BOOLEAN = "isedit";
	public static final String EXTRA_ISHAVESUB_BOOLEAN = "ishavesub";
	private OrderBnsTypeVO orderType;
	
	private ArrayList<PrerequisiteVO> prerequisites;
	private String  strWorkid;
	private String  strObjId;
	
	/**
	 * Keyed by the material id sent with each inventory request, which the reply echoes back as
	 * "invcnt". A second request for the same material replaces the earlier entry, so only the
	 * latest view gets the result. The weak reference lets a view that has left the form be
	 * collected, and a cleared reference is simply skipped.
	 */
	private Map<String, WeakReference<CFActionView>> cfInvCountMap = new HashMap<String, WeakReference<CFActionView>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initData, which uses title, backButton, submitButton and
		// progressDlg; handler is also created first because the template provider is built with
		// it.
		initViews();
		commonForm.setCreater(this);
		title.setText(getString(R.string.edit_order_title_new) + getString(R.string.saleorder));
		handler = new Handler(this);
		mGetReferValues = "getRefreValues";
		initData();
	}

	@Override
	protected void initData() {
		// Missing string extras are replaced by "" so the equals checks and request parameters
		// never see null; a missing prerequisite list becomes empty for the same reason.
		intent = getIntent();
		isedit = intent.getBooleanExtra(EXTRA_ISEDIT_BOOLEAN, false);
		ishavesub = intent.getBooleanExtra(EXTRA_ISHAVESUB_BOOLEAN, false);
		funInfo = (FunInfoVO) intent.getSerializableExtra("funcinfo");
		prerequisites = (ArrayList<PrerequisiteVO>)intent.getSerializableExtra(EXTRA_PREREQUISITE_SER);
		if(prerequisites == null){
			prerequisites = new ArrayList<PrerequisiteVO>();
		}
		workname = intent.getStringExtra(EXTRA_WORKNAME_STRING);
		eventTheme = intent.getStringExtra(EXTRA_EVENTTHEME_STRING);
		createType = intent.getStringExtra(EXTRA_CREATETYPE_STRING);
		if(createType == null)
			createType = "";
		// createType "5" switches the title to plain edit mode.
		if(createType.equals("5")){
			title.setText(R.string.edit);
		}
		strObjId = intent.getStringExtra(EXTRA_OBJID_STRING);
		if(strObjId == null)
			strObjId = "";
		strWorkid = intent.getStringExtra(EXTRA_WORKID_STRING);
		if(strWorkid == null)
			strWorkid = "";
		strMainid = intent.getStringExtra(EXTRA_MAINID_STRING);
		if(strMainid == null)
			strMainid = "";
		orderType = (OrderBnsTypeVO) intent.getSerializableExtra(EXTRA_ORDERTYPE_SER);
		backButton.setOnClickListener(this);
		addSubmitListener();
		getTemProvider = new GetOrderTemplateVOProvider(this, handler);
		
		// The dialog shown here is dismissed by the template reply (what 3) or by one of the error
		// cases in handleMessage.
		progressDlg.show(false);
		getTemProvider.ismutilline = true;
		getTemProvider.request0(funInfo, "SalesOrder", createType, strObjId, prerequisites);
	}
	private void addSubmitListener(){
		submitButton.setOnClickListener(this);
	}
	/**
	 * Clears focus and hides the keyboard before reading the form data. childid comes from the
	 * first body group of the template, and the order type id is read but not passed to the
	 * request below.
	 */
	private void submit(boolean cirferm){
		if(commonForm.getFocusedChild()!=null){
    		commonForm.getFocusedChild().clearFocus();
    		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	inputMethodManager.hideSoftInputFromWindow(commonForm.getWindowToken(), 0);
    	}
		String childid = "";
		if(templateVO != null){
			List<ElementGroupVO4Body> body = templateVO.getBodyList();
			if(body != null && body.size()>0 && body.get(0) != null)
				childid = body.get(0).getChilddocid();
		}
		String ordertype = "";
		if(orderType != null)
			ordertype = orderType.getId();
		
		progressDlg.show(false);
		final CFOrderSaveDataRequester submit = new CFOrderSaveDataRequester(this, handler, progressDlg);
		CFSaveDataVO submitData = commonForm.getSubmitData(childid);
		// A null submitData means the form produced nothing to send, so the dialog just opened is
		// closed again and no request is made.
		if(submitData != null){
			final String cirfermParam;
			if(cirferm)
				cirfermParam = "Y";
			else
				cirfermParam = "N";
			// For createType "2" the object id is cleared on the field itself, so later requests
			// in this activity also send "".
			if("2".equals(createType)){
				strObjId = "";
			}
			submit.request(clientId, cirfermParam, funInfo.getOrgid(), strObjId, strWorkid, strMainid, createType, getGpsInfo(), submitData, eventTheme, workname);
		}else{
				progressDlg.dismiss();
		}
		
	}
	
	/**
	 * Neutral button submits without confirmation, negative closes the screen without saving,
	 * positive only closes the dialog.
	 */
	private void alert(Activity c){
		AlertDialog.Builder builder = new AlertDialog.Builder(AgentOrderEditActivity.this);
		builder.setMessage(R.string.alter_title);
        builder.setNeutralButton(getResources().getString(R.string.submittijiao), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialogInterface, int i) {
	            	   submit(false);
	           }
	   });
        
	       builder.setNegativeButton(R.string.alter_confirm_cancel,new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialogInterface, int i) {
	            	   finish();
	           }
	   });
	       builder.setPositiveButton(R.string.alter_not_cancel, null);
	   builder.create().show();
	}

	/**
	 * Always returns false. Codes handled: 3 template loaded, 0/7 refer and cell values,
	 * 100/-200/-201 inventory count, 101/-101/-100 credit sum, 2 save success, 9 repeat template
	 * request, 102 confirmation prompt; the remaining negative and error codes show a toast and
	 * close the progress dialog.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Map<?,?> mapforerror = null;
		Map<?,?> mapforflag = null;
		Map<?, ?> map = null;
		Map<?, ?> invcntC = null;
		switch(msg.what)
		{
		case 0:
			map = (Map<?, ?>) msg.obj;
			updateReferTo(map);
			progressDlg.dismiss();
			break;
		case 100:
			invcntC = (Map<?, ?>) msg.obj;
			// Echoed material id used to find the requesting view in cfInvCountMap.
			String invcnt = (String) invcntC.get("invcnt");
			
			WeakReference<CFActionView> weakReference = cfInvCountMap.get(invcnt);
			showInvcnt(weakReference, (InvCntItemList)invcntC.get("invCntItemList"));
			break;
		case -200:
			invcntC = (Map<?, ?>) msg.obj;
			toastMsg(((ExceptionEncapsulationVO)invcntC.get("exception")).getMessageList().get(0));
			progressDlg.dismiss();
			
			String invcnt2 = (String) invcntC.get("invcnt");
			WeakReference<CFActionView> weakReference2 = cfInvCountMap.get(invcnt2);
			// On failure the matching action view is reset so it can be tapped again.
			invcntReset(weakReference2);
			break;
		case -201:
			invcntC = (Map<?, ?>) msg.obj;
			toastMsg(((ExceptionEncapsulationVO)invcntC.get("flagexception")).getFlagmessageList().get(0));
			progressDlg.dismiss();
			
			String invcnt2_ = (String) invcntC.get("invcnt");
			WeakReference<CFActionView> weakReference2_ = cfInvCountMap.get(invcnt2_);
			invcntReset(weakReference2_);
			break;
			
		case 101:
			Map creditCate = (Map) msg.obj;
			List<InvCntItemVO> creditSumList = ((CreditSumList)creditCate.get("creditsumItemList")).getItemlist();
			String result = "";
			// The reply must hold exactly two items, otherwise the field is reset. The text is
			// symbol + amount whatever the item order: "creditlast" = "1200.00" then "csymbol" =
			// "$" gives "1200.00", then "$1200.00".
			if(creditSumList.size() != 2){
				cfCreditSum.reset();
				break;
			}
			for(int i=0;i<creditSumList.size();i++){
				InvCntItemVO invcntVO = creditSumList.get(i);
				if("creditlast".equals(invcntVO.getKey())){
					result = result+ invcntVO.getValue();
				}else if("csymbol".equals(invcntVO.getKey())){
					result = invcntVO.getValue() +result;
				}
			}
			cfCreditSum.showResult(result);
			break;
		case -101:
			creditCate = (Map) msg.obj;
			toastMsg(((ExceptionEncapsulationVO)creditCate.get("flagexception")).getFlagmessageList().get(0));
			cfCreditSum.reset();
			progressDlg.dismiss();
			break;
		case -100:
			creditCate = (Map) msg.obj;
			toastMsg(((ExceptionEncapsulationVO)creditCate.get("exception")).getMessageList().get(0));
			cfCreditSum.reset();
			progressDlg.dismiss();
			break;
			
		case 1:
			progressDlg.dismiss();
			break;
		case -10:
			toastMsg(R.string.network_error);
			progressDlg.dismiss();
			break;
		
		
		// Save succeeded: the saved id goes back as "visitid". Callers that set "isFromWorkItem"
		// to "Y" also get "id" and "type" with result code 22, and all others get RESULT_OK.
		case 2:
			Map<?, ?> map1 = (Map<?, ?>) msg.obj;
			saveSucess(map1);
			progressDlg.dismiss();
			toastMsg(R.string.submit_sucess);
			SaveCFVOSuc x = (SaveCFVOSuc)map1.get("saveformdata");
			intent.putExtra("visitid", x.getId());
			if("Y".equals(intent.getStringExtra("isFromWorkItem")))
			{
				intent.putExtra("id", x.getId());
				intent.putExtra("type", intent.getStringExtra("itemtype"));
				setResult(22, intent);
			}
			else
				setResult(RESULT_OK, intent);
			finish();
			break;
		case 3:
			templateVO = (TemplateVO) msg.obj;
			updateUI();
			if (isedit) {
			}
			progressDlg.dismiss();
			break;
		case 4:
			mapforerror = (Map<?, ?>) msg.obj;
			toastMsg(((ExceptionEncapsulationVO)mapforerror.get("exception")).getMessageList().get(0));
			updateReferTo(mapforerror);
			progressDlg.dismiss();
			break;
		case 5:
			mapforflag = (Map<?, ?>) msg.obj;
			toastMsg(((ExceptionEncapsulationVO)mapforflag.get("flagexception")).getFlagmessageList().get(0));
			showNODataView();
			progressDlg.dismiss();
			break;
		case 7:
			map = (Map<?, ?>) msg.obj;
			updateCell(map);
			progressDlg.dismiss();
			break;
		case 8:
			mapforflag = (Map<?, ?>) msg.obj;
			toastMsg(((ExceptionEncapsulationVO)mapforflag.get("flagexception")).getFlagmessageList().get(0));
			progressDlg.dismiss();
			break;
		case 11:
			mapforerror = (Map<?, ?>) msg.obj;
			toastMsg(((ExceptionEncapsulationVO)mapforerror.get("exception")).getMessageList().get(0));
			progressDlg.dismiss();
			break;
		// Repeats the template request with the same parameters as initData.
		case 9:
			requestAgain();
			break;
		// Shows the server message; choosing the sure-submit button resubmits with the confirm
		// flag "Y", the other button just closes the dialog.
		case 102:
			progressDlg.dismiss();
			new AlertDialog.Builder(AgentOrderEditActivity.this).setMessage((CharSequence) msg.obj).
			setPositiveButton(R.string.cancel,null).setNegativeButton(R.string.sure_submit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					submit(true);
				}
			}).show();
			break;
		}
		
			return false;
	}
	
	/**
	 * Null-safe on both the map lookup and the collected reference.
	 */
	private void invcntReset(WeakReference<CFActionView> weakReference2) {
		if(weakReference2 != null){
			CFActionView cfActionView = weakReference2.get();
			if(cfActionView != null)
				cfActionView.reset();
		}
	}

	/**
	 * Needs exactly two items; anything else resets the view and shows a read error. The text is
	 * always number + unit: "salesunit" = "box" then "natpnum" = "30" gives "box", then "30box".
	 */
	private void showInvcnt(WeakReference<CFActionView> weakReference,InvCntItemList icil) {
		if(weakReference == null || icil == null)
			return;
		CFActionView cfActionView = weakReference.get();
		if(cfActionView == null)
			return;
		List<InvCntItemVO> itemlist = icil.getItemlist();
		if(itemlist == null || itemlist.size() != 2){
			cfActionView.reset();
			toastMsg(R.string.dataReadError);
			return;
		}
		
		String result = "";
		for(int i=0;i<itemlist.size();i++){
			InvCntItemVO invcntVO = itemlist.get(i);
			if("natpnum".equals(invcntVO.getKey())){
				result = invcntVO.getValue() +result;
			}else if("salesunit".equals(invcntVO.getKey())){
				result = result+ invcntVO.getValue();
			}
		}
		cfActionView.showResult(result);
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		CommonFormGroupView headerBoundGroupView = commonForm.getHeaderBoundGroupView();
		customer = headerBoundGroupView.findViewByItemKey("pk_customer_name");
		customerCode = headerBoundGroupView.findViewByItemKey("ccustomerid");
	}
	
	private void requestAgain(){
		getTemProvider.request0(funInfo, "SalesOrder", createType, strObjId, prerequisites);
	}

	/**
	 * A changed customer makes any shown credit sum stale, and a changed material makes that
	 * line's inventory count stale, so each is reset before the base class applies the related
	 * values.
	 */
	@Override
	public void getBReferRelated(ReferToItemVO vo,boolean isHead,List<ReferToItemVO> relatedItemList,CommonFormGroupView groupView) {
		if(vo != null){
			if("pk_customer_name".equals(vo.getItemkey())){
				if(cfCreditSum != null)
					cfCreditSum.reset();
			}else if("cmaterialvid_name".equals(vo.getItemkey())){
				CFActionView cma = (CFActionView) groupView.findViewByItemKey("pre_invcount");
				if(cma != null){
					cma.reset();
				}
			}
		}
		super.getBReferRelated(vo, isHead, relatedItemList, groupView);
	}
	
	
	
	@Override
	public void onClick(View v) {
			
				if (v == backButton)
				{
					alert(this);
				}else
					if(v == submitButton)
					{
						submit(false);
					}
	}
	
	@Override
	public void onBackPressed() {
		alert(this);
	}
	
	

	/**
	 * Changing the customer is refused while body lines exist, because those lines were entered
	 * for the current customer.
	 */
	@Override
	public void getCommonRefer(CFReferView view) {
		if(view == customer || view == customerCode){
			ArrayList<BodyLineVO> bodyLineList = commonForm.getBodyLineList();
			if(bodyLineList != null && !bodyLineList.isEmpty())
				toastMsg(R.string.modify_customer);
			else
				super.getCommonRefer(view);
		}else
			super.getCommonRefer(view);
	}

	/**
	 * Returns true only when the customer code view exists and holds a value; an empty value also
	 * shows a prompt.
	 */
	@Override
	public boolean canInitBodyLine() {
		boolean returnValue = false;
		if(customerCode!=null){
			AbsFieldValue value= customerCode.getValue();
			if(value.getRealValueEmpty()){
				toastMsg(R.string.please_choose_customer);
			}else{
				returnValue = true;
			}
		}else{
			returnValue = false;
		}
		
		return returnValue;
	}
	
	/**
	 * pre_invcount sends the line's material id and the current time formatted as "yyyy-MM-dd
	 * HH:mm:ss" and records the view in cfInvCountMap. pre_creditsum stores the view in
	 * cfCreditSum before checking the customer, so even a rejected request replaces the view that
	 * later credit replies update.
	 */
	@Override
	public void requestCFAction(CFActionView cfActionView) {
		ElementDataVO viewAttribute = cfActionView.getViewAttribute();
		String itemKey = viewAttribute.getItemKey();
		if(itemKey.equals("pre_invcount")){
			InvCntProvider invCntProvider = new InvCntProvider(this, handler);
			AbsCommonFormView cmater = cfActionView.getGroupView().findViewByItemKey("cmaterialvid");
			if(cmater == null)
				cfActionView.reset();
			else{
				AbsFieldValue value = cmater.getValue();
				String value2 = value.getValue();
				if(value2 == null || "".equals(value2)){
					toastMsg(R.string.choose_item);
					cfActionView.reset();
					return;
				}
				WeakReference<CFActionView> weakReference = new WeakReference<CFActionView>(cfActionView);
				cfInvCountMap.put(value2, weakReference);
				SimpleDateFormat passFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				String format = passFormat.format(new Date());
				invCntProvider.getInvCnt(funInfo.getOrgid(), value2, format);
			}
			
		}else if(itemKey.equals("pre_creditsum")){
			cfCreditSum = cfActionView;
			if(customerCode == null || customerCode.getValue().getRealValueEmpty()){
				toastMsg(R.string.please_choose_customer);
				cfActionView.reset();
				return;
			}else{
				GetCreditSumProvider getCreditSumProvider = new GetCreditSumProvider(this, handler);
				getCreditSumProvider.getCreditSum(funInfo.getOrgid(), customerCode.getValue().getValue());
			}
		}
	}

	/**
	 * Only these two item keys get the CFActionView built in createView; all other elements use
	 * the base form's views.
	 */
	@Override
	public boolean needSpecialViewCreater(ElementDataVO element) {
		if("pre_creditsum".equals(element.getItemKey()) || "pre_invcount".equals(element.getItemKey()))
				return true;
		return false;
	}

	@Override
	public AbsCommonFormView createView(ElementDataVO element) {
		CFActionView cfActionView = new CFActionView(this,element);
		cfActionView.setItemKey(element.getItemKey());
		cfActionView.setTitle(element.getItemName());
		return cfActionView;
	}

	/**
	 * Opens the material picker with request code 65534; if the body group has no
	 * "cmaterialvid_name" or "nastnum" element, nothing happens.
	 */
	@Override
	public void requestAddChilds(){
		Intent i = new Intent();
		i.setClass(this, MaterialReferValuesActivity.class);
		ElementGroupVO4Body groupVO = commonForm.getBodyGroupVO();
		List<ElementDataVO> eles = groupVO.getElements();
		ElementDataVO ele = null;
		ElementDataVO eleNum = null;
		for(ElementDataVO e : eles){
			if(e.getItemKey().equals("cmaterialvid_name")){
				ele = e;
			}
			if(e.getItemKey().equals("nastnum")){
				eleNum = e;
			}
		}
		if(ele == null || eleNum == null){
			return;
		}
		i.putExtra("itemkey", ele.getItemKey());
		i.putExtra("itemname", ele.getItemName());
		i.putExtra("referto", ele.getReferTo());
		i.putExtra("relatedpathlist", ele.getReferTo());
		i.putExtra("orgid",funInfo.getOrgid());
		i.putExtra("componentid", mCompomentId);
		i.putExtra("pk_value", ele.getValue() == null ? null : ele.getValue().getValue());
		i.putExtra("numVO", eleNum);
		if(ele.getRelatedItemList()!=null){
			i.putExtra("hasrelated", "true");
		}
		startActivityForResult(i, 65534);
		
	}
	
	@Override
	protected void addChildReturn(Intent data) {
		ArrayList<MaterialArchiveVO> list = (ArrayList<MaterialArchiveVO>) data.getSerializableExtra("refervalue");
		if (list != null) {
			
			ArrayList<SubmitFomulaVO> subFos = new ArrayList<SubmitFomulaVO>();
			for(MaterialArchiveVO ma : list){
				ArchiveVO archive = ma.getArchive();
				int size = commonForm.getBodyLineList().size();
				if(size == 50){
					toastMsg(R.string.no_more_than_50);
					break;
				}
				
				BodyLineVO l = BodyLineVO.createBodyLineVO(commonForm.getBodyGroupVO(), "2" + (size+1));
				l.setArchive(archive);
				commonForm.getBodyLineList().add(l);
				ElementDataVO e = l.findElementDataByKey("cmaterialvid_name");
				e.setDefaultReferPK(archive.getId());
				e.setDefaultValue(archive.getName());
				if(e.getResFomula()!=null){
					SubmitFomulaVO createFomula = createFomula(archive.getId(), e.getResFomula(), e.getPosition());
					subFos.add(createFomula);
				}
				e = l.findElementDataByKey("nastnum");
				e.setDefaultValue(ma.getStr_num());
				if(e.getResFomula()!=null){
					SubmitFomulaVO createFomula = createFomula(ma.getStr_num(), e.getResFomula(), e.getPosition());
					subFos.add(createFomula);
				}
				commonForm.initSummerBody(l);
			}
			handleMultiChange(subFos,false);
		}
	}
	
	/**
	 * Opens the inventory detail screen for the line's material; with no material chosen it only
	 * shows a prompt.
	 */
	@Override
	public void requestCFActionCell(CFActionView cfActionView) {
		Intent i = new Intent();
		AbsCommonFormView cmater = cfActionView.getGroupView().findViewByItemKey("cmaterialvid");
		if(cmater == null)
			return;
		else{
			AbsFieldValue value = cmater.getValue();
			String value2 = value.getValue();
			if(value2 == null || "".equals(value2)){
				toastMsg(R.string.choose_item);
				return;
			}
			i.putExtra("cmaterialvid", value2);
			i.setClass(this, InvDetailActivity.class);
			startActivity(i);
		}
	}
	
	
	/**
	 * Hands the template, body lines, head lines and the tapped index to the child editor with
	 * request code 32767.
	 */
	@Override
	public void clickToChilds(int num) {
		Intent i = new Intent();
		i.setClass(this, AgentOrderEditChildActivity.class);
		i.putExtra("cf_tem", templateVO);
		i.putExtra("cf_body", (ArrayList)commonForm.getBodyLineList());
		i.putExtra("cf_head", (ArrayList)commonForm.getHeadLineList());
		i.putExtra("cf_num", num);
		i.putExtra("isedit", isedit);
		i.putExtra("funcinfo", funInfo);
		startActivityForResult(i, 32767);
	}

	@Override
	public void setmCompomentId() {
		// Component id sent with the base form's requests, including the material picker above.
		mCompomentId =  "WA00043";
	}

	@Override
	public void setmBRVActiontype() {
		mBRVActiontype = "getOrderBatchReferRelatedValues";
	}

	@Override
	public void setAddressActiontype() {
		
	}

	@Override
	public void setmSubmitActiontype() {
		// Action names the base class uses for formula submission and refer-value lookups.
		mSubmitActiontype = "submitOrderFomula";
		mGetReferValues = "getRefreValues";
		mGetReferValuesWithFilter = "getReferValuesWithFilters";
	}

}
