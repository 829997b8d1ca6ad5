/*
 * Shows one receipt's detail on the inherited common-form detail screen and turns the server's
 * action list into the title-bar button. Provider replies arrive on one Handler and are dispatched
 * by message code: detail data (0) updates the UI and rebuilds the action button, action or save
 * results reload data, and message 6 closes the screen with a result intent. Editing opens
 * CustomerNewFormActivity with a template description, while return and delete are sent through
 * SubmitOBJActionProvider. The flags isneedrefresh and isActionAchieve decide whether leaving
 * reopens the object list, for both the back button and the back key.
 */
package wa.android.crm.receipt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.crm.object.dataprovider.SubmitOBJActionProvider;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

public class ReceiptDetailActivity extends CFDetailActivity  {
	/**
	 * Names of the current actions; only its size is read, to choose between the more menu and
	 * hiding the button.
	 */
	private List<String> actionNameList = new ArrayList<String>();
	/**
	 * Server action list from the last detail reply; the button listeners index into it when
	 * clicked, so they see any later replacement.
	 */
	private BOActionList actionlist;
	/**
	 * Set once message 3 arrives; from then on, leaving the screen reopens the object list.
	 */
	private boolean isActionAchieve = false;
	/**
	 * True once a delete action was seen in the server list; it is passed to the edit form as
	 * isdelete and gates the flagexception toast in message 0.
	 */
	private boolean hasDelBtn = false;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Built before the views and data are initialised, because the providers created below are
		// handed this handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Map map = null;
				Map sublistmap = null;
				Map mapforerror = null;
				Map mapforflag = null;
				Map acitonrerror = null;
				Map gpsmap = null;
				Map actionflag=null;
				switch (msg.what) {
				// A save reply reloads the related items and sets the refresh flags, so that going
				// back reopens the list.
				case 31:
					toastMsg(R.string.saved_OK);
					progressDlg.dismiss();
					progressDlg.show();
					CFDetailProvider cfDetailP = new CFDetailProvider(
							ReceiptDetailActivity.this, handler, actionType,
							objectType);
					cfDetailP.getRelatedItems(objectid, listf);
					refreshRod = true;
					isneedrefresh = true;
					
					break;

				case 20:
					sublistmap = (Map) msg.obj;
					updateSubList(sublistmap);

					progressDlg.dismiss();
					break;
				case -10:
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					showNoDataView();
					break;
				// Detail data arrived: the screen is redrawn, and the action button is rebuilt
				// only when the screen is not in isFunl mode and the reply carries an actionlist.
				case 0:
					map = (Map) msg.obj;
					updateUI(map);
					initEditBtn();
					if (!isFunl) {
						if (map.get("actionlist") != null) {
							initReceiptOrderDetailView(map);
						}
					}
					// When the map has no flagexception entry or its message list is empty, the
					// exception is caught and no toast is shown.
					if ((hasDelBtn) && map.get("showformdata") != null)
					{

						try {
							ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map
									.get("flagexception");
							toastMsg(exflge.getFlagmessageList().get(0));
						} catch (Exception e) {
						}
					}
					// Same pattern for the exception entry: a missing entry causes a caught
					// exception instead of a toast.
					try {
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map
								.get("exception");
						toastMsg(ex.getMessageList().get(0));
					} catch (Exception e) {
					}
					progressDlg.dismiss();
					break;
				case 1: // 获取子类型数据完毕， 更新UI
					map = (Map) msg.obj;
					updateSubType(map);

					progressDlg.dismiss();
					break;
				case 2: // 获取附件数据完毕， 更新UI
					Map teatMap = (Map) msg.obj;
					getAttachmentActivity(teatMap);
					progressDlg.dismiss();
					break;
				// 更新界面
				case 3:
					isActionAchieve = true;
					refreshSODetail();
					break;
				case -11:
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					break;

				case 4:
					// Unlike message 0, this reads the exception without a guard, so the reply
					// must carry an exception with at least one message.
					mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 15:
					gpsmap = (Map) msg.obj;
					checkGpsInMap(gpsmap);
					progressDlg.dismiss();
					break;
				case 5: // 逻辑处理：不允许提交时给提示
					mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(" " + exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();

					break;
				case 6: // 删除成功后更新界面
					delSucess();
					progressDlg.dismiss();
					break;

				// Shows a ready-made string and leaves the progress dialog as it is.
				case 32:
					toastMsg((String)msg.obj);
					break;
				// Error and flag replies for an action (9, 10) are shown the same way as for
				// detail loading (4, 5).
				case 9:
					acitonrerror = (Map) msg.obj;
					ExceptionEncapsulationVO acitonrerrorex = (ExceptionEncapsulationVO) acitonrerror
							.get("exception");
					toastMsg(acitonrerrorex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 10: // 逻辑处理：不允许提交时给提示
					actionflag = (Map) msg.obj;
					ExceptionEncapsulationVO acitonrerrorexflge = (ExceptionEncapsulationVO) actionflag
							.get("flagexception");
					toastMsg(acitonrerrorexflge.getFlagmessageList().get(0));
					progressDlg.dismiss();

					break;
				// Picture metrics reply; the raw message object is passed on unchanged.
				case 666:
					updatePicMetrics(msg.obj);
					progressDlg.dismiss();
					break;
				}

			}
		};
		// The edit button is first set up here and then rebuilt from the action list when message
		// 0 arrives.
		initialViews();
		initialData();
		initEditBtn();

		// When something changed, the list is started with CLEAR_TOP so that its existing instance
		// is reused and the activities above it are closed; the screen finishes either way.
		backBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isneedrefresh || isActionAchieve)
				{
					Intent intent = new Intent();
					intent.putExtra("funInfo", (Serializable) listf.get(0));

					intent.putExtra("id", objectid);
					intent.putExtra("actiontype", getActionType(objectType));
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(ReceiptDetailActivity.this,
							MajorObjectListActivity.class);
					startActivity(intent);
				}
				finish();

			}
		});
		// The button does nothing until message 0 gives it an action listener.
		editBtn.setOnClickListener(null);

	}

	/**
	 * In isFunl mode the action button is hidden, which matches message 0 skipping the action list
	 * in that mode.
	 */
	private void initEditBtn()
	{
		if (isFunl)
		{
			editBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Hands the list extras back to the caller with result code 1 instead of starting the list
	 * activity.
	 */
	private void delSucess()
	{
		Intent intent = new Intent();
		intent.putExtra("funInfo", listf.get(0));
		intent.putExtra("objectType", objectType);
		intent.putExtra("title", Constants.getReceiptInfo(this)
				.getName());
		intent.addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this,
				MajorObjectListActivity.class);
		setResult(1, intent);
		finish();
	}

	/**
	 * Example: [return] leaves one action, so the button shows its name and submits return;
	 * [shutDown, x] gains edit at the front, giving three names and the more menu; an empty list
	 * hides the button.
	 */
	private void initReceiptOrderDetailView(Map map)
	{
		List<BOAction> acList = new ArrayList<BOAction>();
		actionlist = (BOActionList) map.get("actionlist");
		// A delete action is taken out of the list here and tracked through hasDelBtn instead.
		for (int idx = 0; idx < actionlist.getActionlist().size(); idx++)
		{
			if ("delete".equals(actionlist.getActionlist().get(idx).getType()))
			{
				hasDelBtn = true;
				actionlist.getActionlist().remove(idx);
			}
		}
		if ((actionlist != null) && (actionlist.getActionlist() != null))
		{
			acList = actionlist.getActionlist();
		}
		// An edit entry is added only when a shutDown action is present; acList is the same list
		// object as actionlist's, so the insert is visible to the button code below.
		if (validate(acList))
		{
			BOAction editAction = new BOAction();

			editAction.setName(getString(com.galnovex.utils.R.string.edit));

			editAction.setType("edit");

			acList.add(0, editAction);
		}

		// Read exceptions are swallowed, so a failed read leaves the list empty and the button
		// hidden.
		actionNameList = new ArrayList<String>();
		try
		{
			for (BOAction boaction : actionlist.getActionlist())
			{
				actionNameList.add(boaction.getName());
			}
		} catch (Exception e)
		{

		}

		// With exactly one action, the button shows that action's name, and the click submits a
		// return action or otherwise opens the edit form.
		if (actionlist.getActionlist().size() == 1)
		{
			editBtn.setText(actionlist.getActionlist().get(0).getName());
			handleSingleBtnClick(actionlist.getActionlist().get(0));
		}
		else if (actionNameList.size() > 0)
		{
			editBtn.setText("");
			editBtn.setBackgroundResource(R.drawable.nav_ic_more_norm);
			editBtnClick();
		}
		else
		{
			editBtn.setVisibility(View.GONE);
		}

	}

	/**
	 * The listener keeps the single action, so one click submits return or opens the edit form
	 * with no menu.
	 */
	private void handleSingleBtnClick(final BOAction boa)
	{
		editBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if ("return".equals(boa.getType()))
				{
					progressDlg.show();
					SubmitOBJActionProvider returnProvider = new SubmitOBJActionProvider(
							ReceiptDetailActivity.this, handler);
					returnProvider.doAction("submitReceiptAction", "1",
							objectid, listf.get(0),
							V631BaseActivity.getGpsInfo(), "return",
							new ArrayList<ParamItem>());
				}
				else
				{
					handleEdit(v);
				}
			}
		});

	}

	/**
	 * Builds the template request for the edit form: the receipt's init-data action comes first
	 * and the getTemplate action second, and both share the first FunInfoVO.
	 */
	private void handleEdit(View v)
	{
		objectTypeStr = "ReceiptOrder";
		initEditActionType = "getReceiptObjectInitData";
		Intent intent = new Intent();
		TemplateComponentVO templatevo = new TemplateComponentVO();
		TemplateActionVO ta = new TemplateActionVO();
		ta.setActionType("getTemplate");
		ta.setObjecttype(objectTypeStr);
		FunInfoVO funInfo = listf.get(0);
		// This sets subbnstype on the shared first entry of listf, so the object passed to ia
		// carries it as well.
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
		intent.putExtra("isdelete", hasDelBtn);
		intent.putExtra("objectType", objectType);
		intent.putExtra("objectid", objectid);
		intent.putExtra("titleStr", titleStr);
		intent.putExtra("ishavesub", ishavesub);
		intent.setClass(this, CustomerNewFormActivity.class);

		// Request code 10 marks the edit form's result.
		startActivityForResult(intent, 10);
	}

	/**
	 * Returns true as soon as any action has type shutDown; an empty list gives false.
	 */
	private boolean validate(List<BOAction> acList)
	{
		for (BOAction action : acList)
		{
			if (action.getType().equals("shutDown"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The menu labels are rebuilt on each click from the current actionlist, so the position
	 * chosen in the dialog indexes that same list.
	 */
	private void editBtnClick()
	{
		editBtn.setText("");
		editBtn.setBackgroundResource(R.drawable.nav_ic_more_norm);
		for (BOAction action : actionlist.getActionlist())
		{
			if (action.getType().equals("delete"))
			{
				hasDelBtn = true;
			}
		}
		editBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{

				String[] strArray = new String[actionlist.getActionlist().size()];

				for (int i = 0; i < actionlist.getActionlist().size(); i++)
				{
					strArray[i] = actionlist.getActionlist().get(i).getName();
				}
				new AlertDialog.Builder(ReceiptDetailActivity.this)
						.setItems(strArray,
								new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										BOAction boa = actionlist
												.getActionlist().get(which);
										// Picking edit repeats what handleEdit builds, and picking
										// return submits the return action; any other type does
										// nothing when picked.
										if (boa.getType().equals("edit"))
										{
											objectTypeStr = "ReceiptOrder";
											initEditActionType = "getReceiptObjectInitData";
											Intent intent = new Intent();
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

											intent.putExtra("templatevo",
													templatevo);

											intent.putExtra("isedit", true);
											intent.putExtra("isdelete",
													hasDelBtn);
											intent.putExtra("objectType",
													objectType);
											intent.putExtra("objectid",
													objectid);
											intent.putExtra("titleStr",
													titleStr);
											intent.putExtra("ishavesub",
													ishavesub);
											intent.setClass(
													ReceiptDetailActivity.this,
													CustomerNewFormActivity.class);

											startActivityForResult(intent, 10);

										}
										else if (boa.getType().equals("return"))
										{
											progressDlg.show();
											SubmitOBJActionProvider returnProvider = new SubmitOBJActionProvider(
													ReceiptDetailActivity.this,
													handler);
											returnProvider.doAction(
													"submitReceiptAction", "1",
													objectid, listf.get(0),
													V631BaseActivity.getGpsInfo(),
													"return",
													new ArrayList<ParamItem>());
										}
									}
								})
						.setNegativeButton(
								getString(com.galnovex.utils.R.string.cancel),
								null).show();
			}
		});
	}

	/**
	 * Clears the current detail views and requests the detail again; the reply arrives as message
	 * 0 and rebuilds the screen.
	 */
	private void refreshSODetail()
	{
		if (detailView != null)
		{
			detailView.removeAllViews();
		}
		CFDetailProvider cfDetailP = new CFDetailProvider(
				this, handler, actionType, objectType);
		cfDetailP.getCFDetail(objectid, listf, isFunl);
	}

	/**
	 * Only the first press of the back key is handled (repeat count 0), using the same refresh
	 * rule as the back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			if (isneedrefresh || isActionAchieve)
			{
				Intent intent = new Intent();
				intent.putExtra("funInfo", listf.get(0));

				intent.putExtra("id", objectid);
				intent.putExtra("actiontype", getActionType(objectType));
				intent.putExtra("objectType", objectType);
				intent.putExtra("title", titleStr);
				intent.addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(ReceiptDetailActivity.this,
						MajorObjectListActivity.class);
				startActivity(intent);
			}
			finish();
		}
		return false;
	}

	protected void addDelButton1(WAPanelView detailView)
	{
		if (objectType.equals("4") && objectType.endsWith("8"))
		{
			return;
		}
		Button button = new Button(this);
		button.setBackgroundResource(0);
		button.setTextColor(Color.rgb(255, 255, 255));
		button.setBackgroundResource(R.drawable.button_bk_red);
		button
				.setText(getResources()
						.getString(com.galnovex.utils.R.string.delete));
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Sizes are given in dp and converted with the screen density; at density 2.0, for
		// example, the height is 96 px and each margin is 16 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (48 * getResources().getDisplayMetrics().density));
		params.setMargins(
				(int) (8 * getResources().getDisplayMetrics().density),
				(int) (8 * getResources().getDisplayMetrics().density),
				(int) (8 * getResources().getDisplayMetrics().density),
				(int) (8 * getResources().getDisplayMetrics().density));
		button.setLayoutParams(params);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ReceiptDetailActivity.this);
				builder
						.setMessage(getResources().getString(
								R.string.isdelete));
				// The ok label sits in the dialog's negative slot and runs handleDelete; the
				// positive slot holds cancel and only closes the dialog.
				builder.setNegativeButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener()
						{
							public void onClick(
									DialogInterface dialog,
									int which)
							{
								handleDelete();
							}
						});

				builder.setPositiveButton(
						com.galnovex.utils.R.string.cancel, null);
				builder.create().show();
			}
		});

		detailView.addView(button);
	}

	/**
	 * Sends the delete action with the current GPS info; the provider is given the handler, where
	 * message 6 calls delSucess.
	 */
	private void handleDelete()
	{
		progressDlg.show();
		SubmitOBJActionProvider delProvider = new SubmitOBJActionProvider(
				this, handler);
		delProvider.doAction("submitReceiptAction", "1", objectid,
				listf.get(0), getGpsInfo(), "delete",
				new ArrayList<ParamItem>());
	}

}
