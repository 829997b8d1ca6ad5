/*
 * The fields are the AbsCommonFormView children, looked up by item key with a linear scan, so the
 * first of two fields sharing a key always wins. Picks made in one header group are copied to
 * fields of the same key in the form's other header groups, which are found through the enclosing
 * CommonFormLayout. Each formula is syntax-checked when it is registered, then evaluated in
 * registration order by the nested Calc, a recursive-descent parser over BigDecimal. A guard flag
 * keeps a result written back into a field from starting the computation again.
 */
package wa.android.crm.commonform;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFEnumView;
import wa.android.crm.commonform.view.CFReferToView;
import wa.android.crm.commonform.view.CFTextEditView;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.libs.commonform.data.FunInfoVO;

/**
 * One group of a template form: the header, a header group or one body line. Each field is added
 * after a thin separator line (so that showing or hiding a field also shows or hides the line
 * before it). The group keeps the picks that later pickers depend on (the address chain and the
 * "refer to" chain), the body line's action ("add", "edit", "del") and the local formulas of its
 * number fields, e.g. "nmny=nnum*nprice", which are recomputed whenever one of their fields
 * changes.
 */
public class CommonFormGroupView extends LinearLayout {

	/**
	 * Order matters: a pick empties only the entries after it, so a new "refstage" empties just
	 * "action".
	 */
	private static final List<String> REFERTO_CHAIN = Arrays.asList("referto", "referobj_name", "refstage", "action");
	/**
	 * Country down to countryside; a new pick empties every lower level.
	 */
	private static final List<String> ADDRESS_CHAIN = Arrays.asList("pk_country_name", "pk_province_name",
			"pk_city_name", "pk_region_name", "pk_countryside_name");

	/** Function info picked through the "refer to" chain. */
	public FunInfoVO funInfoTemp = new FunInfoVO();
	/** The object type picked in "referto". */
	public String contextid;
	public String contryid;
	/**
	 * provinceContextid, cityContextid and regionid are cleared by setReferTOAddrEmpty when a
	 * level above them changes.
	 */
	public String provinceContextid;
	public String cityContextid;
	public String regionid;
	public String actionContextid;
	public String stageContextid;

	private String groupname;
	/**
	 * Empty, not null, until a body line's action is set.
	 */
	private String actiondesc = "";
	/**
	 * True by default, so a group counts as a header group until told otherwise.
	 */
	private boolean isheaderGroupView = true;
	private final List<AbsCommonFormView> listformulars = new ArrayList<AbsCommonFormView>();
	/** target key -> right-hand expression */
	private final Map<String, String> expressions = new TreeMap<String, String>();
	/**
	 * Targets in order of first registration. Registering a target again replaces its expression
	 * but keeps its place.
	 */
	private final List<String> expressionOrder = new ArrayList<String>();
	/**
	 * Set while calcLocalFormulars runs, so a call made during that run, such as one set off by
	 * writing a result into a field, returns at once instead of recursing.
	 */
	private boolean calculating = false;

	public CommonFormGroupView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CommonFormGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Adds a field after a separator line; other views are added as they are. */
	@Override
	public void addView(View child) {
		// Only this one-argument overload adds separators; the other addView forms go straight to
		// LinearLayout. The line is added first and is hidden together with a field that is not
		// visible, so no stray separator is left.
		if (child instanceof AbsCommonFormView) {
			AbsCommonFormView field = (AbsCommonFormView) child;
			View line = new View(getContext());
			line.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
			super.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			super.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Without a view attribute, the field keeps its title and stays visible.
			if (field.getViewAttribute() != null) {
				field.setTitle(field.getViewAttribute().getItemName());
				if (!field.getViewAttribute().isVisible()) {
					field.setVisibility(GONE);
					line.setVisibility(GONE);
				}
			}
		} else {
			super.addView(child);
		}
	}

	/** Adds a view with no separator (buttons of the group). */
	public void groupAddView(View view) {
		super.addView(view);
	}

	public AbsCommonFormView findViewByItemKey(String itemKey) {
		if (itemKey == null) {
			return null;
		}
		// Scans direct children only, so fields inside nested layouts are not found; the first
		// field with the key wins.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AbsCommonFormView && itemKey.equals(((AbsCommonFormView) view).getItemKey())) {
				return (AbsCommonFormView) view;
			}
		}
		return null;
	}

	/**
	 * Restores the fields from a local draft: values holds, by item key, the map that each
	 * field's getMapValue wrote.
	 */
	public void setValues(Map values) {
		if (values == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AbsCommonFormView) {
				// A field with no entry, or whose entry is not a Map, keeps its current value.
				Object fieldValues = values.get(((AbsCommonFormView) view).getItemKey());
				if (fieldValues instanceof Map) {
					((AbsCommonFormView) view).setMapValue((Map) fieldValues);
				}
			}
		}
	}

	/** The number of fields in the group. */
	public int getSize() {
		// Counts only fields, not separator lines or other plain views.
		int n = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsCommonFormView) {
				n++;
			}
		}
		return n;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getActiondesc() {
		return actiondesc;
	}

	public void setActiondesc(String actiondesc) {
		this.actiondesc = actiondesc;
	}

	public boolean isIsheaderGroupView() {
		return isheaderGroupView;
	}

	public void setIsheaderGroupView(boolean isheaderGroupView) {
		this.isheaderGroupView = isheaderGroupView;
	}

	// ---- picks that other pickers depend on ----

	private CommonFormLayout findForm() {
		// Walks up the parents, since the group may sit inside nested layouts; returns null when
		// no CommonFormLayout encloses it.
		ViewParent p = getParent();
		while (p != null && !(p instanceof CommonFormLayout)) {
			p = p.getParent();
		}
		return (CommonFormLayout) p;
	}

	private List<CommonFormGroupView> sameKeyGroups(boolean isheader) {
		List<CommonFormGroupView> groups = new ArrayList<CommonFormGroupView>();
		CommonFormLayout form = findForm();
		// Only header groups share keys. For a body line, or a group outside a form, the list
		// stays empty and nothing is copied.
		if (isheader && form != null) {
			if (form.getHeaderBoundGroupView() != null) {
				groups.add(form.getHeaderBoundGroupView());
			}
			groups.addAll(form.getHeaderGroupList());
		}
		// The calling group is removed, so a pick is never copied onto itself.
		groups.remove(this);
		return groups;
	}

	/**
	 * Copies a picked value to the fields of the same key in the other header groups (a body line
	 * has no other group). Refer fields take pk as their real value.
	 */
	public void setSamekeyValue(String itemKey, String pk, String value, boolean isheader) {
		for (CommonFormGroupView group : sameKeyGroups(isheader)) {
			AbsCommonFormView view = group.findViewByItemKey(itemKey);
			if (view != null) {
				view.setDefaultValue(pk, value);
			}
		}
	}

	/** As setSamekeyValue for the "refer to" field, which also carries its function info. */
	public void setSamekeyValueReferTO(String itemKey, String id, String name, FunInfoVO funInfo, boolean isheader) {
		for (CommonFormGroupView group : sameKeyGroups(isheader)) {
			AbsCommonFormView view = group.findViewByItemKey(itemKey);
			if (view != null) {
				// The target group also takes the picked object type. The function info is copied
				// field by field into the group's own FunInfoVO, so the two groups do not share
				// one object.
				group.contextid = id;
				if (funInfo != null) {
					group.funInfoTemp.setBnstype(funInfo.getBnstype());
					group.funInfoTemp.setFuncode(funInfo.getFuncode());
					group.funInfoTemp.setOrgid(funInfo.getOrgid());
					group.funInfoTemp.setSubbnstype(funInfo.getSubbnstype());
					group.funInfoTemp.setWinid(funInfo.getWinid());
				}
				view.setDefaultValue(id, name);
			}
		}
	}

	/** Empties the "refer to" fields that come after itemKey in the chain referto, object, stage, action. */
	public void setReferTOEmpty(String itemKey) {
		// A key outside the chain changes nothing.
		int index = REFERTO_CHAIN.indexOf(itemKey);
		if (index < 0) {
			return;
		}
		// Each later field gets the rest of the chain from its own place. For "referto", the
		// object field gets [referobj_name, refstage, action] and the stage field gets [refstage,
		// action].
		for (int i = index + 1; i < REFERTO_CHAIN.size(); i++) {
			AbsCommonFormView view = findViewByItemKey(REFERTO_CHAIN.get(i));
			if (view instanceof CFReferToView) {
				((CFReferToView) view).setReferToEmpty(REFERTO_CHAIN.subList(i, REFERTO_CHAIN.size()));
			}
		}
	}

	/** Empties the address fields below itemKey (country, province, city, region, countryside). */
	public void setReferTOAddrEmpty(String itemKey) {
		int index = ADDRESS_CHAIN.indexOf(itemKey);
		if (index < 0) {
			return;
		}
		// Only refer pickers are emptied; for example, a new province empties city, region and
		// countryside.
		for (int i = index + 1; i < ADDRESS_CHAIN.size(); i++) {
			AbsCommonFormView view = findViewByItemKey(ADDRESS_CHAIN.get(i));
			if (view instanceof CFReferView) {
				((CFReferView) view).setDefaultValue("", "");
			}
		}
		// The cases fall through. A new country (0) clears the province, city and region ids, a
		// new province (1) clears city and region, a new city (2) clears only the region, and
		// lower levels clear none.
		switch (index) {
		case 0:
			provinceContextid = null;
		case 1:
			cityContextid = null;
		case 2:
			regionid = null;
		default:
			break;
		}
	}

	// ---- local formulas ----

	public void addFormularView(AbsCommonFormView view) {
		// Duplicates are ignored, so each field is marked once.
		if (!listformulars.contains(view)) {
			listformulars.add(view);
		}
	}

	public List<AbsCommonFormView> getListformulars() {
		return listformulars;
	}

	/** Registers a formula "target=expression" (also "target->expression"); others are refused. */
	public void addExpression(String formular) {
		// Spaces are dropped first, so "nmny = nnum * nprice" splits into target "nmny" and
		// expression "nnum*nprice". "->" is looked for before "=", so when both appear the arrow
		// is the separator.
		String f = formular.replace(" ", "");
		int sep = f.indexOf("->");
		int len = 2;
		if (sep < 0) {
			sep = f.indexOf('=');
			len = 1;
		}
		// Refuses a formula with no separator, an empty target or an empty expression.
		if (sep <= 0 || sep + len >= f.length()) {
			throw new IllegalArgumentException("formula: " + formular);
		}
		String target = f.substring(0, sep);
		String expr = f.substring(sep + len);
		// Parsing once with an empty value map makes a malformed expression throw here, at
		// registration, instead of while the user edits.
		new Calc(expr, new TreeMap<String, BigDecimal>()).parse();
		if (!expressions.containsKey(target)) {
			expressionOrder.add(target);
		}
		expressions.put(target, expr);
	}

	/** Called once all fields of the group are created: the formula fields compute locally. */
	public void appendFormularView() {
		// Must run after every formula field has been added through addFormularView, since only
		// fields already in the list are marked.
		for (AbsCommonFormView view : listformulars) {
			view.isLocalCompute = true;
		}
	}

	/** Computes every formula once with the current values. */
	public void localFormulars() {
		calcLocalFormulars(null);
	}

	/** Recomputes the formulas (all of them when changed is null) and shows their results. */
	public void calcLocalFormulars(AbsCommonFormView changed) {
		// Nothing to do when the call is re-entrant or the group has no formulas.
		if (calculating || expressions.isEmpty()) {
			return;
		}
		calculating = true;
		try {
			for (String target : expressionOrder) {
				String expr = expressions.get(target);
				// With a changed field, only formulas that read its key run.
				if (changed != null && !Calc.variables(expr).contains(changed.getItemKey())) {
					continue;
				}
				// Values are read fresh from the fields for each formula, so a later formula sees
				// a result that an earlier one has just written.
				Map<String, BigDecimal> values = new TreeMap<String, BigDecimal>();
				for (String key : Calc.variables(expr)) {
					values.put(key, numberOf(findViewByItemKey(key)));
				}
				BigDecimal result;
				try {
					result = new Calc(expr, values).parse();
				} catch (ArithmeticException e) {
					continue;
				}
				AbsCommonFormView view = findViewByItemKey(target);
				// Only text edit fields receive results. A target of another kind, or one that is
				// not found, is left alone and does not count as changed.
				if (view instanceof CFTextEditView) {
					// 12.50000000 shows as 12.5, and 1200.00000000 as 1200 rather than 1.2E+3.
					view.setDefaultValue(null, result.stripTrailingZeros().toPlainString());
					// The result field becomes the changed field, so later formulas that read it
					// also run. With nmny=nnum*nprice registered before ntax=nmny*0.13, editing
					// nnum updates both; registered the other way round, ntax would be skipped.
					changed = view;
				}
			}
		} finally {
			calculating = false;
		}
	}

	private static BigDecimal numberOf(AbsCommonFormView view) {
		String text = null;
		// Tries the edit text first, then the first enum value, then the field's value; a missing
		// field or missing text counts as zero.
		if (view instanceof CFTextEditView) {
			text = ((CFTextEditView) view).getEditTextStr();
		} else if (view instanceof CFEnumView && !((CFEnumView) view).getEnumvalues().isEmpty()) {
			text = ((CFEnumView) view).getEnumvalues().get(0).getValue();
		} else if (view != null && view.getValue() != null) {
			text = view.getValue().getValue();
		}
		if (text == null) {
			return BigDecimal.ZERO;
		}
		try {
			// Commas and percent signs are removed, so "1,250.5" gives 1250.5 and "15%" gives 15,
			// not 0.15. Other text that is not a number counts as zero.
			return new BigDecimal(text.replace(",", "").replace("%", "").trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Arithmetic with + - * / and brackets over numbers and item keys. */
	static final class Calc {
		private final String s;
		private final Map<String, BigDecimal> values;
		/**
		 * Read position in s, shared by all the parse methods, so each Calc instance parses its
		 * text once.
		 */
		private int pos = 0;

		Calc(String s, Map<String, BigDecimal> values) {
			this.s = s;
			this.values = values;
		}

		/**
		 * Collects every identifier (a letter or underscore, then letters, digits or underscores),
		 * repeats included. Digits after a letter belong to the name, so "a1*2" gives [a1].
		 */
		static List<String> variables(String expr) {
			List<String> vars = new ArrayList<String>();
			int i = 0;
			while (i < expr.length()) {
				char c = expr.charAt(i);
				if (Character.isLetter(c) || c == '_') {
					int start = i;
					while (i < expr.length() && (Character.isLetterOrDigit(expr.charAt(i)) || expr.charAt(i) == '_')) {
						i++;
					}
					vars.add(expr.substring(start, i));
				} else {
					i++;
				}
			}
			return vars;
		}

		BigDecimal parse() {
			BigDecimal v = sum();
			// Anything left over after a complete sum, such as the ")" in "a)", is an error.
			if (pos != s.length()) {
				throw new IllegalArgumentException("unexpected '" + s.charAt(pos) + "' in " + s);
			}
			return v;
		}

		/**
		 * The lowest precedence, folded left to right: 10-3-2 gives 5.
		 */
		private BigDecimal sum() {
			BigDecimal v = product();
			while (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
				char op = s.charAt(pos++);
				BigDecimal r = product();
				v = op == '+' ? v.add(r) : v.subtract(r);
			}
			return v;
		}

		/**
		 * Binds tighter than + and -, so 2+3*4 gives 14.
		 */
		private BigDecimal product() {
			BigDecimal v = factor();
			while (pos < s.length() && (s.charAt(pos) == '*' || s.charAt(pos) == '/')) {
				char op = s.charAt(pos++);
				BigDecimal r = factor();
				if (op == '*') {
					v = v.multiply(r);
				} else {
					if (r.signum() == 0) {
						throw new ArithmeticException("division by zero");
					}
					// Quotients keep 8 decimal places, rounded half up: 2/3 gives 0.66666667.
					v = v.divide(r, 8, BigDecimal.ROUND_HALF_UP);
				}
			}
			return v;
		}

		private BigDecimal factor() {
			if (pos >= s.length()) {
				throw new IllegalArgumentException("missing operand in " + s);
			}
			char c = s.charAt(pos);
			// Unary minus applies to a single factor, so -2*3 is (-2)*3 and --5 is 5.
			if (c == '-') {
				pos++;
				return factor().negate();
			}
			if (c == '(') {
				pos++;
				BigDecimal v = sum();
				if (pos >= s.length() || s.charAt(pos) != ')') {
					throw new IllegalArgumentException("missing ')' in " + s);
				}
				pos++;
				return v;
			}
			int start = pos;
			if (Character.isDigit(c) || c == '.') {
				// Digits and dots are read as one run; a malformed run such as "1.2.3" makes
				// BigDecimal throw NumberFormatException.
				while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
					pos++;
				}
				return new BigDecimal(s.substring(start, pos));
			}
			if (Character.isLetter(c) || c == '_') {
				while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_')) {
					pos++;
				}
				BigDecimal v = values.get(s.substring(start, pos));
				// An item key with no value counts as zero.
				return v == null ? BigDecimal.ZERO : v;
			}
			// Any other character, such as '%' or a stray ')', is refused.
			throw new IllegalArgumentException("unexpected '" + c + "' in " + s);
		}
	}
}
