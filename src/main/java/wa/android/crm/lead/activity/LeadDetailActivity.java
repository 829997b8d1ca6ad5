/*
 * Shows a lead record's detail screen on top of the shared common-form detail activity, adding a
 * per-record action button and a transfer button appended to the detail layout. Background
 * providers post their results to one Handler keyed by msg.what, which updates views, shows toasts
 * and closes the progress dialog. The action list is fetched on each resume unless the screen was
 * opened read-only. One action is bound straight to the edit button, and several open a chooser.
 * The transfer button fetches transfer targets, shows a single- or multi-choice dialog, and starts
 * LeadTransObjectActivity with the checked items.
 */
package wa.android.crm.lead.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.lead.data.TransObjectVO;
import wa.android.crm.lead.dataprovider.TransObjectActionProvider;
import wa.android.crm.lead.dataprovider.getTransObjectProvider;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class LeadDetailActivity extends CFDetailActivity implements
		DialogInterface.OnShowListener, DialogInterface.OnMultiChoiceClickListener,
		AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

	/**
	 * Transfer candidates from message 101; their indices match the dialog rows built in
	 * showDialog and the checked positions read in onClick.
	 */
	private ArrayList<TransObjectVO> transObjs;
	/**
	 * The transfer dialog built by showDialog; onShow and both onClick callbacks read its list
	 * view, so they rely on it already existing.
	 */
	private AlertDialog create;
	protected boolean isMuti;
	private Button mTransBtn;
	/**
	 * Set once the user confirms a delete; message 18 then finishes the screen, and message -1
	 * clears it so a later 18 does not close it.
	 */
	private boolean isdel = false;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dismiss after the switch runs for every message code, including codes with no case
		// here.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -11: {
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					break;
				}
				case -10: {
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					showNoDataView();
					break;
				}
				// Failure reply for an action; resetting isdel keeps a failed delete from closing
				// the screen.
				case -1: {
					isdel = false;
					toastMsg((String) msg.obj);
					break;
				}
				// Detail data; each lookup sits in its own try, so a missing "flagexception" or
				// "exception" entry is skipped without blocking the other toast.
				case 0: {
					Map map = (Map) msg.obj;
					updateUI(map);
					try {
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map
								.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
					} catch (Exception e) {
					}
					try {
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map
								.get("exception");
						toastMsg(ex.getMessageList().get(0));
					} catch (Exception e) {
					}
				}
					break;
				case 1: {
					Map map = (Map) msg.obj;
					updateSubType(map);
					progressDlg.dismiss();
					break;
				}
				case 2: {
					Map attachmentMap = (Map) msg.obj;
					getAttachmentActivity(attachmentMap);
					progressDlg.dismiss();
					break;
				}
				// Unlike case 0, nothing guards this; the map must hold an "exception" entry with
				// at least one message.
				case 4: {
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				}
				case 5: {
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				}
				case 6: {
					Map error = (Map) msg.obj;
					ExceptionEncapsulationVO errorF = (ExceptionEncapsulationVO) error
							.get("flagexception");
					toastMsg(errorF.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				}
				case 15: {
					Map gpsmap = (Map) msg.obj;
					checkGpsInMap(gpsmap);
					progressDlg.dismiss();
					break;
				}
				// One action labels the button with its name and runs it on tap; several show the
				// more icon and a chooser; an empty or null list hides the button; a null VO
				// leaves it untouched.
				case 17: {
					ActionListVO actionlistVO = (ActionListVO) msg.obj;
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
							editBtn.setVisibility(Button.VISIBLE);
						} else {
							editBtn.setVisibility(Button.GONE);
						}
					}
					break;
				}
				// Reply to a submitted action; after a confirmed delete the screen finishes, and
				// the toast is still shown.
				case 18:
					if (isdel) {
						finish();
					}
					toastMsg((String) msg.obj);
					progressDlg.dismiss();
					break;
				case 20: {
					Map sublistmap = (Map) msg.obj;
					updateSubList(sublistmap);
					progressDlg.dismiss();
					break;
				}
				// After a save, reloads the related items for listf and raises both refresh flags.
				case 31: {
					toastMsg(R.string.saved_OK);
					progressDlg.dismiss();
					progressDlg.show();
					CFDetailProvider cfDetailP=new CFDetailProvider(LeadDetailActivity.this, handler,actionType,objectType);
					cfDetailP.getRelatedItems(objectid, listf);
					refreshRod=true;
					isneedrefresh=true;
					break;
				}
				// Payload is a two-element array: a Boolean multi-choice flag, then the list of
				// transfer candidates.
				case 101:
					Object[] objs = (Object[]) msg.obj;
					isMuti = (Boolean) objs[0];
					transObjs = (ArrayList<TransObjectVO>) objs[1];
					showDialog();
					break;
				case 666:
					updatePicMetrics(msg.obj);
					progressDlg.dismiss();
					break;
				}
				progressDlg.dismiss();
			}

		};

		// Views must exist before editBtn is hidden; it stays hidden until message 17 decides its
		// state.
		initialViews();
		editBtn.setVisibility(View.GONE);
		initialData();
		onlylook = getIntent().getBooleanExtra("onlylook", false);
	}

	private boolean can1;
	private boolean can2;
	private boolean can3;
	private List<ActionVO> actionlist;
	private boolean onlylook;

	@Override
	protected void onResume() {
		super.onResume();
		// Read-only screens never request actions, so the edit button stays hidden.
		if (!onlylook)
			initActionList();
	}

	/**
	 * The chooser index maps straight back into actionlist, so the rows keep the list's order.
	 */
	protected void initEdit() {
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (actionlist != null && actionlist.size() > 1) {
					String[] strArray = new String[actionlist.size()];
					for (int i = 0; i < actionlist.size(); i++) {
						strArray[i] = actionlist.get(i).getActionname();
					}
					new AlertDialog.Builder(LeadDetailActivity.this)
							.setItems(strArray,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											final ActionVO boa = actionlist
													.get(which);
											clickEvent(boa);
										}
									})
							.setNegativeButton(
									getString(com.galnovex.utils.R.string.cancel),
									null).show();
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener so one tap runs this single action.
	 */
	protected void handleSingleBtnClick(final ActionVO boa) {
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickEvent(boa);
			}
		});
	}

	/**
	 * Dispatches on the action type: "edit" opens the edit form, "delete" asks first, "open" and
	 * "return" are submitted at once, and other types are ignored.
	 */
	private void clickEvent(final ActionVO boa) {

		if (boa.getType().equals("edit")) {
			handleEdit("2");
		} else if (boa.getType().equals("delete")) {
			// The confirm label sits on the negative button and cancel on the positive one.
			new AlertDialog.Builder(LeadDetailActivity.this)
					.setMessage(getString(R.string.isdelete))
					.setNegativeButton(com.galnovex.utils.R.string.certain,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									// The reply to this submit is handled on the same main thread
									// only after this click returns, so isdel is already true when
									// message 18 arrives.
									handleAction(boa.getType());
									isdel = true;
								}
							})
					.setPositiveButton(com.galnovex.utils.R.string.cancel,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							}).show();
		} else if (boa.getType().equals("open")) {
			handleAction(boa.getType());
		} else if (boa.getType().equals("return")) {
			handleAction(boa.getType());
		}
	}

	/**
	 * Submits the action for this lead with the client id, function info and GPS data; the reply
	 * comes back through the handler.
	 */
	private void handleAction(String type) {

		TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(
				this, handler);
		progressDlg.show();
		submitActionProvider.submitiActions(objectid, clientId, type, "Lead",
				funInfo, getGpsInfo());
	}

	/**
	 * Requests the actions for this lead; the answer arrives as message 17.
	 */
	private void initActionList() {
		TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(
				this, handler);
		progressDlg.show();
		submitActionProvider.getActions("Lead", objectid, funInfo);

	}

	/**
	 * Type codes "1", "2" and "3" pick entries 0 to 2 of lead_trans_type; any other code leaves
	 * that row's label null.
	 */
	protected void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] trans = new String[transObjs.size()];
		for (int i = 0; i < trans.length; i++) {
			String type = transObjs.get(i).getType();
			if ("1".equals(type))
				trans[i] = getResources().getStringArray(R.array.lead_trans_type)[0];
			else if ("2".equals(type))
				trans[i] = getResources().getStringArray(R.array.lead_trans_type)[1];
			else if ("3".equals(type))
				trans[i] = getResources().getStringArray(R.array.lead_trans_type)[2];
		}
		// Multi-choice starts with nothing checked; single-choice preselects row 0.
		if (isMuti) {
			builder.setMultiChoiceItems(trans, null, this);
		} else {
			builder.setSingleChoiceItems(trans, 0, this);
		}
		// Submit uses the negative slot, which onClick(dialog, which) treats as the only button
		// that acts.
		builder.setNegativeButton(com.galnovex.utils.R.string.submit, this);
		builder.setPositiveButton(com.galnovex.utils.R.string.cancel, null);
		create = builder.create();
		create.setOnShowListener(this);
		create.show();
	}

	/**
	 * The first update of a non-funnel record adds the transfer button once. Later updates that
	 * leave another view after it remove it and add it again, so it ends up last.
	 */
	@Override
	protected synchronized void updateUI(Map map) {
		super.updateUI(map);
		if (!isFunl && !hasTransBtn) {
			hasTransBtn = true;
			leadActionInit();
		} else if (mTransBtn != null) {
			// keep the transfer button as the last child of the detail view
			if (mTransBtn != detailView.getChildAt(detailView.getChildCount() - 1)) {
				try {
					detailView.removeView(mTransBtn);
				} catch (Exception e) {
					e.getStackTrace();
				}
				leadActionInit();
			}
		}
	}

	/**
	 * Sizes scale by screen density: at density 2.0 the button is 96 px tall, with a 40 px top
	 * margin and a 16 px bottom margin.
	 */
	private void leadActionInit() {
		float dp = getResources().getDisplayMetrics().density;
		Button submitBtn = new Button(this);
		submitBtn.setBackgroundResource(0);
		submitBtn.setBackgroundColor(Color.rgb(101, 165, 255));
		submitBtn.setText(getString(R.string.leadtranslate));
		submitBtn.setTextColor(Color.rgb(255, 255, 255));
		submitBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * dp));
		lp.setMargins(0, (int) (20 * dp), 0, (int) (8 * dp));
		submitBtn.setLayoutParams(lp);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleTransBtn();
			}
		});
		// Kept so updateUI can find this button and move it.
		mTransBtn = submitBtn;
		detailView.addView(submitBtn);
	}

	/**
	 * Looks up transfer targets by organisation id and record id; the reply arrives as message
	 * 101.
	 */
	private void handleTransBtn() {

		getTransObjectProvider getTrans = new getTransObjectProvider(this,
				handler);
		progressDlg.show();
		getTrans.getTrans(Constants.getOrgId(this), objectid);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// With nothing checked yet in multi-choice mode, submit starts disabled; in single-choice
		// mode it stays enabled because row 0 is preselected.
		if (create.getListView().getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
			create.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Runs on each multi-choice toggle, so submit is enabled exactly while at least one row is
		// checked.
		if (create.getListView().getCheckedItemCount() == 0) {
			create.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
		} else {
			create.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(position);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case AlertDialog.BUTTON_NEGATIVE:
			// Collects the checked rows by index; in single-choice mode this holds the one
			// selected row.
			SparseBooleanArray checked = create.getListView()
					.getCheckedItemPositions();
			ArrayList<TransObjectVO> list = new ArrayList<TransObjectVO>();
			for (int i = 0; i < transObjs.size(); i++) {
				TransObjectVO trans = transObjs.get(i);
				if (checked.get(i)) {
					list.add(trans);
				}
			}
			// The chosen items, record id, first function info, company and name go to the
			// transfer screen, whose result returns under REQUEST_CODE_TRANS_LEAD.
			Intent intent = new Intent(this, LeadTransObjectActivity.class);
			intent.putExtra("transObjs", list);
			intent.putExtra("objectId", objectid);
			intent.putExtra("funcinfo", listf.get(0));
			intent.putExtra("vcompany", actionCompany);
			intent.putExtra("vname", actionName);
			startActivityForResult(intent, REQUEST_CODE_TRANS_LEAD);
			break;

		default:
			break;
		}
	}
}
