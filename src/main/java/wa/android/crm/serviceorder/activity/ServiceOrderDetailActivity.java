/*
 * Shows one service order's detail screen on top of the common-form detail base and turns its
 * top-right button into a server-driven action menu. One Handler, built in onCreate and given to
 * every provider created here, takes each reply by message code. Detail replies update the view
 * and rebuild the menu. Action, save and delete replies refresh the screen, mark it for a list
 * reload or close it, and error codes toast the first server message. Menu picks open the edit
 * form, submit activate, close or delete after a confirm dialog, or open the promote screen. After
 * a save or action has succeeded, leaving by back reopens the order list with CLEAR_TOP instead of
 * only finishing.
 */
package wa.android.crm.serviceorder.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.commonform.dataprovider.DelCFDataProvider;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.crm.opportunity.data.BOReferItem;
import wa.android.crm.serviceorder.dataprovider.SOActionProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class ServiceOrderDetailActivity extends CFDetailActivity {
	/**
	 * Action list from the last detail reply; the menu dialog looks up the chosen action in it by
	 * the clicked position.
	 */
	private BOActionList actionlist;
	/**
	 * Menu labels, rebuilt on each detail reply in actionlist's order; while it is empty, tapping
	 * the more button opens nothing.
	 */
	private List<String> actionNameList = new ArrayList<String>();
	/**
	 * Set once a submitted action succeeds (message 3) and never cleared here; with isneedrefresh
	 * it makes leaving the screen reopen the order list.
	 */
	private boolean isActionAchieve = false;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the inherited handler so providers created here report to this screen; every
		// listed case dismisses the progress dialog except 31, which re-shows it for its next
		// request, and 32, which only toasts.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				Map map;
				switch (msg.what) {
				// -11 is a network error that keeps the current view; -10 also switches to the
				// no-data view.
				case -11:
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					break;
				case -10:
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					showNoDataView();
					break;
				case 0:
					map = (Map) msg.obj;
					updateUI(map);
					// The action menu is built only for non-isFunl screens, matching initEditBtn,
					// which hides the button in that mode, and from the reply that carries the actions.
					if (!isFunl && map.get("actionlist") != null) {
						initSODetailView(map);
					}
					// Both optional messages are read inside empty catches: a missing key leaves a
					// null that throws on access, so that toast is skipped; a reply with both
					// entries shows two toasts.
					try{
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)map.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
					}catch(Exception e){}
					try{
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)map.get("exception");
						toastMsg(ex.getMessageList().get(0));
					}catch(Exception e){}
					progressDlg.dismiss();
					break;
				case 1:
					map = (Map) msg.obj;
					updateSubType(map);
					progressDlg.dismiss();
					break;
				case 2:
					Map attachmentMap = (Map) msg.obj;
					getAttachmentActivity(attachmentMap);
					progressDlg.dismiss();
					break;
				// An action submission succeeded; the flag is set before the detail is requested
				// again so the reloaded detail shows the order's new state.
				case 3:
					isActionAchieve = true;
					progressDlg.dismiss();
					refreshSODetail();
					break;
				// 4 and 9 show the first server error message, 5 and 10 the first flag message;
				// these reads are unguarded, so the reply map must hold that entry with a
				// non-empty list.
				case 4:
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)mapforerror.get("exception");
					toastMsg(ex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)mapforflag.get("flagexception");
					toastMsg(" " + exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				// Delete finished: delSucess hands result code 1 back to the caller and closes the
				// screen.
				case 6:
					delSucess();
					progressDlg.dismiss();
					break;
				case 9:
					Map acitonrerror = (Map) msg.obj;
					ExceptionEncapsulationVO acitonrerrorex = (ExceptionEncapsulationVO)acitonrerror.get("exception");
					toastMsg(acitonrerrorex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 10:
					Map actionflag = (Map) msg.obj;
					ExceptionEncapsulationVO acitonrerrorexflge = (ExceptionEncapsulationVO)actionflag.get("flagexception");
					toastMsg(acitonrerrorexflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case 15:
					map = (Map) msg.obj;
					checkGpsInMap(map);
					progressDlg.dismiss();
					break;
				case 20:
					map = (Map) msg.obj;
					updateSubList(map);
					progressDlg.dismiss();
					break;
				// After a save: toast, reset the progress dialog for the related-items request,
				// and mark the screen so leaving it reopens the order list.
				case 31:
					toastMsg(R.string.saved_OK);
					progressDlg.dismiss();
					progressDlg.show();
					CFDetailProvider cfDetailP = new CFDetailProvider(
							ServiceOrderDetailActivity.this, handler,
							actionType, objectType);
					cfDetailP.getRelatedItems(objectid, listf);
					refreshRod = true;
					isneedrefresh = true;
					break;
				case 32:
					toastMsg((String)msg.obj);
					break;
				case 666:
					updatePicMetrics(msg.obj);
					progressDlg.dismiss();
					break;
				default:
					break;
				}
			}
		};
		initialViews();
		initialData();
		initEditBtn();
		// Drops any listener the base class set; the menu listener is attached only later, by
		// editBtnClick, once a detail reply with actions is handled.
		editBtn.setOnClickListener(null);
	}

	/**
	 * Hides the more button in isFunl mode, otherwise makes it icon-only, then installs the back
	 * handler, which always finishes this screen and first reopens MajorObjectListActivity with
	 * CLEAR_TOP only after a save or action succeeded.
	 */
	private void initEditBtn() {
		if (isFunl) {
			editBtn.setVisibility(View.GONE);
		} else {
			editBtn.setText("");
			editBtn.setBackgroundResource(R.drawable.nav_ic_more_norm);
		}
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isneedrefresh || isActionAchieve) {
					Intent intent = new Intent();
					// The cast makes putExtra use its Serializable overload.
					intent.putExtra("funInfo", (Serializable) listf.get(0));
					intent.putExtra("id", objectid);
					intent.putExtra("actiontype", getActionType(objectType));
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(ServiceOrderDetailActivity.this,
							MajorObjectListActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}
	/**
	 * Returns result code 1 with the first function info, the object type and the service-order
	 * title from Constants, then closes; with setResult the intent is only result data, so nothing
	 * is launched.
	 */
	private void delSucess(){
		Intent intent = new Intent();
		intent.putExtra("funInfo", listf.get(0));
		intent.putExtra("objectType", objectType);
		intent.putExtra("title", Constants.getServiceOrderInfo(ServiceOrderDetailActivity.this).getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ServiceOrderDetailActivity.this,
				MajorObjectListActivity.class);
		setResult(1,intent);
		finish();
	}

	/**
	 * Builds the more-button menu from a detail reply. Example: actions [doActive, shutDown]
	 * include shutDown, so they become [edit, doActive, shutDown, del] and four labels are shown;
	 * without shutDown no edit or delete entry is added. An empty result hides the button.
	 */
	@SuppressWarnings("unchecked")
	private void initSODetailView(Map map) {

		actionlist = (BOActionList) map.get("actionlist");

		// Starts empty so a reply without a list gives an empty menu rather than a null.
		List<BOAction> acList = new ArrayList<BOAction>();
		if (actionlist!=null&&actionlist.getActionlist()!=null) {
			acList = actionlist.getActionlist();
		}
		// edit and delete are offered only when the order can be shut down
		if (validate(acList)) {
			BOAction editAction = new BOAction();
			editAction.setName(getString(com.galnovex.utils.R.string.edit));
			editAction.setType("edit");
			BOAction delAction = new BOAction();
			delAction.setName(getString(com.galnovex.utils.R.string.delete));
			delAction.setType("del");
			// Edit goes first and delete last, around the server's own actions.
			acList.add(0, editAction);
			acList.add(delAction);
		}
        // Labels are read through actionlist.getActionlist(), the same getter the click handler
        // indexes, so dialog position i must match action i; the catch covers a reply without a
        // list.
        actionNameList = new ArrayList<String>();
	    try {
			for (BOAction  boaction: actionlist.getActionlist()) {
				actionNameList.add(boaction.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (acList.size() > 0) {
			editBtnClick();
		} else {
			editBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * True at the first action of type shutDown; an empty list gives false.
	 */
	private boolean validate(List<BOAction> acList) {
		for (BOAction action : acList) {
			if (action.getType().equals("shutDown"))
				return true;
		}
		return false;
	}

	/**
	 * Shows the button and, on tap, a list dialog of actionNameList; the pick is dispatched on the
	 * action's type, and types other than edit, del, doActive, doPromote and shutDown do nothing.
	 */
	private void editBtnClick() {
		editBtn.setVisibility(View.VISIBLE);
		editBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			if (actionNameList.size() > 0) {
				String[] str_array = actionNameList.toArray(new String[actionNameList.size()]);
				new AlertDialog.Builder(ServiceOrderDetailActivity.this)
				.setItems(str_array, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					// Final because the confirm listeners below capture it.
					final BOAction boa = actionlist.getActionlist().get(which);
					if (boa.getType().equals("edit")) {
							objectTypeStr = "ServiceOrder";
							initEditActionType = "getSeviceOrderInitData";
							Intent intent = new Intent();	
							// The form gets two requests in this order: the init-data action for
							// this order id, then the getTemplate action whose function info has
							// subbnstype set on it first.
							TemplateComponentVO templatevo = new TemplateComponentVO();
							TemplateActionVO ta = new TemplateActionVO();
							ta.setActionType("getTemplate");
							ta.setObjecttype(objectTypeStr);
							FunInfoVO funInfo = listf.get(0);
							funInfo.setSubbnstype(subbnstype);
							ta.setFunInfo(funInfo);
							TemplateActionVO ia = new TemplateActionVO();
							ia.setActionType(initEditActionType);
							ia.setFunInfo(listf.get(0));
							ia.setId(objectid);
							templatevo.addAction(ia);
							templatevo.addAction(ta);
							intent.putExtra("templatevo", templatevo);
							intent.putExtra("isedit", true);
							intent.putExtra("objectType", objectType);
							intent.putExtra("objectid", objectid);
							intent.putExtra("titleStr", titleStr);
							intent.putExtra("ishavesub", false);
							intent.setClass(ServiceOrderDetailActivity.this, ServiceOrderNewFormActivity.class);
							startActivityForResult(intent, 10);
						} else if (boa.getType().equals("del")) {
							// The confirm label sits on the negative button and cancel on the
							// positive one, so the negative button is the one that runs the
							// delete.
							new AlertDialog.Builder(ServiceOrderDetailActivity.this)
							.setMessage(
									getString(R.string.isdelete))
									.setNegativeButton(com.galnovex.utils.R.string.certain,
											new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface di,
												int j) {
											handleDelete(); 
										}
									})
									.setPositiveButton(com.galnovex.utils.R.string.cancel,
											new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface di,
												int j) {
											di.dismiss();
										}
									}).show();
						} else if (boa.getType().equals("doActive")) {
							// Activate and close (shutDown) share one flow: confirm, show
							// progress, submit the action with an empty reference item list and
							// two empty strings, and wait for the reply on handler.
							new AlertDialog.Builder(ServiceOrderDetailActivity.this)
							.setMessage(
									getString(R.string.isActive))
									.setNegativeButton(com.galnovex.utils.R.string.certain,
											new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface di,
												int j) {
											progressDlg.show();
											SOActionProvider dp = new SOActionProvider(
													ServiceOrderDetailActivity.this, handler);
											List<BOReferItem> itemlist = new ArrayList<BOReferItem> ();
											dp.submitBOAction(objectid, boa, itemlist, "", "");
										}
									})
									.setPositiveButton(com.galnovex.utils.R.string.cancel,
											new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface di,
												int j) {
											di.dismiss();
										}
									}).show();
						} else if (boa.getType().equals("doPromote")) {
							// Promote opens SOActionActivity with the action and order id for a
							// result, request code 0, instead of submitting from here.
							Intent i = new Intent();
							i.putExtra("boaction", boa);
							i.putExtra("BOid", objectid);
							i.setClass(ServiceOrderDetailActivity.this, SOActionActivity.class);
							startActivityForResult(i, 0);
						}else if (boa.getType().equals("shutDown")) {
							new AlertDialog.Builder(ServiceOrderDetailActivity.this)
							.setMessage(
									getString(R.string.isClose))
									.setNegativeButton(com.galnovex.utils.R.string.certain,
											new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface di,
												int j) {
											progressDlg.show();
											SOActionProvider dp = new SOActionProvider(
													ServiceOrderDetailActivity.this, handler);
											List<BOReferItem> itemlist = new ArrayList<BOReferItem> ();
											dp.submitBOAction(objectid, boa, itemlist, "", "");
										}
									})
									.setPositiveButton(com.galnovex.utils.R.string.cancel,
											new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface di,
												int j) {
											di.dismiss();
										}
									}).show();
						}
					}
				})
				.setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null)
				.show();
			}
		}
	});
}
	/**
	 * Shows progress and asks the server to delete this order, passing the current GPS info; the
	 * reply arrives on handler, where case 6 closes the screen.
	 */
	private void handleDelete() {
		progressDlg.show();
		DelCFDataProvider delProvider = new DelCFDataProvider(
				ServiceOrderDetailActivity.this, handler);
		delProvider.delObject("delSeviceOrder", "1", objectid, listf.get(0), getGpsInfo());
	}
	/**
	 * Clears the shown detail views, then requests the detail again with the same function list
	 * and isFunl flag; the reply comes back through handler.
	 */
	private void refreshSODetail(){
		progressDlg.show();
		if (detailView != null) {
			detailView.removeAllViews();
		}
		CFDetailProvider cfDetailP = new CFDetailProvider(this, handler,
				actionType, objectType);
		cfDetailP.getCFDetail(objectid, listf, isFunl);
	}
	/**
	 * Handles only the first back event (repeat count 0), the same way as the back button, so a
	 * held key does not start the list again; it returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isneedrefresh || isActionAchieve) {
				Intent intent = new Intent();
				intent.putExtra("funInfo", listf.get(0));
				intent.putExtra("id", objectid);
				intent.putExtra("actiontype", getActionType(objectType));
				intent.putExtra("objectType", objectType);
				intent.putExtra("title", titleStr);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(ServiceOrderDetailActivity.this,
						MajorObjectListActivity.class);
				startActivity(intent);
			}
			finish();
		}
		return false;
	}
}
