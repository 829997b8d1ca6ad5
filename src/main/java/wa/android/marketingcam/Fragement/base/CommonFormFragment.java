/*
 * Hosts a template-driven form inside a fragment and handles the round trips the form starts.
 * updateUI hands templateVO to the CommonFormLayoutFrag, which builds the header and body groups.
 * Field edits come back through handleEditTextChange, which sends a formula request when the
 * formula structure lists the field; updateCell then writes the computed values into matching
 * views. getCommonRefer opens refer pickers, updateReferTo spreads related values into the header
 * or a body line, getCFSavedata and getPreBody collect values for saving, and saveSucess stores
 * refer history in shared preferences.
 */
package wa.android.marketingcam.Fragement.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.view.inputmethod.InputMethodManager;
import wa.android.crm.commonform.data.BatchRelatedValue;
import wa.android.crm.commonform.data.CFSaveBodyDataVO;
import wa.android.crm.commonform.data.ComputeVO;
import wa.android.crm.commonform.data.MultiBatchRelateValue;
import wa.android.crm.commonform.data.RelatedValueListVO;
import wa.android.crm.commonform.data.RelatedValueVO;
import wa.android.crm.commonform.data.ResComputeList;
import wa.android.crm.commonform.data.SubmitFomulaVO;
import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.crm.commonform.view.CFDatePickerView;
import wa.android.crm.commonform.view.CFEditBooleanView;
import wa.android.crm.commonform.view.CFEditDoubleView;
import wa.android.crm.commonform.view.CFEnumView;
import wa.android.crm.commonform.view.CFFileView;
import wa.android.crm.commonform.view.CFReferToView;
import wa.android.crm.commonform.view.CFTextEditView;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.data.ResFomulaVO;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.Base64;
import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ReferGroupListVO;
import wa.android.crm.commonform.data.ReferGroupVO;
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFPhotoView;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.crm.commonform.view.refer.ReferValuesActivity;
import wa.android.crm.commonform.view.refer.ReferValuesMultiActivity;
import wa.android.libs.commonform.activity.TreeReferValuesActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.FomulaItem;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.RelateFilterVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.util.TempStaticDataContainerForTransmit;
import wa.android.yonyoucrm.R;

/**
 * A common form (template, header and body groups) inside a fragment: the fragment form of
 * CommonFormActivity, for the pages of the campaign editor. Subclasses fill templateVO and call
 * updateUI; the form layout calls back alertNull, alertPhoneError, toastError and canInitBodyLine,
 * and refer pickers return to onActivityResult with the refer view's id as request code.
 */
public abstract class CommonFormFragment extends V631BaseFragment {
	protected RelativeLayout submitButton = null;
	protected TextView backButton = null;
	protected CommonFormLayoutFrag commonForm = null;
	protected TextView title;
	protected ArrayList<HashMap<String, HashMap<String, Object>>> childdocData;
	/**
	 * Set by the subclass before updateUI. A null value makes updateUI show the no-data view; the
	 * formula, filter and save code read it afterwards.
	 */
	public TemplateVO templateVO = null;
	protected LoadingDialog progressDlg;
	protected Button rightBtn;
	/**
	 * Passed to each SubmitFomulaProviderFrag that handleEditTextChange creates.
	 */
	protected Handler handler;
	protected boolean isdelete;
	protected boolean ishavesub = false;
	protected ElementViewFactory elementViewFactory;
	/**
	 * Must be set before refer or formula actions, since referChange, getCommonRefer and
	 * handleEditTextChange read it with no null check.
	 */
	protected FunInfoVO funInfo;
	protected String objectType;
	protected String objectid;
	protected boolean isedit;
	protected String mainid;
	protected String childkey;
	protected String childName;
	protected boolean needBtn = true;
	/**
	 * Starts empty; once its longitude is filled, saves send it instead of getGpsInfo's position.
	 */
	protected GpsInfoVO manualGpsInfo = new GpsInfoVO();
	public boolean isTreeRefer = false;
	/**
	 * Chooses where comparepath writes: the header groups when true, bodyLineView when false.
	 */
	protected boolean isheader;
	/**
	 * The body line that related values go into; referChange repoints it to each group it
	 * processes.
	 */
	protected CommonFormGroupView bodyLineView;
	/**
	 * Body lines indexed by section number for multi-row refer results; while it is null, those
	 * results are skipped.
	 */
	private ArrayList<CommonFormGroupView> linelist;
	private ScrollView dataview;
	private View nodataview;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_common_form;
	}

	/** Finds the form's views; subclasses call it when they build their page. */
	public void initViews() {
		// The loading dialog is built non-cancelable, so it stays up until code dismisses it.
		progressDlg = new LoadingDialog(mactivity, false);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		// cf_main must be a CommonFormLayoutFrag. Every form method below goes through commonForm,
		// so initViews must run before updateUI.
		commonForm = (CommonFormLayoutFrag) mView.findViewById(R.id.cf_main);
		title = (TextView) mView.findViewById(R.id.titlepanel_title);
		rightBtn = (Button) mView.findViewById(R.id.titlepanel_rightText);
		submitButton = (RelativeLayout) mView.findViewById(R.id.submit_btn);
		backButton = (TextView) mView.findViewById(R.id.titlepanel_leftBtn);
		nodataview = mView.findViewById(R.id.nodataPanel);
		dataview = (ScrollView) mView.findViewById(R.id.dataPanel);
	}

	protected void initData() {
		// Shows the dialog only if initViews has already built it.
		if (progressDlg != null) {
			progressDlg.show();
		}
	}

	/** Builds the form from templateVO; without a template the no-data view shows. */
	public void updateUI() {
		// A new factory is made on each call, and onActivityResult later reads its picItem, so the
		// factory of the latest build is the one used.
		elementViewFactory = new ElementViewFactory(mactivity);
		if (templateVO == null) {
			showNODataView();
			return;
		}
		// Edit mode and the has-sub flag are set before initContent, so the views it builds see
		// them.
		commonForm.setEdit(isedit);
		commonForm.ishavesub = ishavesub;
		commonForm.initContent(this, templateVO, elementViewFactory);
		// cf_btns is shown only while needBtn is true, which is the default.
		mView.findViewById(R.id.cf_btns).setVisibility(needBtn ? View.VISIBLE : View.GONE);
	}

	protected void showNODataView() {
		// Needs initViews to have run, since both panels are found there.
		dataview.setVisibility(View.GONE);
		nodataview.setVisibility(View.VISIBLE);
	}

	public void alertNull(String itemName) {
		// The message is the field name followed by the cannotnull text, shown with a single OK
		// button that only closes the dialog.
		new AlertDialog.Builder(mactivity).setMessage(itemName + getString(R.string.cannotnull))
				.setPositiveButton(getString(R.string.ok), null).create().show();
	}

	public void alertPhoneError(String itemName) {
		// The same dialog as alertNull, with the incorrect_format text after the field name.
		new AlertDialog.Builder(mactivity).setMessage(itemName + getString(R.string.incorrect_format))
				.setPositiveButton(getString(R.string.ok), null).create().show();
	}

	public void toastError(String message) {
		toastMsg(message);
	}

	public boolean canInitBodyLine() {
		// Always true here; a subclass can override it to give the layout a different answer.
		return true;
	}

	protected void saveSucess(Map<?, ?> map) {
		// Storing refer history is the only step taken here after a successful save.
		saveReferHistry();
	}

	/**
	 * The form's values ready to be saved (the data of the first body's child document), with the
	 * save parameters; the manually chosen place goes with it when there is one, else the device's.
	 * Returns null when the form holds no data.
	 */
	public CFSaveDataVO getCFSavedata(CommonFormFragment fragment, String clientid, String submittype,
			String mainid, List<FunInfoVO> mainfuninfo, String actiontype) {
		// childid stays empty when there is no template or no first body group.
		String childid = "";
		if (templateVO != null) {
			List<ElementGroupVO4Body> body = templateVO.getBodyList();
			if (body != null && body.size() > 0 && body.get(0) != null) {
				childid = body.get(0).getChilddocid();
			}
		}
		// Only the first body group's child document id is passed, so a form with several body
		// groups is collected under the first.
		CFSaveDataVO saveData = commonForm.getSubmitData(childid);
		if (saveData != null) {
			saveData.setActionType(actiontype);
			saveData.setClientid(clientid);
			saveData.setSubmittype(submittype);
			saveData.setMainid(mainid);
			// A manual position counts as chosen once its longitude is non-empty; otherwise
			// getGpsInfo supplies the position.
			if (!TextUtils.isEmpty(manualGpsInfo.getJlongitude())) {
				saveData.addGPSInfo(manualGpsInfo);
			} else {
				saveData.addGPSInfo(getGpsInfo());
			}
			saveData.setMainfuninfo(mainfuninfo);
		}
		return saveData;
	}

	/** Whether a required body field of the page is empty (then the user has been told). */
	public boolean getBodyIsHavaNull(boolean isPanNull) {
		return commonForm.getSubmitDataIsNull(isPanNull);
	}

	/** The page's body lines to save, or null when the form cannot be saved as it is. */
	public CFSaveBodyDataVO getPreBody(boolean isPanNull) {
		String childid = "";
		if (templateVO != null && templateVO.getBodyList() != null && !templateVO.getBodyList().isEmpty()
				&& templateVO.getBodyList().get(0) != null) {
			childid = templateVO.getBodyList().get(0).getChilddocid();
		}
		// Uses the form of getSubmitData that takes isPanNull, unlike getCFSavedata, and keeps
		// only the body item list.
		CFSaveDataVO data = commonForm.getSubmitData(childid, isPanNull);
		return data == null ? null : data.getbSaveItemList();
	}

	/**
	 * Applies a formula response; the map must hold a ResComputeList under resComputeList.
	 */
	public void updateCell(Map<?, ?> map) {
		try {
			updateTemplateVO(map);
			// Focus is cleared and the keyboard hidden after applying values. Any failure here,
			// including having no focused child, is ignored.
			View v = commonForm.getFocusedChild();
			v.clearFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) mactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(commonForm.getWindowToken(), 0);

		} catch (Exception e) {

		}
	}

	/**
	 * The same steps as updateCell, but values go through deleteCellTemplateVO, which writes only
	 * into the direct children of getHeaderGroupView.
	 */
	public void deleteCell(Map<?, ?> map) {
		try {
			deleteCellTemplateVO(map);
			View v = commonForm.getFocusedChild();
			v.clearFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) mactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(commonForm.getWindowToken(), 0);

		} catch (Exception e) {

		}
	}

	/**
	 * 删除联动的cell模板
	 * @param map
	 */
	private void deleteCellTemplateVO(Map<?, ?> map) {
		// Only the direct children of the header group view are scanned here. Text edits take the
		// value as plain text, and the other view types take it through setDefaultValue with no
		// real value.
		ResComputeList resComputeList = (ResComputeList) map.get("resComputeList");
		// Each compute entry is compared with every header child, so when two entries share a key,
		// the later entry's value is the one left.
		for (ComputeVO computeVO : resComputeList.getComputeList()) {
			for (int i = 0; i < commonForm.getHeaderGroupView().getChildCount(); i++) {
				View view = commonForm.getHeaderGroupView().getChildAt(i);
				String itemkey = computeVO.getKey();
				String value = computeVO.getValue();
				if (view instanceof CFTextEditView) {
					CFTextEditView dateview=(CFTextEditView) view;
					String otherkey = dateview.getItemKey();
					if (itemkey != null && otherkey != null
							&& otherkey.equals(itemkey)) {
						dateview.setEditTextStr(value);
					}
				} else if (view instanceof CFDatePickerView) {
					CFDatePickerView dateview=(CFDatePickerView) view;
					String otherkey = dateview.getItemKey();
					if (itemkey != null && otherkey != null
							&& otherkey.equals(itemkey)) {
						dateview.setDefaultValue(null, value);
					}
				} else if (view instanceof CFReferView) {
					CFReferView dateview=(CFReferView) view;
					String otherkey = dateview.getItemKey();
					if (itemkey != null && otherkey != null
							&& otherkey.equals(itemkey)) {
						dateview.setDefaultValue(null, value);
					}
				} else if (view instanceof CFReferToView) {
					CFReferToView dateview=(CFReferToView) view;
					String otherkey = dateview.getItemKey();
					if (itemkey != null && otherkey != null
							&& otherkey.equals(itemkey)) {
						dateview.setDefaultValue(null, value);
					}
				} else if (view instanceof CFEnumView) {
					CFEnumView dateview=(CFEnumView) view;
					String otherkey = dateview.getItemKey();
					if (itemkey != null && otherkey != null
							&& otherkey.equals(itemkey)) {
						dateview.setDefaultValue(null, value);
					}
				} else if (view instanceof CFEditBooleanView) {
					CFEditBooleanView dateview=(CFEditBooleanView) view;
					String otherkey = dateview.getItemKey();
					if (itemkey != null && otherkey != null
							&& otherkey.equals(itemkey)) {
						dateview.setDefaultValue(null, value);
					}
				}
			}
		}

	}
    
	protected void updateTemplateVO(Map<?, ?> map) {

		// The compute list comes from the formula response. Each entry is applied to every header
		// group, then to the body lines.
		ResComputeList resComputeList = (ResComputeList) map.get("resComputeList");
		// Entries are applied in list order, so when two entries share a key, the later one
		// overwrites the earlier.
		for (ComputeVO computeVO : resComputeList.getComputeList()) {
				// Every group in the header list is searched, unlike deleteCellTemplateVO, which
				// looks only at getHeaderGroupView.
				for (int i = 0; i < commonForm.getHeaderGroupList().size(); i++) {
					CommonFormGroupView commonFormGroupView = commonForm.getHeaderGroupList().get(i);
					for (int j = 0; j < commonFormGroupView.getChildCount(); j++) {
						View view = commonFormGroupView.getChildAt(j);
						String itemkey = computeVO.getKey();
						String value = computeVO.getValue();
						if (view instanceof CFTextEditView) {
							CFTextEditView dateview=(CFTextEditView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)) {
								// In the header, text edits take the value through setDefaultValue
								// with no real value.
								dateview.setDefaultValue(null, value);
							}
						} else if (view instanceof CFDatePickerView) {
							CFDatePickerView dateview=(CFDatePickerView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)) {
								dateview.setDefaultValue(null, value);
							}
						} else if (view instanceof CFReferView) {
							CFReferView dateview=(CFReferView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)) {
								// Refer views are the only header views given the entry's real
								// value as well as its display text.
								dateview.setDefaultValue(computeVO.getRealvalue(), value);
							}
						}else if (view instanceof CFReferToView) {
							CFReferToView dateview=(CFReferToView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)) {
								// Here the value written is taken from the first related item that
								// also appears in the compute list, not from this entry's own real
								// value. The labelled break stops after that first match.
								List<RelatedItemVO> items=dateview.getViewAttribute().getRelatedItemList();
								relatedLoop:
								for (RelatedItemVO relatedItemVO : items) {
									String re_pk=relatedItemVO.getRelatedItemKey();
									for (ComputeVO VO : resComputeList.getComputeList()) {
										if (re_pk.equals(VO.getKey())){
											// The related entry's value is passed as the real
											// value, and this entry's value as the text shown.
											dateview.setDefaultValue(VO.getValue(), value);
											break relatedLoop;
										}
									}
								}
							}
						} else if (view instanceof CFEnumView) {
							CFEnumView dateview=(CFEnumView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)) {
								dateview.setDefaultValue(null, value);
							}
						} else if (view instanceof CFEditBooleanView) {
							CFEditBooleanView dateview=(CFEditBooleanView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)) {
								dateview.setDefaultValue(null, value);
							}
						}
					}
				}

				// Body groups are handled after the header groups for the same entry.
				for (int i = 0; i < commonForm.getBodyGroupViewList().size(); i++) {
					CommonFormGroupView commonFormGroupView = commonForm.getBodyGroupViewList().get(i);
					for (int j = 0; j < commonFormGroupView.getChildCount(); j++) {
						View view = commonFormGroupView.getChildAt(j);
						String itemkey = computeVO.getKey();
						// position chooses which body lines take the entry: 2 means every line,
						// and 2 followed by a line number means that line only. The second line (i
						// = 1) accepts 2 and 22.
						String position=computeVO.getPosition();
						String value = computeVO.getValue();
						if (view instanceof CFTextEditView) {
							CFTextEditView dateview=(CFTextEditView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)&&(position.equals("2"+(i+1))||position.equals("2"))) { //表体。22
								dateview.setDefaultValue(null, value);
							}
						} else if (view instanceof CFDatePickerView) {
							CFDatePickerView dateview=(CFDatePickerView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)&&(position.equals("2"+(i+1))||position.equals("2"))) { //表体。22
								dateview.setDefaultValue(null, value);
								
							}
						} else if (view instanceof CFReferView) {
							CFReferView dateview=(CFReferView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)&&(position.equals("2"+(i+1))||position.equals("2"))) { //表体。22
								// Body refer views get only the display text, unlike refer views
								// in the header.
								dateview.setDefaultValue(null, value);
							}
						}else if (view instanceof CFReferToView) {
							CFReferToView dateview=(CFReferToView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)&&(position.equals("2"+(i+1))||position.equals("2"))) { //表体。22
								dateview.setDefaultValue(null, value);
							}
						} else if (view instanceof CFEnumView) {
							CFEnumView dateview=(CFEnumView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)&&(position.equals("2"+(i+1))||position.equals("2"))) { //表体。22
								dateview.setDefaultValue(null, value);
								
							}
						} else if (view instanceof CFEditBooleanView) {
							CFEditBooleanView dateview=(CFEditBooleanView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)&&(position.equals("2"+(i+1))||position.equals("2"))) { //表体。22
								dateview.setDefaultValue(null, value);
								
							}
						}
					}
				}
		}

	}

	/**
	 * Puts the values related to a chosen refer into the form: into the header, or into
	 * bodyLineView, the body line of the refer.
	 */
	public void updateReferTo(Map<?, ?> map, CommonFormGroupView bodyLineView) {
		// Both the given body line and isheader are set here, before any value is written, because
		// comparepath and the add methods read them.
		this.bodyLineView = bodyLineView;
		// Without a body line the values belong to the header.
		this.isheader = bodyLineView == null;
		// For multi-row bodies, each batch's section number is the index of the body line it
		// belongs to. isheader is forced to false for the loop so comparepath writes into body
		// lines, then it is restored.
		if(map.get(CommonFormActivity.ISMULTIBODYROW) != null && (Boolean) map.get(CommonFormActivity.ISMULTIBODYROW)){//判断是否是存在表体多行的情况
			boolean tempisheader = this.isheader;
			this.isheader = false;
			MultiBatchRelateValue data = (MultiBatchRelateValue) map
					.get("multibatchrelatedvalue");
			if (data != null) {
				List<BatchRelatedValue> batchlist = data.getBatchlist();
				for (BatchRelatedValue value : batchlist) {
					// The section number must be a numeric string, or parseInt throws.
					int sectionNumber = Integer.parseInt(value.getSectionNumber());
					List<RelatedValueListVO> referToList = value.getList();
					if (referToList != null && referToList.size() > 0) {
						for (RelatedValueListVO relatedValueListVO : referToList) {
							// A section number past the end of linelist, or a missing linelist,
							// skips that entry instead of failing.
							if(linelist == null || linelist.size() < sectionNumber + 1){
								continue ;
							}
							// Each value list of a batch is applied to the body line at the
							// batch's section number.
							referChange(relatedValueListVO, linelist.get(sectionNumber));
						}
					}
				}
			}
			this.isheader = tempisheader;
		}else{
			// Single-row results arrive as one batch under batchrelatedvalue.
			BatchRelatedValue data = (BatchRelatedValue) map
					.get("batchrelatedvalue");
			if (data != null) {
				List<RelatedValueListVO> referToList = data.getList();
				if (referToList != null) {
					for (int j = 0; j < referToList.size(); j++) {
						RelatedValueListVO referto = referToList.get(j);
						if (isheader) {
							// The header bound group, when present, is updated before the other
							// header groups.
							CommonFormGroupView headerBoundGroupView = commonForm.getHeaderBoundGroupView();
							if(headerBoundGroupView != null){
								referChange(referto, headerBoundGroupView);
							}
							List<CommonFormGroupView> listgroup = commonForm.getHeaderGroupList();
							for (CommonFormGroupView group : listgroup) {
								referChange(referto, group);
							}
						} else {
							// Each value list goes to the given body line; referChange repoints
							// bodyLineView to that same group.
							referChange(referto, bodyLineView);
						}
					}

				}
			}
		}
	}

	private void referChange(RelatedValueListVO referto, CommonFormGroupView group) {
		// bodyLineView is repointed to the group being processed, because addValueToReferRelatedB
		// writes into bodyLineView.
		bodyLineView = group;
		// The refer's item key chooses which refer views take the related values; other views are
		// looked at only by the XLXSALE rule below.
		String itemkey = referto.getItemkey();
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (view instanceof CFReferView) {
				String itemkeyview = ((CFReferView) view).getItemKey();
				// The refer view's current value id goes down as upid, so every view filled from
				// this refer records that id.
				String upid = ((CFReferView) view).getValueid();
				if (itemkey != null && itemkeyview != null&& itemkeyview.equals(itemkey)) {
					List<RelatedItemVO> listrelated = ((CFReferView) view).getRelatedItemList();
					List<RelatedValueVO> newListrelated = referto.getRelatedvaluelist();
					comparepath(listrelated, newListrelated,upid);
				}
			}
			// For XLXSALE functions, when vctcode_name changes, the vbdef7 and vbdef3 amounts
			// become editable only while the related vbillcode is empty.
			if(funInfo.getFuncode().startsWith("XLXSALE") && "vctcode_name".equals(itemkey)){
				if(view instanceof CFEditDoubleView){
					if("vbdef7".equals(((AbsCommonFormView) view).getItemKey()) || "vbdef3".equals(((AbsCommonFormView) view).getItemKey())){
						List<RelatedValueVO> relatedvaluelist = referto.getRelatedvaluelist();
						if (relatedvaluelist != null) {
							for (RelatedValueVO vo : relatedvaluelist) {
								// Only the vbillcode entry sets the state; when there are several,
								// the last one decides.
								if("vbillcode".equals(vo.getRelatedpath())){
									// An empty vbillcode makes the amount editable, and any value
									// makes it read-only.
									if(TextUtils.isEmpty(vo.getRelatedvalue())){
										((CFEditDoubleView) view).setEdited(true);
									}else{
										((CFEditDoubleView) view).setEdited(false);
									}
								}
								
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each returned related path is matched against the refer's configured paths. The value is
	 * written to the related item key, in the header or in the current body line depending on
	 * isheader.
	 */
	private void comparepath(List<RelatedItemVO> listrelated, List<RelatedValueVO> newListrelated, String upid) {
		// A null list on either side writes nothing.
		if (listrelated != null && newListrelated != null) {
			for (RelatedValueVO relatenew : newListrelated) {
				String newPath = relatenew.getRelatedpath();
				if (newPath != null) {
					for (RelatedItemVO item : listrelated) {
						// Every configured item whose path equals the returned path gets the
						// value, so one path can fill several item keys.
						if (item.getRelatedPathString() != null && newPath.equals(item.getRelatedPathString())) {
							if (isheader) {
								addValueToReferRelated(item.getRelatedItemKey(),
										relatenew.getRelatedvalue(),upid);
							} else {
								addValueToReferRelatedB(item.getRelatedItemKey(),
										relatenew.getRelatedvalue(),upid);
							}
						}
					}

				}

			}

		}
	}

	/**
	 * 表头根据key自动填入相关信息
	 *
	 * @param itemkey
	 * @param value
	 * @param upid 
	 */
	private void addValueToReferRelated(String itemkey, String value, String upid) {
		// A null key or value writes nothing; otherwise the header bound group is tried first,
		// then each header group.
		if (itemkey != null && value != null) {
			CommonFormGroupView headerBoundGroupView = commonForm.getHeaderBoundGroupView();
			if(headerBoundGroupView != null){
				addValueToReferGroup(itemkey, value, upid, headerBoundGroupView);
			}
			List<CommonFormGroupView> listgroup = commonForm.getHeaderGroupList();
			for (CommonFormGroupView group : listgroup) {
				addValueToReferGroup(itemkey, value, upid, group);
			}
		}
	}

	private void addValueToReferGroup(String itemkey, String value, String upid, CommonFormGroupView group) {
		// hasItem covers only this group: a key shown in one header group still adds a save item
		// from each other non-empty group that lacks it.
		boolean hasItem = false;
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (view instanceof AbsCommonFormView) {
				String key = ((AbsCommonFormView) view).getItemKey();
				if (itemkey.equals(key)) {
					hasItem = true;
					// Refer views take upid as their real value. Other views keep the key as the
					// real value and store upid separately.
					if (view instanceof CFReferView) {
						((CFReferView) view).setDefaultValue(upid, value);
					} else {
						((AbsCommonFormView) view).setDefaultValue(key, value);
						((AbsCommonFormView) view).setUpid(upid);
					}
				}
			}
		}
		// If the key has no view in a non-empty group, the value is still kept as a header save
		// item so it is submitted with the header.
		if (!hasItem && group.getSize() > 0) {
			FieldValueCommon item = new FieldValueCommon(itemkey, value);
			// The value is handed to the layout as a plain key and value pair, with no upid.
			commonForm.setHeaderreferSaveItem(item);
		}
	}

	/**
	 * 表体根据key自动填入相关信息
	 *
	 * @param itemkey
	 * @param value
	 * @param upid 
	 */
	private void addValueToReferRelatedB(String itemkey, String value, String upid) {
		// Unlike the header path, a key with no view in the body line is dropped rather than kept
		// as a save item.
		if (itemkey != null && value != null) {
			for (int u = 0; u < bodyLineView.getChildCount(); u++) {
				View view = bodyLineView.getChildAt(u);
				if (view instanceof AbsCommonFormView) {
					String key = ((AbsCommonFormView) view).getItemKey();
					if (itemkey.equals(key)) {
						if (view instanceof CFReferView) {
							((CFReferView) view).setDefaultValue(upid, value);
						} else {
							((AbsCommonFormView) view).setDefaultValue(key, value);
							((AbsCommonFormView) view).setUpid(upid);
						}
					}
				}
			}
		}
	}

	public void handleEditTextChange(String TextStr,String ItemKey,String position,boolean isdelete) {
		// A change triggers a formula request only for items listed in the formula structure, and
		// only once every effect item is filled. The request carries the changed value plus the
		// current values of the related formula items at the given position.
		if(templateVO.getFomulastruct()!=null){
			// Each formula entry for the key is handled separately, so two entries for one key
			// send two requests.
			for (ResFomulaVO resFomulaVO : templateVO.getFomulastruct()) {
				if(resFomulaVO.getItemkey().equals(ItemKey)){
					// validation runs first; a false result means no request is sent.
					if(validation(ItemKey,resFomulaVO,position)){
						// A new provider is made for each request, bound to this fragment, the
						// activity and handler.
						SubmitFomulaProviderFrag dp = new SubmitFomulaProviderFrag(this, mactivity, handler);
						List<SubmitFomulaVO> submitfomulalist=new ArrayList<SubmitFomulaVO>();
						SubmitFomulaVO submitFomulaVO=new SubmitFomulaVO();
						submitFomulaVO.setItemkey(ItemKey);
						submitFomulaVO.setItemvalue(TextStr);
						submitFomulaVO.setPosition(position);
						List<RelateFomula> relateFomulaList=new ArrayList<RelateFomula>();
						// A failure while collecting related values is ignored, and the request
						// still goes out with whatever was collected.
						try {
							for (int i = 0; i < resFomulaVO.getRelatefomulalist().size(); i++) {
									FomulaItem fomulaItem=resFomulaVO.getRelatefomulalist().get(i);
									List<RelateFomula> relateFomula=new ArrayList<RelateFomula>();
									// Each related item's values are found from the changed
									// field's position and the item's own position, and added in
									// formula order.
									relateFomula=commonForm.getValueByKeyandPosition(fomulaItem.getItemkey(),position,resFomulaVO.getRelatefomulalist().get(i).getPosition());
									relateFomulaList.addAll(relateFomula);
							}
						} catch (Exception e) {
						}
						submitFomulaVO.setRelatefomulalist(relateFomulaList);
						submitfomulalist.add(submitFomulaVO);
						// The loading dialog is shown before the request; nothing in this method
						// hides it.
						if (progressDlg != null) {
							progressDlg.show();
						}
						// The isdelete argument, not the field of the same name, goes with the
						// request.
						dp.submitFomula(objectType, objectid,funInfo, submitfomulalist,isdelete);
					}
				}
			}
		}
	}
	/**
	 * 所有有效条件都必填
	 * @param itemkey 
	 * @param resFomulaVO
	 * @param position 
	 * @return
	 */
	protected boolean validation(String itemkey,ResFomulaVO resFomulaVO, String position) {
		// Returns false at the first effect key whose view in any header or body group is empty; a
		// key with no view passes. With effect list [a, b] and b empty in one body line, the
		// result is false.
		for (String effectKey : resFomulaVO.getEffectlist()) {
			for (CommonFormGroupView commonFormGroupView : commonForm.getHeaderGroupList()) {
				for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
					View view = commonFormGroupView.getChildAt(i);
					if(view instanceof AbsCommonFormView){
						if (view instanceof CFTextEditView) {
							if(effectKey.equals(((CFTextEditView) view).getItemKey())&&TextUtils.isEmpty(((CFTextEditView) view).getEditTextStr())){
								return false;
							}
						}else if(view instanceof CFPhotoView||view instanceof CFFileView){
							// 图片和附件不参与校验
						}else{
							// Views other than text edits count as empty when getValue's value is
							// null or empty.
							if(effectKey.equals(((AbsCommonFormView) view).getItemKey())&&TextUtils.isEmpty(((AbsCommonFormView) view).getValue().getValue())){
								return false;
							}
						}
					}
				}
			}
			for (CommonFormGroupView commonFormGroupView : commonForm.getBodyGroupViewList()) {
				for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
					View view = commonFormGroupView.getChildAt(i);
					if(view instanceof AbsCommonFormView){
						if (view instanceof CFTextEditView) {
							if(effectKey.equals(((CFTextEditView) view).getItemKey())&&((CFTextEditView) view).getEditTextStr().equals("")){
								return false;
							}
						}else if(view instanceof CFPhotoView||view instanceof CFFileView){
							// 图片和附件不参与校验
						}else{
							if(effectKey.equals(((AbsCommonFormView) view).getItemKey())&&TextUtils.isEmpty(((AbsCommonFormView) view).getValue().getValue())){
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/** Opens the picker of a refer view; its id comes back as the request code. */
	public void getCommonRefer(CFReferView referView, boolean isTreeRefer) {
		ElementDataVO viewAttribute = referView.getViewAttribute();
		Intent i = new Intent();
		// The tree picker takes precedence; otherwise the element's multi-select flag chooses the
		// multi or the single picker.
		if (isTreeRefer) {
			i.setClass(mactivity, TreeReferValuesActivity.class);
		} else if (viewAttribute.isMultiselected()) {
			i.setClass(mactivity, ReferValuesMultiActivity.class);
		} else {
			i.setClass(mactivity, ReferValuesActivity.class);
		}
		String itemKey = referView.getItemKey();
		i.putExtra("itemkey", itemKey);
		i.putExtra("itemname", viewAttribute.getItemName());
		i.putExtra("referto", viewAttribute.getReferTo());
		// relatedpathlist carries the same getReferTo value as referto.
		i.putExtra("relatedpathlist", viewAttribute.getReferTo());
		i.putExtra("orgid", funInfo.getOrgid());
		i.putExtra("subbnstype", funInfo.getSubbnstype());
		// pk_value is the current value id, or null when the view has no value.
		i.putExtra("pk_value", referView.getValue() == null ? null : referView.getValue().getValue());
		ArrayList<RelateFilterVO> relatedfilterlist = templateVO.getRelatedfilterlist();
		if (relatedfilterlist != null) {
			// hasRelateFilter is set whenever a filter list exists, even if no filter matches this
			// item key.
			i.putExtra("hasRelateFilter", true);
			for (RelateFilterVO f : relatedfilterlist) {
				// Only the first filter for this item key is applied.
				if (itemKey.equals(f.getItemKey())) {
					// A false result means a needed item is empty, so the method returns before
					// the picker starts.
					if (!addRelateFilter(referView, i, f)) {
						return;
					}
					break;
				}
			}
		}
		if (referView.getRelatedItemList() != null) {
			i.putExtra("hasrelated", "true");
		}
		// The view's id is the request code, and onActivityResult finds the view by it; an id of
		// 666 would be taken for the picture result.
		startActivityForResult(i, referView.getId());
	}

	/**
	 * Adds the refer filter's values to the picker's intent. Returns false, and the picker is not
	 * opened, while an item the filter needs is still empty.
	 */
	protected boolean addRelateFilter(AbsCommonFormView referView, Intent i, RelateFilterVO f) {
		try {
			if (f == null) {
				// A null filter adds nothing and lets the picker open.
				return true;
			}
			ArrayList<FomulaItem> nlist = f.getNecessaryList();
			if (nlist != null) {
				for (FomulaItem item : nlist) {
					// Each necessary item is looked up at its position; one empty real value
					// anywhere blocks the picker.
					for (CommonFormGroupView line : groupsAt(item.getPosition(), referView)) {
						AbsCommonFormView view = line.findViewByItemKey(item.getItemkey());
						if (view != null && view.getValue().getRealValueEmpty()) {
							return false;
						}
					}
				}
			}
			ArrayList<FomulaItem> effectList = f.getEffectList();
			if (effectList != null) {
				ArrayList<RelateFomula> relateFomulaList = new ArrayList<RelateFomula>();
				for (FomulaItem item : effectList) {
					// An item with a fixed value is sent as it is, without reading the form.
					if (!TextUtils.isEmpty(item.getItemvalue())) {
						RelateFomula relateFomula = new RelateFomula();
						relateFomula.setRfkey(item.getItemkey());
						relateFomula.setRfvalue(item.getItemvalue());
						relateFomulaList.add(relateFomula);
						continue;
					}
					String position = item.getPosition();
					for (CommonFormGroupView line : groupsAt(position, referView)) {
						AbsCommonFormView view = line.findViewByItemKey(item.getItemkey());
						if (view != null) {
							RelateFomula relateFomula = new RelateFomula();
							// Header values are tagged position 1; body values carry their view's
							// own position, so values from different lines can be told apart.
							relateFomula.setPosition("1".equals(position) ? "1" : view.getPosition());
							relateFomula.setRfkey(item.getItemkey());
							relateFomula.setRfvalue(view.getValue().getValue());
							relateFomulaList.add(relateFomula);
						}
					}
				}
				// A filter on pk_contact_vname also sends code with the value Contact.
				if ("pk_contact_vname".equals(f.getItemKey())) {
					RelateFomula relateFomula = new RelateFomula();
					relateFomula.setRfkey("code");
					relateFomula.setRfvalue("Contact");
					relateFomulaList.add(relateFomula);
				}
				// relatefilter is added whenever an effect list exists, even if no values were
				// collected.
				i.putExtra("relatefilter", relateFomulaList);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception counts as a block, so the picker is not opened.
			return false;
		}
	}

	/** Position 1 is the header, 2 the body lines, 3 the refer view's own body line. */
	private List<CommonFormGroupView> groupsAt(String position, AbsCommonFormView referView) {
		List<CommonFormGroupView> groups = new ArrayList<CommonFormGroupView>();
		// Other positions, and 3 for a refer in the header, give no groups, so such items are
		// neither checked nor sent.
		if ("1".equals(position)) {
			groups.addAll(commonForm.getHeaderGroupList());
		} else if ("2".equals(position)) {
			groups.addAll(commonForm.getBodyGroupViewList());
		} else if ("3".equals(position) && !referView.getGroupView().isIsheaderGroupView()) {
			groups.add(referView.getGroupView());
		}
		return groups;
	}

	/** Picture results go to the picture item; every other result to the view whose id it carries. */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 666 marks the picture result. The attachment list is not in the intent: it is
			// fetched from TempStaticDataContainerForTransmit under the key in the TEMP_TRANS
			// extra.
			if (requestCode == 666) {
				CFPhotoView photoView = (CFPhotoView) mView.findViewById(elementViewFactory.picItem);
				String key = data.getStringExtra(TempStaticDataContainerForTransmit.TEMP_TRANS);
				photoView.setAttList((ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit.getTempData(key));
			} else {
				// Any other code is taken as a view id; a view that is not a form view ignores the
				// result.
				View view = mView.findViewById(requestCode);
				if (view instanceof AbsCommonFormView) {
					((AbsCommonFormView) view).processResultIntent(data, resultCode);
				}
			}
		} catch (Exception e) {
			// A null intent after a cancel, or a failed cast, is caught and only logged.
			e.printStackTrace();
		}
	}

	/** The chosen refer values of each group are kept (newest first, at most 50) for next time. */
	private void saveReferHistry() {
		ReferGroupListVO referGroupList = commonForm.getReferGroupList();
		if (referGroupList == null || referGroupList.getListgroup() == null) {
			return;
		}
		for (ReferGroupVO group : referGroupList.getListgroup()) {
			try {
				List<ArchiveVO> list = getSavedReferHistry(group.getGroupname(), group.getReferlist());
				if (list != null) {
					// All groups share one preferences file named by getKey("histrymaterial"),
					// with one entry per group name.
					SharedPreferences sp = mactivity.getSharedPreferences(getKey("histrymaterial"), Context.MODE_PRIVATE);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The list is written with Java serialization and stored as Base64 text,
					// because preferences hold only strings.
					ObjectOutputStream oos = new ObjectOutputStream(baos);
					oos.writeObject(list);
					// commit writes synchronously on the calling thread.
					sp.edit().putString(group.getGroupname(), new String(Base64.encodeBase64(baos.toByteArray()))).commit();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private List<ArchiveVO> getSavedReferHistry(String groupname, List<ArchiveVO> list) {
		// Stays null when an exception occurs before the copy is made, such as stored data that
		// cannot be deserialized; saveReferHistry then skips the group.
		List<ArchiveVO> refersForSave = null;
		try {
			SharedPreferences sp = mactivity.getSharedPreferences(getKey("histrymaterial"), Context.MODE_PRIVATE);
			String saved = sp.getString(groupname, "");
			List<?> refers = null;
			if (saved != null && !"".equals(saved)) {
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decodeBase64(saved.getBytes())));
				refers = (List<?>) ois.readObject();
			}
			// The new picks come first, then stored entries not already present are appended after
			// them.
			refersForSave = new ArrayList<ArchiveVO>(list);
			if (refers != null) {
				for (Object obj : refers) {
					// contains relies on ArchiveVO equality, so a stored entry equal to a new pick
					// is not added twice.
					if (!refersForSave.contains(obj)) {
						refersForSave.add((ArchiveVO) obj);
					}
					// The cap is checked after each stored entry: 45 new picks and 10 unseen
					// stored ones stop at 50, after the fifth stored entry.
					if (refersForSave.size() == 50) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refersForSave;
	}
}
