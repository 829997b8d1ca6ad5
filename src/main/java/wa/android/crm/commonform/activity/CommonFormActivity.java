/*
 * Base activity for forms built at run time from a server-supplied TemplateVO. initViews sets up
 * the screen and loading dialog, and updateUI fills the CommonFormLayout with field views through
 * an ElementViewFactory. Field edits and picker choices go out through providers and requesters
 * built with the shared handler: BReferRelatedProvider, SubmitFomulaProvider, AddressProvider and
 * CFSaveDataRequester. Their answers come back to code outside this class, which calls
 * updateReferTo, updateCell, deleteCell or saveSucess. Those methods then write the values into
 * the views by item key. Results from picker screens come back through onActivityResult, which
 * routes on the request code, often the id of the field view that opened the picker.
 */
package wa.android.crm.commonform.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.CommonFormLayout;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.data.AddressVO;
import wa.android.crm.commonform.data.BatchRelatedValue;
import wa.android.crm.commonform.data.CFSaveBodyDataVO;
import wa.android.crm.commonform.data.CFSaveDataRequester;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ComputeVO;
import wa.android.crm.commonform.data.MultiBatchRelateValue;
import wa.android.crm.commonform.data.ReferGroupListVO;
import wa.android.crm.commonform.data.ReferGroupVO;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.crm.commonform.data.RelatedValueListVO;
import wa.android.crm.commonform.data.RelatedValueVO;
import wa.android.crm.commonform.data.ResComputeList;
import wa.android.crm.commonform.data.SubmitFomulaVO;
import wa.android.crm.commonform.dataprovider.AddressProvider;
import wa.android.crm.commonform.dataprovider.BReferRelatedProvider;
import wa.android.crm.commonform.dataprovider.SubmitFomulaProvider;
import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFActionView;
import wa.android.crm.commonform.view.CFAddressView;
import wa.android.crm.commonform.view.CFDatePickerView;
import wa.android.crm.commonform.view.CFEditBooleanView;
import wa.android.crm.commonform.view.CFEditDoubleView;
import wa.android.crm.commonform.view.CFEditPhoneView;
import wa.android.crm.commonform.view.CFEditSimpleView;
import wa.android.crm.commonform.view.CFEnumView;
import wa.android.crm.commonform.view.CFFileView;
import wa.android.crm.commonform.view.CFPhotoView;
import wa.android.crm.commonform.view.CFReferToView;
import wa.android.crm.commonform.view.CFTextEditView;
import wa.android.crm.commonform.view.SubmitFomulaInterface;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.crm.commonform.view.refer.ReferValuesActivity;
import wa.android.crm.commonform.view.refer.ReferValuesMultiActivity;
import wa.android.libs.cardscan.CameraActivity;
import wa.android.libs.cardscan.ParcelableMap;
import wa.android.libs.commonform.activity.TreeReferValuesActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.EffectEnumValueVO;
import wa.android.libs.commonform.data.EffectedFilterVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.ElementGroupVO4Header;
import wa.android.libs.commonform.data.EnumFilterVO;
import wa.android.libs.commonform.data.EnumRelationVO;
import wa.android.libs.commonform.data.EnumValueVO;
import wa.android.libs.commonform.data.FomulaItem;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.RelateFilterVO;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.data.ResFomulaVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.util.TempStaticDataContainerForTransmit;
import wa.android.libs.util.V631BaseActivity;
import wa.android.signin.activity.PoiSearchActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.XLXCostDiscountActivity;
import wa.android.yonyoucrm.visitschedule.activity.VisitScheduleNewFormActivity;

public abstract class CommonFormActivity extends V631BaseActivity implements
		SubmitFomulaInterface {

	/**
	 * Key in an answer map that marks a multi-body-row referral answer; updateReferTo reads it as
	 * a Boolean to choose between the multi-row path and the single-batch path.
	 */
	public static final String ISMULTIBODYROW = "isMultiBodyRow";
	/**
	 * Request code for the card-scan camera screen; the switch at the end of onActivityResult
	 * fills contact fields from the scan under this code.
	 */
	protected static final int REQUEST_CODE_CARDSCAN = 102;
	protected RelativeLayout submitButton = null;
	protected TextView backButton = null;
	/**
	 * Holds the header-bound group, the header groups and the body lines; nearly every method here
	 * walks these groups looking for views by item key.
	 */
	protected CommonFormLayout commonForm = null;
	protected TextView title;
	protected ArrayList<HashMap<String, HashMap<String, Object>>> childdocData;
	/**
	 * Form description from the server; when it is null, updateUI shows the no-data panel.
	 * handleEditTextChange, getCommonRefer and startDiscountActivity read it without a null check.
	 */
	public TemplateVO templateVO = null;
	protected LoadingDialog progressDlg;
	protected Button rightBtn;
	/**
	 * Handed to every provider and requester so their answers can be posted back; this class never
	 * assigns it, so it has to be set before any request is made.
	 */
	protected Handler handler;
	protected String submitactiontype;
	protected boolean isdelete;
	protected boolean ishavesub = false;
	protected ElementViewFactory elementViewFactory;

	public int addrLevel = 0;
	public String contryid = "";
	public String provinceContextid;// 当前所选的省
	public String cityContextid;// 当前所选的市县（区）
	public String regionContextid;// 当前所选的区
	public String nextMainTitle = "";
	public String nextSubTitle = "";
	public String nextTitleTitle = "";
	protected FunInfoVO funInfo;
	protected String objectType;
	protected String objectid;
	/**
	 * Copied into the layout by updateUI through commonForm.setEdit.
	 */
	protected boolean isedit;
	private ScrollView dataview;
	private LinearLayout nodataview;
	/**
	 * Body lines of the latest multi-row referral request; updateReferTo indexes it by the section
	 * number of each answer.
	 */
	private ArrayList<CommonFormGroupView> linelist;
	/**
	 * Target of the pending referral answer, either the header groups or a body line; it is set
	 * when a request is sent and read when the answer arrives, so only the latest request's target
	 * is kept.
	 */
	protected boolean isheader;
	/**
	 * Body line that receives referral values when isheader is false; referChange also overwrites
	 * it with whichever group it is processing.
	 */
	protected CommonFormGroupView bodyLineView;
	/**
	 * When non-empty, submitMarketSubForm adds it as a "marketid" parameter; updateUI also copies
	 * it onto the layout.
	 */
	protected String xlxMainId = "";
	/**
	 * The "idmoneylist" returned by the discount screen; on submit, each entry is sent as a
	 * separate "salesid" parameter.
	 */
	protected ArrayList<String> xlxdismoneylist = null;
	/**
	 * Discount field that opened the discount screen; its value is replaced with the returned
	 * "dismoney" when that screen answers.
	 */
	private CFEditDoubleView xlxDiscountView;
	
	/**
	 * Archive chosen in the "pk_account_vname" field, taken from the picker result in
	 * onActivityResult.
	 */
	protected ArchiveVO cusData;
	/**
	 * Archive chosen in the "pk_contact_vname" field, taken from the picker result in
	 * onActivityResult.
	 */
	protected ArchiveVO contactData;
	/**
	 * Location chosen by hand; the submit methods send it instead of getGpsInfo() only when its
	 * longitude is non-empty.
	 */
	protected GpsInfoVO manualGpsInfo = new GpsInfoVO();
	protected boolean isSpecialIdit = false;
	/**
	 * When true, getCommonRefer opens the tree picker even for multi-select fields.
	 */
	public boolean isTreeRefer = false;

	@Override
	protected void onDestroy() {
		// The stored "TreeReferIds" preference is removed when the form is destroyed, so tree
		// picker ids do not carry over to the next form.
		super.onDestroy();
		PreferencesUtil.delPreference(this, "TreeReferIds");
	}

	/**
	 * 创建UI界面
	 */
	public void updateUI() {
		// A new factory is created on every build; later lookups such as cusViewId, dateViewId,
		// picItem and cusapplyadsId read ids this instance recorded while initContent created the
		// views.
		elementViewFactory = new ElementViewFactory(this);
		if (templateVO == null)
			showNODataView();
		else {
			// Edit mode and the two extra flags are copied onto the layout before initContent
			// runs.
			commonForm.setEdit(isedit);
			commonForm.ishavesub = this.ishavesub;
			commonForm.xlxMainId = this.xlxMainId;
			commonForm.initContent(templateVO, elementViewFactory, funInfo,
					objectid, false);
			findViewById(R.id.cf_btns).setVisibility(View.VISIBLE);
			// Collects the reference fields in the header-bound group and the header groups that
			// already carry a default key and have related items, so their dependent fields can be
			// filled with one batch request.
			List<ReferToItemVO> referToItemList = new ArrayList<ReferToItemVO>();
			List<ElementGroupVO4Header> listHeaderGroup = templateVO
					.getHeaderList();
			ElementGroupVO4Header headerbound = templateVO.getHeaderbound();
			if (headerbound != null) {
				List<ElementDataVO> elements = headerbound.getElements();
				setReferRelated(elements, referToItemList);
			}
			if (listHeaderGroup != null && listHeaderGroup.size() != 0) {
				for (ElementGroupVO4Header header : listHeaderGroup) {
					if (header != null) {
						List<ElementDataVO> elementList = header.getElements();
						setReferRelated(elementList, referToItemList);
					}
				}
			}
			// The server is asked only when at least one such field exists; isheader is passed as
			// true, so the answer is applied to the header groups.
			if(referToItemList.size() > 0){
				getBReferRelated(null, true, referToItemList, null);
			}
			
			// 从拜访进入时，带入客户、联系人、日期和目的
			if(getIntent().getBooleanExtra("isfromvisit", false)){
				// The customer archive from the visit goes through the same path as a picker
				// result, with result code 3, and setEdited(false) is then applied to the field.
				AbsCommonFormView cusview = (AbsCommonFormView) findViewById(elementViewFactory.cusViewId);
				if (cusview != null) {
					ArchiveVO cusvalue = (ArchiveVO) getIntent().getSerializableExtra("cusvalue");
					Intent i = new Intent();
					if(cusvalue != null){
						i.putExtra("refervalue", cusvalue);
						cusview.processResultIntent(i, 3);
						cusview.setEdited(false);
					}
				}
				
				// The extra is put before the null check, but processResultIntent and setEdited
				// only run when a contact archive was passed.
				AbsCommonFormView contactView = (AbsCommonFormView) findViewById(elementViewFactory.contactViewId);
				if (contactView != null) {
					ArchiveVO contactvalue = (ArchiveVO) getIntent().getSerializableExtra("contactvalue");
					Intent i = new Intent();
					i.putExtra("refervalue", contactvalue);
					if(contactvalue != null){
						contactView.processResultIntent(i, 3);
						contactView.setEdited(false);
					}
				}
				
				// The visit date is written into the text box and into the group's same-key value
				// store with a null real value, so both the display and the stored value change.
				AbsCommonFormView dateview = (AbsCommonFormView) findViewById(elementViewFactory.dateViewId);
				if (dateview != null) {  
					TextView eView  = (TextView) dateview.findViewById(R.id.cfViewTextEdit);
					eView.setText(getIntent().getStringExtra("date"));
					dateview.getGroupView().setSamekeyValue(dateview.getItemKey(), null,getIntent().getStringExtra("date"),
							dateview.getGroupView().isIsheaderGroupView());
					dateview.setEdited(false);
				}
				
				// The purpose is filled the same way as the date, but setEdited is not called, so
				// this field keeps its edit state.
				AbsCommonFormView purpose = (AbsCommonFormView) findViewById(elementViewFactory.cooperatereason);
				if (purpose != null) {  
					TextView eView  = (TextView) purpose.findViewById(R.id.cfViewTextEdit);
					eView.setText(getIntent().getStringExtra("purpose"));
					purpose.getGroupView().setSamekeyValue(purpose.getItemKey(), null,getIntent().getStringExtra("purpose"),
							purpose.getGroupView().isIsheaderGroupView());
				}
				
			}
			// 地址项旁添加地图选址按钮
			if(funInfo.getFuncode().equals("XLXCA330320") || funInfo.getFuncode().equals("XLXCA330320CY")){
				// A map button is pinned to the right inside the address row; the picker it opens
				// returns under request code 1000, and onActivityResult then fills the address,
				// latitude and longitude fields.
				AbsCommonFormView address = (AbsCommonFormView) findViewById(elementViewFactory.cusapplyadsId);
				if(address != null){
					final ImageView poiBtn = new ImageView(this); 
					TextView view = (TextView) address.findViewById(R.id.cfViewTextEdit);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParams.setMargins(0, 0, 0, 0);
					poiBtn.setLayoutParams(layoutParams);
					poiBtn.setImageResource(com.galnovex.utils.R.drawable.list_btn_location);
					address.addView(poiBtn);
					poiBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CommonFormActivity.this, PoiSearchActivity.class);
							startActivityForResult(intent, 1000);
						}
					});
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run before updateUI, showNODataView and the submit methods, since they use the views
	 * and the dialog set up here.
	 */
	public void initViews() {
		setContentView(R.layout.activity_common_form);
		progressDlg = new LoadingDialog(this, false);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		// The dialog cannot be cancelled by the user, so it stays up until code dismisses it.
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		commonForm = (CommonFormLayout) findViewById(R.id.cf_main);
		title = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
		rightBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
		submitButton = (RelativeLayout) findViewById(com.galnovex.utils.R.id.submit_btn);
		backButton = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		nodataview = (LinearLayout) findViewById(R.id.nodataPanel);
		dataview = (ScrollView) findViewById(R.id.dataPanel);

		final View btns = findViewById(R.id.cf_btns);
		final View activityRootView = findViewById(android.R.id.content);
		// On every layout pass, the root view's height is compared with the content view's height.
		// A gap above 150 is treated as an open soft keyboard, and the bottom buttons and scan
		// button are hidden. For example, 1920 minus 1100 gives 820, so they hide. When the gap
		// closes, the focused input loses focus and the buttons return.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						if (heightDiff > 150) {
							btns.setVisibility(View.GONE);
							// mCardScanBtn stays null unless addCardScanListener has run, hence
							// the null checks in both branches.
							if (mCardScanBtn != null)
								mCardScanBtn.setVisibility(View.GONE);
						} else {
							View v = CommonFormActivity.this.getCurrentFocus();
							if (v != null) {
								//焦点在输入框上时，将焦点清除掉
								v.clearFocus();
							}
							btns.setVisibility(View.VISIBLE);
							if (mCardScanBtn != null)
								mCardScanBtn.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Replaces any earlier dialog with a fresh one that has the same settings as in initViews.
	 */
	protected void initProgress() {
		progressDlg = new LoadingDialog(CommonFormActivity.this, false);
		progressDlg
				.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
	}

	public void alertPhoneError(String itemName) {
		// The message is the item name followed by the format-error text; the OK button only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(itemName + getString(R.string.incorrect_format));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	/**
	 * Card-scan button; it stays null until addCardScanListener finds it in the layout.
	 */
	protected Button mCardScanBtn = null;

	/**
	 * 添加名片扫描按钮的点击响应
	 */
	protected void addCardScanListener() {
		// The button is looked up in the layout set by initViews, so this must run after
		// initViews.
		mCardScanBtn = (Button) this.findViewById(R.id.card_scan);
		mCardScanBtn.bringToFront();
		mCardScanBtn.setVisibility(View.VISIBLE);
		// An alpha of 180 out of 255 leaves the button background partly transparent.
		mCardScanBtn.getBackground().setAlpha(180);
		mCardScanBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CommonFormActivity.this, CameraActivity.class);
				intent.putExtra("isGenerateForm", false);
				// The scan result comes back to onActivityResult under REQUEST_CODE_CARDSCAN.
				startActivityForResult(intent, REQUEST_CODE_CARDSCAN);
			}
		});
	}

	protected void initData() {
		// Here it only shows the loading dialog, and only if initViews or initProgress has already
		// created it.
		if (progressDlg != null)
			progressDlg.show();
	}

	protected void showNODataView() {
		dataview.setVisibility(View.GONE);
		nodataview.setVisibility(View.VISIBLE);

	}

	/**
	 * 收集带默认参照值且设置了关联项的参照元素，生成参照关联查询条件
	 * @param elementList 元素列表
	 * @param referlist 收集结果
	 */
	private void setReferRelated(List<ElementDataVO> elementList,
			List<ReferToItemVO> referlist) {
		if (elementList != null) {
			for (ElementDataVO ele : elementList) {
				// Only "refertype" elements with a non-empty default key qualify; a field that has
				// related items but no default is skipped, because there is no key to look up yet.
				if (ele.getItemType() != null
						&& ele.getItemType().equals("refertype")
						&& ele.getDefaultReferPK() != null
						&& !ele.getDefaultReferPK().equals("")) {
					List<RelatedItemVO> relatedItemList = ele.getRelatedItemList();
					if (relatedItemList != null && relatedItemList.size() > 0) {//有关联项
						ReferToItemVO referToItem = new ReferToItemVO();
						referToItem.setItemkey(ele.getItemKey());
						referToItem.setReferto(ele.getReferTo());
						referToItem.setPkvalue(ele.getDefaultReferPK());//默认值
						// One related path per related item, in the same order as the related
						// items.
						List<String> list = new ArrayList<String>();
						for (RelatedItemVO related : relatedItemList) {
							list.add(related.getRelatedPathString());
						}
						referToItem.setRelatedpathlist(list);
						referlist.add(referToItem);
					}
				}
			}
		}
	}

	/**
	 * On a successful save, this base version only stores the picker history; the answer map is
	 * not read here.
	 */
	protected void saveSucess(Map<?, ?> map) {
		// 保存参照历史记录
		saveReferHistry();
	}

	public void updateCell(Map<?, ?> map) {
		// Applies a computed-value answer, then clears focus and hides the keyboard. Any
		// exception, including a missing "resComputeList" or no focused child, ends the method
		// silently.
		try {
			updateTemplateVO(map);
			View v = commonForm.getFocusedChild();
			v.clearFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(commonForm.getWindowToken(), 0);

		} catch (Exception e) {

		}
	}

	public void deleteCell(Map<?, ?> map) {
		// Same flow as updateCell, but the values are written through deleteCellTemplateVO.
		try {
			deleteCellTemplateVO(map);
			View v = commonForm.getFocusedChild();
			v.clearFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(commonForm.getWindowToken(), 0);

		} catch (Exception e) {

		}
	}

	/**
	 * 删除联动的cell模板
	 * @param map
	 */
	private void deleteCellTemplateVO(Map<?, ?> map) {
		// For each computed key, only the direct children of getHeaderGroupView are scanned. Text
		// edits receive the value as text; date, picker, enum and boolean views receive it with a
		// null real value.
		ResComputeList resComputeList = (ResComputeList) map.get("resComputeList");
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

		// For each computed value, every header group is walked first, then every body line. Each
		// view with the same item key receives the value. Header matches ignore position. Body
		// matches need position "2", meaning every line, or "2" followed by the 1-based line
		// number: "23" hits only the third line (i == 2).
		ResComputeList resComputeList = (ResComputeList) map.get("resComputeList");
		for (ComputeVO computeVO : resComputeList.getComputeList()) {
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
								// Only header pickers also receive the computed real value as
								// their key; body pickers further down get null.
								dateview.setDefaultValue(computeVO.getRealvalue(), value);
							}
						}else if (view instanceof CFReferToView) {
							CFReferToView dateview=(CFReferToView) view;
							String otherkey = dateview.getItemKey();
							if (itemkey != null && otherkey != null
									&& otherkey.equals(itemkey)) {
								// For a CFReferToView, the shown value is paired with the value of
								// the first related item whose key also appears in this answer.
								// The labelled break stops at that first match; with no match, the
								// view is left unchanged.
								List<RelatedItemVO> items=dateview.getViewAttribute().getRelatedItemList();
								relatedLoop:
								for (RelatedItemVO relatedItemVO : items) {
									String re_pk=relatedItemVO.getRelatedItemKey();
									for (ComputeVO VO : resComputeList.getComputeList()) {
										if (re_pk.equals(VO.getKey())){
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

				// Body lines, checked against the position rule; each line is tested separately,
				// so position "2" updates the key on every line.
				for (int i = 0; i < commonForm.getBodyGroupViewList().size(); i++) {
					CommonFormGroupView commonFormGroupView = commonForm.getBodyGroupViewList().get(i);
					for (int j = 0; j < commonFormGroupView.getChildCount(); j++) {
						View view = commonFormGroupView.getChildAt(j);
						String itemkey = computeVO.getKey();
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

	public void alertNull(String itemName) {
		// The message is the item name followed by the cannot-be-empty text; the OK button only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(itemName + getString(R.string.cannotnull));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	public void getBReferRelated(ReferToItemVO referToItem, boolean isheader,
			List<ReferToItemVO> refers, CommonFormGroupView bodyLineView) {
		// The target is stored in fields because the answer arrives later through the handler, and
		// updateReferTo then reads these fields to decide where the values go.
		this.isheader = isheader;
		this.bodyLineView = bodyLineView;
		if (progressDlg != null)
			progressDlg.show();
		BReferRelatedProvider proder = new BReferRelatedProvider(this, handler);
		// A single item with related paths is sent as a one-item list; otherwise the caller's list
		// is sent as given.
		if (referToItem != null && referToItem.getRelatedpathlist() != null
				&& referToItem.getRelatedpathlist().size() > 0) {// 单个
			List<ReferToItemVO> referToItemList = new ArrayList<ReferToItemVO>();
			referToItemList.add(referToItem);
			proder.getBatchReferRelatedValues(referToItemList);
		} else {// 多个
			proder.getBatchReferRelatedValues(refers);
		}
	}

	public void getBMultiReferRelated(ReferToItemVO referToItem,
			boolean isheader, HashMap<String, List<ReferToItemVO>> refers,
			ArrayList<CommonFormGroupView> lineList) {
		// The whole line list is kept so updateReferTo can find each answer's line by section
		// number; lineList must be non-empty, since its first line seeds bodyLineView.
		this.isheader = isheader;
		this.linelist = lineList;
		this.bodyLineView = lineList.get(0);
		if (progressDlg != null)
			progressDlg.show();
		BReferRelatedProvider proder = new BReferRelatedProvider(this, handler);
		proder.getMultiBatchReferRelatedValues(refers);
	}

	public void updateReferTo(Map<?, ?> map) {
		// Multi-row answers come from getBMultiReferRelated; other answers carry a single
		// BatchRelatedValue under "batchrelatedvalue".
		if(map.get(ISMULTIBODYROW) != null && (Boolean) map.get(ISMULTIBODYROW)){//判断是否是存在表体多行的情况
			boolean tempisheader = this.isheader;
			// isheader is forced to false so comparepath writes into body lines, then it is
			// restored once every section is done.
			this.isheader = false;
			MultiBatchRelateValue data = (MultiBatchRelateValue) map
					.get("multibatchrelatedvalue");
			if (data != null) {
				List<BatchRelatedValue> batchlist = data.getBatchlist();
				for (BatchRelatedValue value : batchlist) {
					// The section number is a 0-based index into linelist; section "2" needs at
					// least three lines, otherwise its entries are skipped. A non-numeric section
					// makes parseInt throw.
					int sectionNumber = Integer.parseInt(value.getSectionNumber());
					List<RelatedValueListVO> referToList = value.getList();
					if (referToList != null && referToList.size() > 0) {
						for (RelatedValueListVO relatedValueListVO : referToList) {
							if(linelist == null || linelist.size() < sectionNumber + 1){
								continue ;
							}
							referChange(relatedValueListVO, linelist.get(sectionNumber));
						}
					}
				}
			}
			this.isheader = tempisheader;
		}else{
			BatchRelatedValue data = (BatchRelatedValue) map
					.get("batchrelatedvalue");
			if (data != null) {
				List<RelatedValueListVO> referToList = data.getList();
				if (referToList != null) {
					for (int j = 0; j < referToList.size(); j++) {
						RelatedValueListVO referto = referToList.get(j);
						// A header answer is applied to the header-bound group first, then to each
						// header group; a body answer goes to the line recorded when the request
						// was sent.
						if (isheader) {
							CommonFormGroupView headerBoundGroupView = commonForm.getHeaderBoundGroupView();
							if(headerBoundGroupView != null){
								referChange(referto, headerBoundGroupView);
							}
							List<CommonFormGroupView> listgroup = commonForm.getHeaderGroupList();
							for (CommonFormGroupView group : listgroup) {
								referChange(referto, group);
							}
						} else {
							referChange(referto, bodyLineView);
						}
					}

				}
			}
		}
	}

	private void referChange(RelatedValueListVO referto, CommonFormGroupView group) {
		// bodyLineView is pointed at this group first, so that addValueToReferRelatedB, reached
		// through comparepath, writes into the same group being scanned.
		bodyLineView = group;
		String itemkey = referto.getItemkey();
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (view instanceof CFReferView) {
				String itemkeyview = ((CFReferView) view).getItemKey();
				// The picker's current value id goes down to the filled fields as their upid.
				String upid = ((CFReferView) view).getValueid();
				if (itemkey != null && itemkeyview != null&& itemkeyview.equals(itemkey)) {
					List<RelatedItemVO> listrelated = ((CFReferView) view).getRelatedItemList();
					List<RelatedValueVO> newListrelated = referto.getRelatedvaluelist();
					comparepath(listrelated, newListrelated,upid);
				}
			}
			// For functions whose code starts with "XLXSALE", an answer for "vctcode_name" also
			// sets the edit state of the "vbdef7" and "vbdef3" double fields. setEdited(true) is
			// used when the returned "vbillcode" value is empty and setEdited(false) when it has
			// one.
			if(funInfo.getFuncode().startsWith("XLXSALE") && "vctcode_name".equals(itemkey)){
				if(view instanceof CFEditDoubleView){
					if("vbdef7".equals(((AbsCommonFormView) view).getItemKey()) || "vbdef3".equals(((AbsCommonFormView) view).getItemKey())){
						List<RelatedValueVO> relatedvaluelist = referto.getRelatedvaluelist();
						if (relatedvaluelist != null) {
							for (RelatedValueVO vo : relatedvaluelist) {
								if("vbillcode".equals(vo.getRelatedpath())){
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

	private void comparepath(List<RelatedItemVO> listrelated, List<RelatedValueVO> newListrelated, String upid) {
		// Each returned path is compared with every related item's path string, so one path that
		// matches several related items fills each of their target keys.
		if (listrelated != null && newListrelated != null) {
			for (RelatedValueVO relatenew : newListrelated) {
				String newPath = relatenew.getRelatedpath();
				if (newPath != null) {
					for (RelatedItemVO item : listrelated) {
						if (item.getRelatedPathString() != null && newPath.equals(item.getRelatedPathString())) {
							// isheader decides between all header groups and the single
							// bodyLineView.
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
		// A null key or value leaves every field unchanged.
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
		// A CFReferView takes upid as its key and value as its display text. Other views take the
		// value under their own key and store upid separately. If no view in a non-empty group has
		// the key, the value is handed to commonForm.setHeaderreferSaveItem. Because this runs
		// once per group, a key missing from several groups is handed over once for each of them.
		boolean hasItem = false;
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (view instanceof AbsCommonFormView) {
				String key = ((AbsCommonFormView) view).getItemKey();
				if (itemkey.equals(key)) {
					hasItem = true;
					if (view instanceof CFReferView) {
						((CFReferView) view).setDefaultValue(upid, value);
					} else {
						((AbsCommonFormView) view).setDefaultValue(key, value);
						((AbsCommonFormView) view).setUpid(upid);
					}
				}
			}
		}
		if (!hasItem && group.getSize() > 0) {
			FieldValueCommon item = new FieldValueCommon(itemkey, value);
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
		// Same write rules as addValueToReferGroup, applied to bodyLineView only, with no fallback
		// for keys that have no view; bodyLineView must be non-null here.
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

	public List<AbsFieldValue> getHeadList() {
		// Builds the full submit data with an empty child id and the header flag set, and returns
		// only its header items; the result is null when getSubmitData returns null.
		List<AbsFieldValue> hSaveItemList = null;
		String childid = "";
		CFSaveDataVO saveData = commonForm.getSubmitData(childid, true);
		if (saveData != null) {
			hSaveItemList = saveData.gethSaveItemList();
		}
		return hSaveItemList;
	}

	public void submitForMarket(BaseActivity context, String clientid,
								String submittype, String mainid, List<FunInfoVO> mainfuninfo,
								String actiontype,  List<AbsFieldValue> headList, List<CFSaveBodyDataVO> CFSaveBodyList,
			CFSaveDataVO saveData, String summaryid,String type) {
		// Sends data the caller built, with headList replacing its header items. The answer comes
		// back through the handler, and the dialog is left to whoever handles it.
		if (progressDlg != null) {
			progressDlg.show();
		}
		// Like the other submit paths, the hand-picked location is sent only when it has a
		// longitude; otherwise getGpsInfo() supplies the position.
		CFSaveDataRequester requester = new CFSaveDataRequester(context, handler);
		saveData.setHeaderItemList(headList);
		if (saveData != null) {
			saveData.setActionType(actiontype);
			saveData.setClientid(clientid);
			saveData.setSubmittype(submittype);
			saveData.setMainid(mainid);
			saveData.setSummaryid(summaryid);
			//如果传过来的manualGpsInfo中不含经纬度信息，表示没有手动选址
			if(!TextUtils.isEmpty(manualGpsInfo.getJlongitude())){
				saveData.addGPSInfo(manualGpsInfo);
			}else{
				saveData.addGPSInfo(getGpsInfo());
			}
			saveData.setMainfuninfo(mainfuninfo);
			// The second argument is 0, and the body rows and type go to the requester as given.
			requester.request(saveData, 0, CFSaveBodyList,type);
		} else {
			progressDlg.dismiss();
		}
	}
	
	/**
	 * Same as the overload above, except that no summary id is set.
	 */
	public void submitForMarket(BaseActivity context, String clientid,
								String submittype, String mainid, List<FunInfoVO> mainfuninfo,
								String actiontype,  List<AbsFieldValue> headList, List<CFSaveBodyDataVO> CFSaveBodyList,
			CFSaveDataVO saveData,String type) {
		if (progressDlg != null) {
			progressDlg.show();
		}
		CFSaveDataRequester requester = new CFSaveDataRequester(context, handler);
		saveData.setHeaderItemList(headList);
		if (saveData != null) {
			saveData.setActionType(actiontype);
			saveData.setClientid(clientid);
			saveData.setSubmittype(submittype);
			saveData.setMainid(mainid);
			if(!TextUtils.isEmpty(manualGpsInfo.getJlongitude())){
				saveData.addGPSInfo(manualGpsInfo);
			}else{
				saveData.addGPSInfo(getGpsInfo());
			}
			saveData.setMainfuninfo(mainfuninfo);
			requester.request(saveData, 0, CFSaveBodyList,type);
		} else {
			progressDlg.dismiss();
		}
	}
	
	/**
	 * 提交份表单的保存
	 * @param context
	 * @param clientid
	 * @param submittype
	 * @param mainid
	 * @param mainfuninfo
	 * @param actiontype
	 * @param paramitem 其他参数列表
	 */
	public void submitMarketSubForm(BaseActivity context, String clientid,
			String submittype, String mainid, List<FunInfoVO> mainfuninfo,
			String actiontype, List<ParamItem> paramitem) {
		// The child document id comes from the first body group of the template and stays "" when
		// the template has no body.
		String childid = "";
		if (templateVO != null) {
			List<ElementGroupVO4Body> body = templateVO.getBodyList();
			if (body != null && body.size() > 0 && body.get(0) != null) {
				childid = body.get(0).getChilddocid();
			}
		}
		progressDlg.show(false);
		CFSaveDataRequester requester = new CFSaveDataRequester(context, handler);
		CFSaveDataVO saveData = commonForm.getSubmitData(childid);
		if (saveData != null) {
			// For object type "10", "vdef5" is appended as "Y" only when every entry in
			// commonForm.tmps has a non-empty value, otherwise "N"; an empty tmps gives "Y".
			if ("10".equals(objectType)) {
				boolean isPopsa = true;
				List<AbsFieldValue> absFieldValues = saveData.gethSaveItemList();
				for (AbsFieldValue absFieldValue : commonForm.tmps) {
					if (absFieldValue == null || "".equals(absFieldValue.getValue()) || absFieldValue.getValue() == null) {
						isPopsa = false;
						break;
					}
				}
				AbsFieldValue abs = new FieldValueCommon("vdef5", isPopsa ? "Y" : "N");
				absFieldValues.add(abs);
			}
			saveData.setActionType(actiontype);
			saveData.setClientid(clientid);
			saveData.setSubmittype(submittype);
			saveData.setMainid(mainid);
			if(!TextUtils.isEmpty(manualGpsInfo.getJlongitude())){
				saveData.addGPSInfo(manualGpsInfo);
			}else{
				saveData.addGPSInfo(getGpsInfo());
			}
			saveData.setMainfuninfo(mainfuninfo);
			if (!TextUtils.isEmpty(xlxMainId)) {
				// When a caller list is passed, the "marketid" entry is added to that list itself.
				if(paramitem == null){
					paramitem = new ArrayList<ParamItem>();
				}
				paramitem.add(new ParamItem("marketid", xlxMainId));
			}
			// As in submit: each bill amount from the discount screen goes out as its own "salesid".
			if (xlxdismoneylist != null && xlxdismoneylist.size() > 0) {
				// The list is copied before the sales ids are added, so a caller's list gets the
				// marketid entry but none of the salesid entries.
				paramitem = paramitem == null ? new ArrayList<ParamItem>() : new ArrayList<ParamItem>(paramitem);
				for (String s : xlxdismoneylist) {
					paramitem.add(new ParamItem("salesid", s));
				}
			}
			saveData.setParamitemlist(paramitem);
			requester.request(saveData);
		} else {
			progressDlg.dismiss();
		}
	}

	/**
	 * Builds the submit data from the form like submitMarketSubForm, but adds no marketid and
	 * appends the sales ids to the parameter list already inside the data.
	 */
	public void submit(BaseActivity context, String clientid,
			String submittype, String mainid, List<FunInfoVO> mainfuninfo,
			String actiontype) {

		String childid = "";
		if (templateVO != null) {
			List<ElementGroupVO4Body> body = templateVO.getBodyList();
			if (body != null && body.size() > 0 && body.get(0) != null) {
				childid = body.get(0).getChilddocid();
			}
		}
		progressDlg.show(false);
		CFSaveDataRequester requester = new CFSaveDataRequester(context, handler);
		CFSaveDataVO saveData = commonForm.getSubmitData(childid);
		if (saveData != null) {
			if ("10".equals(objectType)) {
				boolean isPopsa = true;
				List<AbsFieldValue> absFieldValues = saveData.gethSaveItemList();
				for (AbsFieldValue absFieldValue : commonForm.tmps) {
					if (absFieldValue == null || "".equals(absFieldValue.getValue()) || absFieldValue.getValue() == null) {
						isPopsa = false;
						break;
					}
				}
				AbsFieldValue abs = new FieldValueCommon("vdef5", isPopsa ? "Y" : "N");
				absFieldValues.add(abs);
			}
			saveData.setActionType(actiontype);
			saveData.setClientid(clientid);
			saveData.setSubmittype(submittype);
			saveData.setMainid(mainid);
			if(!TextUtils.isEmpty(manualGpsInfo.getJlongitude())){
				saveData.addGPSInfo(manualGpsInfo);
			}else{
				saveData.addGPSInfo(getGpsInfo());
			}
			saveData.setMainfuninfo(mainfuninfo);
			if (xlxdismoneylist != null && xlxdismoneylist.size() > 0) { //xlxdismoneylist为空时不需要交互
				ArrayList<ParamItem> paramItems = new ArrayList<ParamItem>();
				for (String s : xlxdismoneylist) {
					ParamItem paramItem = new ParamItem("salesid", s);
					paramItems.add(paramItem);
				}
				// Relies on getSubmitData having created the parameter list, since the sales ids
				// are added to it in place.
				saveData.getParamitemlist().addAll(paramItems);
			}
			requester.request(saveData);
		} else {
			progressDlg.dismiss();
		}
	}

	/**
	 * 保存参照历史记录
	 */
	private void saveReferHistry() {
		// For each picker group the layout reports, the new picks are merged with the stored ones.
		// The result is written back as Base64 of a Java-serialized list, under the group name, in
		// the preference file named by getKey("histrymaterial").
		ReferGroupListVO referGroupList = commonForm.getReferGroupList();
		List<ReferGroupVO> listgroup = referGroupList.getListgroup();
		for (ReferGroupVO group : listgroup) {
			try {
				List<ArchiveVO> list = getSavedReferHistry(group.getGroupname(), group.getReferlist());
				// A null merge result skips this group, and an IOException ends work on the
				// current group only; the other groups are still saved.
				if (list != null) {
					SharedPreferences mSharedPreferences = getSharedPreferences(getKey("histrymaterial"),
							MODE_PRIVATE);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ObjectOutputStream oos;
					oos = new ObjectOutputStream(baos);
					oos.writeObject(list);
					String personBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
					SharedPreferences.Editor editor = mSharedPreferences.edit();
					editor.putString(group.getGroupname(), personBase64);
					// commit() writes synchronously on the calling thread before the next group is
					// handled.
					editor.commit();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 与历史中已经存在的参照进行合并去重,并设置最大记录数量
	 * 
	 * @param groupname
	 * @param list
	 * @return
	 */
	private List<ArchiveVO> getSavedReferHistry(String groupname, List<ArchiveVO> list) {
		// New picks come first, then stored entries not already present by ArchiveVO.equals. The
		// size check follows each stored entry: with 3 new picks and 60 distinct stored ones, 47
		// stored are kept, for 50 in all. If reading the stored list fails before the new list
		// exists, null is returned.
		List<ArchiveVO> refersForSave = null;
		List<?> refers = null;
		try {
			SharedPreferences mSharedPreferences = getSharedPreferences(getKey("histrymaterial"), MODE_PRIVATE);
			String personBase64 = mSharedPreferences.getString(groupname, "");
			if (personBase64 != null && !"".equals(personBase64)) {
				byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				refers = (List<?>) ois.readObject();
			}
			refersForSave = new ArrayList<ArchiveVO>();
			refersForSave.addAll(list);
			if (refers != null) {
				for (Object obj : refers) {
					ArchiveVO p = (ArchiveVO) obj;
					if (!refersForSave.contains(p)) {
						refersForSave.add(p);
					}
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

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Request 666 carries photo attachments through TempStaticDataContainerForTransmit,
			// keyed by the TEMP_TRANS string; request 101 is accepted and ignored.
			if (requestCode == 666) {
				CFPhotoView photoView = (CFPhotoView) findViewById(elementViewFactory.picItem);
				String stringExtra = data
						.getStringExtra(TempStaticDataContainerForTransmit.TEMP_TRANS);
				ArrayList<AttachmentVO> templist = (ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit
						.getTempData(stringExtra);
				photoView.setAttList(templist);
			}else if(requestCode == 101){
				
			}else{
				AbsCommonFormView absview = null;
				View view=findViewById(requestCode);
				// Address pickers use a text view's id as the request code, and the related views
				// sit at the next ids. For a country at id N, ids N+1 to N+3 hold the state, city
				// and area texts, and N+4 holds the CFAddressView. The hint picks the level; lower
				// levels are blanked, and the address view gets level number 6, 1, 2 or 3.
				if(view instanceof TextView){
					AddressVO refer = (AddressVO) data.getSerializableExtra("address");
					String name=refer.getName();
					String hint=(String) ((TextView)view).getHint();
					if(hint.equals(getString(R.string.country))){
						TextView state = (TextView) findViewById(requestCode+1);
						state.setText("");
						TextView city = (TextView) findViewById(requestCode+2);
						city.setText("");
						TextView area = (TextView) findViewById(requestCode+3);
						area.setText("");
						CFAddressView addressView = (CFAddressView) findViewById(requestCode+4);
						addressView.processResultIntent(refer, resultCode,6);
					}else if(hint.equals(getString(R.string.province))){
						TextView city = (TextView) findViewById(requestCode+1);
						city.setText("");
						TextView area = (TextView) findViewById(requestCode+2);
						area.setText("");
						CFAddressView addressView = (CFAddressView) findViewById(requestCode+3);
						addressView.processResultIntent(refer, resultCode,1);
					}else if(hint.equals(getString(R.string.city))){
						TextView area = (TextView) findViewById(requestCode+1);
						area.setText("");
						CFAddressView addressView = (CFAddressView) findViewById(requestCode+2);
						addressView.processResultIntent(refer, resultCode,2);
					}else{
						CFAddressView addressView = (CFAddressView) findViewById(requestCode+1);
						addressView.processResultIntent(refer, resultCode,3);
					}
					// Every address level ends by showing the chosen name in the text view that
					// started the picker.
					TextView txt=(TextView) view;
					txt.setText(name);
				}else if(requestCode == 1000){// 地图选址返回
					// The "add", "lat" and "long" extras fill the address, latitude and longitude
					// fields; a field missing from the form is skipped.
					AbsCommonFormView address = (AbsCommonFormView) findViewById(elementViewFactory.cusapplyadsId);
					if(address != null){
						TextView eView  = (TextView) address.findViewById(R.id.cfViewTextEdit);
						eView.setText(data.getStringExtra("add"));
					}
					AbsCommonFormView latitude = (AbsCommonFormView) findViewById(elementViewFactory.cusapplylatitudeId);
					if(latitude != null){
						TextView eView  = (TextView) latitude.findViewById(R.id.cfViewTextEdit);
						eView.setText(data.getStringExtra("lat"));
					}
					AbsCommonFormView longitude = (AbsCommonFormView) findViewById(elementViewFactory.cusapplylongitudeId);
					if(longitude != null){
						TextView eView  = (TextView) longitude.findViewById(R.id.cfViewTextEdit);
						eView.setText(data.getStringExtra("long"));
					}
				}else if(requestCode == 11111 && resultCode == 11112){
					xlxDiscountView.setDefaultValue(xlxDiscountView.getItemKey(), data.getStringExtra("dismoney"));
					xlxdismoneylist = data.getStringArrayListExtra("idmoneylist");
				}else{
					// In every other case, the request code is the id of the field view that
					// started the picker, as getCommonRefer does. The customer and contact
					// archives are also kept for later use.
					absview = (AbsCommonFormView) findViewById(requestCode);
					absview.processResultIntent(data, resultCode);
					if("pk_account_vname".equals(absview.getItemKey())){
						cusData = (ArchiveVO) data.getSerializableExtra("refervalue");
					}else if("pk_contact_vname".equals(absview.getItemKey())){
						contactData = (ArchiveVO) data.getSerializableExtra("refervalue");
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (requestCode) {
		case REQUEST_CODE_CARDSCAN:
			try {
				// Walks each group placed directly under commonForm and copies the scanned entries
				// into fields by item key: "vmobile" takes "mobile" and "vurl" takes "web". For
				// "vname", present only if "name" was scanned, object type "3" takes "name" and
				// type "1" takes "comp".
				if (resultCode == RESULT_OK) {
					ParcelableMap obj = (ParcelableMap) data.getParcelableExtra("data");
					Map<?, ?> maps = obj.getmMap();// 得到的字段内容
					for(int idx = 0; idx < commonForm.getChildCount(); idx ++ ){
						View view = commonForm.getChildAt(idx);
						if(view instanceof CommonFormGroupView){
							CommonFormGroupView groupview = (CommonFormGroupView) view;
							for(int i=0; i<groupview.getChildCount(); i++) {
								view = groupview.getChildAt(i);
								if(view instanceof AbsCommonFormView){
									String itemKey = ((AbsCommonFormView) view).getItemKey();
									if(itemKey.equals("vname") && maps.containsKey("name")){
										if(objectType.equals("3")){
											((CFEditSimpleView)view).setEditTextStr(maps.get("name").toString());
										}else if(objectType.equals("1")){
											((CFEditSimpleView)view).setEditTextStr(maps.get("comp").toString());
										}
									}else if(itemKey.equals("vposition") && maps.containsKey("title")){
										((CFEditSimpleView)view).setEditTextStr(maps.get("title").toString());
									}else if(itemKey.equals("vmobile") && maps.containsKey("mobile")){
										((CFEditPhoneView)view).setEditTextStr(maps.get("mobile").toString());
									}else if(itemKey.equals("vofficephone") && maps.containsKey("tel")){
										((CFEditPhoneView)view).setEditTextStr(maps.get("tel").toString());
									}else if(itemKey.equals("vdeptname") && maps.containsKey("dept")){
										((CFEditSimpleView)view).setEditTextStr(maps.get("dept").toString());
									}else if(itemKey.equals("vaddress") && maps.containsKey("addr")){
										((CFEditSimpleView)view).setEditTextStr(maps.get("addr").toString());
									}else if(itemKey.equals("vemail") && maps.containsKey("email")){
										((CFEditSimpleView)view).setEditTextStr(maps.get("email").toString());
									}else if(itemKey.equals("vfax") && maps.containsKey("fax")){
										((CFEditSimpleView)view).setEditTextStr(maps.get("fax").toString());
									}else if(itemKey.equals("vurl") && maps.containsKey("web")){
										((CFEditSimpleView)view).setEditTextStr(maps.get("web").toString());
									}
								}
							}
							
						}
					}
				} else if (resultCode == 2) {
					toastError(getString(R.string.identify_fail));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	public FunInfoVO getFunInfo() {
		return funInfo;
	}

	public void setFunInfo(FunInfoVO funInfo) {
		this.funInfo = funInfo;
	}

	public void toastError(String message) {
		toastMsg(message);
	}

	/**
	 * 表单可编辑前提下控件值改变时调用此方法
	 * 
	 * @param TextStr
	 *            改变值
	 * @param ItemKey
	 *            改变控件key
	 * @param position
	 *            改变控件位置
	 * @param isdelete
	 *            是否是点击删除按钮
	 */
	@Override
	public void handleEditTextChange(String TextStr,String ItemKey,String position,boolean isdelete) {
		// For each formula entry whose item key equals the changed key and whose condition fields
		// are all filled, one SubmitFomulaVO is sent. It holds the new value and the related item
		// values collected from the form, and the answer comes back through the handler.
		if(templateVO.getFomulastruct()!=null){
			for (ResFomulaVO resFomulaVO : templateVO.getFomulastruct()) {
				if(resFomulaVO.getItemkey().equals(ItemKey)){
					if(validation(ItemKey,resFomulaVO,position)){
						SubmitFomulaProvider dp = new SubmitFomulaProvider(this, handler);
						List<SubmitFomulaVO> submitfomulalist=new ArrayList<SubmitFomulaVO>();
						SubmitFomulaVO submitFomulaVO=new SubmitFomulaVO();
						submitFomulaVO.setItemkey(ItemKey);
						submitFomulaVO.setItemvalue(TextStr);
						submitFomulaVO.setPosition(position);
						List<RelateFomula> relateFomulaList=new ArrayList<RelateFomula>();
						// If collecting related values throws, the list holds what was gathered so
						// far and the request is still sent.
						try {
							for (int i = 0; i < resFomulaVO.getRelatefomulalist().size(); i++) {
									FomulaItem fomulaItem=resFomulaVO.getRelatefomulalist().get(i);
									List<RelateFomula> relateFomula=new ArrayList<RelateFomula>();
									// Each related value is looked up with the changed field's
									// position and the formula item's own position.
									relateFomula=commonForm.getValueByKeyandPosition(fomulaItem.getItemkey(),position,resFomulaVO.getRelatefomulalist().get(i).getPosition());
									relateFomulaList.addAll(relateFomula);
							}
						} catch (Exception e) {
						}
						submitFomulaVO.setRelatefomulalist(relateFomulaList);
						submitfomulalist.add(submitFomulaVO);
						if (progressDlg != null) {
							progressDlg.show();
						}
						// One request per matching entry, so two entries for the same key send two
						// requests, each with the dialog shown.
						dp.submitFomula(objectType, objectid,getFunInfo(), submitfomulalist,isdelete);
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
		// Returns false at the first effect key whose header or body field is empty. Photo and
		// file fields are skipped, and a key with no matching field counts as filled.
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
							// Body text fields are tested against "" rather than with
							// TextUtils.isEmpty as in the header loop.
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

	public void getAddress(String contextid, String countryid) {
		// Asks for the address entries below contextid within countryid; the answer comes back
		// through the handler.
		if (progressDlg != null) {
			progressDlg.show();
		}
		AddressProvider addp = new AddressProvider(this, handler);
		addp.getLowerLevelAddressReferTo(contextid, countryid);
	}

	/**
	 * 获得常规参照
	 *
	 * @param referView
	 */
	public void getCommonRefer(CFReferView referView) {
		ElementDataVO viewAttribute = referView.getViewAttribute();
		Intent i = new Intent();
		// The tree picker takes priority, then the multi-select picker for multi-selected fields,
		// and otherwise the single picker.
		if(isTreeRefer){
			i.setClass(this, TreeReferValuesActivity.class);
		}else if (viewAttribute.isMultiselected() ) {
			i.setClass(this, ReferValuesMultiActivity.class);
		} else {
			i.setClass(this, ReferValuesActivity.class);
		}
		String itemKey = referView.getItemKey();
		i.putExtra("itemkey", itemKey);
		i.putExtra("itemname", viewAttribute.getItemName());
		i.putExtra("referto", viewAttribute.getReferTo());
		i.putExtra("relatedpathlist", viewAttribute.getReferTo());
		i.putExtra("orgid", funInfo.getOrgid());
		i.putExtra("subbnstype",funInfo.getSubbnstype());
		// The current key goes out as "pk_value", or null when the field has no value yet.
		i.putExtra("pk_value",referView.getValue() == null ? null : referView.getValue().getValue()); //处理上一参照值为空的情况
		ArrayList<RelateFilterVO> relatedfilterlist = templateVO
				.getRelatedfilterlist();
		// Only the first related filter with this item key is applied; when addRelateFilter
		// returns false because a required field is empty or an error occurred, no picker opens.
		if (relatedfilterlist != null) {
			i.putExtra("hasRelateFilter", true);
			for (RelateFilterVO f : relatedfilterlist) {
				if (itemKey.equals(f.getItemKey())) {
					boolean addRelateFilter = addRelateFilter(referView, i, f);
					if (!addRelateFilter) {
						return;
					}
					break;
				}
			}
		}
		if (referView.getRelatedItemList() != null) {
			i.putExtra("hasrelated", "true");
		}
		// Two item keys get the same fixed object name and investor flag, each with its own
		// function code.
		if (TextUtils.equals(itemKey, "cfreecustid_name")) { //免费客户
			i.putExtra("objname", String.valueOf(10011));
			i.putExtra("xlxinvestor", true);
			i.putExtra("code", "XLXSALE04");
		}else if(TextUtils.equals(itemKey, "chreceiveaddid_name")){
			i.putExtra("objname", String.valueOf(10011));
			i.putExtra("xlxinvestor", true);
			i.putExtra("code", "XLXSALE06");	
		}
		// The view id is the request code, so onActivityResult can find the field again and pass
		// it the result.
		startActivityForResult(i, referView.getId());
	}

	/**
	 * 添加相关条件参数
	 *
	 * @param referView
	 * @param i
	 * @param f
	 * @return
	 */
	protected boolean addRelateFilter(AbsCommonFormView referView, Intent i,
			RelateFilterVO f) {
		// Works in two phases. Necessary items must have a real value, or false is returned.
		// Effect items are then collected as RelateFomula entries into the "relatefilter" extra.
		// Position "1" means header groups, "2" means every body line, and "3" means the line
		// holding the field, used only when that line is a body line. Any exception gives false.
		try {
			if(f != null){
				ArrayList<FomulaItem> nlist = f.getNecessaryList();
				if (nlist != null) {
					for (FomulaItem item : nlist) {
						String position = item.getPosition();
						if ("1".equals(position)) {
							List<CommonFormGroupView> headerGroupList = commonForm
									.getHeaderGroupList();
							for (CommonFormGroupView line : headerGroupList) {
								AbsCommonFormView view = line.findViewByItemKey(item
										.getItemkey());
								if (view != null) {
									if (view.getValue().getRealValueEmpty()) {
										return false;
									}
								}
							}
						} else if ("2".equals(position)) {
							List<CommonFormGroupView> headerGroupList = commonForm
									.getBodyGroupViewList();
							for (CommonFormGroupView line : headerGroupList) {
								AbsCommonFormView view = line.findViewByItemKey(item
										.getItemkey());
								// Unlike the header check, there is no null test, so a body line
								// without the field ends in the catch and returns false.
								if (view.getValue().getRealValueEmpty()) {
									return false;
								}
							}
						} else if ("3".equals(position)) {
							CommonFormGroupView groupView = referView
									.getGroupView();
							if (!groupView.isIsheaderGroupView()) {
								AbsCommonFormView findViewByItemKey = groupView
										.findViewByItemKey(item.getItemkey());
								if (findViewByItemKey.getValue()
										.getRealValueEmpty()) {
									return false;
								}
							}
						}

					}
				}
				ArrayList<FomulaItem> effectList = f.getEffectList();
				if (effectList != null) {
					ArrayList<RelateFomula> relateFomulaList = new ArrayList<RelateFomula>();
					for (FomulaItem item : effectList) {
						// An effect item with a fixed value in the template is used as is, without
						// looking up a field or setting a position.
						if (!TextUtils.isEmpty(item.getItemvalue())) {
							RelateFomula relateFomula = new RelateFomula();
							relateFomula.setRfkey(item.getItemkey());
							relateFomula.setRfvalue(item.getItemvalue());
							relateFomulaList.add(relateFomula);
							continue;
						}
						String position = item.getPosition();
						if ("1".equals(position)) {
							List<CommonFormGroupView> headerGroupList = commonForm
									.getHeaderGroupList();
							for (CommonFormGroupView line : headerGroupList) {
								AbsCommonFormView view = line.findViewByItemKey(item
										.getItemkey());
								if (view != null) {
									RelateFomula relateFomula = new RelateFomula();
									relateFomula.setPosition("1");
									relateFomula.setRfkey(item.getItemkey());
									relateFomula.setRfvalue(view.getValue()
											.getValue());
									relateFomulaList.add(relateFomula);
								}
							}
						} else if ("2".equals(position)) {
							List<CommonFormGroupView> headerGroupList = commonForm
									.getBodyGroupViewList();
							for (CommonFormGroupView line : headerGroupList) {
								AbsCommonFormView view = line.findViewByItemKey(item
										.getItemkey());
								if (view != null) {
									RelateFomula relateFomula = new RelateFomula();
									// Body entries carry each view's own position instead of the
									// fixed "1" used for header entries.
									relateFomula.setPosition(view.getPosition());
									relateFomula.setRfkey(item.getItemkey());
									relateFomula.setRfvalue(view.getValue()
											.getValue());
									relateFomulaList.add(relateFomula);
								}
							}
						} else if ("3".equals(position)) {
							CommonFormGroupView groupView = referView
									.getGroupView();
							if (!groupView.isIsheaderGroupView()) {
								AbsCommonFormView findViewByItemKey = groupView
										.findViewByItemKey(item.getItemkey());
								if (findViewByItemKey != null) {
									RelateFomula relateFomula = new RelateFomula();
									relateFomula.setPosition(findViewByItemKey.getPosition());
									relateFomula.setRfkey(item.getItemkey());
									relateFomula
											.setRfvalue(findViewByItemKey
													.getValue().getValue());
									relateFomulaList.add(relateFomula);
								}
							}
						}
					}
					
					// One fixed "code" entry is added: "Contact" for the contact picker, or
					// "Bnsopportunity" for "referobj_name" on the visit schedule form only.
					if(f.getItemKey().equals("pk_contact_vname")){
						RelateFomula relateFomula = new RelateFomula();
						relateFomula.setRfkey("code");
						relateFomula.setRfvalue("Contact");
						relateFomulaList.add(relateFomula);
					}else if(this instanceof VisitScheduleNewFormActivity && f.getItemKey().equals("referobj_name")){
						RelateFomula relateFomula = new RelateFomula();
						relateFomula.setRfkey("code");
						relateFomula.setRfvalue("Bnsopportunity");
						relateFomulaList.add(relateFomula);
					}

					// The extra is put only when the filter has an effect list, so a filter with
					// necessary items alone adds checks but no "relatefilter".
					i.putExtra("relatefilter", relateFomulaList);
				}
			}
			return true;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获得常规枚举
	 *
	 * @param referView
	 */
	public Bundle getCommonEnum(CFEnumView referView) {
		// Returns null when a necessary field is empty, and a bundle with the template's
		// "enumlist" when there is no filter. With a filter, enum relations choose a list here;
		// otherwise "orgid" and the collected values go out as "submitfilter".
		Bundle bundle = new Bundle();
		ElementDataVO viewAttribute = referView.getViewAttribute();
		EnumFilterVO enumFilter = viewAttribute.getEnumFilter();
		if (enumFilter == null) {
			bundle.putSerializable("enumlist",
					viewAttribute.getEnumItemList());
		}else{
			List<FomulaItem> necessarylist = enumFilter.getNecessarylist();
			if (necessarylist != null) {
				for (FomulaItem necessary : necessarylist) {
					String strPosition = necessary.getPosition();
					if (strPosition.equals("1")) {
						List<CommonFormGroupView> headerGroupList = commonForm
								.getHeaderGroupList();
						for (CommonFormGroupView line : headerGroupList) {
							AbsCommonFormView view = line.findViewByItemKey(necessary
									.getItemkey());
							if (view != null) {
								if (view.getValue().getRealValueEmpty()) {
									return null;
								}
							}
						}
					} else if (strPosition.equals("2")) {
						List<CommonFormGroupView> headerGroupList = commonForm
								.getBodyGroupViewList();
						for (CommonFormGroupView line : headerGroupList) {
							AbsCommonFormView view = line.findViewByItemKey(necessary
									.getItemkey());
							if (view != null) {
								if (view.getValue().getRealValueEmpty()) {
									return null;
								}
							}
						}
					} else if (strPosition.equals("3")) {
						CommonFormGroupView groupView = referView.getGroupView();
						if (!groupView.isIsheaderGroupView()) {
							AbsCommonFormView view = groupView
									.findViewByItemKey(necessary.getItemkey());
							if (view != null) {
								if (view.getValue().getRealValueEmpty()) {
									return null;
								}
							}
						}
					}
				}
			}
			// Only one of these two lists is created, depending on whether the filter has enum
			// relations, and the effect loop fills whichever one exists. Relation values are
			// collected only when the field has a real value.
			List<RelateFomula> relateFomulaList = null;
			List<EffectEnumValueVO> effectEnumValueList = null;

			List<EnumRelationVO> enumrelationlist = enumFilter.getEnumrelationlist();
			if (enumrelationlist == null) {
				relateFomulaList = new ArrayList<RelateFomula>();
			} else {
				effectEnumValueList = new ArrayList<EffectEnumValueVO>();
			}

			// The filter must have an effect list, since it is iterated without a null check.
			List<FomulaItem> effectlist = enumFilter.getEffectlist();
			for (FomulaItem effect : effectlist) {
				String strPosition = effect.getPosition();
				if (strPosition.equals("1")) {
					List<CommonFormGroupView> headerGroupList = commonForm.getHeaderGroupList();
					for (CommonFormGroupView line : headerGroupList) {
						AbsCommonFormView view = line.findViewByItemKey(effect.getItemkey());
						if (view != null) {
							if (relateFomulaList != null) {
								RelateFomula relateFomula = new RelateFomula();
								relateFomula.setPosition("1");
								relateFomula.setRfkey(effect.getItemkey());
								relateFomula.setRfvalue(view.getValue().getValue());
								relateFomulaList.add(relateFomula);
							}

							if (effectEnumValueList != null && !view.getValue().getRealValueEmpty()) {
								EffectEnumValueVO effectEnumValue = new EffectEnumValueVO();
								effectEnumValue.setEffectitemkey(view.getItemKey());
								effectEnumValue.setRealval(view.getValue().getValue());
								effectEnumValueList.add(effectEnumValue);
							}

						}
					}
				} else if (strPosition.equals("2")) {
					List<CommonFormGroupView> headerGroupList = commonForm.getBodyGroupViewList();
					for (CommonFormGroupView line : headerGroupList) {
						AbsCommonFormView view = line.findViewByItemKey(effect.getItemkey());
						if (view != null) {
							if (relateFomulaList != null) {
								RelateFomula relateFomula = new RelateFomula();
								relateFomula.setPosition(view.getPosition());
								relateFomula.setRfkey(effect.getItemkey());
								relateFomula.setRfvalue(view.getValue().getValue());
								relateFomulaList.add(relateFomula);
							}

							if (effectEnumValueList != null && !view.getValue().getRealValueEmpty()) {
								EffectEnumValueVO effectEnumValue = new EffectEnumValueVO();
								effectEnumValue.setEffectitemkey(view.getItemKey());
								effectEnumValue.setRealval(view.getValue().getValue());
								effectEnumValueList.add(effectEnumValue);
							}
						}
					}
				} else if (strPosition.equals("3")) {
					CommonFormGroupView groupView = referView.getGroupView();
					if (!groupView.isIsheaderGroupView()) {
						AbsCommonFormView view = groupView.findViewByItemKey(effect.getItemkey());
						if (view != null) {
							if (relateFomulaList != null) {
								RelateFomula relateFomula = new RelateFomula();
								relateFomula.setPosition(view.getPosition());
								relateFomula.setRfkey(effect.getItemkey());
								relateFomula.setRfvalue(view.getValue().getValue());
								relateFomulaList.add(relateFomula);
							}
							if (effectEnumValueList != null && !view.getValue().getRealValueEmpty()) {
								EffectEnumValueVO effectEnumValue = new EffectEnumValueVO();
								effectEnumValue.setEffectitemkey(view.getItemKey());
								effectEnumValue.setRealval(view.getValue().getValue());
								effectEnumValueList.add(effectEnumValue);
							}
						}
					}
				}
			}

			if(enumrelationlist != null){
				List<EnumValueVO> enumvaluelist = null;
				boolean bIsExistRelation = false;
				for (EnumRelationVO enumrelation : enumrelationlist) {
					List<EffectEnumValueVO> revlist = enumrelation.getEffectenumvaluelist();
					// A relation matches only when it has as many entries as the collected values
					// and every entry has a collected value with the same key and real value.
					if(revlist.size() == effectEnumValueList.size()){
						boolean tempExistRelation = true;
						relationCheck:
						for(EffectEnumValueVO eev : revlist){
							boolean found = false;
							for(EffectEnumValueVO effectEnumValue : effectEnumValueList){
								if(eev.getEffectitemkey().equals(effectEnumValue.getEffectitemkey())
										&& eev.getRealval().equals(effectEnumValue.getRealval())){
									found = true;
									break;
								}
							}
							if(!found){
								tempExistRelation = false;
								break relationCheck;
							}
						}
						if(tempExistRelation){
							enumvaluelist = enumrelation.getEffectedenumvaluelist();
							bIsExistRelation = true;
							break;
						}
						
					}
					
				}
				// A matching relation with no effected list gives an empty enum list, and no match
				// falls back to the filter's default list. Relations {a=1,b=2} and collected
				// {b=2,a=1} match regardless of order; collected {a=1} fails on size.
				if(bIsExistRelation){
					if(enumvaluelist == null){
						enumvaluelist = new ArrayList<EnumValueVO>();
					}
				}else{
					if(enumvaluelist == null){
						enumvaluelist = enumFilter.getEnumvaluelist();
					}
				}
				bundle.putSerializable("enumlist", (Serializable) enumvaluelist);
			}else{
				bundle.putString("orgid", funInfo.getOrgid());
				bundle.putSerializable("submitfilter",
						(Serializable) relateFomulaList);
			}

		}
		return bundle;
	}

	/**
	 * 根据条件项改变时清除关联项的值
	 *
	 * @param referView
	 */
	public void clearItemValueByEffectCondition(CFEnumView referView) {
		// For each field this enum affects that has a value, the enum return value is cleared, a
		// FieldValueCommon value is set to null, and the first text view with id cf_view_text_view
		// in its RelativeLayout children is blanked. Values of other types are left in place.
		ElementDataVO viewAttribute = referView.getViewAttribute();
		EffectedFilterVO effectedfilter = viewAttribute.getEffectedFilter();
		if (effectedfilter != null) {
			List<FomulaItem> effectedlist = effectedfilter.getEffectedlist();
			if (effectedlist != null) {
				effectedLoop:
				for (FomulaItem effected : effectedlist) {
					String strPosition = effected.getPosition();
					if (strPosition.equals("1")) {
						List<CommonFormGroupView> headerGroupList = commonForm
								.getHeaderGroupList();
						headerLineLoop:
						for (CommonFormGroupView line : headerGroupList) {
							AbsCommonFormView view = line.findViewByItemKey(effected
									.getItemkey());
							if (view != null) {
								if (!view.getValue().getRealValueEmpty()) {
									if(view instanceof CFEnumView){
										((CFEnumView)view).clearReturnvalue();
									}
									if(view.getValue() instanceof FieldValueCommon){
										((FieldValueCommon)view.getValue()).setValue(null);
										int count = view.getChildCount();
										for(int i=0;i<count;i++){
											View childView = view.getChildAt(i);
											if(childView instanceof RelativeLayout){
												int childCount = ((RelativeLayout)childView).getChildCount();
												for(int j=0;j<childCount;j++){
													View nextView = ((RelativeLayout)childView).getChildAt(j);
													if(nextView.getId() == R.id.cf_view_text_view){
														((TextView)nextView).setText("");
														// After one text view is blanked, the labelled
														// continue moves on to the next header line.
														continue headerLineLoop;
													}
												}
											}
										}
									}
								}
							}
						}
					} else if (strPosition.equals("2")) {
						List<CommonFormGroupView> headerGroupList = commonForm
								.getBodyGroupViewList();
						bodyLineLoop:
						for (CommonFormGroupView line : headerGroupList) {
							AbsCommonFormView view = line.findViewByItemKey(effected
									.getItemkey());
							if (view != null) {
								if (!view.getValue().getRealValueEmpty()) {
									if (view != null) {
										if (!view.getValue().getRealValueEmpty()) {
											if(view instanceof CFEnumView){
												((CFEnumView)view).clearReturnvalue();
											}
											if(view.getValue() instanceof FieldValueCommon){
												((FieldValueCommon)view.getValue()).setValue(null);
												int count = view.getChildCount();
												for(int i=0;i<count;i++){
													View childView = view.getChildAt(i);
													if(childView instanceof RelativeLayout){
														int childCount = ((RelativeLayout)childView).getChildCount();
														for(int j=0;j<childCount;j++){
															View nextView = ((RelativeLayout)childView).getChildAt(j);
															if(nextView.getId() == R.id.cf_view_text_view){
																((TextView)nextView).setText("");
																// Same clearing for body lines; after one text view
																// is blanked, the labelled continue moves on to the
																// next body line.
																continue bodyLineLoop;
															}
														}
													}
												}
											}
										}
									}

								}

							}
						}
					} else if (strPosition.equals("3")) {
						CommonFormGroupView groupView = referView.getGroupView();
						if (!groupView.isIsheaderGroupView()) {
							AbsCommonFormView view = groupView
									.findViewByItemKey(effected.getItemkey());
							if (view != null) {
								if (!view.getValue().getRealValueEmpty()) {
									if (view != null) {
										if (!view.getValue().getRealValueEmpty()) {
											if(view instanceof CFEnumView){
												((CFEnumView)view).clearReturnvalue();
											}
											if(view.getValue() instanceof FieldValueCommon){
												((FieldValueCommon)view.getValue()).setValue(null);
												int count = view.getChildCount();
												for(int i=0;i<count;i++){
													View childView = view.getChildAt(i);
													if(childView instanceof RelativeLayout){
														int childCount = ((RelativeLayout)childView).getChildCount();
														for(int j=0;j<childCount;j++){
															View nextView = ((RelativeLayout)childView).getChildAt(j);
															if(nextView.getId() == R.id.cf_view_text_view){
																((TextView)nextView).setText("");
																// Position "3" covers only the enum's own body line,
																// so the labelled continue moves straight on to the
																// next effected item.
																continue effectedLoop;
															}
														}
													}
												}
											}
										}
									}

								}
							}
						}
					}
				}
			}
		}

	}

	public boolean canInitBodyLine() {
		// This base version always allows a body line to be set up.
		return true;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	
	/**
	 * 清空联系人参照的值
	 */
	public void clearContactRefer(){
		// Clears the contact picker, contact id and mobile in the first header group; a missing
		// group or field ends the method silently, and fields after the failing one keep their
		// values.
		try {
			((CFReferView) commonForm.getHeaderGroupList().get(0).findViewByItemKey("pk_contact_vname")).setDefaultValue("", "");
			((CFTextEditView) commonForm.getHeaderGroupList().get(0).findViewByItemKey("pk_contact")).setEditTextStr("");
			((CFTextEditView) commonForm.getHeaderGroupList().get(0).findViewByItemKey("vmobile")).setEditTextStr("");
		} catch (Exception e) {
		}
	}

	/**
	 * Empty hook here; action fields call it and get no effect unless it is overridden.
	 */
	public void requestCFAction(CFActionView cfActionView) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 费用申请折扣的联查按钮响应事件
	 * @param cfEditDoubleView
	 */
	public void startDiscountActivity(CFEditDoubleView cfEditDoubleView) {
		// The view is kept so the discount screen's result, under request 11111, can be written
		// back into it. The first related filter matching its key is applied, and if a required
		// field is empty the screen does not open.
		xlxDiscountView = cfEditDoubleView;
		Intent intent = new Intent(this, XLXCostDiscountActivity.class);
		ArrayList<RelateFilterVO> relatedfilterlist = templateVO.getRelatedfilterlist();
		if (relatedfilterlist != null) {
			for(RelateFilterVO f : relatedfilterlist){
				if(cfEditDoubleView .getItemKey().equals(f.getItemKey())){
					boolean addRelateFilter = addRelateFilter(cfEditDoubleView, intent, f);
					if(!addRelateFilter){
						return;
					}
					break;
				}
			}
		}
		intent.putExtra("funinfo", funInfo);
		startActivityForResult(intent, 11111);
	}
	
}
