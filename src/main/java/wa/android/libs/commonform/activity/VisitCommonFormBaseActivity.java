/*
 * Runs the shared screen for visit and work-item forms. onCreate takes its state from one of two
 * places: a draft file named in the intent, which is read back into a StorageVO, or plain intent
 * extras. A draft is redrawn straight from its stored template and values. A fresh open calls
 * initData and the subclass's getData to fetch the template. Providers reply through the Handler,
 * and handleMessage dispatches on msg.what for success, errors, template load, refer and cell
 * updates, the submit-or-save prompt and delete. Subclasses supply submit, delete and getData, and
 * can override tempsave and saveSucess.
 */
package wa.android.libs.commonform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.cache.CacheUtils;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.cache.StorageVO;
import wa.android.libs.commonform.CommonFormGroupView;
import wa.android.libs.commonform.ElementViewFactory;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.BodyLineVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.SaveCFVOSuc;
import wa.android.libs.commonform.data.SaveParaData;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.dataprovider.BaseTempInitDataProvider;
import wa.android.libs.commonform.dataprovider.SubmitObjectActionProvider;
import wa.android.libs.commonform.view.CFPhotoView;
import wa.android.libs.util.TempStaticDataContainerForTransmit;

public abstract class VisitCommonFormBaseActivity extends CommonFormActivity
		implements Handler.Callback {
	/**
	 * Found and wired only in addSaveButton and addDelButton, so each stays null until its method
	 * has run.
	 */
	protected RelativeLayout saveButton, deleteBtn;
	/**
	 * Read from the "isdelete" extra only when no draft is open; when true, the delete button is
	 * added once the template arrives (message 3).
	 */
	public boolean hasDelButton = false;
	/**
	 * Starts equal to objectid. Case 48 may replace objectid with the server's id, but id_2 keeps
	 * the id the screen was opened with; it feeds the draft key and the SaveParaData main id.
	 */
	protected String id_2;

	protected SaveParaData saveParaData;
	private String nodename;
	/**
	 * Taken from TempStaticDataContainerForTransmit under the key in the TEMP_TRANS extra, and
	 * handed to the photo view after the template loads; stays null when a draft is restored.
	 */
	private ArrayList<AttachmentVO> pics;
	/**
	 * Non-null means the screen came from a saved draft; after a successful save or delete the
	 * cached draft named by dataItem is removed.
	 */
	protected StorageVO storageVO;
	/**
	 * Cache entry of the draft; element 1 of its description list is the title, and tempsave
	 * reuses the whole list.
	 */
	DataItem dataItem;
	protected BaseTempInitDataProvider baseProvider;

	// for update the business sequence to judge whether need to popup
	// the window to ask the sales to submit or save only.
	protected Map<?, ?> iRetBillIdMap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Created before any provider is built, because providers post their replies to this
		// handler and handleMessage processes them.
		handler = new Handler(this);
		Intent i = getIntent();
		String storagePath = i
				.getStringExtra(LocalStorageUtil.INTENT_PARMAS);
		dataItem = (DataItem) i
				.getSerializableExtra(LocalStorageUtil.INTENT_PARMAS_CALLBACKDATA);
		if (storagePath == null) {
			storageVO=null;
		} else {
			storageVO = (StorageVO) LocalStorageUtil.ReadTxtFile(new File(
					storagePath));
		}
		if (storageVO != null) {
			funInfo = storageVO.getFunInfoVO();
			rl_funInfo = storageVO.getRl_funInfo();
			objectType = storageVO.getObjecttype();
			objectname = storageVO.getWorkitemname();
			hasAddButton = storageVO.getIshavesub();
			// Both ids get the draft's event id.
			id_2 = objectid = storageVO.getEventid();
			setGpsInfo(storageVO.getGpsInfoVO());
			templateVO = storageVO.getTemplate();
		} else {

			funInfo = (FunInfoVO) this.getIntent().getSerializableExtra(
					"funinfo");
			rl_funInfo = (FunInfoVO) this.getIntent().getSerializableExtra(
					"rl_funinfo");
			objectType = this.getIntent().getStringExtra("type");
			objectname = this.getIntent().getStringExtra("objectname");
			hasDelButton = this.getIntent()
					.getBooleanExtra("isdelete", false);
			String str = getIntent().getStringExtra(
					TempStaticDataContainerForTransmit.TEMP_TRANS);
			if (!TextUtils.isEmpty(str)) {
				pics = (ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit
						.getTempData(str);
			}
			id_2 = this.getIntent().getStringExtra("id");
			objectid = this.getIntent().getStringExtra("id");
			// Without function info the method returns early, so views, listeners and save data
			// are never set up and the screen stays open showing only the toast.
			if (funInfo == null) {
				toastError(getString(R.string.par_funinfo_error));
				return;
			}
		}
		// initViews must run first because backButton, submitButton, title and commonForm are used
		// right after it.
		initViews();
		addSubmitListener();
		// Back does not close directly; it opens the submit/leave/stay dialog.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert(VisitCommonFormBaseActivity.this);
			}
		});

		saveParaData = new SaveParaData();
		saveParaData.setActiontype("saveWorkItemData");
		saveParaData.setClientid("1");
		List<FunInfoVO> list = new ArrayList<FunInfoVO>();
		list.add(funInfo);
		List<FunInfoVO> list_rl = new ArrayList<FunInfoVO>();
		list_rl.add(rl_funInfo);
		// The main function info sent with saves is rl_funInfo, wrapped in a one-element list.
		saveParaData.setMainfuninfo(list_rl);
		saveParaData.setMainid(id_2);
		saveParaData.setSubmittype("1");
		nodename = getIntent().getStringExtra("name");
		// For a draft the title comes from description index 1, which tempsave filled with the
		// title text when the draft was first stored.
		if (dataItem == null) {
			title.setText(getIntent().getStringExtra("title"));
		} else {
			title.setText((String) dataItem.getDescData().get(1));
		}

		// A fresh open fetches the template from the server. A draft is rebuilt locally from its
		// stored template: the button bar is shown, stored values are filled in, and the temp-save
		// button is added.
		if (storageVO == null) {
			initData();
			getData();
		} else {

			commonForm.initContent(templateVO, new ElementViewFactory(this));
			this.findViewById(R.id.cf_btns).setVisibility(View.VISIBLE);
			initdata();
			addSaveButton();

		}
		// Card scanning is offered only for object types "1" and "3", only when the "cardscanflag"
		// preference is "Y", and only outside edit mode.
		if (("1".equals(objectType) || "3".equals(objectType))
				&& PreferencesUtil.readPreference(this, "cardscanflag").equals(
						"Y") && !isedit) {
			addCardScanListener();
		}
	}

	/**
	 * to submit to approve
	 * */
	private void dosubmit() {
		// Submits objectid for approval; case 48 may have replaced it with the id the server
		// returned. The reply comes back through handler.
		progressDlg.show(false);
		SubmitObjectActionProvider submit = new SubmitObjectActionProvider(
				VisitCommonFormBaseActivity.this, handler);
		submit.submitObjectAction(clientId, objectType, "approval",
				objectid, getGpsInfo(), funInfo);
	}

	/* 初始化界面需要展示的数据、字段 */
	private void initdata() {
		// Adds one body line per stored body row, inserting each at index childCount - 1. Group
		// views and line VOs are then filled by position, so the stored head and body lists need
		// at least as many entries as there are groups and lines; for example, header group 2 gets
		// headData.get(2).
		List bodyData = storageVO.bodyData;
		List headData = storageVO.headData;
		for (int i = 0; i < bodyData.size(); i++) {
			commonForm.initOneBodyLine(commonForm.getChildCount() - 1);
		}
		List<CommonFormGroupView> headGroupList = commonForm
				.getHeaderGroupList();
		List<CommonFormGroupView> bodyGroupList = commonForm
				.getBodyGroupViewList();
		List<BodyLineVO> headList = commonForm.getHeadLineList();
		List<BodyLineVO> bodyList = commonForm.getBodyLineList();
		for (int j = 0; j < headGroupList.size(); j++) {
			( headGroupList.get(j))
					.setValues((Map) headData.get(j));
		}
		for (int j = 0; j < bodyGroupList.size(); j++) {
			(bodyGroupList.get(j)).setValues((Map) bodyData
					.get(j));
		}
		for (int j = 0; j < headList.size(); j++) {

			(headList.get(j)).setData((Map) headData.get(j));
		}
		for (int j = 0; j < bodyList.size(); j++) {

			( bodyList.get(j)).setData((Map) bodyData.get(j));
		}
		// Formulas run only after every stored value is in place, so computed fields reflect the
		// restored data.
		expression();
	}

	/* 对表头和表体的所有分组执行本地公式 */
	private void expression() {

		// Evaluates every header group first, then every body group.
		for (int i = 0; i < commonForm.getHeaderGroupList().size(); i++) {
			(commonForm.getHeaderGroupList().get(i))
					.localFormular();
		}
		for (int i = 0; i < commonForm.getBodyGroupViewList().size(); i++) {
			(commonForm.getBodyGroupViewList().get(i))
					.localFormular();
		}

	}

	private void addSubmitListener() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 使输入框中光标消失
				if (commonForm.getFocusedChild() != null) {
					commonForm.getFocusedChild().clearFocus();
					v.requestFocus();
					v.requestFocusFromTouch();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commonForm.getWindowToken(), 0);
				}
				// Submit runs whether or not a field had focus.
				submit();
			}
		});

	}

	/* 提交 */
	public abstract void submit();

	/* 删除 */
	public abstract void delete();

	/* 获取模版和数据 */
	public abstract void getData();

	/**
	 * Neutral submits, negative finishes without saving, and positive only closes the dialog so
	 * the user stays on the form.
	 */
	private void alert(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getString(R.string.alter_title));

		builder.setNeutralButton(this.getString(R.string.submittijiao),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						submit();
					}
				});
		builder.setNegativeButton(this.getString(R.string.alter_confirm_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.setPositiveButton(this.getString(R.string.alter_not_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	/**
	 * Returning false also lets the Handler's own handleMessage run after this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Map<?, ?> map;
		switch (msg.what) {
		case 2:
			try {
				map = (Map<?, ?>) msg.obj;
				// give identification that it successes; set before saveSucess so that a
				// subclass's own result (the task card's 22) is the one returned
				this.setResult(RESULT_OK);
				// If a code-48 reply stored the saved bill's map, that map goes to saveSucess
				// instead of this message's map, and it is cleared so it is used only once.
				if (null == iRetBillIdMap || iRetBillIdMap.isEmpty()) {
					saveSucess(map);
				} else {
					saveSucess(iRetBillIdMap);
					iRetBillIdMap = null;
				}

				toastMsg(R.string.successAction);

				// finish only marks the activity to close; the draft cleanup and dialog dismissal
				// below still run.
				finish();
				if (storageVO != null) {
					LocalStorageUtil.deleteVO(VisitCommonFormBaseActivity.this,
							dataItem);
				}
				progressDlg.dismiss();
			} catch (Exception e) {
				Log.e("Exception meg: ", e.getMessage());
			}
			break;
		// Network failure.
		case -10:
			toastMsg(this.getResources().getString(R.string.net_error));
			progressDlg.dismiss();
			break;
		// Shows the first message of the "exception" entry.
		case 11: {
			Map<?, ?> error = (Map<?, ?>) msg.obj;
			ExceptionEncapsulationVO flagexception = (ExceptionEncapsulationVO) error
					.get("exception");
			String str = flagexception.getMessageList().get(0);
			toastMsg(str);
			progressDlg.dismiss();
			break;
		}
		case 0: {
			map = (Map<?, ?>) msg.obj;
			updateReferTo(map);
			progressDlg.dismiss();
			break;
		}
		// Template arrived: the form is built, delete is shown if requested, and temp-save is
		// offered only outside edit mode.
		case 3: {
			templateVO = (TemplateVO) msg.obj;
			handleUI();
			if (hasDelButton)
				addDelButton();
			if (!isedit)
				addSaveButton();
			progressDlg.dismiss();
			break;
		}
		// This error reply also carries refer values, so they are applied after the message is
		// shown.
		case 4: {
			Map<?, ?> mapforerror = (Map<?, ?>) msg.obj;
			ExceptionEncapsulationVO flagexception = (ExceptionEncapsulationVO) mapforerror
					.get("exception");
			String str = flagexception.getMessageList().get(0);
			toastMsg(str);
			updateReferTo(mapforerror);
			progressDlg.dismiss();
			break;
		}
		// Shows the first flag message.
		case 5: {
			Map<?, ?> mapforflag = (Map<?, ?>) msg.obj;
			ExceptionEncapsulationVO flagexception = (ExceptionEncapsulationVO) mapforflag
					.get("flagexception");
			List<String> str = flagexception.getFlagmessageList();
			toastMsg(str.get(0));
			if (null == saveParaData) {
				showNODataView();
			}
			progressDlg.dismiss();

			break;
		}
		case 6: {
			Map<?, ?> fomulamap = (Map<?, ?>) msg.obj;
			updateFomulaItem(fomulamap);
			progressDlg.dismiss();
			break;
		}
		case 7: {
			Map<?, ?> map2 = (Map<?, ?>) msg.obj;
			updateCell(map2);
			progressDlg.dismiss();
			break;
		}
		// Same as case 5 without the no-data check.
		case 8: {
			Map<?, ?> flag = (Map<?, ?>) msg.obj;
			ExceptionEncapsulationVO flagexception = (ExceptionEncapsulationVO) flag
					.get("flagexception");
			List<String> str = flagexception.getFlagmessageList();
			toastMsg(str.get(0));
			progressDlg.dismiss();
			break;
		}
		// Saved, but the user decides next. The reply map is kept so that save-only, or the code-2
		// reply after dosubmit, reports the saved bill rather than the approval reply.
		case 48: {
			progressDlg.dismiss();
			final Map<?, ?> map2 = (Map<?, ?>) msg.obj;
			iRetBillIdMap = map2;
			// retrieve the id for the server to return
			SaveCFVOSuc data = (SaveCFVOSuc) map2.get("saverelatedata");

			// objectid becomes the server id so dosubmit approves the record just saved.
			if (null != data) {
				objectid = data.getId();
			}

			// ask the sales whether to submit for approval or save only
			new AlertDialog.Builder(this)
					.setTitle(R.string.tip)
					.setMessage((String) map2.get("desc"))
					.setPositiveButton(R.string.submit_to_approve,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									dosubmit();
								}
							})
					.setNegativeButton(R.string.save_only,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Save-only mirrors the success path of case 2 with the stored
									// map.
									setResult(RESULT_OK);
									saveSucess(iRetBillIdMap);
									toastMsg(R.string.successAction);
									finish();
									if (storageVO != null) {
										LocalStorageUtil
												.deleteVO(
														VisitCommonFormBaseActivity.this,
														dataItem);
									}

									progressDlg.dismiss();
								}
							}).show();
			break;
		}

		// Delete succeeded; result code 17 signals deletion to the caller.
		case 119: {
			if (storageVO != null) {
				LocalStorageUtil.deleteVO(this, dataItem);
			}
			toastMsg(R.string.delete_s);
			setResult(17);
			finish();
			progressDlg.dismiss();
			break;
		}
		}

		return false;
	}

	private void updateFomulaItem(Map<?, ?> fomulamap) {
	}

	/**
	 * updateUI runs first so the photo view exists; if the form has no photo item, the attachments
	 * are not shown.
	 */
	private void handleUI() {
		updateUI();
		CFPhotoView photoView = (CFPhotoView) commonForm
				.findViewById(elementFactory.picItem);
		if (photoView != null) {
			photoView.setAttList(pics);
		}
	}

	private void addSaveButton() {
		saveButton = (RelativeLayout) findViewById(R.id.tempsave_btn);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tempsave();
			}
		});
		saveButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Snapshots identity, flags, function info, GPS and all form values (through getStorageData)
	 * into a new StorageVO. New drafts get the description list [time, title, "cusname" extra].
	 * Key example: id_2 "12", objectname "Visit", funcode "F3" gives "12_Visit_F3". The draft is
	 * registered with WorkItemCommonFormActivity as its target screen, then the screen closes.
	 */
	public void tempsave() {
		List<String> descList;
		storageVO = new StorageVO();
		storageVO.setTemplate(templateVO);
		storageVO.setEventid(id_2);
		storageVO.setWorkitemname(objectname);
		storageVO.setObjecttype(objectType);
		storageVO.setIsedit(isedit);
		storageVO.setIshavesub(ishavesub);
		storageVO.setFunInfoVO(funInfo);
		storageVO.setRl_funInfo(rl_funInfo);
		storageVO.setGpsInfoVO(gpsInfo);
		commonForm.getStorageData(storageVO);
		if (dataItem == null) {
			descList = new ArrayList<String>();
			descList.add(CacheUtils.getCurTime());
			descList.add(title.getText().toString());
			descList.add(getIntent().getStringExtra("cusname"));
		} else {
			descList = dataItem.getDescData();
		}
		String key = id_2 + "_" + objectname + "_" + funInfo.getFuncode();
		CacheUtils.storeDataWithoutCertain(this, storageVO, descList,
				WorkItemCommonFormActivity.class, key);
		finish();
	}

	public void addDelButton() {
		// The button stays hidden until this runs on template load.
		deleteBtn = (RelativeLayout) findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delete();
			}
		});
		deleteBtn.setVisibility(View.VISIBLE);
	}

}
