/*
 * Extends the common form detail screen with a menu of server-provided actions for an "Action"
 * record. One Handler receives every result from the data providers, keyed by msg.what: detail,
 * sub-type and sub-list loads update the UI, error codes show toasts, and code 17 fills the edit
 * button's menu. Each onResume requests that action list again. Picking edit opens the editor,
 * while delete, open and return are submitted to the server, and a delete reply closes the screen.
 * After any message the progress dialog is dismissed.
 */
package wa.android.crm.action.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galnovex.utils.R;

import java.util.List;
import java.util.Map;

import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.lead.dataprovider.TransObjectActionProvider;

@SuppressLint("HandlerLeak")
public class ActionDetailActivity extends CFDetailActivity {
	
	/**
	 * Actions from the most recent code-17 reply; they decide whether the edit button is shown and
	 * supply its menu entries.
	 */
	private List<ActionVO> actionlist;
	/**
	 * Set when a delete is confirmed so the code-18 reply finishes the activity; a code -1 error
	 * clears it again.
	 */
	private boolean isdel;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Created on the main thread, so every provider callback is handled here on the UI thread,
		// one message at a time.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Map map = null;
				Map map1 = null;
				ExceptionEncapsulationVO ex = null;
				ExceptionEncapsulationVO exflge = null;
				ExceptionEncapsulationVO exF = null;
				Map mapforerror = null;
				Map mapforflag = null;
				Map error = null;
				Map attachmentMap = null;
				Map gpsmap = null;
				Map sublistmap = null;
				ActionListVO actionlistVO = null;

				switch (msg.what) {
				case 0:// 根据id查询对象，得到的结果map
					map = (Map) msg.obj;
					updateUI(map);
					// The reply map may lack either exception entry; a missing one throws inside
					// its try and is ignored, so a toast appears only for entries that are
					// present.
					try {
						exflge = (ExceptionEncapsulationVO) map.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
					} catch (Exception e) {
					}
					try {
						ex = (ExceptionEncapsulationVO) map.get("exception");
						toastMsg(ex.getMessageList().get(0));
					} catch (Exception e) {
					}
					progressDlg.dismiss();
					break;
				case 1:
					map1 = (Map) msg.obj;
					updateSubType(map1);
					progressDlg.dismiss();
					break;
				case 2:// 附件图片 单个查询
					attachmentMap = (Map) msg.obj;
					getAttachmentActivity(attachmentMap);
					progressDlg.dismiss();
					break;
				case -1:// 异常
					isdel = false;
					toastMsg((String) msg.obj);

					break;

				case -11:
					toastMsg(R.string.serverSystemError);
					progressDlg.dismiss();
					break;
				case -10:
					toastMsg(R.string.serverSystemError);
					progressDlg.dismiss();
					showNoDataView();
					break;
				// After a successful save the related items are requested again and the refresh
				// flags are set.
				case 31:
					toastMsg(wa.android.yonyoucrm.R.string.saved_OK);
					progressDlg.dismiss();

					progressDlg.show();
					CFDetailProvider cfDetailP = new CFDetailProvider(
							ActionDetailActivity.this, handler, actionType,
							objectType);
					cfDetailP.getRelatedItems(objectid, listf);
					refreshRod = true;
					isneedrefresh = true;
					break;
				case 32:
					toastMsg((String) msg.obj);
					break;
				case 4:
					mapforerror = (Map) msg.obj;
					ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 5:
					mapforflag = (Map) msg.obj;
					exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case 6:
					error = (Map) msg.obj;
					exF = (ExceptionEncapsulationVO) error
							.get("flagexception");
					toastMsg(exF.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case 15:
					/* check gps */
					gpsmap = (Map) msg.obj;
					
					checkGpsInMap(gpsmap);
					
					progressDlg.dismiss();

					break;
				case 17:
					actionlistVO = (ActionListVO) msg.obj;
					// An empty or missing action list hides the edit button; otherwise the button
					// becomes a text-less "more" icon whose menu is wired by initEdit.
					if(actionlistVO != null){
						actionlist = actionlistVO.getActionVOs();
						if (actionlist != null && actionlist.size() > 0) {
							editBtn.setVisibility(View.VISIBLE);
							editBtn.setText("");
							editBtn.setBackgroundResource(wa.android.yonyoucrm.R.drawable.nav_ic_more_norm);
							initEdit();
						}
						else{
							editBtn.setVisibility(View.GONE);	
						}
					}
					break;
				case 18:
					// A delete closes the screen before the toast; for other actions the screen
					// stays open and only the message is shown.
					if (isdel)
						finish();
					toastMsg((String) msg.obj);
					progressDlg.dismiss();
					break;			    	

				case 20:
					sublistmap = (Map) msg.obj;
					updateSubList(sublistmap);
					progressDlg.dismiss();
					break;
				case 666:
					updatePicMetrics(msg.obj);
					progressDlg.dismiss();
				default:
					break;
				}
				// Runs for every message code, after whatever the matching case did.
				progressDlg.dismiss();
			}

		};
		initialViews();// 初始化界面
		initialData();// 初始化 数据
	}

	
	@Override
	protected void onResume(){
		super.onResume();
		// Requests the action list each time the screen comes to the front; the reply arrives as
		// code 17.
		initActionList();
	}

	private void initEdit() {
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionlist.size() > 0){
					// Menu labels come from the action names in list order, so the tapped index
					// "which" maps straight back to actionlist.
					String[] strArray = new String[actionlist.size()];
					for(int i = 0 ;i < actionlist.size(); i++)
					{
						strArray[i] = actionlist.get(i).getActionname();
					}

						new AlertDialog.Builder(ActionDetailActivity.this).setItems(strArray, new DialogInterface.OnClickListener() {
				
						@Override
						public void onClick(DialogInterface dialog, int which) {

							final ActionVO boa = actionlist.get(which);
							// Dispatch is by the action's type string; any type other than edit,
							// delete, open or return does nothing.
							if (boa.getType().equals("edit")) {
								handleEdit("2");
							}
							else if (boa.getType().equals("delete")) {								
								new AlertDialog.Builder(ActionDetailActivity.this)
										.setMessage(getString(wa.android.yonyoucrm.R.string.isdelete))
										.setNegativeButton(R.string.certain, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The submit reply is handled by the main-thread handler
										// only after this click returns, so isdel is already true
										// when code 18 arrives.
										handleAction(boa.getType());
										isdel = true;
									}
								}).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
							}else if(boa.getType().equals("open")) {
								handleAction(boa.getType());
							}else if(boa.getType().equals("return")) {
								handleAction(boa.getType());
							}
		
						}

					}).setNegativeButton(getString(R.string.cancel), null).show();
				}
				

			}

		});

	}

	private void initActionList() {
		TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(
				ActionDetailActivity.this, handler);
		progressDlg.show();
		// Asks for the actions of the "Action" object type for the current record id; the result
		// comes back through handler.
		submitActionProvider.getActions("Action", objectid , funInfo);
	}

	private void handleAction(String type){


		TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(
				ActionDetailActivity.this, handler);
		progressDlg.show();
		// Submits the chosen type with the record id, client id and current GPS info; the outcome
		// comes back through handler as a toast message.
		submitActionProvider.submitiActions(objectid, clientId, type, "Action",funInfo, this.getGpsInfo());
	}
}
