/*
 * Holds the field views of one group as its direct children and finds them by item key, scanning
 * the children again on every call. A chosen value is spread to every field of the same key, and
 * when a field of a dependency chain changes, the later fields of that chain are cleared. For a
 * header group both reach all header groups through the parent CommonFormLayout; for a body line
 * they stay inside this group. getValues and setValues turn the fields into item-key maps and
 * back, for drafts.
 */
package wa.android.libs.commonform;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.BodyLineVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.view.AbsCommonFormView;

/**
 * One group of field views of a common form: a header group, the header-bound group or one body
 * line. It finds its fields by item key, copies a chosen value to the fields of the same key and
 * empties the fields that depend on a changed one. The public ids are the context that the
 * chained references of the group (referto, object, stage, action; country, province, city) pass
 * to the next level.
 */
public class CommonFormGroupView extends LinearLayout {
	/** Chains of fields where each depends on the one before it. */
	private static final List<List<String>> CHAINS = Arrays.asList(
			Arrays.asList("referto", "referobj_name", "refstage", "action"),
			Arrays.asList("pk_country_name", "pk_province_name", "pk_city_name", "pk_region_name"));

	public FunInfoVO funInfoTemp = new FunInfoVO();
	/**
	 * This class only holds these context ids; it neither sets nor reads them.
	 */
	public String contextid;
	public String stageContextid;
	public String actionContextid;
	public String contryid;
	public String provinceContextid;
	public String cityContextid;
	public String regionid;

	/**
	 * Chooses the reach of setReferTOAddrEmpty: all header groups when true, only this group when
	 * false.
	 */
	private boolean isheaderGroupView;
	private String actiondesc;
	private BodyLineVO bodyLine;

	public CommonFormGroupView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public boolean isIsheaderGroupView() {
		return isheaderGroupView;
	}

	public void setIsheaderGroupView(boolean isheaderGroupView) {
		this.isheaderGroupView = isheaderGroupView;
	}

	public String getActiondesc() {
		return actiondesc;
	}

	public void setActiondesc(String actiondesc) {
		this.actiondesc = actiondesc;
	}

	/** The line whose elements this group shows. */
	public BodyLineVO getBodyLine() {
		return bodyLine;
	}

	public void setBodyLine(BodyLineVO bodyLine) {
		this.bodyLine = bodyLine;
	}

	/** Adds a field view to the group. */
	public void addRow(AbsCommonFormView view) {
		// The view learns its group before it is attached, so a view can call back into the group
		// (for example setSamekeyValue) from then on.
		view.setGroupView(this);
		addView(view);
	}

	/** The field views of the group, in order. */
	public List<AbsCommonFormView> getFormViews() {
		// A new list on every call, in child order; children that are not form views are skipped.
		List<AbsCommonFormView> list = new ArrayList<AbsCommonFormView>();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof AbsCommonFormView) {
				list.add((AbsCommonFormView) v);
			}
		}
		return list;
	}

	public AbsCommonFormView findViewByItemKey(String itemKey) {
		for (AbsCommonFormView v : getFormViews()) {
			// Returns the first match only; a null key never matches, so the result is then null.
			if (itemKey != null && itemKey.equals(v.getItemKey())) {
				return v;
			}
		}
		return null;
	}

	public List<AbsCommonFormView> findViewsByItemKey(String itemKey) {
		List<AbsCommonFormView> list = new ArrayList<AbsCommonFormView>();
		for (AbsCommonFormView v : getFormViews()) {
			// Keeps every view of the key, since a key can appear more than once in a group; empty
			// when there is none or the key is null.
			if (itemKey != null && itemKey.equals(v.getItemKey())) {
				list.add(v);
			}
		}
		return list;
	}

	/** The groups that share values with this one: all header groups for a header group, else itself. */
	private List<CommonFormGroupView> sharingGroups(boolean header) {
		List<CommonFormGroupView> groups = new ArrayList<CommonFormGroupView>();
		// Reaches other groups only when this group sits directly in a CommonFormLayout. Example:
		// header group h1 of a form with a bound group and headers h0, h1 gives [hb, h0, h1]. This
		// group is added only when missing, so no group is visited twice. A body group or a
		// detached group gets just itself.
		ViewParent parent = getParent();
		if (header && parent instanceof CommonFormLayout) {
			CommonFormLayout form = (CommonFormLayout) parent;
			if (form.getHeaderBoundGroupView() != null) {
				groups.add(form.getHeaderBoundGroupView());
			}
			groups.addAll(form.getHeaderGroupList());
		}
		if (!groups.contains(this)) {
			groups.add(this);
		}
		return groups;
	}

	/** Gives the chosen pk and text to every field of this key (in all header groups when header). */
	public void setSamekeyValue(String itemKey, String pk, String value, boolean header) {
		for (CommonFormGroupView g : sharingGroups(header)) {
			// The view that made the choice is among those updated, so its own pk and text are set
			// here too.
			for (AbsCommonFormView v : g.findViewsByItemKey(itemKey)) {
				v.setDefaultValue(pk, value);
			}
		}
	}

	/** As setSamekeyValue, for the referto field; the group's function info is kept by the views. */
	public void setSamekeyValueReferTO(String itemKey, String pk, String value, FunInfoVO funInfo, boolean header) {
		setSamekeyValue(itemKey, pk, value, header);
	}

	/** Empties the fields that depend on the field of this key (the later ones of its chain). */
	public void setReferTOAddrEmpty(String itemKey) {
		// Clears only the fields after the key's place in its chain. Example: "refstage" sits at 2
		// in the first chain, so only "action" is emptied; "pk_country_name" empties province,
		// city and region. A key in no chain changes nothing.
		for (List<String> chain : CHAINS) {
			int at = chain.indexOf(itemKey);
			if (at < 0) {
				continue;
			}
			for (CommonFormGroupView g : sharingGroups(isheaderGroupView)) {
				for (int j = at + 1; j < chain.size(); j++) {
					for (AbsCommonFormView v : g.findViewsByItemKey(chain.get(j))) {
						// A null pk with empty text empties both the stored id and what the field
						// shows.
						v.setDefaultValue(null, "");
					}
				}
			}
		}
	}

	/** The fields as a draft stores them: item key to the field's map. */
	public HashMap<String, HashMap<String, Object>> getValues() {
		// Fields without a key are skipped; when two fields share a key, the later one's map
		// overwrites the earlier one.
		HashMap<String, HashMap<String, Object>> values = new HashMap<String, HashMap<String, Object>>();
		for (AbsCommonFormView v : getFormViews()) {
			if (v.getItemKey() != null) {
				values.put(v.getItemKey(), v.getMapValue());
			}
		}
		return values;
	}

	/** Restores the fields from a draft (see getValues). */
	public void setValues(Map values) {
		if (values == null) {
			return;
		}
		for (AbsCommonFormView v : getFormViews()) {
			Object map = values.get(v.getItemKey());
			// Fields whose key has no entry, or whose entry is not a map, keep their current
			// value.
			if (map instanceof Map) {
				v.setMapValue((Map) map);
			}
		}
	}

	/** Shows every field's element value again. */
	public void localFormular() {
		for (AbsCommonFormView v : getFormViews()) {
			// Fields that have no element attribute are left as they are.
			if (v.getViewAttribute() != null) {
				v.refresh();
			}
		}
	}
}
