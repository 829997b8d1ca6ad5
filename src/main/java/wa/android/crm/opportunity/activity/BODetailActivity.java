/*
 * Opportunity detail screen built on CFDetailActivity that adds an action menu, deletion and
 * agent-order creation. onCreate installs its own Handler, which receives every provider reply by
 * message code, then runs the inherited view and data setup. Detail replies (codes 0 and 2) update
 * the form and may toast server messages; code 2 also builds the action menu through
 * initBODetailView and editBtnClick. A menu choice submits an action through BOActionProvider,
 * deletes through DelCFDataProvider, or opens BOActionActivity, and providers report back to the
 * same handler. Back navigation reloads the opportunity list only when this screen came from it
 * and something changed.
 */
package wa.android.crm.opportunity.activity;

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

import wa.android.crm.agentorder.activity.AgentOrderEditActivity;
import wa.android.crm.agentorder.data.OrderBnsTypeVO;
import wa.android.crm.agentorder.data.PrerequisiteVO;
import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.commonform.dataprovider.DelCFDataProvider;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.crm.opportunity.data.BOReferItem;
import wa.android.crm.opportunity.dataprovider.BOActionProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class BODetailActivity extends CFDetailActivity {

	/**
	 * Server action list; editBtnClick reads it by the index the user picks, so it must stay in
	 * step with actionNameList.
	 */
	private BOActionList actionlist;

	/**
	 * Labels shown in the action menu, one per actionlist entry and in the same order.
	 */
	private List<String> actionNameList = new ArrayList<String>();
	/**
	 * Business type picked in GenDialog; startAddActivity reads its id, so it must be set before
	 * that call.
	 */
	protected OrderBnsTypeVO ordertype;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the handler after super.onCreate and before initialViews and initialData, so
		// providers created from here on post to this switch.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Code -11 only reports the network error; -10 also switches to the empty
					// view.
					case -11:
						toastMsg(getString(R.string.network_error));
						progressDlg.dismiss();
						break;
					case -10:
						toastMsg(getString(R.string.network_error));
						progressDlg.dismiss();
						showNoDataView();
						break;
					case 0: {
						Map map = (Map) msg.obj;
						updateUI(map);

						// Flag and exception entries are optional; a missing entry or an empty
						// message list throws, and the empty catch just skips that toast.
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
					}
					break;
					case 1: {
						Map map = (Map) msg.obj;
						updateSubType(map);
						progressDlg.dismiss();
					}
					break;
					case 2: {
						Map relateAndActionList = (Map) msg.obj;
						updateUI(relateAndActionList);
						// The action menu is built only outside isFunl mode, matching initEditBtn,
						// which hides the button in that mode.
						if (!isFunl)
							initBODetailView(relateAndActionList);
						try {
							ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) relateAndActionList.get("flagexception");
							toastMsg(exflge.getFlagmessageList().get(0));
						} catch (Exception e) {
						}

						try {
							ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) relateAndActionList.get("exception");
							toastMsg(ex.getMessageList().get(0));
						} catch (Exception e) {
						}
						progressDlg.dismiss();
					}
					break;
					case 3:
						progressDlg.dismiss();
						refreshBODetail();
						break;
					// Codes 4 and 9 expect an exception entry and toast its first message; codes 5
					// and 10 do the same for the flagexception entry.
					case 4: {
						Map mapforerror = (Map) msg.obj;
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
						toastMsg(ex.getMessageList().get(0));
						progressDlg.dismiss();
					}
					break;
					case 5: {
						Map mapforflag = (Map) msg.obj;
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
						toastMsg(" " + exflge.getFlagmessageList().get(0));
						progressDlg.dismiss();
					}
					break;
					case 6:
						delSucess();
						progressDlg.dismiss();
						break;

					case 20: {

						Map sublistmap = (java.util.Map) msg.obj;
						updateSubList(sublistmap);
						progressDlg.dismiss();
					}
					break;
					case 9: {

						Map acitonrerror = (java.util.Map) msg.obj;
						ExceptionEncapsulationVO acitonrerrorex = (ExceptionEncapsulationVO) acitonrerror.get("exception");
						toastMsg(acitonrerrorex.getMessageList().get(0));
						progressDlg.dismiss();
					}
					break;

					case 10: {

						Map actionflag = (java.util.Map) msg.obj;
						ExceptionEncapsulationVO acitonrerrorexflge = (ExceptionEncapsulationVO) actionflag.get("flagexception");
						toastMsg(acitonrerrorexflge.getFlagmessageList().get(0));
						progressDlg.dismiss();
					}
					break;
					case 15: {
						Map gpsmap = (Map) msg.obj;
						checkGpsInMap(gpsmap);
						progressDlg.dismiss();
					}
					break;
					case 300: {
						Map mapforType = (Map) msg.obj;
						GenDialog(mapforType);
						progressDlg.dismiss();
					}
					break;
					case 666:
						updatePicMetrics(msg.obj);
						progressDlg.dismiss();
						break;
					case 31:
						toastMsg(R.string.saved_OK);
						progressDlg.dismiss();
						// The dialog is dismissed and shown again so that it stays up while the
						// related items reload after the save.
						progressDlg.show();
						CFDetailProvider cfDetailP = new CFDetailProvider(
								BODetailActivity.this, handler, actionType, objectType);
						cfDetailP.getRelatedItems(objectid, listf);
						refreshRod = true;
						// Setting this makes back navigation relaunch the opportunity list.
						isneedrefresh = true;
						break;
					case 32:
						toastMsg((String) msg.obj);
						break;
					default:
						break;
				}
			}

		};

		initialViews();
		initialData();
		initEditBtn();
		// The edit button does nothing until initBODetailView finds actions and editBtnClick
		// attaches the menu listener.
		editBtn.setOnClickListener(null);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Screens not opened from the major list simply close.
				if (!isFromMajorList) {
					finish();
				} else {
					if (isneedrefresh) {
						Intent intent = new Intent();
						intent.putExtra("funInfo", (Serializable) listf.get(0));
						intent.putExtra("id", objectid);
						intent.putExtra("actiontype", getActionType(objectType));
						intent.putExtra("objectType", objectType);
						intent.putExtra("title", titleStr);
						// paramItemList is forwarded as received, so the reloaded list keeps the
						// parameters it was opened with.
						intent.putExtra("paramItemList", getIntent().getSerializableExtra("paramItemList"));
						// CLEAR_TOP removes the activities stacked above an existing list
						// instance, so the restarted list replaces the one under this screen
						// instead of being added on top.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(BODetailActivity.this, BOObjectListActivity.class);
						startActivity(intent);
					}
					finish();
				}
			}
		});
	}

	/**
	 * Chooses an agent-order business type from the invCntItemList entry. None gives a toast,
	 * exactly one skips the picker, and several open a dialog. With three types, for example, the
	 * dialog lists their three names, and tapping the second sets ordertype to list index 1.
	 */
	private void GenDialog(Map map) {
		final List<OrderBnsTypeVO> orderBnsTypeList = (List<OrderBnsTypeVO>) map.get("invCntItemList");
		if (orderBnsTypeList != null && orderBnsTypeList.size() > 0){
			final int size = orderBnsTypeList.size();
			if(size == 1){
				ordertype = orderBnsTypeList.get(0);
				startAddActivity();
			}else {
				String[] arr = new String[size];
				for (int i = 0; i < size; i++) {
					arr[i] = orderBnsTypeList.get(i).getName();
				}
				new AlertDialog.Builder(this)
						.setTitle(R.string.agentorder_subbnstype)
						.setItems(arr, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ordertype = orderBnsTypeList.get(which);
								startAddActivity();
							}
						})
						.setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
			}
		}else{
			toastMsg(getResources().getString(R.string.agentorder_no_bnstype));
		}
	}

	/**
	 * Opens the agent-order editor for a new order linked to this opportunity. The M06 function
	 * info is copied field by field into a fresh FunInfoVO, and two prerequisites pass the chosen
	 * order type id and this opportunity id. The result comes back under request code 10010.
	 */
	private void startAddActivity() {
		Intent i = new Intent(BODetailActivity.this, AgentOrderEditActivity.class);
		FunInfoVO funInfo = Constants.getInfoInstance(BODetailActivity.this,"M06");
		FunInfoVO funInfoVO = new FunInfoVO();
		funInfoVO.setBnstype(funInfo.getBnstype());
		funInfoVO.setFuncode(funInfo.getFuncode());
		funInfoVO.setName(funInfo.getName());
		funInfoVO.setOrgid(funInfo.getOrgid());
		funInfoVO.setSubbnstype(funInfo.getSubbnstype());
		funInfoVO.setWinid(funInfo.getWinid());
		i.putExtra("funcinfo", funInfoVO);
		i.putExtra("ordertype", ordertype);
		ArrayList<PrerequisiteVO> prerequisites = new ArrayList<PrerequisiteVO>();
		PrerequisiteVO prerequisiteVO = new PrerequisiteVO();
		prerequisiteVO.setStrItemKey("ordertypeid");
		prerequisiteVO.setStrItemValue(ordertype.getId());
		prerequisites.add(prerequisiteVO);
		PrerequisiteVO prerequisiteVO2 = new PrerequisiteVO();
		prerequisiteVO2.setStrItemKey("boid");
		prerequisiteVO2.setStrItemValue(objectid);
		prerequisites.add(prerequisiteVO2);
		i.putExtra("prerequisite",prerequisites);
		i.putExtra("createtype","3");
		i.putExtra("mainid", objectid);
		i.putExtra("isedit",true);
		i.putExtra("ishavesub",true);
		startActivityForResult(i, 10010);
	}

	/**
	 * Returns result code 1 with an Intent describing the opportunity list, then closes; message
	 * code 6 triggers it.
	 */
	private void delSucess() {
		Intent intent = new Intent();
		intent.putExtra("funInfo", listf.get(0));
		intent.putExtra("objectType", objectType);
		intent.putExtra("title", Constants.getOpportunityInfo(this).getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(BODetailActivity.this, BOObjectListActivity.class);
		setResult(1, intent);
		finish();
	}

	/**
	 * 加载编辑按钮
	 */
	private void initEditBtn() {
		// In isFunl mode the button is hidden; otherwise it becomes an icon-only "more" button
		// with empty text.
		if (isFunl) {
			editBtn.setVisibility(View.GONE);
		} else {
			editBtn.setText("");
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setBackgroundResource(com.galnovex.utils.R.drawable.nav_btn_more);
		}
	}

	/**
	 * Rebuilds actionNameList from the actionlist entry. acList falls back to an empty list, so a
	 * missing entry hides the button; the catch around the name loop covers a null actionlist and
	 * leaves the names empty.
	 */
	private void initBODetailView(Map map) {
		actionlist = (BOActionList) map.get("actionlist");
		List<BOAction> acList = new ArrayList<BOAction>();
		if (actionlist != null && actionlist.getActionlist()!= null) {
			acList = actionlist.getActionlist();
		}

		actionNameList = new ArrayList<String>();

		try {
			for (BOAction boaction : actionlist.getActionlist()) {
				actionNameList.add(boaction.getName());
			}
		} catch (Exception e) {
		}

		if (acList.size() > 0) {
			editBtnClick();
		} else {
			editBtn.setVisibility(editBtn.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event is handled, so holding the back key does not repeat the
		// navigation; the logic otherwise mirrors the back button listener.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFromMajorList && isneedrefresh) {
				Intent intent = new Intent();
				intent.putExtra("funInfo", listf.get(0));
				intent.putExtra("id", objectid);
				intent.putExtra("actiontype", getActionType(objectType));
				intent.putExtra("objectType", objectType);
				intent.putExtra("title", titleStr);
				intent.putExtra("paramItemList", getIntent().getSerializableExtra("paramItemList"));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(BODetailActivity.this, BOObjectListActivity.class);
				startActivity(intent);
			}
			finish();
		}
		return false;
	}

	private void editBtnClick() {
		editBtn.setVisibility(editBtn.VISIBLE);
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog's which index picks the same position in actionlist, because the
				// names were added in that order.
				if (actionNameList.size() > 0) {
					String[] strArray = actionNameList.toArray(new String[actionNameList.size()]);
					new AlertDialog.Builder(BODetailActivity.this)
							.setItems(strArray, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									final BOAction boa = actionlist.getActionlist().get(which);
									// Only edit, delete, doActive, pushPreOrder and commit are
									// handled inline; any other type opens BOActionActivity with
									// the action and this opportunity id under request code 0.
									if (boa.getType().equals("edit")) {
										handleEdit("2");
									} else if (boa.getType().equals("delete")) {
										// Deletion asks for confirmation first; the confirm
										// handler sits in the negative-button slot and cancel in
										// the positive one.
										new AlertDialog.Builder(BODetailActivity.this).setMessage(getString(R.string.isDeleteOpportunity))
												.setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
																		int which) {
														handleDelete();
													}
												})
												.setPositiveButton(com.galnovex.utils.R.string.cancel,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																				int which) {
																dialog.dismiss();
															}
														}).show();
									} else if(boa.getType().equals("doActive")){
										new AlertDialog.Builder(BODetailActivity.this).setMessage(getString(R.string.isActiveOpportunity))
												.setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
																		int which) {
														// Submitted with an empty reference list and empty
														// strings; the reply arrives on handler.
														progressDlg.show(false);
														BOActionProvider dp = new BOActionProvider(BODetailActivity.this, handler);
														List<BOReferItem> itemlist = new ArrayList<BOReferItem>();
														dp.submitBOAction(objectid, boa, itemlist, "", "");
													}
												})
												.setPositiveButton(com.galnovex.utils.R.string.cancel,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																				int which) {
																dialog.dismiss();
															}
														}).show();
									} else if (boa.getType().equals("pushPreOrder")){
										// pushPreOrder and commit are submitted at once, with no
										// confirmation, in the same form as doActive.
										progressDlg.show(false);
										BOActionProvider dp = new BOActionProvider(BODetailActivity.this, handler);
										List<BOReferItem> itemlist = new ArrayList<BOReferItem>();
										dp.submitBOAction(objectid, boa, itemlist, "", "");
									}else if(boa.getType().equals("commit")){
										progressDlg.show(false);
										BOActionProvider dp = new BOActionProvider(BODetailActivity.this, handler);
										List<BOReferItem> itemlist = new ArrayList<BOReferItem>();
										dp.submitBOAction(objectid, boa, itemlist, "", "");
									}else {
										Intent i = new Intent();
										i.putExtra("boaction", boa);
										i.putExtra("BOid", objectid);
										i.setClass(BODetailActivity.this, BOActionActivity.class);
										startActivityForResult(i, 0);
									}
								}
							}).setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
				}
			}
		});
	}

	/**
	 * Deletes through the delBOObject action with the first function info and the current GPS
	 * data; the outcome is reported to this activity's handler.
	 */
	private void handleDelete() {
		progressDlg.show(false);
		DelCFDataProvider delProvider = new DelCFDataProvider(
				BODetailActivity.this, handler);
		delProvider
				.delObject("delBOObject", "1", objectid, listf.get(0), gpsInfo);
	}

	/**
	 * Old views are removed before reloading so the rebuilt form does not stack onto the previous
	 * one.
	 */
	private void refreshBODetail() {
		progressDlg.show();
		if (detailView != null) {
			detailView.removeAllViews();
		}
		CFDetailProvider cfDetailP = new CFDetailProvider(BODetailActivity.this,
				handler, actionType, objectType);
		cfDetailP.getCFDetail(objectid, listf,isFunl);
	}

}
