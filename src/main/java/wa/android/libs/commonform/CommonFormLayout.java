/*
 * Lays out a form from a template and keeps the group views and line lists in step: header groups
 * with headLineList, body groups with bodyLineList. Each field writes into its element through a
 * live ViewValue, so element values always read what the views hold. The reads (formula values,
 * required check, submit data, server results, drafts) walk the groups in a fixed order: bound,
 * headers, body. Body lines get increasing string positions that formulas and computed values use
 * to find their line. A delete keeps a line from the server marked "delete" so that the save can
 * send it.
 */
package wa.android.libs.commonform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wa.android.libs.cache.StorageVO;
import wa.android.libs.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.BodyLineVO;
import wa.android.libs.commonform.data.CFSaveDataVO;
import wa.android.libs.commonform.data.ComputeVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.ElementGroupVO4Header;
import wa.android.libs.commonform.data.ReferGroupListVO;
import wa.android.libs.commonform.data.RelateFomula;
import wa.android.libs.commonform.data.ResComputeList;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.AbsCommonFormView;
import wa.android.libs.commonform.view.refer.CFReferView;

/**
 * The body of a common form built from a template: the header-bound group, one group per header
 * group and one group per body line (the template's init lines first; more are added with
 * initOneBodyLine), then, when the screen has one (hasAddButton) and the template has body lines,
 * the add-line row, which asks the screen for new lines (requestAddChilds). A tap on a body line
 * opens it on the screen's line pages (clickToChilds). Each group shows the elements of its line
 * (BodyLineVO), so the element values follow the views. Header lines are positioned "h0", "h1"...,
 * body lines "0", "1"...
 */
public class CommonFormLayout extends LinearLayout {
	public boolean ishavesub = false;
	/**
	 * Read only in initContent, so it must be set before that call.
	 */
	public boolean hasAddButton = false;

	/**
	 * Read in initContent to mark the template's body lines, so it must be set first.
	 */
	private boolean edit = true;
	private TemplateVO template;
	private ElementViewFactory factory;
	private CommonFormSpecialViewCreater creater;
	private CommonFormGroupView headerBoundGroupView;
	private View addLine;
	private final List<CommonFormGroupView> headerGroupList = new ArrayList<CommonFormGroupView>();
	/**
	 * In the order the groups were added, which can differ from the child order when lines are
	 * inserted by index.
	 */
	private final List<CommonFormGroupView> bodyGroupViewList = new ArrayList<CommonFormGroupView>();
	private ArrayList<BodyLineVO> headLineList = new ArrayList<BodyLineVO>();
	private ArrayList<BodyLineVO> bodyLineList = new ArrayList<BodyLineVO>();
	private final List<AbsFieldValue> headerreferSaveItems = new ArrayList<AbsFieldValue>();
	/**
	 * Counts up for every body line made and is reset only by initContent, so positions are not
	 * reused after a delete within one form.
	 */
	private int nextBodyPosition;

	public CommonFormLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CommonFormLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Whether the form edits a record that exists (its body lines from the init data are then
	 * "edit" lines) or makes a new one ("add" lines).
	 */
	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	/** A screen that builds some views itself (asked before the factory). */
	public void setCreater(CommonFormSpecialViewCreater creater) {
		this.creater = creater;
	}

	private ElementViewFactory factory() {
		// Made lazily when initContent got no factory; the cast throws ClassCastException if the
		// context is not an Activity.
		if (factory == null) {
			factory = new ElementViewFactory((android.app.Activity) getContext());
		}
		return factory;
	}

	private CommonFormGroupView buildGroup(BodyLineVO line, boolean header) {
		CommonFormGroupView group = new CommonFormGroupView(getContext());
		group.setIsheaderGroupView(header);
		group.setBodyLine(line);
		group.setActiondesc(line.getActiondes());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 8dp top margin in pixels, for example 24 px at density 3.0.
		lp.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
		group.setLayoutParams(lp);
		if (line.getListElements() != null) {
			for (ElementDataVO element : line.getListElements()) {
				AbsCommonFormView view;
				if (creater != null && creater.needSpecialViewCreater(element)) {
					view = creater.createView(element);
				} else {
					// Mode 0 for header fields and 1 for body fields; edit is always true here, so
					// only the element's own flags make a field read-only.
					view = factory().createView(element, header ? 0 : 1, true, null);
				}
				// The view joins its group before refresh, so a view that reaches its group during
				// refresh already has one.
				group.addRow(view);
				// Replaces the element's stored value with a live reader of this view, so every
				// later read of the element gets the field's current value.
				element.setValue(new ViewValue(view));
				view.refresh();
			}
		}
		return group;
	}

	/** An element's value as its view holds it now (what the formula checks read). */
	private static final class ViewValue extends AbsFieldValue {
		private static final long serialVersionUID = 1L;
		/**
		 * Transient, so a serialized copy carries no view; after deserialization it is null and
		 * the value reads as null and empty.
		 */
		private final transient AbsCommonFormView view;

		ViewValue(AbsCommonFormView view) {
			super(view.getItemKey());
			this.view = view;
		}

		private AbsFieldValue current() {
			return view == null ? null : view.getValue();
		}

		@Override
		public String getValue() {
			AbsFieldValue v = current();
			return v == null ? null : v.getValue();
		}

		@Override
		public boolean getRealValueEmpty() {
			AbsFieldValue v = current();
			// Empty when there is no value, when the field says so, or when the text is null or
			// "". Whitespace alone counts as a value here; findEmptyRequired trims it.
			return v == null || v.getRealValueEmpty() || v.getValue() == null || v.getValue().length() == 0;
		}

		@Override
		public wa.android.common.network.WAParValueVO toWAParameter() {
			AbsFieldValue v = current();
			return v == null ? null : v.toWAParameter();
		}
	}

	private static BodyLineVO headerLine(ElementGroupVO4Header group, String position) {
		BodyLineVO line = new BodyLineVO();
		// A header group without elements becomes a line with no fields, so its group view is
		// empty.
		List<ElementDataVO> elements = group.getElements() == null ? new ArrayList<ElementDataVO>() : group.getElements();
		line.setListElements(elements, position);
		line.setActiondes("");
		return line;
	}

	/** Builds the form of a template: bound group, header groups, then the template's body lines. */
	public void initContent(TemplateVO templateVO, ElementViewFactory elementViewFactory) {
		this.template = templateVO;
		this.factory = elementViewFactory;
		// Everything is reset first, so initContent can build the form again on the same layout.
		removeAllViews();
		headerGroupList.clear();
		bodyGroupViewList.clear();
		headLineList = new ArrayList<BodyLineVO>();
		bodyLineList = new ArrayList<BodyLineVO>();
		headerBoundGroupView = null;
		addLine = null;
		nextBodyPosition = 0;
		if (templateVO.getHeaderbound() != null) {
			headerBoundGroupView = buildGroup(headerLine(templateVO.getHeaderbound(), "hb"), true);
			addView(headerBoundGroupView);
		}
		List<ElementGroupVO4Header> headers = templateVO.getHeaderList();
		if (headers != null) {
			for (int i = 0; i < headers.size(); i++) {
				BodyLineVO line = headerLine(headers.get(i), "h" + i);
				headLineList.add(line);
				CommonFormGroupView group = buildGroup(line, true);
				headerGroupList.add(group);
				addView(group);
			}
		}
		List<ElementGroupVO4Body> lines = templateVO.getLinesBodyList();
		if (lines != null) {
			for (ElementGroupVO4Body body : lines) {
				// Positions count "0", "1"... in the template's order; each line is marked
				// original when editing, so deleteLine keeps it for the save.
				BodyLineVO line = BodyLineVO.createBodyLineVO(body, String.valueOf(nextBodyPosition++));
				line.setOriginal(edit);
				line.setActiondes(edit ? "edit" : "add");
				// addLine is still null at this point, so every line is appended in order.
				addBodyLine(line, getChildCount());
			}
		}
		// The add row needs a body group in the template, since new lines are made from its first
		// one.
		if (hasAddButton && getBodyGroupVO() != null) {
			addLine = LayoutInflater.from(getContext()).inflate(R.layout.layout_cf_func_add_line, this, false);
			addLine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The screen decides whether a line can be added now; when it refuses, the tap
					// does nothing.
					if (form().canInitBodyLine()) {
						form().requestAddChilds();
					}
				}
			});
			addView(addLine);
		}
	}

	private CommonFormActivity form() {
		return (CommonFormActivity) getContext();
	}

	/** Adds the line's group at the child index (last when there is no add-line row); a tap opens the line. */
	private void addBodyLine(final BodyLineVO line, int index) {
		// The check keeps a line that the caller already listed (initSummerBody) from being listed
		// twice.
		if (!bodyLineList.contains(line)) {
			bodyLineList.add(line);
		}
		CommonFormGroupView group = buildGroup(line, false);
		bodyGroupViewList.add(group);
		// The index is kept between 0 and the add row's index, so lines never go below it.
		// Example: children [hb, h0, line0, add row] give an add row index of 3, so an index of 10
		// becomes 3 (just above the row) and -1 becomes 0.
		addView(group, addLine == null ? getChildCount() : Math.max(0, Math.min(index, indexOfChild(addLine))));
		group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is looked up at tap time, so it is current after earlier lines were
				// removed; it is -1 for a line no longer in the list.
				form().clickToChilds(bodyLineList.indexOf(line));
			}
		});
	}

	/** Adds a new, empty body line (from the template's first body group) at a child index. */
	public void initOneBodyLine(int index) {
		if (template == null || template.getBodyList() == null || template.getBodyList().isEmpty()) {
			return;
		}
		// Made from getBodyList, not from the template's init lines, and not marked original, so
		// deleteLine drops it rather than sending a delete.
		BodyLineVO line = BodyLineVO.createBodyLineVO(template.getBodyList().get(0), String.valueOf(nextBodyPosition++));
		addBodyLine(line, index);
	}

	/** The template's body group that new body lines are made from (its first), or null. */
	public ElementGroupVO4Body getBodyGroupVO() {
		if (template == null || template.getBodyList() == null || template.getBodyList().isEmpty()) {
			return null;
		}
		return template.getBodyList().get(0);
	}

	/** Shows a body line that the caller has already put into the body line list. */
	public void initSummerBody(BodyLineVO line) {
		// Asks for the last place; with an add row the index clamp puts the line just above it.
		addBodyLine(line, getChildCount());
	}

	/** Builds one body line (of the lists set before) alone, as the line pages do. */
	public void initContentBody(int index) {
		// Only the views and group lists are cleared; the line lists stay, so the caller sets them
		// before this call. An index out of range leaves the layout empty.
		removeAllViews();
		bodyGroupViewList.clear();
		headerGroupList.clear();
		if (bodyLineList == null || index < 0 || index >= bodyLineList.size()) {
			return;
		}
		CommonFormGroupView group = buildGroup(bodyLineList.get(index), false);
		bodyGroupViewList.add(group);
		addView(group);
	}

	public List<CommonFormGroupView> getHeaderGroupList() {
		return headerGroupList;
	}

	public List<CommonFormGroupView> getBodyGroupViewList() {
		return bodyGroupViewList;
	}

	public CommonFormGroupView getHeaderBoundGroupView() {
		return headerBoundGroupView;
	}

	public ArrayList<BodyLineVO> getHeadLineList() {
		return headLineList;
	}

	public void setHeadLineList(ArrayList<BodyLineVO> headLineList) {
		this.headLineList = headLineList;
	}

	public ArrayList<BodyLineVO> getBodyLineList() {
		return bodyLineList;
	}

	public void setBodyLineList(ArrayList<BodyLineVO> bodyLineList) {
		this.bodyLineList = bodyLineList;
	}

	/** A header value that no field of the form shows, saved with the header (one per key). */
	public void setHeaderreferSaveItem(AbsFieldValue item) {
		// An item with a key already kept replaces it in its place, so the order stays; an item
		// whose kept match has a null key is appended.
		for (int i = 0; i < headerreferSaveItems.size(); i++) {
			if (headerreferSaveItems.get(i).key != null && headerreferSaveItems.get(i).key.equals(item.key)) {
				headerreferSaveItems.set(i, item);
				return;
			}
		}
		headerreferSaveItems.add(item);
	}

	private List<CommonFormGroupView> allGroups() {
		// The order bound, headers, body decides which empty field findEmptyRequired reports
		// first.
		List<CommonFormGroupView> all = new ArrayList<CommonFormGroupView>();
		if (headerBoundGroupView != null) {
			all.add(headerBoundGroupView);
		}
		all.addAll(headerGroupList);
		all.addAll(bodyGroupViewList);
		return all;
	}

	/** The references chosen in the form, grouped by what they refer to. */
	public ReferGroupListVO getReferGroupList() {
		ReferGroupListVO list = new ReferGroupListVO();
		for (CommonFormGroupView g : allGroups()) {
			for (AbsCommonFormView v : g.getFormViews()) {
				// Only fields whose map carries an ArchiveVO under "refer" count; other fields are
				// passed over.
				Object refer = v.getMapValue().get("refer");
				if (refer instanceof ArchiveVO) {
					list.addRefer((ArchiveVO) refer);
				}
			}
		}
		return list;
	}

	/** A screen may take a line's delete over; the form itself does not (false). */
	public boolean beforDeleteLine(CommonFormGroupView bodyGroupView) {
		return false;
	}

	/**
	 * Deletes a body line: a line that came from the server stays in the list marked "delete"
	 * (so the save deletes it) and its view goes; a line added here is dropped.
	 */
	public void deleteLine(RelativeLayout layoutBody, CommonFormGroupView bodyGroupView, BodyLineVO bodyVO) {
		// The extra layout is removed only when it is a direct child of this form.
		if (layoutBody != null && layoutBody.getParent() == this) {
			removeView(layoutBody);
		}
		removeView(bodyGroupView);
		bodyGroupViewList.remove(bodyGroupView);
		if (bodyVO != null) {
			// A line from the server stays in bodyLineList marked "delete", so getSubmitData adds
			// a delete row for it; a line added here simply goes.
			if (bodyVO.isOriginal()) {
				bodyVO.setActiondes("delete");
			} else {
				bodyLineList.remove(bodyVO);
			}
		}
	}

	/** Shows the values that the server computed, on the fields of their key and line. */
	public void resCompute(ResComputeList resComputeList) {
		if (resComputeList == null || resComputeList.getComputeList() == null) {
			return;
		}
		for (ComputeVO compute : resComputeList.getComputeList()) {
			for (CommonFormGroupView g : allGroups()) {
				BodyLineVO line = g.getBodyLine();
				String position = line == null ? null : line.getPosition();
				// A compute with no position goes to every group; one with a position goes to that
				// body line, and header groups always match. Example: key "amount" at position "2"
				// sets the amount fields of the header groups and of line "2".
				boolean lineMatches = compute.getPosition() == null || compute.getPosition().length() == 0
						|| compute.getPosition().equals(position) || g.isIsheaderGroupView();
				if (!lineMatches) {
					continue;
				}
				for (AbsCommonFormView v : g.findViewsByItemKey(compute.getKey())) {
					String real = compute.getRealvalue();
					// An empty real value becomes a null pk, so the field shows the text with no
					// id.
					v.setDefaultValue(real == null || real.length() == 0 ? null : real, compute.getValue());
				}
			}
		}
	}

	/** Shows every field's element value again (after the line pages changed them). */
	public void refreshAll() {
		for (CommonFormGroupView g : allGroups()) {
			g.localFormular();
		}
	}

	/**
	 * The values of a formula's related field: from the header and from the body line at the
	 * formula item's position, or at the edited field's position when the item names none.
	 */
	public List<RelateFomula> getValueByKeyandPosition(String itemkey, String position, String itemPosition) {
		List<RelateFomula> list = new ArrayList<RelateFomula>();
		// The formula item's position wins over the edited field's; for example itemPosition ""
		// with position "3" reads line "3".
		String wanted = itemPosition == null || itemPosition.length() == 0 ? position : itemPosition;
		for (CommonFormGroupView g : allGroups()) {
			BodyLineVO line = g.getBodyLine();
			String linePosition = line == null ? null : line.getPosition();
			// Header groups are always read; a body group only when its line's position equals the
			// wanted one, and none when no position is known.
			if (!g.isIsheaderGroupView() && (wanted == null || !wanted.equals(linePosition))) {
				continue;
			}
			for (AbsCommonFormView v : g.findViewsByItemKey(itemkey)) {
				AbsFieldValue value = v.getValue();
				RelateFomula rf = new RelateFomula();
				rf.setRfkey(itemkey);
				// A field without a value gives "" rather than null.
				rf.setRfvalue(value == null ? "" : value.getValue());
				rf.setPosition(linePosition);
				list.add(rf);
			}
		}
		return list;
	}

	/** The first visible required field of the groups that has no value, or null. */
	public AbsCommonFormView findEmptyRequired() {
		for (CommonFormGroupView g : allGroups()) {
			// Hidden groups and groups whose action is "delete" are not checked, and inside a
			// group hidden fields and fields that may be empty are skipped.
			if (g.getVisibility() != View.VISIBLE || "delete".equals(g.getActiondesc())) {
				continue;
			}
			for (AbsCommonFormView v : g.getFormViews()) {
				if (v.getVisibility() != View.VISIBLE || v.isCanNull()) {
					continue;
				}
				AbsFieldValue value = v.getValue();
				// Whitespace-only text counts as empty here, unlike in ViewValue.
				if (value == null || value.getValue() == null || value.getRealValueEmpty()
						|| value.getValue().trim().length() == 0) {
					return v;
				}
			}
		}
		return null;
	}

	private static List<AbsFieldValue> values(CommonFormGroupView group) {
		// Fields without a value are left out, so a row can hold fewer items than its group has
		// fields.
		List<AbsFieldValue> list = new ArrayList<AbsFieldValue>();
		for (AbsCommonFormView v : group.getFormViews()) {
			AbsFieldValue value = v.getValue();
			if (value != null) {
				list.add(value);
			}
		}
		return list;
	}

	/**
	 * What a save sends: the header values (with the extra header items) and each body line with
	 * its action, under childid. A required field left empty is refused: the screen tells its
	 * name and the result is null.
	 */
	public CFSaveDataVO getSubmitData(String childid) {
		// The required check runs first; nothing is collected when it fails.
		AbsCommonFormView empty = findEmptyRequired();
		if (empty != null) {
			if (getContext() instanceof CommonFormActivity) {
				ElementDataVO element = empty.getViewAttribute();
				((CommonFormActivity) getContext()).alertNull(element == null ? empty.getItemKey() : element.getItemName());
			}
			return null;
		}
		CFSaveDataVO data = new CFSaveDataVO();
		List<AbsFieldValue> header = new ArrayList<AbsFieldValue>();
		if (headerBoundGroupView != null) {
			header.addAll(values(headerBoundGroupView));
		}
		for (CommonFormGroupView g : headerGroupList) {
			header.addAll(values(g));
		}
		// The extra header items come after all field values, bound group first, then header
		// groups in order.
		header.addAll(headerreferSaveItems);
		data.setHeaderItemList(header);
		for (CommonFormGroupView g : bodyGroupViewList) {
			// Each body group is sent with its action, "" when it has none; deleted lines follow,
			// each as a row with no values.
			data.addBodyRow(values(g), childid, g.getActiondesc() == null ? "" : g.getActiondesc());
		}
		for (BodyLineVO line : bodyLineList) {
			if ("delete".equals(line.getActiondes())) {
				data.addBodyRow(null, childid, "delete");
			}
		}
		return data;
	}

	/**
	 * Keeps the form's groups in a draft: one map per header group and per body line, a refer by
	 * the name it shows. Every body line is kept there (the restore makes one line per map), so the
	 * kept template gives no init lines of its own.
	 */
	public void getStorageData(StorageVO storageVO) {
		// Both lists are cleared first, so a draft holds only the current groups; the header-bound
		// group is not stored here.
		storageVO.headData.clear();
		storageVO.bodyData.clear();
		for (CommonFormGroupView g : headerGroupList) {
			storageVO.headData.add(kept(g));
		}
		for (CommonFormGroupView g : bodyGroupViewList) {
			storageVO.bodyData.add(kept(g));
		}
		if (storageVO.getTemplate() != null) {
			storageVO.getTemplate().getLinesBodyList().clear();
		}
	}

	/**
	 * A group's values as a draft keeps them; a refer keeps a copy of its attribute (which holds its
	 * id), since the restore empties the id of the field's own attribute before it takes the kept one.
	 */
	private static HashMap<String, HashMap<String, Object>> kept(CommonFormGroupView group) {
		// getValues returns a new map, so adding the attribute copy changes nothing in the group
		// itself.
		HashMap<String, HashMap<String, Object>> values = group.getValues();
		for (AbsCommonFormView v : group.getFormViews()) {
			ArchiveVO refer = v instanceof CFReferView ? ((CFReferView) v).getRefer() : null;
			ElementDataVO vo = v.getViewAttribute();
			// Only refer views whose key has a map get the copy.
			if (v instanceof CFReferView && values.containsKey(v.getItemKey()) && (refer != null || vo != null)) {
				HashMap<String, Object> map = values.get(v.getItemKey());
				try {
					map.put("viewAttribute", vo == null ? null : vo.clone());
				} catch (CloneNotSupportedException e) {
					// When the clone fails the error is printed and that entry keeps no attribute.
					e.printStackTrace();
				}
			}
		}
		return values;
	}
}
