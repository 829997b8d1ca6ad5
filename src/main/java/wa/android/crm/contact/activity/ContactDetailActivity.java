/*
 * Shows a contact's detail form and drives its action button. A single Handler created in onCreate
 * receives every provider result by its msg.what code: detail, sub types, related items,
 * attachments, GPS, errors, action results and the action list. onResume asks
 * TransObjectActionProvider for the actions allowed on the record. The reply (code 17) decides
 * whether the edit button runs one action directly or opens a picker. Chosen actions go to
 * handleEdit or handleAction, and the isdel flag links a confirmed delete to the later success
 * message (code 18), which then closes the screen.
 */
package wa.android.crm.contact.activity;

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

public class ContactDetailActivity extends CFDetailActivity {

	/**
	 * Actions last returned for this record; the picker dialog's item index maps straight into
	 * this list.
	 */
	private List<ActionVO> actionlist;
	/**
	 * Set once a delete is confirmed so the next success message closes the screen; cleared when
	 * an action fails (code -1).
	 */
	private boolean isdel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The handler is assigned before initialViews and initialData, so providers created from
		// here on post their results to it.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// detail loaded
				case 0:
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					updateUI(map);
					// Each toast sits in its own empty catch, so a missing key, a null value or an
					// empty message list just skips that toast while the detail is still shown and
					// the dialog dismissed.
					try {
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
					} catch (Exception e) {
					}
					try {
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map.get("exception");
						toastMsg(ex.getMessageList().get(0));
					} catch (Exception e) {
					}
					progressDlg.dismiss();
					break;
				// sub types loaded
				case 1:
					@SuppressWarnings("unchecked")
					Map<String, Object> submap = (Map<String, Object>) msg.obj;
					updateSubType(submap);
					progressDlg.dismiss();
					break;
				// related items loaded
				case 20:
					@SuppressWarnings("unchecked")
					Map<String, Object> sublistmap = (Map<String, Object>) msg.obj;
					updateSubList(sublistmap);
					progressDlg.dismiss();
					break;
				// attachment list loaded
				case 2:
					@SuppressWarnings("unchecked")
					Map<String, Object> attachmentMap =(Map<String, Object>) msg.obj;
					getAttachmentActivity(attachmentMap);
					progressDlg.dismiss();
					break;
				// GPS data
				case 15:
					
					@SuppressWarnings("unchecked")
					Map<String, Object> gpsmap = (Map<String, Object>) msg.obj;
					checkGpsInMap(gpsmap);
					progressDlg.dismiss();
					break;
					
				// server returned no data
				case -10:

					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					showNoDataView();
					break;
				// connection error
				case -11:

					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					break;
				// action failed with a message
				case -1:

					isdel = false;
					toastMsg((String) msg.obj);
					break;
				case 4:
					@SuppressWarnings("unchecked")
					Map<String, Object> mapforerror = (Map<String, Object>) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 5:
					@SuppressWarnings("unchecked")
					Map<String, Object> mapforflag = (Map<String, Object>) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				
				case 6:
					@SuppressWarnings("unchecked")
					Map<String, Object> error = (Map<String, Object>) msg.obj;
					ExceptionEncapsulationVO errorF = (ExceptionEncapsulationVO) error.get("flagexception");
					toastMsg(errorF.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				// action handled
				case 18:
					// isdel is only true after a confirmed delete, so other successful actions
					// such as open or return keep the screen open and only show the server
					// message.
					if (isdel) {
						finish();
					}
					toastMsg((String) msg.obj);
					progressDlg.dismiss();
					break;
				// saved, reload related items
				case 31:
					toastMsg(R.string.saved_OK);
					progressDlg.dismiss();
					progressDlg.show();
					// After a save, related items are fetched again with the current object id and
					// list fields, and both refresh flags are raised.
					CFDetailProvider cfDetailP = new CFDetailProvider(ContactDetailActivity.this, handler,actionType,objectType);
					cfDetailP.getRelatedItems(objectid,listf);
					refreshRod = true;
					isneedrefresh=true;
					break;
				case 32:
					toastMsg((String) msg.obj);
					break;
					
				// available actions loaded
				case 17:
					ActionListVO actionlistVO = (ActionListVO) msg.obj;
					// A null list object leaves the button as it was, and an empty or null action
					// list hides it. For example, a single action puts its name on the button and
					// runs on tap, while three actions switch the button to the more icon and a
					// three-item picker.
					if (actionlistVO != null) {
						actionlist = actionlistVO.getActionVOs();
						if (actionlist != null && actionlist.size() > 0) {
							if (actionlist.size() == 1) {
								editBtn.setText(actionlist.get(0)
										.getActionname());
								handleSingleBtnClick(actionlist.get(0));
							} else {
								editBtn.setText("");
								editBtn.setBackgroundResource(R.drawable.nav_ic_more_norm);	
								initEdit();
							}
							editBtn.setVisibility(View.VISIBLE);
							
						} else {
							editBtn.setVisibility(View.GONE);
						}
					}
					break;
				// picture metrics loaded
				case 666:
					updatePicMetrics(msg.obj);
					progressDlg.dismiss();
					break;
				default:
					break;
				}
				// Runs after every case, so messages whose case has no dismiss of its own (-1, 32,
				// 17 and unknown codes) still close the progress dialog.
				progressDlg.dismiss();
			};
		};
		initialViews();
		// Stays hidden until the action list arrives in case 17.
		editBtn.setVisibility(View.GONE);
		initialData();
	}
	
	private void initEdit() {
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The names are rebuilt on every tap from the current actionlist, so a reload from
				// onResume is reflected; with one or no action the tap does nothing here.
				if (actionlist != null && actionlist.size() > 1) {
					String[] strArray =new String[actionlist.size()];
					for (int i = 0; i < actionlist.size(); i++) {
						strArray[i]=actionlist.get(i).getActionname();
					}
					new AlertDialog.Builder(ContactDetailActivity.this)
				    .setItems(strArray, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				            final ActionVO boa=actionlist.get(which);
				           clickEvent(boa);
				        }
				    })
				    .setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null)
				    .show();
				}
			}
		});
	}
	
	/**
	 * Binds the button to one fixed action; the listener keeps that action until case 17 binds the
	 * button again.
	 */
	private void handleSingleBtnClick(final ActionVO boa) {
		editBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickEvent(boa);
			}
		});
	}

	/**
	 * Routes by the action type string: edit passes "2" to handleEdit, delete asks for
	 * confirmation first, open and return are submitted at once, and any other type is ignored.
	 */
	private void clickEvent(final ActionVO boa) {
		if (boa.getType().equals("edit")) {
			handleEdit("2");
		} else if (boa.getType().equals("delete")) {
			// The confirming choice is attached as the negative button and cancel as the positive
			// one; only the confirming choice submits the delete and sets isdel.
			new AlertDialog.Builder(this)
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
		}else if(boa.getType().equals("open")){
			handleAction(boa.getType());
		}else if(boa.getType().equals("return")){
			handleAction(boa.getType());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the actions again each time the screen comes to the foreground, including the
		// first start right after onCreate.
		initActionList();
	}

	private void initActionList() {
		TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(ContactDetailActivity.this,
				 handler);
		 progressDlg.show();
		submitActionProvider.getActions(objectTypeStr,objectid, funInfo);
	}
	
	private void handleAction(String type) {
		TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(ContactDetailActivity.this,
				 handler);
		progressDlg.show(false);
		// The submission carries the record id, client id, action type, object type, function info
		// and the current GPS info.
		submitActionProvider.submitiActions(objectid, clientId, type, objectTypeStr,funInfo,getGpsInfo());
	}
}
