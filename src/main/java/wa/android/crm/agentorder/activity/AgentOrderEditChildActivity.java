/*
 * Child form screen for editing an agent order line, with an inventory-count action and an
 * inventory-detail link. Tapping the "pre_invcount" action makes requestCFAction read the material
 * id from the sibling "cmaterialvid" field. It then saves a weak reference to the tapped view in
 * cfInvCountMap under that id and asks InvCntProvider for the count as of the current time.
 * Replies arrive in handleMessage, which finds the view by the message's "invcnt" value and either
 * shows quantity plus unit or resets it after a toast. requestCFActionCell instead opens
 * InvDetailActivity for the chosen material.
 */
package wa.android.crm.agentorder.activity;

import android.content.Intent;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import wa.android.crm.agentorder.data.InvCntItemList;
import wa.android.crm.agentorder.data.InvCntItemVO;
import wa.android.crm.agentorder.dataprovider.InvCntProvider;
import wa.android.crm.inquire.activity.InvDetailActivity;
import wa.android.libs.commonform.activity.CommonFormChildActivity;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.AbsCommonFormView;
import wa.android.libs.commonform.view.CFActionView;
import wa.android.salesorder.R;

public class AgentOrderEditChildActivity extends CommonFormChildActivity {
	/**
	 * Keyed by material id, so a second request for the same material replaces the first entry and
	 * only the later view gets the reply; weak references let a discarded view be collected while
	 * a request is pending.
	 */
	private Map<String,WeakReference<CFActionView>> cfInvCountMap = new HashMap<String,WeakReference<CFActionView>>();

	@Override
	public boolean handleMessage(Message msg) {
		// Superclass handling runs first for every message, and this method returns false whatever
		// the case.
		super.handleMessage(msg);
		switch (msg.what) {
		// Only the first flag message is toasted, then the view stored under the "invcnt" id is
		// reset so the action can be tapped again.
		case -201:
			//标志性错误
			String invcntFlag="";
			Map<?,?> flagMap = (Map<?,?>) msg.obj;
			ExceptionEncapsulationVO flagException = (ExceptionEncapsulationVO) flagMap.get("flagexception");
			List<?> flaglist=flagException.getFlagmessageList();
			toastMsg((String) flaglist.get(0));
			progressDlg.dismiss();
			invcntFlag = (String) flagMap.get("invcnt");
			WeakReference<CFActionView> weakRFReference = cfInvCountMap.get(invcntFlag);
			invcntReset(weakRFReference);
			break;
		// Same recovery as -201, but the text comes from the general message list under the
		// "exception" key.
		case -200:
			String invcnt="";
			Map<?,?> errorMap = (Map<?,?>) msg.obj;
			ExceptionEncapsulationVO errorException = (ExceptionEncapsulationVO) errorMap.get("exception");
			List<?> list=errorException.getMessageList();
			toastMsg((String) list.get(0));
			progressDlg.dismiss();
			invcnt = (String) errorMap.get("invcnt");
			WeakReference<CFActionView> weakReference = cfInvCountMap.get(invcnt);
			invcntReset(weakReference);
			break;
		// Success: the map carries the material id under "invcnt" and the result under
		// "invCntItemList".
		case 100:
			Map<?,?> messageMap = (Map<?,?>) msg.obj;
			String invcntSuc = (String) messageMap.get("invcnt");
			WeakReference<CFActionView> weakReferenceSuc = cfInvCountMap.get(invcntSuc);
			showInvcnt(weakReferenceSuc,(InvCntItemList)messageMap.get("invCntItemList"));
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean needSpecialViewCreater(ElementDataVO viewAttribute) {
		// Only these two item keys are built by createView as a CFActionView.
		return "pre_creditsum".equals(viewAttribute.getItemKey()) || "pre_invcount".equals(viewAttribute.getItemKey());
	}

	@Override
	public AbsCommonFormView createView(ElementDataVO viewAttribute) {
		CFActionView actionView = new CFActionView(this, viewAttribute);
		actionView.setItemKey(viewAttribute.getItemKey());
		actionView.setTitle(viewAttribute.getItemName());
		return actionView;
	}

	@Override
	public void requestCFAction(CFActionView view) {
		ElementDataVO viewAttribute = view.getViewAttribute();
		String itemKey = viewAttribute.getItemKey();
		// Other action keys, including "pre_creditsum", trigger no request here.
		if(itemKey.equals("pre_invcount")){
			InvCntProvider provider = new InvCntProvider(this, handler);
			AbsCommonFormView cfView = view.getGroupView().findViewByItemKey("cmaterialvid");
			// Without a material field in the group there is nothing to query, so the view returns
			// to its idle state.
			if(cfView==null){
				view.reset();
				return;
			}
			AbsFieldValue absFieldValue = cfView.getValue();
			String materialvid = absFieldValue.getValue();
			if(materialvid==null || "".equals(materialvid)){
				toastMsg(R.string.choose_item);
				view.reset();
				return;
			}
			WeakReference<CFActionView> weakReference = new WeakReference<CFActionView>(view);
			cfInvCountMap.put(materialvid,weakReference);
			// The query time uses the device's default time zone and locale.
			SimpleDateFormat passFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			String time =passFormat.format(new Date());
			provider.getInvCnt(funInfo.getOrgid(), materialvid, time);
		}
	}

	@Override
	public void requestCFActionCell(CFActionView children) {
		Intent intent = new Intent();
		AbsCommonFormView cfView = children.getGroupView().findViewByItemKey("cmaterialvid");
		// If the group has no material field the tap does nothing; an empty value only shows a
		// toast.
		if(cfView!=null){
			AbsFieldValue absFieldValue = cfView.getValue();
			String materialvid = absFieldValue.getValue();
			if(materialvid==null || "".equals(materialvid)){
				toastMsg(R.string.choose_item);
				return;
			}
			intent.putExtra("cmaterialvid", materialvid);
			intent.setClass(this, InvDetailActivity.class);
			startActivity(intent);	
		}
	}
	
	//this is about invcnt
    private void invcntReset(WeakReference<CFActionView> weakRFReference){
    	// A null reference means no request was stored for that id; a null referent means the view
    	// was collected. Both are ignored.
    	if(weakRFReference!=null){
			CFActionView cfInvCntAction = weakRFReference.get();
			if(cfInvCntAction!=null) cfInvCntAction.reset();
    	}
    }
	
	private void showInvcnt(WeakReference<CFActionView> weakReference,InvCntItemList invCntItemList) {
    	if(weakReference==null || invCntItemList==null) return;
		CFActionView cfInvCntAction = weakReference.get();
		if(cfInvCntAction==null) return;
		String showValue ="";
		List<InvCntItemVO> list = invCntItemList.getItemlist();
		// Exactly two items are expected. For items [salesunit "box", natpnum "12"], "box" is
		// appended first and "12" is then prepended, giving "12box", so item order does not
		// matter. Any other size resets the view and shows a read error.
		if(list!=null && list.size()==2){
			// quantity goes first, unit after it
			for(int i=0;i<list.size();i++){
				InvCntItemVO vo = list.get(i);
				if("natpnum".equals(vo.getKey()))
					showValue = vo.getValue()+showValue;
				else if("salesunit".equals(vo.getKey()))
					showValue += vo.getValue();
			}
			cfInvCntAction.showResult(showValue);
		}else{
			cfInvCntAction.reset();
			toastMsg(R.string.dataReadError);
		}
	}

	/**
	 * These setters assign fixed strings to inherited fields, and the address action type is left
	 * unset.
	 */
	@Override
	public void setmBRVActiontype() {
		mBRVActiontype="getOrderBatchReferRelatedValues";
	}

	@Override
	public void setmSubmitActiontype() {
		mSubmitActiontype = "saveOrderData";
	}

	@Override
	public void setmCompomentId() {
		mCompomentId = "WA00043";
	}

	@Override
	public void setAddressActiontype() {
	}

}
