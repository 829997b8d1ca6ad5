/*
 * Builds a form panel from a TemplateVO, made of header groups of field views followed by
 * repeatable body lines, then reads those fields back for submission, local storage and formula
 * lookups. The entry point initContent(commonFormFragment, ...) stores the template and factory
 * and calls createHeader. createHeader clears the panel, adds one group per header, then appends
 * an add-line view above which new body lines are inserted. Live lines are kept in
 * bodyGroupViewList with the action "add" or "edit", and each line's fields carry the position "2"
 * plus its one-based index. Deleted loaded lines move to delbodyGroupViewList as "del", and
 * resetBodyPosition renumbers the survivors. createHeader reads isEdit, mIsFromSumm, ishavesub and
 * isMsg, so they must be set before initContent is called.
 */
package wa.android.marketingcam.Fragement.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import wa.android.common.network.WAParValueVO;
import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.CommonFormSpecialViewCreater;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ReferGroupListVO;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.crm.commonform.data.RelateFomula;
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
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.data.ResFomulaVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.FieldValueFile;
import wa.android.libs.commonform.filed.PhotoFieldValueFile;
import wa.android.libs.groupview.WAPanelView;
import wa.android.yonyoucrm.R;

public class CommonFormLayoutFrag extends WAPanelView {

	/**
	 * Template the panel is built from; set by initContent and read by every line builder, by
	 * initBody and by the formula-structure check in the group builder.
	 */
	private TemplateVO content = null;
	private Context context = null;
	/**
	 * Factory used for every element that the special creator does not claim.
	 */
	private ElementViewFactory elementViewFactory = null;
	/**
	 * Optional creator; when set and needSpecialViewCreater returns true for an element, it builds
	 * that view instead of the factory, so it must be set before initContent for header fields to
	 * be affected.
	 */
	private CommonFormSpecialViewCreater creater;

	/**
	 * First header group built; assigned only while still null.
	 */
	private CommonFormGroupView headerGroupView = null;
	/**
	 * Extra header values supplied from outside; getSubmitData appends the whole list once for
	 * each header group found among the panel's direct children, so two header groups add it
	 * twice.
	 */
	List<AbsFieldValue> headerreferSaveItemList = new ArrayList<AbsFieldValue>();
	private CommonFormGroupView headerBoundGroupView = null;
	/**
	 * Every header group in creation order; the key lookups and setters walk this list rather than
	 * the panel's children.
	 */
	private List<CommonFormGroupView> headerGroupList = new ArrayList<CommonFormGroupView>();
	/**
	 * Live body lines in the order they were added; index j corresponds to position "2"+(j+1).
	 */
	private List<CommonFormGroupView> bodyGroupViewList = null;
	/**
	 * Loaded lines (from initBody) whose delete button was pressed; getSubmitData sends them with
	 * the action "del".
	 */
	private List<CommonFormGroupView> delbodyGroupViewList = new ArrayList<CommonFormGroupView>();
	/**
	 * Refer-related items shared by every line added through addOneBodyLine or initOneBodyLine;
	 * each such line appends the template's items again, and nothing in this class clears it.
	 */
	private List<ReferToItemVO> referToItemListB = new ArrayList<ReferToItemVO>();
	/**
	 * Collects each selected ArchiveVO from refer views during getSubmitData, accumulating across
	 * calls unless replaced through setReferGroupList.
	 */
	private ReferGroupListVO referGroupList = new ReferGroupListVO();
	/**
	 * Chooses which click behaviour createHeader gives the add-line view: limited insertion at its
	 * index when false, addOneBodyLine when true.
	 */
	private boolean isEdit = false;
	/**
	 * Counts lines added by the add-line click in non-edit mode; checkMaxLine stops at 50, and
	 * deleting a line does not lower it.
	 */
	public int MaxLine = 0;
	/**
	 * When true, createHeader loads existing lines through initBody (in non-edit mode only
	 * together with mIsFromSumm).
	 */
	public boolean ishavesub = false;
	public boolean isMsg = false;
	/**
	 * Hides the add-line view and every delete button, and makes initOneBodyLine mark new lines
	 * "edit" instead of "add".
	 */
	public boolean mIsFromSumm = false;
	/**
	 * Receives toasts and empty-field alerts and gates line creation through canInitBodyLine; it
	 * is only set by initContent, so the line builders need initContent to have run.
	 */
	CommonFormFragment commonFormFragment = null;
	/**
	 * When the panel has more than three children, makes addOneBodyLine insert two places from the
	 * end instead of one.
	 */
	public boolean  ishavedel=false;


	/**
	 * Both constructors only keep the context and create the body-line list; nothing is built
	 * until initContent.
	 */
	public CommonFormLayoutFrag(Context context) {
		super(context);
		this.context = context;
		bodyGroupViewList = new ArrayList<CommonFormGroupView>();
	}

	public CommonFormLayoutFrag(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		bodyGroupViewList = new ArrayList<CommonFormGroupView>();
	}
	
	/**
	 * Returns the live list itself, so callers' changes show up in the next getSubmitData.
	 */
	public List<AbsFieldValue> getHeaderreferSaveItemList() {
		return headerreferSaveItemList;
	}

	/**
	 * Appends without checking for duplicates.
	 */
	public void setHeaderreferSaveItem(AbsFieldValue Item) {
		headerreferSaveItemList.add(Item);
	}

	/**
	 * Stores the fragment, template and factory before createHeader reads them; calling it again
	 * rebuilds the panel from the new template.
	 */
	public void initContent(final CommonFormFragment commonFormFr, TemplateVO content,
			ElementViewFactory formElementFactory) {
		this.content = content;
		this.elementViewFactory = formElementFactory;
		commonFormFragment=commonFormFr;
		createHeader();
	}

	/**
	 * Builds one group's field views. Each element is turned into a view by the creator or the
	 * factory, linked to the group, given its default and marked isLocalCompute. Numeric views,
	 * and single-select enums with a formula, are registered as formula views, and their edit
	 * formulas are parsed into the group. Views that are hidden and nextpage go into the returned
	 * list instead of the group; mode 0 with position "1" is used for headers, mode 1 with "2"+n
	 * for body lines.
	 */
	private List<AbsCommonFormView> initContent(CommonFormGroupView groupView, ElementGroupVO groupVO,
			ElementViewFactory formElementFactory, int mode, String position) {
		List<ElementDataVO> elements = groupVO.getElements();
		ArrayList<AbsCommonFormView> moreView=new ArrayList<AbsCommonFormView>();
		if (elements != null) {
			for (ElementDataVO element : elements) {
				AbsCommonFormView view;
				// The special creator takes precedence over the factory whenever it claims the
				// element.
				if (creater != null && creater.needSpecialViewCreater(element)) {
					view = creater.createView(element);
				} else {
					view = formElementFactory.createCommonFormElementVO(content, element, mode, position);
				}
				// A null view means the element produces nothing, not even a hidden entry.
				if (view != null) {
					view.setGroupView(groupView);
					setItemDefault(groupVO, view, element);
					view.isLocalCompute=true;
					if (view instanceof CFEditIntegerView || view instanceof CFEditDoubleView
							|| view instanceof CFEditMoneyView || view instanceof CFEditPercentView
							|| view instanceof CFEnumView) {
						
						// An enum is registered only when single-select and its formula is not the
						// empty string; a null formula passes this test, so such an enum is still
						// registered.
						if(view instanceof CFEnumView && !("".equals(element.getEditFormula())) &&
								!((CFEnumView)view).getViewAttribute().isMultiselected() ) {
							groupView.addFormularView(view);
						} else if (view instanceof CFEditIntegerView || view instanceof CFEditDoubleView
								|| view instanceof CFEditMoneyView || view instanceof CFEditPercentView) {
							groupView.addFormularView(view);
						}
						// The formula string is stored on the view even when parsing it into the
						// group throws, because the exception is only printed.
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
					// Flags the view when its item key matches any itemkey in the template's
					// formula structure; any exception here, such as a null structure list, is
					// swallowed so the view is still added.
					try {
						for (ResFomulaVO fomulaVO : content.getFomulastruct()) {
							if (view.getItemKey().equals(fomulaVO.getItemkey())) {
								view.setFomulaItem(true);
							}
						}
					} catch (Exception e) {

					}
					// Only elements both hidden and nextpage are held back; a hidden element that
					// is not nextpage is still added to the group.
					if(!element.isVisible()  && element.isNextpage()){//not visible ,not show
						moreView.add(view);
					} else {

						groupView.addView(view);//add view for display
					}
				}
			}
			// Runs once after all of the group's views are added, so it sees every registered
			// formula view.
			groupView.appendFormularView();
		}
		// Called even when the group has no element list.
		groupView.localFormulars();
		return moreView;
	}

	/**
	 * Rebuilds the whole panel from the template, removing all children first, then adds one group
	 * view per header group. It only builds the add-line view when the first body group has
	 * elements. When not editing, each click adds a line at the add-line view's index, up to the
	 * limit in checkMaxLine.
	 */
	private void createHeader() {
		// A null template leaves the panel untouched.
		if (content != null) {
			// Clears earlier children, but headerGroupList and bodyGroupViewList are not emptied
			// here.
			removeAllViews();
			if (content.getHeaderList() != null) {
				for (ElementGroupVO4Header groupVO : content.getHeaderList()) {
					CommonFormGroupView headerGroup = new CommonFormGroupView(context);
					headerGroup.setIsheaderGroupView(true);
					addView(headerGroup);
					headerGroupList.add(headerGroup);
					if (headerGroupView == null) {
						headerGroupView = headerGroup;
					}
					// Header fields use mode 0 and position "1"; the list of held-back views is
					// not used here.
					initContent(headerGroup, groupVO, elementViewFactory, 0, "1");
				}
			}
			// The add-line view and all body handling need a first body group with a non-null
			// element list; otherwise the panel has only header groups.
			if (content.getBodyList() != null && content.getBodyList().size() > 0
					&& content.getBodyList().get(0).getElements() != null) {

				LayoutInflater myInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflated without a parent; it becomes the panel's last child, and new lines are
				// inserted before it.
				final View viewFuncAdd = myInflater.inflate(R.layout.layout_cf_func_add_line, null);
				if (!isEdit) {
					viewFuncAdd.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (checkMaxLine()) {
								// Looking up the index at click time puts the new line directly
								// above the add-line view, however many lines exist by then.
								int index = indexOfChild(viewFuncAdd);
								initOneBodyLine(index);
								// Counted only after a successful insert; once 50 lines have been
								// added, the toast is shown instead.
								MaxLine++;
							} else {
								commonFormFragment.toastError(getContext().getString(R.string.op_detail_topc));
							}

						}
					});
					addView(viewFuncAdd);
					// In non-edit mode, existing lines are loaded only when coming from the
					// summary with ishavesub set, and the add-line view is then hidden.
					if (mIsFromSumm) {

						viewFuncAdd.setVisibility(View.GONE);
						if (ishavesub) {
							// initBody inserts before the last child, which at this point is the
							// add-line view.
							initBody(isMsg);
						}

					} else {

						viewFuncAdd.setVisibility(View.VISIBLE);
					}

				} else {
					viewFuncAdd.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							addOneBodyLine();
						}
					});

					addView(viewFuncAdd);
					if (mIsFromSumm) {

						viewFuncAdd.setVisibility(View.GONE);
					} else {

						viewFuncAdd.setVisibility(View.VISIBLE);

					}

					// In edit mode, existing lines are loaded whenever ishavesub is set,
					// regardless of mIsFromSumm.
					if (ishavesub) {
						initBody(isMsg);
					}

				}
			}
		}
	}

	/**
	 * Adds a "more" button labelled with the group's tail name and a "less" button that starts
	 * hidden. "More" shows every GONE view whose element is nextpage together with the child just
	 * before it, then swaps the buttons; "less" hides every shown view whose element is not
	 * visible plus its preceding child. It assumes such views are never the first child of the
	 * group, since the preceding child is read at index minus one.
	 */
	private void initButton(final CommonFormGroupView headerGroup, final ElementGroupVO4Header groupVO) {
		final Button button = new Button(context);
		button.setText(groupVO.getStrTailName());

		final Button button2 = new Button(context);
		button2.setText(getResources().getString(R.string.pickup));
		button2.setVisibility(View.GONE);

		button.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_mid_bg);
		button2.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_mid_bg);

		button.setCompoundDrawablePadding(0);
		button2.setCompoundDrawablePadding(0);
		button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cell_btn_ic_more, 0, 0, 0);
		button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cell_btn_ic_less, 0, 0, 0);

		headerGroup.groupAddView(button);
		headerGroup.groupAddView(button2);

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				for (int i = 0; i < headerGroup.getChildCount(); i++) {
					View tempView = headerGroup.getChildAt(i);
					if (tempView instanceof AbsCommonFormView) {
						AbsCommonFormView aView = (AbsCommonFormView) tempView;
						ElementDataVO viewAttribute = aView.getViewAttribute();
						if (viewAttribute.isNextpage()) {
							if (aView.getVisibility() == View.GONE) {
								aView.setVisibility(View.VISIBLE);
								int indexOfChild = headerGroup.indexOfChild(aView);
								View topHealperLineView = headerGroup.getChildAt(indexOfChild - 1);
								topHealperLineView.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				button.setVisibility(View.GONE);
				button2.setVisibility(View.VISIBLE);
			}
		});

		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				for (int i = 0; i < headerGroup.getChildCount(); i++) {
					View tempView = headerGroup.getChildAt(i);
					if (tempView instanceof AbsCommonFormView) {
						AbsCommonFormView aView = (AbsCommonFormView) tempView;
						ElementDataVO viewAttribute = aView.getViewAttribute();
						if (!viewAttribute.isVisible()) {
							if (aView.getVisibility() == View.VISIBLE) {
								aView.setVisibility(View.GONE);
								int indexOfChild = headerGroup.indexOfChild(aView);
								View topHealperLineView = headerGroup.getChildAt(indexOfChild - 1);
								topHealperLineView.setVisibility(View.GONE);

							}
						}
					}
				}

				button.setVisibility(View.VISIBLE);
				button2.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * True while fewer than 50 lines have been added: MaxLine 49 allows one more, 50 refuses.
	 */
	private boolean checkMaxLine() {

		if (MaxLine < 50) {
			return true;
		}
		return false;
	}

	/**
	 * Edit-mode add: when the fragment allows it, adds one line per body group in the template.
	 * With up to three children the line goes before the last child; for example two header groups
	 * plus the add-line view give index 2, just above the add-line view. Above three children,
	 * ishavedel moves it one further up. Each new line is marked "add" and numbered after
	 * insertion, so the first gets position "21".
	 */
	private void addOneBodyLine() {
		if(commonFormFragment.canInitBodyLine()){
			List<ElementGroupVO4Body> bodyList = content.getBodyList();

			if (bodyList != null) {
				for (final ElementGroupVO4Body groupVO : bodyList) {

					LayoutInflater myInflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final RelativeLayout layoutBody = (RelativeLayout) myInflater.inflate(
							R.layout.layout_cf_layout_body, null);
					final CommonFormGroupView bodyGroupView = (CommonFormGroupView) layoutBody
							.findViewById(R.id.cf_layout_body);
					ImageButton btnDelete = (ImageButton) layoutBody.findViewById(R.id.cf_btn_del_body);

					if(this.getChildCount()<=3){
						addView(layoutBody,this.getChildCount()-1);
					}else if(ishavedel){						
						addView(layoutBody,this.getChildCount()-2);
					}else{
						addView(layoutBody,this.getChildCount()-1);
					}
					bodyGroupView.setIsheaderGroupView(false);
					bodyGroupView.setActiondesc("add");
					bodyGroupViewList.add(bodyGroupView);
					initContent(bodyGroupView, groupVO, elementViewFactory, 1, "2" + bodyGroupViewList.size());

					// Before removal, the first quantity or amount field found is set to "0" and
					// its formula request sent, so totals that depend on it are recomputed without
					// this line. The view must be a CFTextEditView for the cast to hold.
					btnDelete.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							for(int i=0;i<bodyGroupView.getChildCount();i++){
								View view = bodyGroupView.getChildAt(i);
								if(view instanceof AbsCommonFormView){
									String itemkey=((AbsCommonFormView)view).getItemKey();
									if(itemkey.equals("prodnum") || itemkey.equals("nnum")||itemkey.equals("cost_amount")
											||itemkey.equals("originalamount")||itemkey.equals("currencyamount"))
									{

										((CFTextEditView)view).setEditTextStr("0");
										((CFTextEditView)view).sendFomulaRequest();
										break;
									}
								}
							}

							// Added lines are dropped entirely rather than queued as "del", so
							// they do not appear in the submission.
							removeView(layoutBody);
							bodyGroupViewList.remove(bodyGroupView);
							resetBodyPosition();
						}
					});
					// Appends refer items from every body group in the template to the shared
					// list, then asks the hosting CommonFormActivity to fetch related values for
					// this line; the context must be that activity or the cast fails.
					List<ElementGroupVO4Body> bodys = content.getBodyList();
					if (bodys != null && bodys.size() != 0) {
						for (ElementGroupVO4Body body : bodys) {
							if (body != null) {
								List<ElementDataVO> elementList = body.getElements();
								setReferRelated(elementList, referToItemListB);
							}
						}
					}
					if (referToItemListB.size() > 0) {
						Context context = getContext();
						((CommonFormActivity) context).getBReferRelated(null, false, referToItemListB, bodyGroupView);
					}
					if (mIsFromSumm) {

						btnDelete.setVisibility(View.GONE);
					} else {

						btnDelete.setVisibility(View.VISIBLE);
					}

				}


			}
		}

	}
	/**
	 * Renumbers every live line's fields as "2"+(j+1) by list index: after deleting the second of
	 * three lines, the third becomes "22". The tenth line (j=9) gets "210".
	 */
	private void resetBodyPosition(){
		for(int j=0;j<bodyGroupViewList.size();j++){
			CommonFormGroupView bodyGroupView = bodyGroupViewList.get(j);
			for(int i=0;i<bodyGroupView.getChildCount();i++){
				View view = bodyGroupView.getChildAt(i);
				if(view instanceof AbsCommonFormView){
					AbsCommonFormView absView = (AbsCommonFormView) view;
					absView.setPosition("2"+(j+1));
				}
			}

		}
	}

	/**
	 * Inserts one line per body group at the given index; with several body groups each later one
	 * lands at the same index. For groups A and B at index 3, B ends up above A, while
	 * bodyGroupViewList still holds A before B.
	 */
	public void initOneBodyLine(int index) {
		if(commonFormFragment.canInitBodyLine()){
			List<ElementGroupVO4Body> bodyList = content.getBodyList();

			if (bodyList != null) {
				for (final ElementGroupVO4Body groupVO : bodyList) {

					LayoutInflater myInflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final RelativeLayout layoutBody = (RelativeLayout) myInflater.inflate(
							R.layout.layout_cf_layout_body, null);
					final CommonFormGroupView bodyGroupView = (CommonFormGroupView) layoutBody
							.findViewById(R.id.cf_layout_body);
					ImageButton btnDelete = (ImageButton) layoutBody.findViewById(R.id.cf_btn_del_body);

					addView(layoutBody, index);
					bodyGroupView.setIsheaderGroupView(false);
					// Lines added from the summary count as edits of existing data rather than
					// additions.
					if (mIsFromSumm) {

						bodyGroupView.setActiondesc("edit");
					} else {

						bodyGroupView.setActiondesc("add");
					}
					bodyGroupViewList.add(bodyGroupView);
					initContent(bodyGroupView, groupVO, elementViewFactory, 1, "2" + bodyGroupViewList.size());

					if (mIsFromSumm) {

						btnDelete.setVisibility(View.GONE);
					} else {

						btnDelete.setVisibility(View.VISIBLE);
					}

					btnDelete.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Same zero-and-recompute step as in addOneBodyLine, but the key list
							// here does not include "prodnum".
							for(int i=0;i<bodyGroupView.getChildCount();i++){
								View view = bodyGroupView.getChildAt(i);
								if(view instanceof AbsCommonFormView){
									String itemkey=((AbsCommonFormView)view).getItemKey();
									if(itemkey.equals("nnum") || itemkey.equals("cost_amount")||itemkey.equals("originalamount")
											||itemkey.equals("currencyamount"))
									{

										((CFTextEditView)view).setEditTextStr("0");
										((CFTextEditView)view).sendFomulaRequest();
										break;
									}
								}
							}

							removeView(layoutBody);
							bodyGroupViewList.remove(bodyGroupView);
							resetBodyPosition();
						}
					});
					// Same shared refer collection and activity request as in addOneBodyLine.
					List<ElementGroupVO4Body> bodys = content.getBodyList();
					if (bodys != null && bodys.size() != 0) {
						for (ElementGroupVO4Body body : bodys) {
							if (body != null) {
								List<ElementDataVO> elementList = body.getElements();
								setReferRelated(elementList, referToItemListB);
							}
						}
					}
					if (referToItemListB.size() > 0) {
						Context context = getContext();
						((CommonFormActivity) context).getBReferRelated(null, false, referToItemListB, bodyGroupView);
					}
				}

			}
		}

	
	}

	/**
	 * Loads existing lines from getLinesBodyList, each inserted before the last child and marked
	 * "edit". Refer items are collected per line into a map keyed by the line's index as a string
	 * ("0", "1", ...), skipping lines with none. A single getBMultiReferRelated call then covers
	 * all lines, with lineList giving each key's group view.
	 */
	private void initBody(boolean isMsg) {

		List<ElementGroupVO4Body> bodyList = content.getLinesBodyList();
		if (bodyList != null) {
			HashMap<String, List<ReferToItemVO>> map = new HashMap<String, List<ReferToItemVO>>();
			ArrayList<CommonFormGroupView> lineList = new ArrayList<CommonFormGroupView>();
			for (int j = 0; j < bodyList.size(); j++) {
				final ElementGroupVO4Body groupVO = bodyList.get(j);
				LayoutInflater myInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final RelativeLayout layoutBody = (RelativeLayout) myInflater.inflate(
						R.layout.layout_cf_layout_body, null);
				final CommonFormGroupView bodyGroupView = (CommonFormGroupView) layoutBody
						.findViewById(R.id.cf_layout_body);
				ImageButton btnDelete = (ImageButton) layoutBody.findViewById(R.id.cf_btn_del_body);
				lineList.add(bodyGroupView);

				addView(layoutBody, getChildCount() - 1);
				bodyGroupView.setIsheaderGroupView(false);
				bodyGroupView.setActiondesc("edit");
				bodyGroupViewList.add(bodyGroupView);
				initContent(bodyGroupView, groupVO, elementViewFactory, 1, "2" + bodyGroupViewList.size());

				if (mIsFromSumm) {

					btnDelete.setVisibility(View.GONE);
				} else {

					btnDelete.setVisibility(View.VISIBLE);
				}

				btnDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						for(int i=0;i<bodyGroupView.getChildCount();i++){
							View view = bodyGroupView.getChildAt(i);
							if(view instanceof AbsCommonFormView){
								String itemkey=((AbsCommonFormView)view).getItemKey();
								if(itemkey.equals("nnum") || itemkey.equals("cost_amount")||itemkey.equals("originalamount")
										||itemkey.equals("currencyamount"))
								{

									((CFTextEditView)view).setEditTextStr("0");
									((CFTextEditView)view).sendFomulaRequest();
									break;
								}
							}
						}
						// Unlike added lines, a loaded line is kept as "del" in
						// delbodyGroupViewList so the deletion reaches the submission.
						removeView(layoutBody);
						bodyGroupView.setActiondesc("del");
						delbodyGroupViewList.add(bodyGroupView);
						bodyGroupViewList.remove(bodyGroupView);
						resetBodyPosition();
					}
				});

				List<ReferToItemVO> referToItemVOs = new ArrayList<ReferToItemVO>();
				if (groupVO != null) {
					List<ElementDataVO> elementList = groupVO.getElements();
					setReferRelated(elementList, referToItemVOs);
				}
				if (referToItemVOs.size() > 0) {
					map.put(String.valueOf(j), referToItemVOs);
				}
			}
			if (map.size() > 0) {
				Context context = getContext();
				((CommonFormActivity) context).getBMultiReferRelated(null, false, map, lineList);
			}

		}
	}

	/**
	 * Only header and body groups receive defaults; any other ElementGroupVO subtype is left
	 * without one.
	 */
	private void setItemDefault(ElementGroupVO groupVO, AbsCommonFormView view, ElementDataVO element) {
		if (groupVO instanceof ElementGroupVO4Header) {
			setDefaultValue(view, element);

		} else if (groupVO instanceof ElementGroupVO4Body) {
			setDefaultValue(view, element);
		}

	}

	/**
	 * Refer, enum, refer-to, init-null and photo views get both the default key and the display
	 * value; all other views get only the value, with a null key.
	 */
	private void setDefaultValue(AbsCommonFormView view, ElementDataVO element) {
		if (view instanceof CFReferView || view instanceof CFEnumView || view instanceof CFReferToView
				|| view instanceof CFInitNullTypeView || view instanceof CFPhotoView) {
			view.setDefaultValue(element.getDefaultReferPK(), element.getDefaultValue());
		} else {
			view.setDefaultValue(null, element.getDefaultValue());
		}
	}

	/**
	 * Always enforces required fields.
	 */
	public CFSaveDataVO getSubmitData(String childid) {

		return getSubmitData(childid, true);
	}
	
	/**
	 * 仅判断非空是否存在
	 * @param isPanNull
	 * @return
	 */
	public boolean getSubmitDataIsNull(boolean isPanNull){
		
		// Checks live body lines only: the first required field with a null or empty value
		// triggers alertNull and returns true. It returns false when there are no lines, when
		// isPanNull is false, or when all required fields are filled.
		if (bodyGroupViewList != null && bodyGroupViewList.size() > 0) {
			for (CommonFormGroupView bodyGroupView : bodyGroupViewList) {
				if (bodyGroupView != null) {
					String actiondesc = bodyGroupView.getActiondesc();
					//判断非空是否存在
					for (int i = 0; i < bodyGroupView.getChildCount(); i++) {
						View view = bodyGroupView.getChildAt(i);
						if (view instanceof AbsCommonFormView) {
							
							if (isPanNull) {
								boolean b = ((AbsCommonFormView) view).isCanNull();
								if (!b) {
									AbsFieldValue absvalue = ((AbsCommonFormView) view).getValue();
									if (absvalue == null || absvalue.getRealValueEmpty()) {
										ElementDataVO ele = ((AbsCommonFormView) view).getViewAttribute();
										commonFormFragment.alertNull(ele.getItemName());
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns null after alerting on the first empty required field (when isPanNull) or the first
	 * malformed phone number; otherwise returns header values, one row per live line and one per
	 * deleted line. tmps and referGroupList are filled as a side effect.
	 */
	public CFSaveDataVO getSubmitData(String childid, boolean isPanNull) {

		CFSaveDataVO submitData = new CFSaveDataVO();

		tmps.clear();
		List<String> fileItemKeyList = new ArrayList<String>();
		List<String> picItemKeyList = new ArrayList<String>();

		List<AbsFieldValue> hSaveItemList = new ArrayList<AbsFieldValue>();
		// Only direct children that are CommonFormGroupView are read, which are the header groups;
		// body lines sit inside inflated RelativeLayouts and are read from bodyGroupViewList
		// below.
		for (int j = 0; j < getChildCount(); j++) {
			View childView = getChildAt(j);
			if (childView instanceof CommonFormGroupView) {
				CommonFormGroupView groupview = (CommonFormGroupView) childView;
				for (int i = 0; i < groupview.getChildCount(); i++) {
					View view = groupview.getChildAt(i);
					if (view instanceof AbsCommonFormView) {
						if (isPanNull) {
							boolean b = ((AbsCommonFormView) view).isCanNull();
							if (!b) {
								AbsFieldValue absvalue = ((AbsCommonFormView) view).getValue();
								if (absvalue == null || absvalue.getRealValueEmpty()) {
									ElementDataVO ele = ((AbsCommonFormView) view).getViewAttribute();
									commonFormFragment.alertNull(ele.getItemName());
									return null;
								}
							}
						}

						if (view instanceof CFEditPhoneView) {
							AbsCommonFormView absCFView = (AbsCommonFormView) view;
							String value = "";
							if (absCFView.getValue() != null) {
								value = absCFView.getValue().getValue();
							}
							// An empty phone passes; a non-empty one must be exactly 7, 8 or 11
							// digits, so "12345678" passes and "123-4567" fails.
							if (!"".equals(value)) {
								String regex = "^(\\d{7}|\\d{8}|\\d{11})$";
								Pattern.compile(regex);
								if (!Pattern.matches(regex, value.toString())) {
									ElementDataVO ele = ((AbsCommonFormView) view).getViewAttribute();
									commonFormFragment.alertPhoneError(ele.getItemName());
									return null;
								}
							}
						}

						// File and photo fields contribute only the first view per item key across
						// all header groups; every other view contributes its value each time.
						if (view instanceof CFFileView) {
							AbsCommonFormView absCFView = (AbsCommonFormView) view;
							String itemkey = absCFView.getItemKey();

							if (!fileItemKeyList.contains(itemkey)) {
								fileItemKeyList.add(itemkey);
								hSaveItemList.add(((AbsCommonFormView) view).getValue());
							}
						} else if (view instanceof CFPhotoView) {
							AbsCommonFormView absCFView = (AbsCommonFormView) view;
							String itemkey = absCFView.getItemKey();

							if (!picItemKeyList.contains(itemkey)) {
								picItemKeyList.add(itemkey);
								hSaveItemList.add(((AbsCommonFormView) view).getValue());
							}
						} else {
							hSaveItemList.add(((AbsCommonFormView) view).getValue());
						}

						if (view instanceof CFReferView) {
							ArchiveVO refer = ((CFReferView) view).getRefer();
							if (refer != null) {
								referGroupList.addRefer(refer);
							}
						}

						// Also includes file and photo values, even repeated keys, but leaves out
						// init-null views.
						if (!(view instanceof CFInitNullTypeView)) {
							tmps.add(((AbsCommonFormView) view).getValue());
						}

					}
				}
				hSaveItemList.addAll(getHeaderreferSaveItemList());
			}
		}
		submitData.setHeaderItemList(hSaveItemList);

		// Stays true only when there are no live lines and no deleted lines are written, in which
		// case the body list is nulled below.
		boolean issetnull = true;
		if (bodyGroupViewList != null && bodyGroupViewList.size() > 0) {
			issetnull = false;
			for (CommonFormGroupView bodyGroupView : bodyGroupViewList) {
				if (bodyGroupView != null) {
					String actiondesc = bodyGroupView.getActiondesc();
					List<AbsFieldValue> bodyRow = new ArrayList<AbsFieldValue>();
					for (int i = 0; i < bodyGroupView.getChildCount(); i++) {
						View view = bodyGroupView.getChildAt(i);
						if (view instanceof AbsCommonFormView) {

							if (isPanNull) {
								boolean b = ((AbsCommonFormView) view).isCanNull();
								if (!b) {
									AbsFieldValue absvalue = ((AbsCommonFormView) view).getValue();
									if (absvalue == null || absvalue.getRealValueEmpty()) {
										ElementDataVO ele = ((AbsCommonFormView) view).getViewAttribute();
										commonFormFragment.alertNull(ele.getItemName());
										return null;
									}
								}
							}

							bodyRow.add(((AbsCommonFormView) view).getValue());

							if (view instanceof CFReferView) {
								ArchiveVO refer = ((CFReferView) view).getRefer();
								if (refer != null) {
									referGroupList.addRefer(refer);
								}
							}

						}
					}
					// Each row carries childid and the line's action ("add", "edit").
					submitData.addBodyRow(bodyRow, childid, actiondesc);
				}
			}
		}
		// Deleted lines are written only when getbSaveItemList() is non-null after the live lines,
		// and they skip the required-field check.
		if (delbodyGroupViewList.size() > 0 && submitData.getbSaveItemList() != null) {
			issetnull = false;
			for (CommonFormGroupView bodyGroupView : delbodyGroupViewList) {
				if (bodyGroupView != null) {
					String actiondesc = bodyGroupView.getActiondesc();
					List<AbsFieldValue> bodyRow = new ArrayList<AbsFieldValue>();
					for (int i = 0; i < bodyGroupView.getChildCount(); i++) {
						View view = bodyGroupView.getChildAt(i);
						if (view instanceof AbsCommonFormView) {
							bodyRow.add(((AbsCommonFormView) view).getValue());
						}
					}

					submitData.addBodyRow(bodyRow, childid, actiondesc);
				}
			}
		}

		if (issetnull) {
			submitData.setbSaveItemList(null);
		}

		return submitData;
	}
	
	/**
	 * 获取参照关联字段
	 * @param elementList
	 * @param referlist
	 */
	private void setReferRelated (List<ElementDataVO> elementList, List<ReferToItemVO> referlist) {
		if (elementList != null) {
			for (ElementDataVO ele : elementList) {
				// Only elements of type "refertype" with a non-empty default key and at least one
				// related item produce an entry. The entry carries the item key, refer target,
				// default key and every related path; results are appended to referlist without
				// de-duplication.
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

	public ReferGroupListVO getReferGroupList() {
		return referGroupList;
	}

	public void setReferGroupList(ReferGroupListVO referGroupList) {
		this.referGroupList = referGroupList;
	}

	public CommonFormGroupView getHeaderGroupView() {
		return headerGroupView;
	}

	public void setHeaderGroupView(CommonFormGroupView headerGroupView) {
		this.headerGroupView = headerGroupView;
	}

	/**
	 * Returns the live list that the line builders and resetBodyPosition modify; the setter
	 * replaces the list that later builds add to.
	 */
	public List<CommonFormGroupView> getBodyGroupViewList() {
		return bodyGroupViewList;
	}

	public void setBodyGroupViewList(List<CommonFormGroupView> bodyGroupViewList) {
		this.bodyGroupViewList = bodyGroupViewList;
	}

	public List<CommonFormGroupView> getHeaderGroupList() {
		return headerGroupList;
	}

	public void setHeaderGroupList(List<CommonFormGroupView> headerGroupList) {
		this.headerGroupList = headerGroupList;
	}
	/**
	 * Read only by createHeader, so it must be set before initContent.
	 */
	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	//根据param查询
	public WAParValueVO getWAParValueByKey(String relateKey , WAParValueVO paramVO1) {
		WAParValueVO paramVO = paramVO1;
		for (final CommonFormGroupView commonFormGroupView : getHeaderGroupList()) {
			for (final AbsCommonFormView commonFormView : commonFormGroupView.getListformulars()) {
				boolean isActualValue = commonFormView.getItemKey().equals(relateKey);
				//获取key得到 WAFieldVO
				WAParValueVO fieldPar = commonFormView.getValue().toWAParameter();
				//设置对应的fv
				paramVO.addField(commonFormView.getValue().key, fieldPar);
			}
		}
		
		for (final CommonFormGroupView commonFormGroupView : getBodyGroupViewList()) {
			for (final AbsCommonFormView commonFormView : commonFormGroupView.getListformulars()) {
				boolean isActualValue = commonFormView.getItemKey().equals(relateKey);
				//获取key得到 WAFieldVO
				WAParValueVO fieldPar = commonFormView.getValue().toWAParameter();
				//设置对应的fv
				paramVO.addField(commonFormView.getValue().key, fieldPar);
			}
		}
		return paramVO;

	}
	
	/**
	 * Searches header groups, then live lines, for refer or text views with relateKey, and returns
	 * [value, position]. The position is "1" for a header match, "2"+(j+1) for a line match, or
	 * empty when none matched; a later line match overwrites a header one. break leaves only the
	 * current group. value is the last one read for the key, matched or not: a header value "A"
	 * with validateValue "B" and no lines returns ["A", ""].
	 */
	public List<String> getValueByKey(String relateKey , String validateValue) {
		List<String> strList = new ArrayList<>();
		String value = "";
		String position = "";
		for (final CommonFormGroupView commonFormGroupView : getHeaderGroupList()) {
			for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
				final View view = commonFormGroupView.getChildAt(i);
				if (view instanceof CFReferView &&  relateKey.equals(((CFReferView) view).getItemKey())){
					value = ((CFReferView) view).getRefer() != null ? ((CFReferView) view).getRefer().getId() : "";
					if(validateValue.equals(value)) {
						position = "1";
						break;
					}
				} else if (view instanceof CFTextEditView &&  relateKey.equals(((CFTextEditView) view).getItemKey())){
					value = ((CFTextEditView) view).getEditTextStr();
					if(validateValue.equals(value)) {
						value.replaceAll(",", "");
						position = "1";
						break;
					}
				}
			}
		}
		for(int j=0;j<getBodyGroupViewList().size();j++) {
			final CommonFormGroupView commonFormGroupView = getBodyGroupViewList().get(j);
			for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
				final View view = commonFormGroupView.getChildAt(i);
				if (view instanceof CFReferView &&  relateKey.equals(((CFReferView) view).getItemKey())){
					value = ((CFReferView) view).getValueid();
					if(validateValue.equals(value)) {
						position = "2" + (j+1);
						break;
					}
				} else if (view instanceof CFTextEditView &&  relateKey.equals(((CFTextEditView) view).getItemKey())){
					value = ((CFTextEditView) view).getEditTextStr();
					if(validateValue.equals(value)) {
						value.replaceAll(",", "");
						position = "2" + (j+1);
						break;
					}
				}
			}
		}
		
		strList.add(value);
		strList.add(position);
		return strList;
	}
	
	
	/**
	 * relatePosition "1" reads header groups, "2" every live line, and "3" only the line numbered
	 * by keyPosition after its first character; any other value returns an empty list. One
	 * RelateFomula is produced per matching view. Refer views give their id, text views their text
	 * without commas ("1,200.50" gives "1200.50"), enums their first value, and other views
	 * getValue().getValue(). Photo and file views keep the previous value.
	 */
	public List<RelateFomula> getValueByKeyandPosition(String relateKey, String keyPosition, String relatePosition){
		List<RelateFomula> relateFomulaList = new ArrayList<>();
		String value = "";
		String position = "";
		if(relatePosition.equals("1")) {
			for (final CommonFormGroupView commonFormGroupView : getHeaderGroupList()) {
				for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
					final View view = commonFormGroupView.getChildAt(i);
					if(view instanceof AbsCommonFormView &&  relateKey.equals(((AbsCommonFormView) view).getItemKey())) {
						if (view instanceof CFReferView ) {
							value = ((CFReferView) view).getRefer() != null ? ((CFReferView) view).getRefer().getId() : "";
						} else if (view instanceof CFTextEditView ) {
							value = ((CFTextEditView) view).getEditTextStr().replaceAll(",", "");;
						} else if (view instanceof CFEnumView ) {
							value = ((CFEnumView) view).getEnumvalues().get(0).getValue();
						} else if (!(view instanceof CFPhotoView) && !(view instanceof CFFileView)) {
							value = ((AbsCommonFormView) view).getValue().getValue();
						}
						position = "1";
						RelateFomula relateFomula = new RelateFomula();
						relateFomula.setRfkey(relateKey);
						relateFomula.setRfvalue(value);
						relateFomula.setPosition(position);
						relateFomulaList.add(relateFomula);
						
					}
				}
			}
		} else if (relatePosition.equals("2")) {
			for(int j=0;j<getBodyGroupViewList().size();j++) {
				final CommonFormGroupView commonFormGroupView = getBodyGroupViewList().get(j);
				for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
					final View view = commonFormGroupView.getChildAt(i);
					if(view instanceof AbsCommonFormView &&  relateKey.equals(((AbsCommonFormView) view).getItemKey())) {
						if (view instanceof CFReferView ) {
							value = ((CFReferView) view).getValueid();
						} else if (view instanceof CFTextEditView ) {
							value = ((CFTextEditView) view).getEditTextStr().replaceAll(",", "");;
						} else if (view instanceof CFEnumView ) {
							value = ((CFEnumView) view).getEnumvalues().get(0).getValue();
						} else if (!(view instanceof CFPhotoView) && !(view instanceof CFFileView)) {
							value = ((AbsCommonFormView) view).getValue().getValue();
						}
						position = "2" + (j+1);
						RelateFomula relateFomula = new RelateFomula();
						relateFomula.setRfkey(relateKey);
						relateFomula.setRfvalue(value);
						relateFomula.setPosition(position);
						relateFomulaList.add(relateFomula);
						
					}
				}
			}
		} else if (relatePosition.equals("3")) {
			for(int j=0;j<getBodyGroupViewList().size();j++) {
				// keyPosition "23" parses "3" and selects index 2; "210" selects index 9, matching
				// resetBodyPosition's numbering.
				if(j == (Integer.valueOf(keyPosition.substring(1, keyPosition.length())) - 1)) {
					final CommonFormGroupView commonFormGroupView = getBodyGroupViewList().get(j);
					for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
						final View view = commonFormGroupView.getChildAt(i);
						if(view instanceof AbsCommonFormView &&  relateKey.equals(((AbsCommonFormView) view).getItemKey())) {
							if (view instanceof CFReferView ) {
								value = ((CFReferView) view).getValueid();
							} else if (view instanceof CFTextEditView ) {
								value = ((CFTextEditView) view).getEditTextStr().replaceAll(",", "");;
							} else if (view instanceof CFEnumView ) {
								value = ((CFEnumView) view).getEnumvalues().get(0).getValue();
							} else if (!(view instanceof CFPhotoView) && !(view instanceof CFFileView)) {
								value = ((AbsCommonFormView) view).getValue().getValue();
							}
							position = "2" + (j+1);
							RelateFomula relateFomula = new RelateFomula();
							relateFomula.setRfkey(relateKey);
							relateFomula.setRfvalue(value);
							relateFomula.setPosition(position);
							relateFomulaList.add(relateFomula);
							
						}
					}
					break; 
				}
			}
		}
		return relateFomulaList;
	}

	/**
	 * 获取单据数据进行保存本地
	 */
	public void getStorageData(StorageVO storageVO) {
		// Writes one map per header group into headData and one per live line into bodyData, each
		// keyed by item key; deleted lines are not stored.
		for (int j = 0; j < getChildCount(); j++) {
			View childView = getChildAt(j);
			if (childView instanceof CommonFormGroupView) {
				CommonFormGroupView groupview = (CommonFormGroupView) childView;
				HashMap<String,HashMap<String,Object>> data = new HashMap<>();//表头数据
				for (int i = 0; i < groupview.getChildCount(); i++) {
					View view = groupview.getChildAt(i);
					if (view instanceof AbsCommonFormView) {
						if (view instanceof CFReferView) {
							ArchiveVO refer = ((CFReferView) view).getRefer();
							ElementDataVO vo = ((CFReferView) view).getViewAttribute();
							if(refer != null){
								List<ObjectListItem> itemVOs = refer.getObjectListItemList();
								ObjectListItem itemVO = null;
								if (itemVOs == null) {
									 itemVO = new ObjectListItem();
									itemVO.setName("");
									itemVO.setValue(refer.getName());
								} else {
									// With an object list present, its first item is used, so an
									// empty list would fail here.
									itemVO = itemVOs.get(0);
								}
								HashMap<String,Object> map = ((CFReferView) view).getMapValue();
								map.remove("value");
								// The refer's own name is stored, falling back to the first
								// object-list item's value when the name is empty; body lines
								// below always store the name.
								map.put("value",TextUtils.isEmpty(refer.getName())? itemVO.getValue(): refer.getName());
								data.put(((AbsCommonFormView) view).getItemKey(),map);
							}else if(vo != null){
								HashMap<String, Object> map = ((CFReferView) view).getMapValue();
								map.remove("value");
								map.put("value", vo.getDefaultValue());
								data.put(((AbsCommonFormView) view).getItemKey(), map);
							} else{
								data.put(((AbsCommonFormView) view).getItemKey(), ((AbsCommonFormView) view).getMapValue());
							}
						} else if (view instanceof CFPhotoView) {
							PhotoFieldValueFile fieldValueFile = (PhotoFieldValueFile) ((CFPhotoView)view).getValue();
							HashMap<String, Object> mapValue = ((CFPhotoView)view).getMapValue();
							List<AttachmentVO> attachmentVOList = fieldValueFile.getAttachmentList();
							// The attachment list replaces "value" only when non-empty; otherwise
							// the map is stored as the view returned it.
							if(attachmentVOList.size()>0){
								mapValue.remove("value");
								mapValue.put("value",attachmentVOList);
							}
							data.put(((CFPhotoView) view).getItemKey(), mapValue);

						} else if (view instanceof CFFileView) {
							FieldValueFile fieldValueFile = (FieldValueFile) ((CFFileView)view).getValue();
							List<AttachmentVO> attachmentVOList = fieldValueFile.getAttachmentList();
							HashMap<String, Object> mapValue = ((CFFileView)view).getMapValue();
							// File attachments replace "value" only when the first one carries
							// file content.
							if(attachmentVOList.size()>0 && attachmentVOList.get(0).getFilecontent() != null){
								mapValue.remove("value");
								mapValue.put("value",attachmentVOList);
							}
							data.put(((CFFileView) view).getItemKey(), mapValue);
						} else {
							HashMap<String, Object> mapValue = ((AbsCommonFormView) view).getMapValue();
							if(view instanceof CFReferToView && ((CFReferToView) view).getRefer() != null){
								mapValue.remove("value");
								mapValue.put("value",((CFReferToView) view).getRefer().getName());
							}
							data.put(((AbsCommonFormView) view).getItemKey(), mapValue);
						}
					}
				}
				storageVO.headData.add(data);
			}
		}

		if (bodyGroupViewList != null && bodyGroupViewList.size() > 0) {
			for (CommonFormGroupView bodyGroupView : bodyGroupViewList) {
				if (bodyGroupView != null) {
					HashMap<String,HashMap<String,Object>> data = new HashMap<>();
					for (int i = 0; i < bodyGroupView.getChildCount(); i++) {
						View view = bodyGroupView.getChildAt(i);
						if (view instanceof AbsCommonFormView) {
							if (view instanceof CFReferView) {
								ArchiveVO refer = ((CFReferView) view).getRefer();
								ElementDataVO vo = ((CFReferView) view).getViewAttribute();
								if(refer != null){
									List<ObjectListItem> itemVOs = refer.getObjectListItemList();
									ObjectListItem itemVO = null;
									if (itemVOs == null) {
										 itemVO = new ObjectListItem();
										itemVO.setName("");
										itemVO.setValue(refer.getName());
									} else {
										itemVO = itemVOs.get(0);
									}
									HashMap<String,Object> map = ((CFReferView) view).getMapValue();
									map.remove("value");
									map.put("value", refer.getName());
									data.put(((AbsCommonFormView) view).getItemKey(),map);
								}else if(vo != null){
									HashMap<String, Object> map = ((CFReferView) view).getMapValue();
									map.remove("value");
									map.put("value", vo.getDefaultValue());
									data.put(((AbsCommonFormView) view).getItemKey(), map);
								} else{
									data.put(((AbsCommonFormView) view).getItemKey(), ((AbsCommonFormView) view).getMapValue());
								}
							} else {
								HashMap<String, Object> mapValue = ((AbsCommonFormView) view).getMapValue();
								if(view instanceof CFReferToView && ((CFReferToView) view).getRefer() != null){
									mapValue.remove("value");
									mapValue.put("value",((CFReferToView) view).getRefer().getName());
								}
								data.put(((AbsCommonFormView) view).getItemKey(), mapValue);
							}
						}
					}
					storageVO.bodyData.add(data);
				}
			}
		}
	}
	
	/**
	 * Sets the text of every text view with relateKey in all header groups and all live lines;
	 * other view types with that key are left alone.
	 */
	public void setValueByKey(String relateKey, String value) {
		for (final CommonFormGroupView commonFormGroupView : getHeaderGroupList()) {
			for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
				final View view = commonFormGroupView.getChildAt(i);
				if (view instanceof CFTextEditView &&  relateKey.equals(((CFTextEditView) view).getItemKey())){
					((CFTextEditView) view).setEditTextStr(value);
				}
			}
		}
		for(final CommonFormGroupView commonFormGroupView : getBodyGroupViewList()) {
			for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
				final View view = commonFormGroupView.getChildAt(i);
				if (view instanceof CFTextEditView &&  relateKey.equals(((CFTextEditView) view).getItemKey())){
					((CFTextEditView) view).setEditTextStr(value);
				}
			}
		}
	}
	
	/**
	 * Pairs keys and values by index, so valueList must be at least as long as relateKeyList, and
	 * a later duplicate key overwrites an earlier one.
	 */
	public void setValueByKeyList(List<String> relateKeyList, List<String> valueList) {
		for(int count=0;count<relateKeyList.size();count++) {
			String relateKey = relateKeyList.get(count);
			String value = valueList.get(count);
			for (final CommonFormGroupView commonFormGroupView : getHeaderGroupList()) {
				for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
					final View view = commonFormGroupView.getChildAt(i);
					if (view instanceof CFTextEditView &&  relateKey.equals(((CFTextEditView) view).getItemKey())){
						((CFTextEditView) view).setEditTextStr(value);
					}
				}
			}
			for(final CommonFormGroupView commonFormGroupView : getBodyGroupViewList()) {
				for (int i = 0; i < commonFormGroupView.getChildCount(); i++) {
					final View view = commonFormGroupView.getChildAt(i);
					if (view instanceof CFTextEditView &&  relateKey.equals(((CFTextEditView) view).getItemKey())){
						((CFTextEditView) view).setEditTextStr(value);
					}
				}
			}	
		}
	}

	public CommonFormGroupView getHeaderBoundGroupView() {
		return headerBoundGroupView;
	}

	public void setHeaderBoundGroupView(CommonFormGroupView headerBoundGroupView) {
		this.headerBoundGroupView = headerBoundGroupView;
	}

	public CommonFormSpecialViewCreater getCreater() {
		return creater;
	}

	/**
	 * Affects only views built after the call, so it belongs before initContent or before lines
	 * are added.
	 */
	public void setCreater(CommonFormSpecialViewCreater creater) {
		this.creater = creater;
	}

	/**
	 * Values gathered by the latest getSubmitData, cleared at its start; after a call that
	 * returned null it holds only the values read before the failing field.
	 */
	public List<AbsFieldValue> tmps = new ArrayList<AbsFieldValue>();
	
	
}
