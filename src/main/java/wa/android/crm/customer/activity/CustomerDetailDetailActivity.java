/*
 * Shows a customer's base information on the shared form detail screen and drives the actions the
 * server allows on it. onCreate either renders a detail map passed in the intent or asks
 * CFDetailProvider to load one; results come back through the Handler built in initHandler, which
 * redraws the view and, unless the record was opened as a related item, asks
 * TransObjectActionProvider for the action list. That list decides how the title-bar button
 * behaves: one action runs directly, several open a chooser. A finished edit returns through
 * onActivityResult, which reloads the record and keeps the new map so backWithData can hand it to
 * the caller.
 */
package wa.android.crm.customer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.lead.dataprovider.TransObjectActionProvider;
import wa.android.yonyoucrm.R;

public class CustomerDetailDetailActivity extends CFDetailActivity {

	/**
	 * Set only when a reload follows an edit; when non-null, backWithData returns it to the caller
	 * under "backdata" with result code 332.
	 */
	@SuppressWarnings("unchecked")
	private Map backData = null;

	private List<ActionVO> actionlist;

	private TransObjectActionProvider submitActionProvider;

	/**
	 * isdel marks a confirmed delete so that the next message 18 closes the screen, and a -1
	 * failure clears it; onlylook hides the action button whatever the action list holds;
	 * hasEdited makes the next detail load become backData; isBeRelatedItem skips fetching
	 * actions.
	 */
	private boolean isdel, onlylook, hasEdited, isBeRelatedItem;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler has to exist before the providers below are built, because each one is given
		// the current handler reference.
		initHandler();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		submitActionProvider = new TransObjectActionProvider(this, handler);
		initialViews();

		progressDlg.setCancelable(true);
		Intent intent = getIntent();
		parseIntent(intent);
		onlylook = intent.getBooleanExtra("onlylook", false);
		// 初始化右上角Edit按钮
		editBtn.setVisibility(View.GONE);
		// 初始化左上角返回按钮
		backBtn.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				backWithData();
			}
		});

		// A detail map passed by the caller lets the screen render without a network load;
		// otherwise the progress dialog stays up until the handler receives a result.
		Map cusdetail = (Map)intent.getSerializableExtra("cusdetail");

		isBeRelatedItem = intent.getBooleanExtra("isrelateditem", false);

		initTitleText(objectType);
		titleText.setText(R.string.customer_base_info);

		if (cusdetail != null) {
			cusdetail.remove("rod");
			updateUI(cusdetail);
			if (!isBeRelatedItem) {
				submitActionProvider.getActions("Customer", objectid, funInfo);
			}
			// 如果是关联项，则不用再获取动作了。
		} else {
			progressDlg.show();

			try {
				CFDetailProvider cfDetailP = new CFDetailProvider(this, handler, actionType, objectType);
				cfDetailP.getMajorDetail(objectid, listf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initEdit() {
		// 通过获取动作列表设置Edit按钮
		editBtn.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The chooser opens only when there are two or more actions; a single action gets
				// its own listener from handleSingleBtnClick instead.
				if (actionlist != null && actionlist.size() > 1) {

					String actionArray[] = new String[actionlist.size()];

					for (int i = 0; i < actionlist.size(); i++) {
						actionArray[i] = actionlist.get(i).getActionname();
					}
					new AlertDialog.Builder(CustomerDetailDetailActivity.this).setItems(actionArray,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ActionVO boa = actionlist.get(which);
									clickEvent(boa);
								}
							}).setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
				}
			}
		});
	}

	private void handleSingleBtnClick(final ActionVO boa) {

		editBtn.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickEvent(boa);
			}
		});

	}

	private void clickEvent(final ActionVO boa) {
		// Only these four type values are dispatched; an action of any other type does nothing
		// when clicked.
		if (boa.getType().equals("edit")) {
			handleEdit("2");
		} else if (boa.getType().equals("delete")) {
			// Delete asks for confirmation first; isdel is set together with the submit so that a
			// success message then finishes the activity.
			new AlertDialog.Builder(this).setMessage(getString(R.string.isdelete))
					.setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handleAction(boa.getType());
							isdel = true;
						}
					}).setPositiveButton(com.galnovex.utils.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else if (boa.getType().equals("open")) {
			handleAction(boa.getType());
		} else if (boa.getType().equals("return")) {
			handleAction(boa.getType());
		}
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message codes: -10 network failure, -1 action failure, 0 detail loaded, 15 GPS
				// data, 17 action list, 18 action result, 4 and 5 error maps, 666 picture data.
				case -10:
					toastMsg(getResources().getString(R.string.network_error));
					showNoDataView();
					progressDlg.dismiss();
					break;

				case -1:
					isdel = false;
					toastMsg((String)msg.obj);
					break;

				case 0:
					Map map = (Map)msg.obj;
					// The "rod" entry is removed before rendering, as it is for a detail map
					// passed in the intent.
					map.remove("rod");
					if (hasEdited) {
						backData = map;
					}

					detailView.removeAllViews();
					updateUI(map);
					if (!isBeRelatedItem) {
						submitActionProvider.getActions("Customer", objectid, funInfo);
					}
					// 如果是关联项，则不用再获取动作了。
					try {
						// Either message entry may be missing; the catch swallows the resulting
						// failure, so only messages that are present get shown.
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)map.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)map.get("exception");
						toastMsg(ex.getMessageList().get(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 15:
					Map gpsmap = (Map)msg.obj;
					checkGpsInMap(gpsmap);
					progressDlg.dismiss();
					break;

				case 17:// 获取动作列表成功
					ActionListVO actionlistVO = (ActionListVO)msg.obj;
					if (actionlistVO != null) {
						actionlist = actionlistVO.getActionVOs();
						// 处理动作，当动作为1个的时候，隐藏more按钮显示相应动作名称，当大于1个的时候进行事处理
						updateActionList();
					}
					progressDlg.dismiss();
					break;

				case 18: {
					if (isdel) {
						finish();
					}
					String str = (String)msg.obj;
					toastMsg(str);
				}

					break;

				case 4: {
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)((Map)msg.obj).get("exception");
					toastMsg(ex.getMessageList().get(0));
					progressDlg.dismiss();
				}
					break;

				case 5: {
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)((Map)msg.obj)
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
				}
					break;

				case 666:
					updatePicMetrics(msg.obj);
					progressDlg.dismiss();
					break;
				default:
					break;
				}
				// Runs after every case, so the progress dialog is closed whatever message
				// arrived.
				progressDlg.dismiss();
			};
		};
	}

	private void backWithData() {
		if (backData != null) {
			Intent intent = new Intent();
			intent.putExtra("backdata", (Serializable)backData);
			setResult(332, intent);
		}
		finish();
	}

	/** Handle "BACK" key press event. **/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backWithData();

		}
		// Returning false leaves the key event unconsumed.
		return false;
	}

	private void updateActionList() {
		// actionlist列表为1个则显示其Name为Edit按钮的名称，多余1个则进入初始化
		// 为0则隐藏Edit按钮
		if (actionlist != null && actionlist.size() > 0) {
			// With three actions, for example, the button loses its text, shows the more icon, and
			// its click lists all three action names.
			if (actionlist.size() == 1) {
				editBtn.setText(actionlist.get(0).getActionname());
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

		// 如果是只查看，只能分配给自己时。不能有添加删除功能
		if (onlylook) {
			editBtn.setVisibility(View.GONE);
		} else {
			editBtn.setVisibility(View.VISIBLE);
		}
	}

	// 提交动作
	private void handleAction(String type) {
		progressDlg.show();
		// Sends the object and client ids, the action type, the object type "Customer", function
		// info and the current GPS info; the outcome returns through the handler.
		submitActionProvider.submitiActions(objectid, clientId, type, "Customer", funInfo, getGpsInfo());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 1 means an edit was saved: the record is reloaded with the
		// getCustomerObjectDetail action, and because hasEdited is set, message 0 stores the new
		// map as backData.
		if (resultCode == 1) {
			hasEdited = true;
			progressDlg.show();
			actionType = new String[2];
			actionType[0] = "getCustomerObjectDetail";
			actionType[1] = "";
			CFDetailProvider cfDetailP = new CFDetailProvider(this, handler, actionType, objectType);
			cfDetailP.getMajorDetail(data.getStringExtra("objectid"), listf);

		}

	}
}
