/*
 * Shows a customer form record and drives its server-side actions through the message handler
 * built in onCreate. Each resume asks TransObjectActionProvider for the record's allowed actions,
 * and that reply (what 17) reshapes the inherited edit button into a single action or a chooser
 * menu. Picking an action either opens the form through handleEdit with a mode code or submits the
 * action type through handleAction, whose reply returns to the same handler. The isdel flag links
 * a confirmed delete to a later what-18 message, so the screen closes only when that message
 * follows a delete.
 */
package wa.android.crm.customerform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;
import java.util.Map;

import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.lead.dataprovider.TransObjectActionProvider;
import wa.android.yonyoucrm.R;

public class CustomerFormDetailActivity extends CFDetailActivity {
	/**
	 * Actions the server allows for this record. Each what-17 reply replaces this list, and the
	 * click listeners read it when they fire.
	 */
	private List<ActionVO> actionlist;
	/**
	 * Set once a delete is confirmed, so the next what-18 message closes the screen. A what -1
	 * message clears it.
	 */
	private boolean isdel = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Replaces the inherited handler. The providers created below are given this handler, so
		// every reply is dispatched here by msg.what.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Map response = (Map) msg.obj;
					updateUI(response);
					progressDlg.dismiss();
					break;
				case 1:
					Map subTypeMap = (Map) msg.obj;
					updateSubType(subTypeMap);
					progressDlg.dismiss();
					break;
				case 20:
					Map subListMap = (Map) msg.obj;
					updateSubList(subListMap);
					progressDlg.dismiss();
					break;
				case 2:
					Map attachmentmap = (Map) msg.obj;
					getAttachmentActivity(attachmentmap);
					progressDlg.dismiss();
					break;
				case 31:
					toastMsg(R.string.saved_OK);
					progressDlg.dismiss();
					progressDlg.show();
					CFDetailProvider cfDetailP2 = new CFDetailProvider(
							CustomerFormDetailActivity.this, handler, actionType,
							objectType);
					cfDetailP2.getRelatedItems(objectid, listf);
					refreshRod = true;
					isneedrefresh = true;
					break;
				case 4:
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					// Only the first message in the exception's list is shown.
					toastMsg(ex.getMessageList().get(0));
					updateUI(mapforerror);
					progressDlg.dismiss();
					break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateUI(mapforflag);
					progressDlg.dismiss();
					break;
				case 6:
					Map mapfore = (Map) msg.obj;
					ExceptionEncapsulationVO errorF = (ExceptionEncapsulationVO) mapfore
							.get("flagexception");
					toastMsg(errorF.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case -11:
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					break;
				// Unlike -11, this also switches to the no-data view.
				case -10:
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					showNoDataView();
					break;
				case 17:
					ActionListVO actionlistVO = (ActionListVO) msg.obj;
					if (actionlistVO != null) {
						actionlist = actionlistVO.getActionVOs();
						if (actionlist != null && actionlist.size() > 0) {
							// With exactly one action, the button shows its name, drops its
							// background and runs that action on tap. With two or more, it shows
							// the more icon and opens a chooser.
							if (actionlist.size() == 1) {
								editBtn.setText(actionlist.get(0).getActionname());
								handleSingleBtnClick(actionlist.get(0));
								editBtn.setBackgroundResource(0);
							} else {
								editBtn.setText("");
								editBtn.setBackgroundResource(com.galnovex.utils.R.drawable.nav_btn_more);
								initEdit();
							}
							editBtn.setVisibility(View.VISIBLE);
						} else {
							editBtn.setVisibility(View.GONE);
						}
					}
					break;
				case 32:
					toastMsg((String) msg.obj);
					break;
				case 666:
					updatePicMetrics(msg.obj);
					progressDlg.dismiss();
					break;
				case 18:
					// Success closes the screen only after a confirmed delete; for any other
					// action it only shows the message.
					if (isdel) {
						finish();
					}
					toastMsg((String) msg.obj);
					progressDlg.dismiss();
					break;
				case -1:
					isdel = false;
					toastMsg((String) msg.obj);
					break;
				default:
					break;
				}
				// Runs after every case, which also covers cases such as 17, 32 and -1 that never
				// dismiss the dialog themselves.
				progressDlg.dismiss();
			}
		};

		initialViews();
		initialData();
		// Stays hidden until the action-list reply decides whether and how to show it.
		editBtn.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on each resume, so coming back to this screen refreshes the allowed actions.
		initActionList();
	}

	// 初始化编辑按钮
	private void initEdit() {
		editBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks the size again at tap time because a later reply may have replaced
				// actionlist after this listener was set.
				if (actionlist != null && actionlist.size() > 1) {
					String[] strArray = new String[actionlist.size()];
					for (int i = 0; i < actionlist.size(); i++) {
						strArray[i] = actionlist.get(i).getActionname();
					}
					new AlertDialog.Builder(CustomerFormDetailActivity.this)
							.setItems(strArray,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											ActionVO boa = actionlist.get(which);
											clickEvent(boa);
										}
									})
							.setNegativeButton(
									getString(com.galnovex.utils.R.string.cancel), null)
							.show();
				}
			}
		});
	}

	private void handleSingleBtnClick(final ActionVO boa) {
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickEvent(boa);
			}
		});
	}

	private void clickEvent(final ActionVO boa) {
		// edit, change and copy open the form through handleEdit with codes 2, 5 and 6. delete
		// asks for confirmation first. Every other type, listed or not, is passed unchanged to
		// handleAction.
		if (boa.getType().equals("edit")) {
			handleEdit("2");
		} else if(boa.getType().equals("change")){
			handleEdit("5");
		} else if(boa.getType().equals("copy")) {
			handleEdit("6");
		}else if (boa.getType().equals("delete")) {
			new AlertDialog.Builder(CustomerFormDetailActivity.this)
					.setMessage(getString(R.string.isdelete))
					.setNegativeButton(com.galnovex.utils.R.string.certain,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									handleAction(boa.getType());
									isdel = true;
								}
							})
					.setPositiveButton(com.galnovex.utils.R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		} else if (boa.getType().equals("open")) {
			handleAction(boa.getType());
		} else if (boa.getType().equals("return")) {
			handleAction(boa.getType());
		} else if (boa.getType().equals("close")) {
			handleAction(boa.getType());
		} else {
			handleAction(boa.getType());
		}
	}

	// 初始化操作列表
	private void initActionList() {
		TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(
				CustomerFormDetailActivity.this, handler);
		progressDlg.show();
		submitActionProvider
				.getActions(objectTypeStr, objectid, funInfo);
	}

	/**
	 * Submits the action type with the record id, client id, object type, function info and
	 * current GPS info. The reply is dispatched by the handler built in onCreate.
	 */
	private void handleAction(String type) {
		TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(
				CustomerFormDetailActivity.this, handler);
		progressDlg.show();
		submitActionProvider
				.submitiActions(objectid, clientId, type,
						objectTypeStr, funInfo,getGpsInfo());
	}
}
