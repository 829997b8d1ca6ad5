/*
 * Builds a form out of a TemplateVO as a vertical stack of direct children: the header bound
 * group, one group per header group, then the body lines, and the add-line row last. Each body
 * line is a CommonFormGroupView wrapped in an inflated layout with a delete button. Field views
 * come from the special creator or from the ElementViewFactory, and each is tagged with a
 * position: "1" for the header and "2n" for body line n. resetBodyPosition keeps those positions
 * dense after a deletion. The lists of header groups, live lines and deleted lines are the shared
 * state that getSubmitData and getStorageData walk later, so initContent must run before either.
 * Refer fields that have defaults are handed to the CommonFormActivity to fetch their related
 * values, one line at a time or for all lines at once.
 */
package wa.android.crm.commonform;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFEditDoubleView;
import wa.android.crm.commonform.view.CFEditIntegerView;
import wa.android.crm.commonform.view.CFEditMoneyView;
import wa.android.crm.commonform.view.CFEditPercentView;
import wa.android.crm.commonform.view.CFEditPhoneView;
import wa.android.crm.commonform.view.CFEnumView;
import wa.android.crm.commonform.view.CFFileView;
import wa.android.crm.commonform.view.CFInitNullTypeView;
import wa.android.crm.commonform.view.CFPhotoView;
import wa.android.crm.commonform.view.CFReferToView;
import wa.android.crm.commonform.view.CFTextEditView;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.libs.cache.StorageVO;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.ElementGroupVO4Header;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.data.ResFomulaVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.PhotoFieldValueFile;
import wa.android.marketingcam.Fragement.base.CommonFormLayoutFrag;
import wa.android.yonyoucrm.R;

/**
 * The form of a CommonFormActivity, built from a template: the header bound group, the header
 * groups and the body lines, with an "add line" row that stays the last child so that new lines go
 * just above it. It gathers the values to save (getSubmitData, which refuses an empty required
 * field or a malformed phone number), the values of a local draft (getStorageData) and the values
 * that server formulas ask for. It is marketingcam's fragment form, CommonFormLayoutFrag, for an
 * activity: it keeps that form's groups, lines, refer list, flags, accessors and formula value
 * lookup (getValueByKeyandPosition), and builds the form and gathers the values itself, alerting
 * through its CommonFormActivity.
 */
public class CommonFormLayout extends CommonFormLayoutFrag {

	/**
	 * The template the form was last built from; it is null until initContent runs, and
	 * createHeader does nothing while it is null.
	 */
	private TemplateVO content = null;
	private Context context = null;
	/**
	 * Set by initContent and used for every later line creation, so lines added with the add-line
	 * row keep taking ids from the same factory.
	 */
	private ElementViewFactory elementViewFactory = null;

	/**
	 * Existing lines the user deleted. They leave the screen but stay here so that getSubmitData
	 * can send them with action "del". The list is cleared only when the form is rebuilt.
	 */
	private List<CommonFormGroupView> delbodyGroupViewList = new ArrayList<CommonFormGroupView>();
	/**
	 * Refer items of the lines added through initOneBodyLine, collected across all those lines.
	 */
	private List<ReferToItemVO> referToItemListB = new ArrayList<ReferToItemVO>();
	/** Whether the form is a copy of an existing bill. */
	public boolean isCopy = false;
	public String xlxMainId = "";

	public CommonFormLayout(Context context) {
		super(context);
		this.context = context;
	}

	public CommonFormLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Assumes the view's context is a CommonFormActivity and throws ClassCastException otherwise;
	 * all alerts and refer requests go through it.
	 */
	private CommonFormActivity form() {
		return (CommonFormActivity) getContext();
	}

	public void initContent(TemplateVO content, ElementViewFactory formElementFactory) {
		// Without form info, photo fields get a null funInfo and object id, and refer pickers get
		// an empty org id.
		initContent(content, formElementFactory, null, null, false);
	}

	/**
	 * Builds the whole form from the template; funInfo, the object id and whether the form comes
	 * from a local draft are handed to the fields that need them (photos).
	 */
	public void initContent(TemplateVO content, ElementViewFactory formElementFactory, FunInfoVO funInfo,
			String objectid, boolean isCache) {
		this.content = content;
		this.elementViewFactory = formElementFactory;
		// The factory must hold the form info before any view is created, because photo views take
		// it in their constructor.
		formElementFactory.setFormInfo(funInfo, objectid, isCache);
		// All lists and flags are reset before the views are removed, so building again replaces
		// the old form instead of adding to it.
		getHeaderreferSaveItemList().clear();
		getHeaderGroupList().clear();
		getBodyGroupViewList().clear();
		delbodyGroupViewList.clear();
		referToItemListB.clear();
		setHeaderBoundGroupView(null);
		setHeaderGroupView(null);
		MaxLine = 0;
		// The header is built first, then the body, so the header groups become the first children
		// and the add-line row ends up last.
		removeAllViews();
		createHeader();
		createBody();
	}

	/**
	 * Makes a white group that fills the width, with a 10 dp bottom margin converted to pixels by
	 * screen density (30 px at density 3).
	 */
	private CommonFormGroupView newGroup() {
		CommonFormGroupView group = new CommonFormGroupView(context);
		group.setBackgroundColor(0xffffffff);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
		group.setLayoutParams(lp);
		return group;
	}

	private void createHeader() {
		if (content == null) {
			return;
		}
		ElementGroupVO4Header bound = content.getHeaderbound();
		// The bound group is created only when it has at least one element; otherwise
		// getHeaderBoundGroupView stays null.
		if (bound != null && bound.getElements() != null && !bound.getElements().isEmpty()) {
			CommonFormGroupView boundGroup = newGroup();
			boundGroup.setIsheaderGroupView(true);
			addView(boundGroup);
			setHeaderBoundGroupView(boundGroup);
			initContent(boundGroup, bound, elementViewFactory, 0, "1");
		}
		if (content.getHeaderList() != null) {
			for (ElementGroupVO4Header groupVO : content.getHeaderList()) {
				if (groupVO == null) {
					continue;
				}
				CommonFormGroupView group = newGroup();
				group.setIsheaderGroupView(true);
				addView(group);
				getHeaderGroupList().add(group);
				// The first non-null header group in the template becomes the one that
				// getHeaderGroupView returns.
				if (getHeaderGroupView() == null) {
					setHeaderGroupView(group);
				}
				// Header fields are built in mode 0 with position "1".
				initContent(group, groupVO, elementViewFactory, 0, "1");
			}
		}
	}

	/**
	 * Creates the field views for one group, adds the visible ones to groupView, and returns the
	 * fields that are hidden and marked next-page instead of adding them.
	 */
	private List<AbsCommonFormView> initContent(CommonFormGroupView groupView, ElementGroupVO groupVO,
			ElementViewFactory formElementFactory, int mode, String position) {
		List<ElementDataVO> elements = groupVO.getElements();
		ArrayList<AbsCommonFormView> moreView = new ArrayList<AbsCommonFormView>();
		if (elements != null) {
			for (ElementDataVO element : elements) {
				AbsCommonFormView view;
				// A special creator, when one is set and accepts the element, takes precedence
				// over the factory.
				if (getCreater() != null && getCreater().needSpecialViewCreater(element)) {
					view = getCreater().createView(element);
				} else {
					view = formElementFactory.createCommonFormElementVO(content, element, mode, position);
				}
				if (view != null) {
					view.setGroupView(groupView);
					view.setPosition(position);
					setDefaultValue(view, element);
					// Numeric fields always join the group's formula views. An enumeration joins
					// only when it is single-select and its edit formula is not the empty string.
					if (view instanceof CFEditIntegerView || view instanceof CFEditDoubleView
							|| view instanceof CFEditMoneyView || view instanceof CFEditPercentView
							|| view instanceof CFEnumView) {
						if (view instanceof CFEnumView && !("".equals(element.getEditFormula()))
								&& !((CFEnumView) view).getViewAttribute().isMultiselected()) {
							groupView.addFormularView(view);
						} else if (!(view instanceof CFEnumView)) {
							groupView.addFormularView(view);
						}
						// A formula the group cannot parse is printed and skipped, but the view
						// still keeps the formula string.
						String formular = element.getEditFormula();
						if (formular != null && !"".equals(formular)) {
							try {
								groupView.addExpression(formular);
							} catch (Exception e) {
								e.printStackTrace();
							}
							view.setEditFolumlaStr(formular);
						}
					}
					// Marks the view when its item key matches any entry of the template's formula
					// structure; a view with a null key is never marked.
					if (content != null && content.getFomulastruct() != null) {
						for (ResFomulaVO fomulaVO : content.getFomulastruct()) {
							if (view.getItemKey() != null && view.getItemKey().equals(fomulaVO.getItemkey())) {
								view.setFomulaItem(true);
							}
						}
					}
					// Only fields that are both hidden and marked next-page are held back. A
					// hidden field without the next-page mark is still added to the group.
					if (!element.isVisible() && element.isNextpage()) {
						moreView.add(view);
					} else {
						groupView.addView(view);
					}
				}
			}
			// Runs after every field of the group is created, so the group sees the full set of
			// formula views. localFormulars runs even when the group has no elements.
			groupView.appendFormularView();
		}
		groupView.localFormulars();
		return moreView;
	}

	/**
	 * The body: an "add line" row when the template has body fields and, when the edited bill's
	 * lines are to be shown (ishavesub), one line per existing line.
	 */
	private void createBody() {
		// If there is no body list, or the first body group has no elements, the form gets neither
		// an add-line row nor any lines.
		if (content.getBodyList() == null || content.getBodyList().isEmpty()
				|| content.getBodyList().get(0).getElements() == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent so that it can be added as a direct child. Its index is looked
		// up at click time, because lines inserted above it shift that index.
		final View viewFuncAdd = inflater.inflate(R.layout.layout_cf_func_add_line, null);
		viewFuncAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkMaxLine()) {
					initOneBodyLine(indexOfChild(viewFuncAdd));
					// MaxLine counts the lines added with this row since the form was built; lines
					// created by initBody do not count toward it.
					MaxLine++;
				} else {
					form().toastError(getContext().getString(R.string.op_detail_topc));
				}
			}
		});
		addView(viewFuncAdd);
		// Existing lines are created after the add row is in place, so each one is inserted just
		// above it.
		if (ishavesub) {
			initBody();
		}
	}

	/** At most 50 lines may be added. */
	private boolean checkMaxLine() {
		// Checked before each line is added, so 50 clicks succeed and the 51st shows the limit
		// message.
		return MaxLine < 50;
	}

	/** Renumbers the body fields "2"+(line number) after a line is removed. */
	private void resetBodyPosition() {
		// Positions follow the order of getBodyGroupViewList. For example, with lines "21", "22"
		// and "23", removing the second leaves "21" and "22". The tenth line gets "210".
		for (int j = 0; j < getBodyGroupViewList().size(); j++) {
			CommonFormGroupView bodyGroupView = getBodyGroupViewList().get(j);
			for (int i = 0; i < bodyGroupView.getChildCount(); i++) {
				View view = bodyGroupView.getChildAt(i);
				if (view instanceof AbsCommonFormView) {
					((AbsCommonFormView) view).setPosition("2" + (j + 1));
				}
			}
		}
	}

	/** Before a line goes, its quantity or amount is set to 0 so that totals drop its share. */
	private static void zeroAmount(CommonFormGroupView bodyGroupView) {
		// Only the first matching quantity or amount field is set, and its formula request is sent
		// at once.
		for (int i = 0; i < bodyGroupView.getChildCount(); i++) {
			View view = bodyGroupView.getChildAt(i);
			if (view instanceof CFTextEditView) {
				String itemkey = ((AbsCommonFormView) view).getItemKey();
				if ("prodnum".equals(itemkey) || "nnum".equals(itemkey) || "cost_amount".equals(itemkey)
						|| "originalamount".equals(itemkey) || "currencyamount".equals(itemkey)) {
					((CFTextEditView) view).setEditTextStr("0");
					((CFTextEditView) view).sendFomulaRequest();
					break;
				}
			}
		}
	}

	/**
	 * existing marks a line that belongs to the saved bill; only such a line is kept as a deletion
	 * when it is removed.
	 */
	private CommonFormGroupView addBodyLine(ElementGroupVO4Body groupVO, int index, String actiondesc,
			final boolean existing) {
		final RelativeLayout layoutBody = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_cf_layout_body, null);
		final CommonFormGroupView bodyGroupView = (CommonFormGroupView) layoutBody.findViewById(R.id.cf_layout_body);
		ImageButton btnDelete = (ImageButton) layoutBody.findViewById(R.id.cf_btn_del_body);
		// Adds the wrapper, not the group, so the group is a grandchild of this layout. The header
		// loop of getSubmitData relies on this to skip the lines.
		addView(layoutBody, index);
		bodyGroupView.setIsheaderGroupView(false);
		bodyGroupView.setActiondesc(actiondesc);
		// The line is added to the list before its fields are built, so the list size is this
		// line's number. With two lines present, the new line's fields get position "23".
		getBodyGroupViewList().add(bodyGroupView);
		initContent(bodyGroupView, groupVO, elementViewFactory, 1, "2" + getBodyGroupViewList().size());
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zeroed while the fields are still on screen, so the formula request sees the
				// line before it goes.
				zeroAmount(bodyGroupView);
				removeView(layoutBody);
				if (existing) {
					// an existing line is still sent, as a deletion
					bodyGroupView.setActiondesc("del");
					delbodyGroupViewList.add(bodyGroupView);
				}
				// Removed from the live list before renumbering, so the remaining lines close the
				// gap.
				getBodyGroupViewList().remove(bodyGroupView);
				resetBodyPosition();
			}
		});
		return bodyGroupView;
	}

	/** Adds a new line (or, from a message, an existing one) at the given child index. */
	public void initOneBodyLine(int index) {
		// The activity can refuse new lines, and nothing is added then.
		if (!form().canInitBodyLine() || content == null || content.getBodyList() == null) {
			return;
		}
		for (ElementGroupVO4Body groupVO : content.getBodyList()) {
			// Adds one line per body group of the template, all inserted at the same index. A line
			// from a message counts as existing and is marked "edit"; any other line is marked
			// "add".
			CommonFormGroupView bodyGroupView = addBodyLine(groupVO, index, isMsg ? "edit" : "add", isMsg);
			List<ReferToItemVO> refers = new ArrayList<ReferToItemVO>();
			setReferRelated(groupVO.getElements(), refers);
			referToItemListB.addAll(refers);
			// The activity is asked for related values only when the line has refer fields with a
			// default key and related items.
			if (!refers.isEmpty()) {
				form().getBReferRelated(null, false, refers, bodyGroupView);
			}
		}
	}

	/** One line per existing line of the edited bill, marked "edit". */
	private void initBody() {
		// getLinesBodyList holds the bill's existing lines, one group each; a null list adds none.
		List<ElementGroupVO4Body> bodyList = content.getLinesBodyList();
		if (bodyList == null) {
			return;
		}
		HashMap<String, List<ReferToItemVO>> map = new HashMap<String, List<ReferToItemVO>>();
		ArrayList<CommonFormGroupView> lineList = new ArrayList<CommonFormGroupView>();
		for (int j = 0; j < bodyList.size(); j++) {
			ElementGroupVO4Body groupVO = bodyList.get(j);
			// getChildCount() - 1 is the index of the add row, so each line goes just above it, in
			// list order.
			CommonFormGroupView bodyGroupView = addBodyLine(groupVO, getChildCount() - 1, "edit", true);
			lineList.add(bodyGroupView);
			List<ReferToItemVO> referToItemVOs = new ArrayList<ReferToItemVO>();
			if (groupVO != null) {
				setReferRelated(groupVO.getElements(), referToItemVOs);
			}
			if (referToItemVOs.size() > 0) {
				// The key is the line's index as text, which matches its index in lineList. Lines
				// without refer items get no entry but stay in lineList, so the indexes still line
				// up.
				map.put(String.valueOf(j), referToItemVOs);
			}
		}
		if (map.size() > 0) {
			// One request covers every line that has refer items.
			form().getBMultiReferRelated(null, false, map, lineList);
		}
	}

	/** Refer-like, enum, hidden and photo fields take the default refer key with the value. */
	private void setDefaultValue(AbsCommonFormView view, ElementDataVO element) {
		if (view instanceof CFReferView || view instanceof CFEnumView || view instanceof CFReferToView
				|| view instanceof CFInitNullTypeView || view instanceof CFPhotoView) {
			view.setDefaultValue(element.getDefaultReferPK(), element.getDefaultValue());
		} else {
			view.setDefaultValue(null, element.getDefaultValue());
		}
	}

	/**
	 * Collects header values from every direct CommonFormGroupView child, then body rows, then
	 * deleted rows. Returns null as soon as a required field is empty or a phone value fails
	 * validation, and the alert has already been shown. tmps is cleared first and refilled with
	 * every header value except null-init views. (getSubmitData(childid) is this with isPanNull.)
	 */
	@Override
	public CFSaveDataVO getSubmitData(String childid, boolean isPanNull) {

		CFSaveDataVO submitData = new CFSaveDataVO();

		tmps.clear();
		// Item keys already sent for file fields and for photo fields.
		List<String> fileItemKeyList = new ArrayList<String>();
		List<String> picItemKeyList = new ArrayList<String>();

		List<AbsFieldValue> hSaveItemList = new ArrayList<AbsFieldValue>();
		// Only direct children are scanned. Body lines sit inside their inflated wrappers and the
		// add row is a plain view, so this loop reaches only the header groups, the bound group
		// included.
		for (int j = 0; j < getChildCount(); j++) {
			View childView = getChildAt(j);
			if (childView instanceof CommonFormGroupView) {
				CommonFormGroupView groupview = (CommonFormGroupView) childView;
				for (int i = 0; i < groupview.getChildCount(); i++) {
					View view = groupview.getChildAt(i);
					if (view instanceof AbsCommonFormView) {
						// When isPanNull is false, required fields are not checked.
						if (isPanNull && alertIfEmpty((AbsCommonFormView) view)) {
							return null;
						}

						if (view instanceof CFEditPhoneView) {
							AbsCommonFormView absCFView = (AbsCommonFormView) view;
							String value = "";
							if (absCFView.getValue() != null) {
								value = absCFView.getValue().getValue();
							}
							// A non-empty phone value must be exactly 7, 8 or 11 digits; for example,
							// "1234567" passes and "123-4567" fails.
							if (!"".equals(value) && !Pattern.matches("^(\\d{7}|\\d{8}|\\d{11})$", value)) {
								form().alertPhoneError(absCFView.getViewAttribute().getItemName());
								return null;
							}
						}

						// File and photo fields are sent once per item key; a second view with the
						// same key in the header is skipped.
						String itemkey = ((AbsCommonFormView) view).getItemKey();
						List<String> onceKeys = view instanceof CFFileView ? fileItemKeyList
								: view instanceof CFPhotoView ? picItemKeyList : null;
						if (onceKeys == null || !onceKeys.contains(itemkey)) {
							if (onceKeys != null) {
								onceKeys.add(itemkey);
							}
							hSaveItemList.add(((AbsCommonFormView) view).getValue());
						}

						// A header field's picked refer joins the refer group list even when its
						// value was skipped as a repeat.
						addRefer(view);

						if (!(view instanceof CFInitNullTypeView)) {
							tmps.add(((AbsCommonFormView) view).getValue());
						}

					}
				}
				// The extra refer items are appended once for each header group child, so with two
				// groups they appear twice.
				hSaveItemList.addAll(getHeaderreferSaveItemList());
			}
		}
		submitData.setHeaderItemList(hSaveItemList);

		// When there are neither live nor deleted body rows, the body list is sent as null rather
		// than empty.
		boolean issetnull = true;
		if (getBodyGroupViewList() != null && getBodyGroupViewList().size() > 0) {
			issetnull = false;
			// Each live line becomes one row, in list order, carrying childid and the line's
			// action ("add" or "edit").
			for (CommonFormGroupView bodyGroupView : getBodyGroupViewList()) {
				if (bodyGroupView != null) {
					List<AbsFieldValue> bodyRow = new ArrayList<AbsFieldValue>();
					for (int i = 0; i < bodyGroupView.getChildCount(); i++) {
						View view = bodyGroupView.getChildAt(i);
						if (view instanceof AbsCommonFormView) {
							// An empty required field on any line stops the whole gathering.
							if (isPanNull && alertIfEmpty((AbsCommonFormView) view)) {
								return null;
							}
							bodyRow.add(((AbsCommonFormView) view).getValue());
							addRefer(view);
						}
					}
					submitData.addBodyRow(bodyRow, childid, bodyGroupView.getActiondesc());
				}
			}
		}
		// Deleted rows are sent only when the live rows produced a non-null body list, so with
		// every line deleted they are dropped.
		if (delbodyGroupViewList.size() > 0 && submitData.getbSaveItemList() != null) {
			issetnull = false;
			// Deleted lines are not checked for required fields, and their rows carry action
			// "del".
			for (CommonFormGroupView bodyGroupView : delbodyGroupViewList) {
				if (bodyGroupView != null) {
					List<AbsFieldValue> bodyRow = new ArrayList<AbsFieldValue>();
					for (int i = 0; i < bodyGroupView.getChildCount(); i++) {
						View view = bodyGroupView.getChildAt(i);
						if (view instanceof AbsCommonFormView) {
							bodyRow.add(((AbsCommonFormView) view).getValue());
						}
					}
					submitData.addBodyRow(bodyRow, childid, bodyGroupView.getActiondesc());
				}
			}
		}

		if (issetnull) {
			submitData.setbSaveItemList(null);
		}

		return submitData;
	}

	/** A required field without a value: alerts its name and answers true. */
	private boolean alertIfEmpty(AbsCommonFormView view) {
		// isCanNull false makes the field required. A null value object counts as empty.
		if (!view.isCanNull()) {
			AbsFieldValue absvalue = view.getValue();
			if (absvalue == null || absvalue.getRealValueEmpty()) {
				form().alertNull(view.getViewAttribute().getItemName());
				return true;
			}
		}
		return false;
	}

	/** A picked refer joins the refer group list that is sent with the bill. */
	private void addRefer(View view) {
		// Only refer pickers have a refer, and a picker left unpicked adds nothing.
		if (view instanceof CFReferView) {
			ArchiveVO refer = ((CFReferView) view).getRefer();
			if (refer != null) {
				getReferGroupList().addRefer(refer);
			}
		}
	}

	/**
	 * 获取参照关联字段
	 * @param elementList
	 * @param referlist
	 */
	private void setReferRelated (List<ElementDataVO> elementList, List<ReferToItemVO> referlist) {
		// Only refer-type elements with a non-empty default key and at least one related item
		// produce an entry. Each entry carries the item key, the refer target, the default key and
		// every related path, and is appended to referlist.
		if (elementList != null) {
			for (ElementDataVO ele : elementList) {
				if(ele.getItemType() != null && ele.getItemType().equals("refertype") &&
						ele.getDefaultReferPK() != null && !ele.getDefaultReferPK().equals("")) {
					List<RelatedItemVO> relatedItemList = ele.getRelatedItemList();
					if (relatedItemList != null && relatedItemList.size() > 0) {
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

	/**
	 * 获取单据数据进行保存本地
	 */
	@Override
	public void getStorageData(StorageVO storageVO) {
		// header groups in the order of getHeaderGroupList, the order a draft is restored in
		for (CommonFormGroupView groupview : getHeaderGroupList()) {
			// The header bound group is kept apart from getHeaderGroupList, so its values are not
			// in headData.
			storageVO.headData.add(storageData(groupview, true));
		}
		// Only live lines are stored, in order; deleted lines are left out.
		if (getBodyGroupViewList() != null && getBodyGroupViewList().size() > 0) {
			for (CommonFormGroupView bodyGroupView : getBodyGroupViewList()) {
				if (bodyGroupView != null) {
					storageVO.bodyData.add(storageData(bodyGroupView, false));
				}
			}
		}
	}

	/**
	 * The draft values of one group, by item key. A header refer with an empty name stores the
	 * first object-list item's value instead, a body refer always stores its name; photos and files
	 * store their attachments in the header only.
	 */
	private HashMap<String, HashMap<String, Object>> storageData(CommonFormGroupView groupview, boolean header) {
		// Keyed by item key, so when two fields share a key only the last one's values remain.
		HashMap<String, HashMap<String, Object>> data = new HashMap<>();
		for (int i = 0; i < groupview.getChildCount(); i++) {
			View view = groupview.getChildAt(i);
			if (!(view instanceof AbsCommonFormView)) {
				continue;
			}
			String itemKey = ((AbsCommonFormView) view).getItemKey();
			// The view's own map is taken and only its "value" entry is changed.
			HashMap<String, Object> mapValue = ((AbsCommonFormView) view).getMapValue();
			if (view instanceof CFReferView) {
				ArchiveVO refer = ((CFReferView) view).getRefer();
				ElementDataVO vo = ((CFReferView) view).getViewAttribute();
				if (refer != null) {
					// Only the first object-list item is used as the fallback name.
					List<ObjectListItem> itemVOs = refer.getObjectListItemList();
					// With no object list, the fallback is the refer's own name. A body line never
					// uses the fallback.
					String fallback = itemVOs == null ? refer.getName() : itemVOs.get(0).getValue();
					mapValue.remove("value");
					mapValue.put("value", header && TextUtils.isEmpty(refer.getName()) ? fallback : refer.getName());
				} else if (vo != null) {
					// When no refer is picked, the element's default value is stored instead.
					mapValue.remove("value");
					mapValue.put("value", vo.getDefaultValue());
				}
			} else if (header && (view instanceof CFPhotoView || view instanceof CFFileView)) {
				// Photo and file values are both read as PhotoFieldValueFile to reach their
				// attachments. In a body line these fields keep their plain map.
				List<AttachmentVO> attachmentVOList = ((PhotoFieldValueFile) ((AbsCommonFormView) view).getValue())
						.getAttachmentList();
				// A file's attachment list replaces the value only when the first attachment has
				// content.
				if (attachmentVOList.size() > 0
						&& (view instanceof CFPhotoView || attachmentVOList.get(0).getFilecontent() != null)) {
					mapValue.remove("value");
					mapValue.put("value", attachmentVOList);
				}
			} else if (view instanceof CFReferToView && ((CFReferToView) view).getRefer() != null) {
				// A chained refer stores the picked name; when nothing is picked, the map stays as
				// the view gave it.
				mapValue.remove("value");
				mapValue.put("value", ((CFReferToView) view).getRefer().getName());
			}
			data.put(itemKey, mapValue);
		}
		return data;
	}
}
