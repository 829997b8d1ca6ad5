/*
 * Drives a template-built data-entry form. updateUI lays the form out from templateVO, then
 * gathers header refer fields that already hold a key and have related items, and requests their
 * related values in one batch. Responses come back through updateReferTo and updateTemplateVO,
 * which write values into matching child views. The isheader and bodyLineView fields, set by
 * getBReferRelated, send each response to the header groups or to one body line, so a response
 * follows the latest request. onActivityResult dispatches photo, child-card, address, refer and
 * card-scan results by request code. Subclasses supply the action-type setters that initViews
 * calls before inflating the layout.
 */
package wa.android.libs.commonform.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.common.network.WAParValueVO;
import wa.android.common.utils.Base64;
import wa.android.libs.cardscan.CameraActivity;
import wa.android.libs.cardscan.ParcelableMap;
import wa.android.libs.commonform.CommonFormGroupView;
import wa.android.libs.commonform.CommonFormLayout;
import wa.android.libs.commonform.ElementViewFactory;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.action.view.CFReferToView;
import wa.android.libs.commonform.data.AddressVO;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.BatchRelatedValue;
import wa.android.libs.commonform.data.BodyLineVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Header;
import wa.android.libs.commonform.data.FomulaItem;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ReferGroupListVO;
import wa.android.libs.commonform.data.ReferGroupVO;
import wa.android.libs.commonform.data.ReferToItemVO;
import wa.android.libs.commonform.data.RelateFilterVO;
import wa.android.libs.commonform.data.RelateFomula;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.data.RelatedStructVO;
import wa.android.libs.commonform.data.RelatedValueListVO;
import wa.android.libs.commonform.data.RelatedValueVO;
import wa.android.libs.commonform.data.ResComputeList;
import wa.android.libs.commonform.data.ResFomulaVO;
import wa.android.libs.commonform.data.SubmitFomulaVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.dataprovider.AddressProvider;
import wa.android.libs.commonform.dataprovider.BReferRelatedProvider;
import wa.android.libs.commonform.dataprovider.SubmitFomulaProvider;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.AbsCommonFormView;
import wa.android.libs.commonform.view.CFActionView;
import wa.android.libs.commonform.view.CFAddressView;
import wa.android.libs.commonform.view.CFEditPhoneView;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.android.libs.commonform.view.CFPhotoView;
import wa.android.libs.commonform.view.SubmitFomulaInterface;
import wa.android.libs.commonform.view.refer.CFReferView;
import wa.android.libs.commonform.view.refer.ReferValuesActivity;
import wa.android.libs.util.TempStaticDataContainerForTransmit;

public abstract class CommonFormActivity extends CommitBaseActivity implements SubmitFomulaInterface{
	/**
	 * Set by the subclass in setmCompomentId. Because it is static, every instance shares one
	 * value. It is passed to each provider created here and to the refer screen as "componentid".
	 */
	public static String mCompomentId;
	/** 参照的actionType */
	public static String mGetReferValues = "getReferValues";
	/**
	 * Stays null until initViews calls setmGetReferValuesWithFilter. finish() resets it to null,
	 * so it holds a value only between an instance's setup and its finish.
	 */
	public static String mGetReferValuesWithFilter = null;

	/** 结构化参照的actionType */
	public static String mBRVActiontype = "getBatchReferRelatedValues";

	/**
	 * Action type handed to SubmitFomulaProvider in handleMultiChange. Subclasses may replace it
	 * in setmSubmitActiontype.
	 */
	public static String mSubmitActiontype = "submitFomula";

	/**
	 * Action type sent with every lower-level address request made in getAddress.
	 */
	public static String AddressActiontype = "getLowerLevelAddressReferTo";

	/**
	 * Intent key used to pass funInfo to the child-card screen in clickToChilds.
	 */
	public static final String EXTRA_FUNCINFO_SER = "funcinfo";
	public static final String EXTRA_RL_FUNCINFO_SER = "rl_funcinfo";

	/**
	 * Request code for the camera screen started by addCardScanListener. Its result is handled by
	 * the switch at the end of onActivityResult.
	 */
	protected static final int REQUEST_CODE_CARDSCAN = 0x66;
	/**
	 * Equals 32767. It is the request code for CommonFormChildActivity, whose returned head and
	 * body lines are copied back into the form by transData.
	 */
	protected static final int REQUEST_CHILD = Short.MAX_VALUE;
	/**
	 * A result under this code is passed to addChildReturn only when it comes back with RESULT_OK.
	 */
	protected static final int REQUEST_ADD_CHILDS = 65534;
	/**
	 * Only read here. Each provider created in getBReferRelated, handleMultiChange and getAddress
	 * receives whatever value it holds at that moment.
	 */
	protected Handler handler;
	/**
	 * Its orgid goes to the refer screen, the whole object goes to the child-card screen, and
	 * getFunInfo() supplies it to formula submits.
	 */
	protected FunInfoVO funInfo;
	protected FunInfoVO rl_funInfo;
	protected ElementViewFactory elementFactory;
	protected LoadingDialog progressDlg;

	// 提交按钮
	protected RelativeLayout submitButton = null;
	protected TextView title;
	// 返回
	protected TextView backButton = null;
	/**
	 * Looked up in initViews. Nearly every method here dereferences it, so initViews has to run
	 * before any of them.
	 */
	protected CommonFormLayout commonForm = null;

	private LinearLayout nodataview;

	/**
	 * Hidden and replaced by nodataview when showNODataView runs.
	 */
	protected ScrollView dataview;

	protected String objectid;

	public String objectname;

	/**
	 * Defaults to "-1". It is sent with formula submits and compared with "3" and "1" when
	 * card-scan fields are mapped onto the form.
	 */
	protected String objectType = "-1";

	/**
	 * When this is null, updateUI shows the no-data panel instead of building the form.
	 */
	protected TemplateVO templateVO = null;

	// 是否编辑
	protected boolean isedit;
	/**
	 * Written by getBReferRelated and read later, when the response arrives. true sends the
	 * related values to every header group; false sends them to bodyLineView only.
	 */
	protected boolean isheader;

	// 是否有子数据
	protected boolean ishavesub = false;
	/**
	 * The single body line that receives a non-header related-value response. It is replaced on
	 * every getBReferRelated call.
	 */
	protected CommonFormGroupView bodyLineView;
	/**
	 * Stays null until addCardScanListener runs, which is why the keyboard listener checks it
	 * before toggling visibility.
	 */
	protected Button mCardScanBtn = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Builds the form, then starts one batch request for header refers whose related fields must
	 * be filled from their default key. Body lines are not scanned here.
	 */
	public void updateUI() {
		if (templateVO == null) {
			showNODataView();
		} else {
			// These flags are copied onto the form before initContent builds its content from the
			// template.
			commonForm.setEdit(isedit);
			commonForm.ishavesub = ishavesub;
			commonForm.hasAddButton = hasAddButton;

			// A new factory is made on each call. onActivityResult later reads its picItem id, so
			// a photo result must not arrive before this runs.
			elementFactory = new ElementViewFactory(CommonFormActivity.this);
			commonForm.initContent(templateVO, elementFactory);

			findViewById(R.id.cf_btns).setVisibility(View.VISIBLE);

			// 收集需要获取结构化参照数据的参照
			List<ReferToItemVO> referToItemList = new ArrayList<ReferToItemVO>();
			List<ElementGroupVO4Header> listHeaderGroup = templateVO
					.getHeaderList();

			// 表头获取结构化参照数据
			ElementGroupVO4Header headerbound = templateVO.getHeaderbound();
			// The header-bound group is scanned first and each header group after it. All hits go
			// into one list so that a single request covers the whole header.
			if (headerbound != null) {
				List<ElementDataVO> elements = headerbound.getElements();
				setReferRelated(elements, referToItemList);
			}

			// 表头分组获取结构化参照数据
			if (listHeaderGroup != null && listHeaderGroup.size() != 0) {
				for (ElementGroupVO4Header header : listHeaderGroup) {
					if (header != null) {
						List<ElementDataVO> elementList = header.getElements();
						setReferRelated(elementList, referToItemList);
					}
				}

			}
			// A request is sent only when at least one refer qualified. Passing true with no body
			// view makes updateReferTo write the response into the header groups.
			if (referToItemList.size() > 0) {
				getBReferRelated(null, true, referToItemList, null);
			}

		}
	}

	/**
	 * Called first in initViews. Implementations set the static action-type fields that the
	 * providers read later.
	 */
	public abstract void setmBRVActiontype();

	public abstract void setmCompomentId();

	public abstract void setmSubmitActiontype();

	public abstract void setAddressActiontype();

	/**
	 * Default action type for plain refer lookups. Subclasses may override this to change it.
	 */
	protected void setmGetReferValues() {
		mGetReferValues = "getReferValues";
	}

	/**
	 * Gives the filter action type a value for this instance's lifetime; finish() clears it again.
	 */
	protected void setmGetReferValuesWithFilter() {
		mGetReferValuesWithFilter = "getReferValuesWithFilters";
	}

	/**
	 * The setters run first so the static action types are ready before any provider is built.
	 * setContentView must come before every findViewById call that follows.
	 */
	public void initViews() {
		this.setmBRVActiontype();
		this.setmCompomentId();
		this.setmSubmitActiontype();
		this.setAddressActiontype();
		this.setmGetReferValues();
		this.setmGetReferValuesWithFilter();
		this.setContentView(R.layout.cf_activity_common_form);
		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage(getResources().getString(
				R.string.Loading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		commonForm = (CommonFormLayout) this.findViewById(R.id.cf_main);
		title = (TextView) this.findViewById(R.id.titlepanel_title);
		title.setText(R.string.newAction);
		submitButton = (RelativeLayout) this.findViewById(R.id.submit_btn);
		backButton = (TextView) this.findViewById(R.id.titlepanel_leftBtn);
		nodataview = (LinearLayout) this.findViewById(R.id.nodataPanel);
		dataview = (ScrollView) this.findViewById(R.id.dataPanel);

		final View btns = findViewById(R.id.cf_btns);

		final View activityRootView = findViewById(android.R.id.content);
		// Treats the soft keyboard as shown when the root view is more than 150 pixels taller than
		// the content view. For example, a root of 1920 and content of 1100 gives 820, so the
		// buttons are hidden; a difference of 0 shows them again.
		activityRootView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								int heightDiff = activityRootView.getRootView()
										.getHeight()
										- activityRootView.getHeight();

								// 软键盘弹出时隐藏底部按钮
								if (heightDiff > 150) {
									btns.setVisibility(View.GONE);
									if (mCardScanBtn != null) {
										mCardScanBtn.setVisibility(View.GONE);
									}
								} else {
									// When the keyboard goes away, the focused field is unfocused,
									// so no edit field keeps focus behind the restored buttons.
									View v = getCurrentFocus();
									if (v != null) {
										v.clearFocus();
									}
									btns.setVisibility(View.VISIBLE);
									if (mCardScanBtn != null) {
										mCardScanBtn.setVisibility(View.VISIBLE);
									}
								}
							}
						});

	}

	/**
	 * Needs the card_scan button in the layout, so call it after initViews. bringToFront keeps the
	 * button above the form, and setAlpha(180) on the 0-255 scale makes its background partly
	 * transparent.
	 */
	protected void addCardScanListener() {
		mCardScanBtn = (Button) findViewById(R.id.card_scan);
		mCardScanBtn.bringToFront();
		mCardScanBtn.getBackground().setAlpha(180);
		mCardScanBtn.setVisibility(View.VISIBLE);
		mCardScanBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CommonFormActivity.this, CameraActivity.class);
				intent.putExtra("isGenerateForm", false);
				startActivityForResult(intent, REQUEST_CODE_CARDSCAN);
			}
		});
	}

	/**
	 * Only shows the loading dialog. The actual loading, and dismissing the dialog, is left to
	 * subclasses.
	 */
	protected void initData() {
		if (progressDlg != null)
			progressDlg.show();
	}

	protected void showNODataView() {
		dataview.setVisibility(View.GONE);
		nodataview.setVisibility(View.VISIBLE);
	}

	/**
	 * 判断是否有结构化参照
	 * 
	 * @param elementList
	 * @param referlist
	 */
	private void setReferRelated(List<ElementDataVO> elementList,
			List<ReferToItemVO> referlist) {

		// A refer qualifies only when its item type is "refertype", its default key is non-empty,
		// and it has at least one related item. Each qualifying refer becomes one ReferToItemVO
		// that carries its item key, refer target, default key and the related path strings in
		// their listed order.
		if (elementList != null) {
			for (ElementDataVO ele : elementList) {
				if (ele.getItemType() != null
						&& ele.getItemType().equals("refertype")) {
					if (ele.getDefaultReferPK() != null
							&& !ele.getDefaultReferPK().equals("")) {
						List<RelatedItemVO> relatedItemList = ele
								.getRelatedItemList();
						if (relatedItemList != null
								&& relatedItemList.size() > 0) {
							ReferToItemVO referToItem = new ReferToItemVO();
							referToItem.setItemkey(ele.getItemKey());
							referToItem.setReferto(ele.getReferTo());
							referToItem.setPkvalue(ele.getDefaultReferPK());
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

	}

	/**
	 * Subclasses that override this should call it, since it is what stores the refer history
	 * after a successful save.
	 */
	protected void saveSucess(Map<?, ?> map) {

		saveReferHistry();
	}

	/**
	 * 删除子卡片
	 */
	public void deleteLine(RelativeLayout layoutBody,
			CommonFormGroupView bodyGroupView, BodyLineVO bodyVO) {
		// The line is removed only when beforDeleteLine returns false; true leaves it in place.
		boolean bIsAfterDel = commonForm.beforDeleteLine(bodyGroupView);
		if (!bIsAfterDel) {
			commonForm.deleteLine(layoutBody, bodyGroupView, bodyVO);
		}
	}

	/**
	 * 修改
	 */
	public void updateCell(Map<?, ?> map) {
		// Any exception ends the method silently. updateTemplateVO runs first, so computed values
		// are already applied even if there is no focused child to clear or the keyboard cannot be
		// hidden.
		try {
			updateTemplateVO(map);
			commonForm.getFocusedChild().clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commonForm.getWindowToken(), 0);
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * 根据计算结果更新表单
	 * 
	 * @param map
	 */
	protected void updateTemplateVO(Map<?, ?> map) {
		// Expects the computed results under the key "resComputeList" and hands them to the form
		// to apply.
		ResComputeList resComputeList = (ResComputeList) map
				.get("resComputeList");
		commonForm.resCompute(resComputeList);
	}

	public void alertNull(String itemName) {
		// The message is the item name followed by the cf_cannotnull text. The OK button only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(itemName + getString(R.string.cf_cannotnull));
		builder.setPositiveButton(getString(R.string.cf_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();

	}

	/**
	 * 获取结构化参照数据
	 * 
	 * @param referToItem
	 *            数据
	 * @param b
	 *            是否头部
	 * @param referToItemList
	 *            存放参照数据的list
	 * @param bodyLineVie
	 *            表体的view
	 */
	public void getBReferRelated(ReferToItemVO referToItem, boolean b,
			List<ReferToItemVO> referToItemList, CommonFormGroupView bodyLineVie) {
		// These are stored on the activity, not tied to the request. If a second call happens
		// before the first response arrives, the first response is routed by the second call's
		// settings.
		this.isheader = b;
		this.bodyLineView = bodyLineVie;
		progressDlg.show();
		BReferRelatedProvider proder = new BReferRelatedProvider(this,
				mCompomentId, mBRVActiontype, handler);
		// A single refer is sent alone only when it carries at least one related path; otherwise
		// the caller's list is sent.
		if (referToItem != null && referToItem.getRelatedpathlist() != null
				&& referToItem.getRelatedpathlist().size() > 0) {
			List<ReferToItemVO> referToItemList1 = new ArrayList<ReferToItemVO>();
			referToItemList1.add(referToItem);
			proder.getBatchReferRelatedValues(referToItemList1);
		} else {
			proder.getBatchReferRelatedValues(referToItemList);
		}
	}

	/**
	 * 更新结构化参照数据
	 * 
	 * @param map
	 */
	public void updateReferTo(Map<?, ?> map) {
		// The response is read from the key "batchrelatedvalue". A missing value means nothing is
		// updated.
		BatchRelatedValue data = (BatchRelatedValue) map
				.get("batchrelatedvalue");

		if (data == null) {
			return;
		} else {
			List<RelatedValueListVO> referToList = data.getList();
			if (referToList != null) {
				
				// Each returned entry belongs to one refer. In header mode it is checked against
				// the header-bound group and then every header group, because the refer may sit in
				// any of them.
				for (int j = 0; j < referToList.size(); j++) {
					RelatedValueListVO referto = referToList.get(j);
					if (isheader) {

						CommonFormGroupView headerBoundGroupView = commonForm
								.getHeaderBoundGroupView();
						if (headerBoundGroupView != null) {
							referChange(referto, headerBoundGroupView);
						}
						List<CommonFormGroupView> listgroup = commonForm
								.getHeaderGroupList();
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

	/**
	 * 参照改变之后，改变子控件的参照数据
	 * 从结构化参照数据的单条数据item获取自己的编码
	 * 
	 * @param referto
	 * @param headerBoundGroupView
	 */
	private void referChange(RelatedValueListVO referto,
			CommonFormGroupView headerBoundGroupView) {
		// Only the group's direct children are checked. CFReferView and CFReferToView are treated
		// the same way: a view whose item key equals the returned key has its current value id
		// passed on as upid, the refer's own id.
		String itemkey = referto.getItemkey();

		for (int i = 0; i < headerBoundGroupView.getChildCount(); i++) {
			View view = headerBoundGroupView.getChildAt(i);
			if (view instanceof CFReferView) {
				String itemkeyview = ((CFReferView) view).getItemKey();
				String upid = ((CFReferView) view).getValueid();
				if (itemkey != null) {
					if (itemkeyview != null) {
						if (itemkeyview.equals(itemkey)) {

							List<RelatedItemVO> listrelated = ((CFReferView) view)
									.getRelatedItemList();
							List<RelatedValueVO> newListrelated = referto
									.getRelatedvaluelist();
							comparepath(listrelated, newListrelated, upid);
						}
					}
				}
			} else if (view instanceof CFReferToView) {
				String itemkeyview = ((CFReferToView) view).getItemKey();
				String upid = ((CFReferToView) view).getValueid();
				if (itemkey != null) {
					if (itemkeyview != null) {
						if (itemkeyview.equals(itemkey)) {

							List<RelatedItemVO> listrelated = ((CFReferToView) view)
									.getRelatedItemList();
							List<RelatedValueVO> newListrelated = referto
									.getRelatedvaluelist();
							comparepath(listrelated, newListrelated, upid);
						}
					}
				}
			}

		}
	}

	/**
	 * @param listrelated
	 *            原有的结构化参照数据
	 * @param newListrelated
	 *            加载的新的结构化参照数据
	 */
	private void comparepath(List<RelatedItemVO> listrelated,
			List<RelatedValueVO> newListrelated, String upid) {
		// Pairs new values with the refer's related items by exact path string, and each match
		// writes into the field named by that item's related key. For example, related items (p1 →
		// k1) and (p2 → k2) with a returned value for p2 update only k2. A new value whose path
		// matches no item is dropped.
		if (listrelated != null && newListrelated != null) {

			for (RelatedValueVO relatenew : newListrelated) {
				String newPath = relatenew.getRelatedpath();
				if (newPath != null) {
					for (RelatedItemVO item : listrelated) {
						if (item.getRelatedPathString() != null) {
							if (newPath.equals(item.getRelatedPathString())) {
								if (isheader) {
									addValueToReferRelated(
											item.getRelatedItemKey(),
											relatenew, upid);
								} else {
									addValueToReferRelatedB(
											item.getRelatedItemKey(),
											relatenew, upid);
								}
							}
						}

					}
				}
			}

		}
	}

	/**
	 * 到表头设置结构化参照字段
	 * 
	 * @param itemkey
	 *            字段编码
	 * @param value
	 *            返回数据
	 * @param upid
	 *            参照本身的编码
	 */
	private void addValueToReferRelated(String itemkey, RelatedValueVO value,
			String upid) {
		// The target field can sit in any header group, so every group is searched, starting with
		// the header-bound group.
		if (itemkey != null) {
			if (value != null) {

				CommonFormGroupView headerBoundGroupView = commonForm
						.getHeaderBoundGroupView();
				if (headerBoundGroupView != null) {
					addValueToReferGroup(itemkey, value, upid,
							headerBoundGroupView);

				}
				List<CommonFormGroupView> listgroup = commonForm
						.getHeaderGroupList();
				for (CommonFormGroupView group : listgroup) {
					addValueToReferGroup(itemkey, value, upid, group);
				}

			}
		}
	}

	private void addValueToReferGroup(String itemkey, final RelatedValueVO value,
			String upid, CommonFormGroupView headerBoundGroupView) {
		boolean hasItem = false;
		// Matching is by item key on the group's direct children. More than one child with the key
		// means each of them is updated.
		for (int i = 0; i < headerBoundGroupView.getChildCount(); i++) {

			View view = headerBoundGroupView.getChildAt(i);
			if (view instanceof AbsCommonFormView) {
				String key = ((AbsCommonFormView) view).getItemKey();
				if (itemkey.equals(key)) {
					hasItem = true;
					if (view instanceof CFReferView) {
						// A refer target takes the key and label from the first related struct
						// entry. Without struct entries it is given upid as its key and the
						// related value as its label.
						if (value.getRelatedStruct() != null
								&& value.getRelatedStruct().size() > 0) {
							String pk = value.getRelatedStruct().get(0)
									.getRealvalue();
							String valueString = value.getRelatedStruct()
									.get(0).getShowvalue();
							((CFReferView) view).setDefaultValue(pk,
									valueString);
						} else {
							((CFReferView) view).setDefaultValue(upid,
									value.getRelatedvalue());
						}
					} else {
						
						((AbsCommonFormView) view).setDefaultValue(key,
								value.getRelatedvalue());				
						((AbsCommonFormView) view).setUpid(upid);
					}
				}
			}
		}

		// 表单中没有该字段时，作为额外的保存项提交
		if (hasItem == false) {
			// No child of this group has the key, so a field value is registered that submits the
			// key with the related value as "realvalue". This runs once for each group searched
			// that lacks the key.
			AbsFieldValue item = new AbsFieldValue(itemkey) {
				@Override
				public WAParValueVO toWAParameter() {
					WAParValueVO valueVO = new WAParValueVO();
					valueVO.addField("itemkey", this.key);
					valueVO.addField("realvalue", value.getRelatedvalue());
					return valueVO;
				}

				@Override
				public String getValue() {

					return value.getRelatedvalue();
				}
			};
			commonForm.setHeaderreferSaveItem(item);
		}
	}

	/**
	 * 到表体设置结构化参照字段
	 * 
	 * @param itemkey
	 *            字段编码
	 * @param value
	 *            返回数据
	 * @param upid
	 *            参照本身的编码
	 * 
	 */
	private void addValueToReferRelatedB(String itemkey, RelatedValueVO value,
			String upid) {

		// Follows the same value rules as addValueToReferGroup but searches only bodyLineView. A
		// key not found there adds no extra save item.
		if (itemkey != null) {
			if (value != null) {
				for (int u = 0; u < bodyLineView.getChildCount(); u++) {

					View view = bodyLineView.getChildAt(u);
					if (view instanceof AbsCommonFormView) {

						String key = ((AbsCommonFormView) view).getItemKey();
						if (itemkey.equals(key)) {
							if (view instanceof CFReferView) {
								if (value.getRelatedStruct() != null
										&& value.getRelatedStruct().size() > 0) {
									String pk = value.getRelatedStruct().get(0)
											.getRealvalue();
									String valueString = value
											.getRelatedStruct().get(0)
											.getShowvalue();
									((CFReferView) view).setDefaultValue(pk,
											valueString);
								} else {
									((CFReferView) view).setDefaultValue(upid,
											value.getRelatedvalue());
								}
							} else {
								((AbsCommonFormView) view).setDefaultValue(key,
										value.getRelatedvalue());
								((AbsCommonFormView) view).setUpid(upid);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 保存参照历史纪录到本地，并让最新的参照纪录在前面
	 */

	private void saveReferHistry() {
		// For each refer group, the merged history is stored with Java serialization and Base64
		// under the group name, in the preferences file named by getKey("histrymaterial"). An
		// IOException skips only that group.
		ReferGroupListVO referGroupList = commonForm.getReferGroupList();

		List<ReferGroupVO> listgroup = referGroupList.getListgroup();
		for (ReferGroupVO group : listgroup) {
			try {
				List<ArchiveVO> list = getSavedReferHistry(group.getGroupname(),
						group.getReferlist());
				if (list != null) {
					// A null list means reading or merging the stored history failed, so the old
					// stored entry is left unchanged.
					SharedPreferences mSharedPreferences = getSharedPreferences(
							getKey("histrymaterial"), Context.MODE_PRIVATE);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(baos);
					oos.writeObject(list);
					String personBase64 = new String(Base64.encodeBase64(baos
							.toByteArray()));
					SharedPreferences.Editor editor = mSharedPreferences.edit();// 获取编辑器
					editor.putString(group.getGroupname(), personBase64);
					editor.commit();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 去中间表用子卡片录入的数据界面
	 */
	public void clickToChilds(int num) {
		// The child screen gets the template, the current head and body lines, the position num
		// and funInfo. Its result comes back under REQUEST_CHILD.
		Intent i = new Intent();
		i.setClass(this, CommonFormChildActivity.class);
		i.putExtra("cf_tem", templateVO);
		i.putExtra("cf_body", commonForm.getBodyLineList());
		i.putExtra("cf_head", commonForm.getHeadLineList());
		i.putExtra("cf_num", num);
		i.putExtra(EXTRA_FUNCINFO_SER, funInfo);
		startActivityForResult(i, REQUEST_CHILD);

	}

	/**
	 * 参照历史纪录存于本地 , 最新的在前面 , 不能超过50条 , 去除重复
	 * 
	 * @param groupname
	 *            历史纪录名称
	 * @param list
	 * @return
	 */
	private List<ArchiveVO> getSavedReferHistry(String groupname,
			List<ArchiveVO> list) {
		// The current selections come first, in their order. Stored entries follow, skipping any
		// the list already contains by equals, and the merge stops once the list reaches 50. For
		// example, 3 current entries and 60 stored ones with 2 duplicates give 3 + 47 = 50.
		List<ArchiveVO> refersForSave = null;
		try {
			SharedPreferences mSharedPreferences = getSharedPreferences(
					getKey("histrymaterial"), Context.MODE_PRIVATE);
			String personBase64 = mSharedPreferences.getString(groupname, "");
			List<?> refers = null;
			// An empty stored string means no history yet, so the result is just the current list.
			if (personBase64 != null && !"".equals(personBase64)) {
				byte[] base64Bytes = Base64.decodeBase64(personBase64
						.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				refers = (List<?>) ois.readObject();
			}
			refersForSave = new ArrayList<ArchiveVO>();
			refersForSave.addAll(list);
			if (null != refers) {
				for (Object obj : refers) {
					ArchiveVO p = (ArchiveVO) obj;
					if (!refersForSave.contains(p))
						refersForSave.add(p);
					if (refersForSave.size() == 50)
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refersForSave;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A photo result carries a key. The attachment list stored under that key is given to the
		// photo view whose id the factory recorded as picItem.
		if (requestCode == 666) {
			CFPhotoView photoView = (CFPhotoView) findViewById(elementFactory.picItem);
			String stringExtra = data
					.getStringExtra(TempStaticDataContainerForTransmit.TEMP_TRANS);
			ArrayList<AttachmentVO> templist = (ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit
					.getTempData(stringExtra);
			photoView.setAttList(templist);
		} else if (requestCode == REQUEST_CHILD) {
			// Values edited on the child screen are copied position by position into the form's
			// own head and body lines, and the whole form is then redrawn.
			ArrayList<BodyLineVO> bl = (ArrayList<BodyLineVO>) data
					.getSerializableExtra("cf_body");
			ArrayList<BodyLineVO> hl = (ArrayList<BodyLineVO>) data
					.getSerializableExtra("cf_head");
			ArrayList<BodyLineVO> bodyLineList = commonForm.getBodyLineList();
			ArrayList<BodyLineVO> headLineList = commonForm.getHeadLineList();
			transData(hl, headLineList);
			transData(bl, bodyLineList);
			commonForm.refreshAll();
		} else if (requestCode == REQUEST_ADD_CHILDS) {
			if (resultCode == RESULT_OK) {
				addChildReturn(data);
			}

		} else {
			// Any other code is taken as a view id, as getCommonRefer uses the refer view's id.
			// Exceptions, such as null data from a cancelled screen, are printed and ignored.
			try {
				View view = this.findViewById(requestCode);
				// An address level is a TextView whose hint names the level. The lower levels and
				// then the CFAddressView follow at the next consecutive ids. For a country field
				// with id N, fields N+1 to N+3 are cleared and the address view is N+4.
				if (view instanceof TextView) {
					AddressVO refer = (AddressVO) data
							.getSerializableExtra("address");
					String name = refer.getName();
					view = (TextView) view;
					String hint = (String) ((TextView) view).getHint();
					if (hint.equals(getString(R.string.cf_country))) {
						TextView state = (TextView) this.findViewById(requestCode + 1);
						TextView city = (TextView) this.findViewById(requestCode + 2);
						TextView area = (TextView) this.findViewById(requestCode + 3);
						state.setText("");
						city.setText("");
						area.setText("");
						CFAddressView addressView = (CFAddressView) this.findViewById(requestCode + 4);
						addressView.processResultIntent(refer, resultCode, 6);
					} else if (hint.equals(getString(R.string.cf_province))) {
						TextView city = (TextView) this.findViewById(requestCode + 1);
						TextView area = (TextView) this.findViewById(requestCode + 2);
						city.setText("");
						area.setText("");
						CFAddressView addressView = (CFAddressView) this.findViewById(requestCode + 3);
						addressView.processResultIntent(refer, resultCode, 1);
					} else if (hint.equals(getString(R.string.cf_city))) {
						TextView area = (TextView) this.findViewById(requestCode + 1);
						area.setText("");
						CFAddressView addressView = (CFAddressView) this.findViewById(requestCode + 2);
						addressView.processResultIntent(refer, resultCode, 2);
					} else {
						CFAddressView addressView = (CFAddressView) this.findViewById(requestCode + 1);
						addressView.processResultIntent(refer, resultCode, 3);
					}
					((TextView) view).setText(name);
				} else {
					// Any non-TextView at that id handles the result itself.
					AbsCommonFormView absview = (AbsCommonFormView) this.findViewById(requestCode);
					absview.processResultIntent(data, resultCode);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This switch runs after the chain above for every request code, but it acts only on
		// card-scan results.
		switch (requestCode) {
		case REQUEST_CODE_CARDSCAN:
			try {
				if (resultCode == RESULT_OK) {
					Parcelable extra = data.getParcelableExtra("data");
					Map<?, ?> maps = ((ParcelableMap) extra).getmMap();
					// Only direct group children of the form and their direct children are
					// visited. Each known item key takes one field from the scan map, and the view
					// is cast to the edit type that key uses.
					for (int idx = 0; idx < commonForm.getChildCount(); idx++) {
						View view = commonForm.getChildAt(idx);
						if (view instanceof CommonFormGroupView) {
							CommonFormGroupView groupview = (CommonFormGroupView) view;
							for (int i = 0; i < groupview.getChildCount(); i++) {
								view = groupview.getChildAt(i);
								if (view instanceof AbsCommonFormView) {
									String itemKey = ((AbsCommonFormView) view)
											.getItemKey();
									if (itemKey.equals("vname")
											&& maps.containsKey("name")) {
										// With objectType "3" the field takes the scanned "name",
										// and with "1" it takes "comp". For any other type it is
										// left unchanged.
										if (objectType.equals("3")) {
											((CFEditSimpleView) view)
													.setEditTextStr(maps.get(
															"name").toString());
										} else if (objectType.equals("1")) {
											// 归属对象为公司的时候，取公司名称
											((CFEditSimpleView) view)
													.setEditTextStr(maps.get(
															"comp").toString());
										}
									} else if (itemKey.equals("vposition")
											&& maps.containsKey("title")) {
										((CFEditSimpleView) view)
												.setEditTextStr(maps
														.get("title").toString());
									} else if (itemKey.equals("vmobile")
											&& maps.containsKey("mobile")) {
										((CFEditPhoneView) view)
												.setEditTextStr(maps.get(
														"mobile").toString());
									} else if (itemKey.equals("vofficephone")
											&& maps.containsKey("tel")) {
										((CFEditPhoneView) view)
												.setEditTextStr(maps.get("tel")
														.toString());
									} else if (itemKey.equals("vdeptname")
											&& maps.containsKey("dept")) {
										((CFEditSimpleView) view)
												.setEditTextStr(maps.get("dept")
														.toString());
									} else if (itemKey.equals("vaddress")
											&& maps.containsKey("addr")) {
										((CFEditSimpleView) view)
												.setEditTextStr(maps
														.get("addr").toString());
									} else if (itemKey.equals("vemail")
											&& maps.containsKey("email")) {
										((CFEditSimpleView) view)
												.setEditTextStr(maps.get(
														"email").toString());
									} else if (itemKey.equals("vfax")
											&& maps.containsKey("fax")) {
										((CFEditSimpleView) view)
												.setEditTextStr(maps.get("fax")
														.toString());
									} else if (itemKey.equals("vurl")
											&& maps.containsKey("web")) {
										((CFEditSimpleView) view)
												.setEditTextStr(maps.get("web")
														.toString());
									}
								}
							}
						}
					}
				} else if (resultCode == 0x002) {
					// A result code of 2 shows the identify_failed message. Other non-OK codes do
					// nothing.
					toastError(getString(R.string.identify_failed));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the default key and value element by element, matched by index. The returned list
	 * sets the loop bounds, so the form's lists must have at least as many lines and elements, in
	 * the same order.
	 */
	protected void transData(ArrayList<BodyLineVO> bl,
			ArrayList<BodyLineVO> bodyLineList) {
		int size = bl.size();
		for (int i = 0; i < size; i++) {
			BodyLineVO b = bl.get(i);
			List<ElementDataVO> les = b.getListElements();
			List<ElementDataVO> leo = bodyLineList.get(i).getListElements();
			int eSize = les.size();
			for (int j = 0; j < eSize; j++) {
				ElementDataVO es = les.get(j);
				ElementDataVO eo = leo.get(j);
				eo.setDefaultReferPK(es.getDefaultReferPK());
				eo.setDefaultValue(es.getDefaultValue());
			}
		}

	}

	/**
	 * Empty hook for results from REQUEST_ADD_CHILDS; subclasses fill it in.
	 */
	protected void addChildReturn(Intent data) {
	}

	public FunInfoVO getFunInfo() {
		return funInfo;
	}

	public void setFunInfo(FunInfoVO funInfo) {
		this.funInfo = funInfo;
	}

	/**
	 * Passes the text to toastMsg from the base class.
	 */
	public void toastError(String str) {
		toastMsg(str);
	}

	/**
	 * 设置父子卡片的动态数据
	 */
	@Override
	public void handleEditTextChange(String TextStr, ResFomulaVO resFomulaVO,
			String position, boolean isdelete) {
		// No request is made when createFomula returns null, which happens when resFomulaVO is
		// null or validation fails.
		List<SubmitFomulaVO> submitfomulalist = new ArrayList<SubmitFomulaVO>(); // 待计算的卡片
		SubmitFomulaVO submitFomulaVO = createFomula(TextStr, resFomulaVO,
					position);
		if(submitFomulaVO != null)
		{
			submitfomulalist.add(submitFomulaVO);
			handleMultiChange(submitfomulalist,isdelete);
		}
	}

	// 动态设置多组卡片
	public void handleMultiChange(List<SubmitFomulaVO> submitfomulalist,boolean isdelete)
	{
		// An empty list sends nothing. Otherwise the loading dialog is shown and the provider
		// reports back through handler.
		if (!submitfomulalist.isEmpty()) {
			SubmitFomulaProvider dp = new SubmitFomulaProvider(this,
					mCompomentId, handler, mSubmitActiontype);
			progressDlg.show();
			dp.submitFomula(this.objectType, this.objectid, getFunInfo(),
					submitfomulalist,isdelete);
		}
	}
	/**
	 * Builds one formula request from the edited value. Every related formula item is resolved to
	 * current form values by key and position, and an exception partway through leaves those
	 * collected so far attached.
	 */
	protected SubmitFomulaVO createFomula(String TextStr, ResFomulaVO resFomulaVO,
			String position) {
		SubmitFomulaVO submitFomulaVO = null;
		if (resFomulaVO != null) {
			String ItemKey = resFomulaVO.getItemkey();
			if (validation(ItemKey, resFomulaVO, position)) {
				submitFomulaVO = new SubmitFomulaVO();
				submitFomulaVO.setItemkey(ItemKey);
				submitFomulaVO.setItemvalue(TextStr);
				submitFomulaVO.setPosition(position);
				List<RelateFomula> relateFomulaList = new ArrayList<RelateFomula>();
				try {
					for (int i = 0; i < resFomulaVO.getRelatefomulalist()
							.size(); i++) {
						FomulaItem fomulaItem = resFomulaVO
								.getRelatefomulalist().get(i);
						List<RelateFomula> relateFomula = new ArrayList<RelateFomula>();
						relateFomula = commonForm.getValueByKeyandPosition(
								fomulaItem.getItemkey(), position,
								fomulaItem.getPosition());
						relateFomulaList.addAll(relateFomula);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				submitFomulaVO.setRelatefomulalist(relateFomulaList);
			}
		}
		return submitFomulaVO;
	}

	/**
	 * 验证受该字段影响的字段，如果其中有字段的值为空则不发送请求
	 * 
	 * @return
	 */
	protected boolean validation(String itemkey, ResFomulaVO resFomulaVO,
			String position) {

		// Returns false as soon as any head or body element whose key is in the effect list has an
		// empty real value. For example, effect list [k] with k empty on any body line blocks the
		// request.
		for (String str:resFomulaVO.getEffectlist()) {

			for (BodyLineVO line : commonForm.getHeadLineList()) {
				for (ElementDataVO e : line.getListElements()) {
					if (str.equals(e.getItemKey())
							&& e.getValue().getRealValueEmpty()) {
						return false;
					}
				}
			}
			for (BodyLineVO line : commonForm.getBodyLineList()) {
				for (ElementDataVO e : line.getListElements()) {
					if (str.equals(e.getItemKey())
							&& e.getValue().getRealValueEmpty()) {
						return false;
					}
				}

			}
		}
		return true;
	}

	/**
	 * Empty hook; subclasses may supply the action for an action view.
	 */
	public void requestCFAction(CFActionView cfActionView) {

	}

	/**
	 * Empty hook for action views placed inside a cell; subclasses may fill it in.
	 */
	public void requestCFActionCell(CFActionView cfActionView) {

	}

	/** The add-line row of the form: a new line from the template, above the row (an order picks materials instead). */
	public void requestAddChilds() {
		// Inserts at index childCount - 1: with 5 children the new line goes in at index 4, so the
		// last child stays last.
		commonForm.initOneBodyLine(commonForm.getChildCount() - 1);
	}

	/**
	 * The loading dialog is shown before the request. The response goes to handler, and the chosen
	 * address later returns through the view-id branch of onActivityResult.
	 */
	public void getAddress(String contextid, String countryid) {
		progressDlg.show();
		AddressProvider addp = new AddressProvider(this, mCompomentId, handler);
		addp.getLowerLevelAddressReferTo(contextid, countryid, AddressActiontype);
	}

	/**
	 * Opens a tree or list selection screen depending on isTreeRefer, with the refer view's id as
	 * request code so the result returns to that view.
	 */
	public void getCommonRefer(CFReferView referView) {
		Intent i = new Intent();

		if (isTreeRefer) {
			i.setClass(CommonFormActivity.this, TreeReferValuesActivity.class);
		} else {
			i.setClass(CommonFormActivity.this, ReferValuesActivity.class);
		}
		ArrayList<RelateFilterVO> relatedfilterlist = templateVO.getRelatedfilterlist();
		if (relatedfilterlist != null) {
			// 集合不为null时存在关联过滤数据
			i.putExtra("hasRelateFilter", true);
			// Only the first filter whose item key matches is applied. If its required fields are
			// empty, the screen is not opened at all.
			boolean addRelateFilter = true;
			for (RelateFilterVO f : relatedfilterlist) {
				if (referView.getItemKey().equals(f.getItemKey())) {
					addRelateFilter = addRelateFilter(referView, i, f);
					break;
				}
			}
			if (!addRelateFilter)
				return;
		}

		i.putExtra("componentid", mCompomentId);
		ElementDataVO viewAttribute = referView.getViewAttribute();
		i.putExtra("itemkey", referView.getItemKey());
		i.putExtra("itemname", viewAttribute.getItemName());
		i.putExtra("referto", viewAttribute.getReferTo());
		i.putExtra("relatedpathlist", viewAttribute.getReferTo());
		i.putExtra("orgid", funInfo.getOrgid());
		i.putExtra(
				"pk_value",
				referView.getValue() == null ? null : referView.getValue()
						.getValue());

		// Set whenever the related list exists, even if it is empty.
		if (referView.getRelatedItemList() != null)
			i.putExtra("hasrelated", "true");
		startActivityForResult(i, referView.getId());

	}

	/**
	 * 参照过滤功能 , 在此函数中控制
	 * 
	 * @param referView
	 * @param i
	 * @param f
	 * @return true添加成功
	 */
	protected boolean addRelateFilter(CFReferView referView, Intent i,
			RelateFilterVO f) {
		// Position "1" checks every header group, "2" checks the body lines, and "3" checks the
		// refer's own group when that group is not a header group. Returns false when a required
		// field is empty, and true otherwise, including when f is null.
		if (f != null) {

			ArrayList<FomulaItem> nlist = f.getNecessaryList();
			if (nlist != null) {
				for (FomulaItem item : nlist) {
					final String position = item.getPosition();
					// 如果是表头
					if ("1".equals(position)) {
						List<CommonFormGroupView> headLineList = commonForm
								.getHeaderGroupList();
						for (CommonFormGroupView line : headLineList) {
							AbsCommonFormView view = line.findViewByItemKey(item
									.getItemkey());
							if (view.getValue().getRealValueEmpty()) {
								return false;
							}
						}
					}
					// 如果是表体
					else if ("2".equals(position)) {
						ArrayList<BodyLineVO> bodyLineList = commonForm
								.getBodyLineList();
						boolean ishasvalue = false;
						for (BodyLineVO line : bodyLineList) {
							List<ElementDataVO> elementDataByKeys = line
									.findElementDatasByKey(item.getItemkey());
							if(elementDataByKeys == null || elementDataByKeys.isEmpty()){
								continue;
							}
							ElementDataVO elementDataByKey = elementDataByKeys.get(0);
							if (elementDataByKeys!= null && elementDataByKeys.size()>0) {
								if (elementDataByKey.getValue()
										.getRealValueEmpty()) {
									ishasvalue = false;
									break;
								}else{
									ishasvalue = true;
								}

							}

						}

						if (ishasvalue == false) {
							return false;
						}
					} else if ("3".equals(position)) {

						CommonFormGroupView groupView = referView.getGroupView();
						if(!groupView.isIsheaderGroupView()){
							List<AbsCommonFormView> findViewByItemKeys = groupView.findViewsByItemKey(item
									.getItemkey());
							if (findViewByItemKeys == null || findViewByItemKeys.isEmpty()
									|| findViewByItemKeys.get(0).getViewAttribute().getValue()
									.getRealValueEmpty()) {
								return false;
							}
						}

					}
				}
			}

			// A fixed value in the item is used as-is. Otherwise the value is read from the form
			// at the given position, and an item with no position adds nothing. The list is
			// attached as "relatefilter" even when empty.
			ArrayList<FomulaItem> elist = f.getEffectList();
			if (elist != null) {
				ArrayList<RelateFomula> relateFomulaList = new ArrayList<RelateFomula>();
				for (FomulaItem item : elist) {
					if (!TextUtils.isEmpty(item.getItemvalue())) {
						RelateFomula relateFomula = new RelateFomula();
						relateFomula.setRfkey(item.getItemkey());
						relateFomula.setRfvalue(item.getItemvalue());
						relateFomulaList.add(relateFomula);
					} else {
						String position = item.getPosition();
						if (TextUtils.isEmpty(position)) {

						} else
							// 如果是表头
							if ("1".equals(position)) {
								List<CommonFormGroupView> headLineList = commonForm
										.getHeaderGroupList();
								for (CommonFormGroupView line : headLineList) {
									AbsCommonFormView view = line
											.findViewByItemKey(item
													.getItemkey());
									RelateFomula relateFomula = new RelateFomula();
									relateFomula.setPosition("1");
									relateFomula.setRfkey(item.getItemkey());
									// One entry is added per header group, each tagged with
									// position "1".
									relateFomula.setRfvalue(view.getValue()
											.getValue());
									relateFomulaList.add(relateFomula);
								}
							}
							// 如果是表体
							else if ("2".equals(position)) {
								ArrayList<BodyLineVO> bodyLineList = commonForm
										.getBodyLineList();
								for (BodyLineVO line : bodyLineList) {
									List<ElementDataVO> elementDataByKeys = line
											.findElementDatasByKey(item
													.getItemkey());
									if (elementDataByKeys != null && !elementDataByKeys.isEmpty()) {
										ElementDataVO elementDataByKey = elementDataByKeys.get(0);
										RelateFomula relateFomula = new RelateFomula();
										// Each body line that has the key adds one entry tagged
										// with that line's own position.
										relateFomula.setPosition(line
												.getPosition());
										relateFomula.setRfkey(item.getItemkey());
										relateFomula.setRfvalue(elementDataByKey
												.getValue().getValue());
										relateFomulaList.add(relateFomula);
									}
								}
							}else if ("3".equals(position)) {

								CommonFormGroupView groupView = referView.getGroupView();
								if(!groupView.isIsheaderGroupView()){
									List<AbsCommonFormView> findViewByItemKeys = groupView.findViewsByItemKey(item
											.getItemkey());
									if (findViewByItemKeys != null&& !findViewByItemKeys.isEmpty()) {
										AbsCommonFormView findViewByItemKey = findViewByItemKeys.get(0);
										ElementDataVO viewAttribute = findViewByItemKey
												.getViewAttribute();
										RelateFomula relateFomula = new RelateFomula();
										relateFomula.setPosition(viewAttribute.getPosition());
										relateFomula.setRfkey(item.getItemkey());
										relateFomula.setRfvalue(viewAttribute.getValue()
												.getValue());
										relateFomulaList.add(relateFomula);
									}
								}

							}
					}
				}
				i.putExtra("relatefilter", relateFomulaList);
			}

		}

		return true;

	}

	/**
	 * 子类可控制是否需要走initBodyLine方法
	 * 
	 * @return
	 */
	public boolean canInitBodyLine() {
		// Defaults to true; subclasses override it to control whether initBodyLine runs.
		return true;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String cityContextid;

	public String provinceContextid;

	public String regionContextid;

	public int addrLevel = 0;

	public String contryid = "";

	// 是否有添加按钮
	public boolean hasAddButton = true;

	protected GpsInfoVO manualGpsInfo = new GpsInfoVO();
	protected boolean isSpecialIdit = false ;
	@Override
	public void finish() {
		// Clears the shared filter action type, so the next instance starts with null until its
		// own initViews sets it.
		mGetReferValuesWithFilter = null;
		super.finish();
	}
	
	/**
	 * Defaults to false. When true, getCommonRefer opens TreeReferValuesActivity instead of
	 * ReferValuesActivity.
	 */
	public boolean isTreeRefer;
}
