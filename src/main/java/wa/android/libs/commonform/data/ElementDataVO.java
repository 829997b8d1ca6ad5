/*
 * Holds one template field, parsed from the server's map by setAttributes and read by the form
 * views through getters. setAttributes reads the scalar keys with lenient helpers for flags and
 * numbers, then the lists, and derives related from whether any related items came back. clone
 * gives each copy its own list objects while sharing their entries and the filter and formula
 * objects, so a copy's lists can change without touching the template. The transient value links
 * the field to its view, and setPkFomula routes a changed value to the form when a formula is
 * attached.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.SubmitFomulaInterface;

/**
 * One field of a form template: its key, name, type, default value and the rules that the form
 * keeps for it (visible, editable, required, length, precision, enumeration choices, reference
 * chain, formula and filters).
 */
public class ElementDataVO extends ValueObject implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private String itemKey;
	private String itemName;
	private String itemType;
	private String defaultValue;
	/**
	 * Public as well as behind its accessors, so code may read and write it directly.
	 */
	public String defaultReferPK;
	private String referTo;
	/**
	 * These defaults of true also come back from setAttributes when the map lacks the key, since
	 * it passes the same defaults.
	 */
	private boolean enable = true;
	private boolean visible = true;
	private boolean editable = true;
	private boolean allowEmpty = true;
	private boolean multiselected;
	/**
	 * Not read from the map; setAttributes derives it from whether related items exist.
	 */
	private boolean related;
	private boolean nextpage;
	/**
	 * Zero when the key is missing or its text does not parse as a number.
	 */
	private int precision;
	private int length;
	/**
	 * Never null after setAttributes: a missing key gives "".
	 */
	private String editFormula;
	private String controlId;
	/**
	 * Set only through its setter; setPkFomula hands it to the form along with the formula.
	 */
	private String position;
	private ArrayList<EnumValueVO> enumItemList;
	private ArrayList<RelatedItemVO> relatedItemList;
	private ArrayList<String> pathStringList;
	private EffectedFilterVO effectedFilter;
	/**
	 * enumFilter, rFilter and resFomula are not read by setAttributes; they change only through
	 * their setters.
	 */
	private EnumFilterVO enumFilter;
	private RelateFilterVO rFilter;
	private ResFomulaVO resFomula;
	/** Set by the form for the element's view; not kept when the element is stored. */
	private transient AbsFieldValue value;

	public String getItemKey() { return itemKey; }
	public void setItemKey(String itemKey) { this.itemKey = itemKey; }
	public String getItemName() { return itemName; }
	public void setItemName(String itemName) { this.itemName = itemName; }
	public String getItemType() { return itemType; }
	public void setItemType(String itemType) { this.itemType = itemType; }
	public String getDefaultValue() { return defaultValue; }
	public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
	public String getDefaultReferPK() { return defaultReferPK; }
	public void setDefaultReferPK(String defaultReferPK) { this.defaultReferPK = defaultReferPK; }
	public String getReferTo() { return referTo; }
	public void setReferTo(String referTo) { this.referTo = referTo; }
	public boolean isEnable() { return enable; }
	public void setEnable(boolean enable) { this.enable = enable; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public boolean isAllowEmpty() { return allowEmpty; }
	public void setAllowEmpty(boolean allowEmpty) { this.allowEmpty = allowEmpty; }
	public boolean isMultiselected() { return multiselected; }
	public void setMultiselected(boolean multiselected) { this.multiselected = multiselected; }
	public boolean isRelated() { return related; }
	public void setRelated(boolean related) { this.related = related; }
	public boolean isNextpage() { return nextpage; }
	public void setNextpage(boolean nextpage) { this.nextpage = nextpage; }
	public int getPrecision() { return precision; }
	public void setPrecision(int precision) { this.precision = precision; }
	public int getLength() { return length; }
	public void setLength(int length) { this.length = length; }
	public String getEditFormula() { return editFormula; }
	public void setEditFormula(String editFormula) { this.editFormula = editFormula; }
	public String getControlId() { return controlId; }
	public void setControlId(String controlId) { this.controlId = controlId; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public ArrayList<EnumValueVO> getEnumItemList() { return enumItemList; }
	public void setEnumItemList(ArrayList<EnumValueVO> enumItemList) { this.enumItemList = enumItemList; }
	public ArrayList<RelatedItemVO> getRelatedItemList() { return relatedItemList; }
	public void setRelatedItemList(ArrayList<RelatedItemVO> relatedItemList) { this.relatedItemList = relatedItemList; }
	public ArrayList<String> getPathStringList() { return pathStringList; }
	public void setPathStringList(ArrayList<String> pathStringList) { this.pathStringList = pathStringList; }
	public EffectedFilterVO getEffectedFilter() { return effectedFilter; }
	public void setEffectedFilter(EffectedFilterVO effectedFilter) { this.effectedFilter = effectedFilter; }
	public EnumFilterVO getEnumFilter() { return enumFilter; }
	public void setEnumFilter(EnumFilterVO enumFilter) { this.enumFilter = enumFilter; }
	public RelateFilterVO getrFilter() { return rFilter; }
	public void setrFilter(RelateFilterVO rFilter) { this.rFilter = rFilter; }
	public ResFomulaVO getResFomula() { return resFomula; }
	public void setResFomula(ResFomulaVO resFomula) { this.resFomula = resFomula; }
	/** The value that the field's view holds (null until a view gives it one). */
	public AbsFieldValue getValue() { return value; }
	public void setValue(AbsFieldValue value) { this.value = value; }

	/**
	 * A new value (a pk for references, else the value itself) of this field: when the field
	 * carries a formula, the form is asked to submit it for this field's position.
	 */
	public void setPkFomula(String value, SubmitFomulaInterface submitFomulaInterface) {
		// Without a formula or a form nothing happens; the false is passed through unchanged.
		if (resFomula != null && submitFomulaInterface != null) {
			submitFomulaInterface.handleEditTextChange(value, resFomula, position, false);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		{
			// super.clone copies every field as is, so the filters, the formula and the view value
			// are shared with the original.
			ElementDataVO copy = (ElementDataVO) super.clone();
			// Each list is copied into a new one, so adding or removing entries on the copy leaves
			// the original's list alone, while the entries themselves stay shared.
			if (enumItemList != null) {
				copy.enumItemList = new ArrayList<EnumValueVO>(enumItemList);
			}
			if (relatedItemList != null) {
				copy.relatedItemList = new ArrayList<RelatedItemVO>(relatedItemList);
			}
			if (pathStringList != null) {
				copy.pathStringList = new ArrayList<String>(pathStringList);
			}
			return copy;
		}
	}

	/**
	 * A missing key gives the default; a present value is true only for "Y" or "true" in any case,
	 * or exactly "1", so "N", "0", "yes" and "1.0" are all false.
	 */
	private static boolean flag(Map map, String key, boolean dflt) {
		Object v = map.get(key);
		if (v == null) {
			return dflt;
		}
		String s = v.toString();
		return "Y".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s) || "1".equals(s);
	}

	/**
	 * Parses through double and truncates toward zero: "2.9" gives 2, "-1.5" gives -1, and "abc"
	 * or a missing key gives 0; values past int range clamp, so "1e10" gives 2147483647.
	 */
	private static int number(Map map, String key) {
		Object v = map.get(key);
		if (v == null) {
			return 0;
		}
		try {
			return (int) Double.parseDouble(v.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setAttributes(Map map) {
		// A null map leaves every field as it was.
		if (map == null) {
			return;
		}
		itemKey = getMapStringValue(map, "itemkey");
		itemName = getMapStringValue(map, "itemname");
		itemType = getMapStringValue(map, "itemtype");
		defaultValue = getMapStringValue(map, "defaultvalue");
		defaultReferPK = getMapStringValue(map, "defaultreferpk");
		referTo = getMapStringValue(map, "referto");
		// Flags missing from the map are reset to their defaults rather than kept from an earlier
		// call.
		enable = flag(map, "enable", true);
		visible = flag(map, "visible", true);
		editable = flag(map, "editable", true);
		allowEmpty = flag(map, "allowempty", true);
		multiselected = flag(map, "multiselected", false);
		nextpage = flag(map, "nextpage", false);
		precision = number(map, "precision");
		length = number(map, "length");
		editFormula = getMapStringValue(map, "editformula");
		if (editFormula == null) {
			editFormula = "";
		}
		controlId = getMapStringValue(map, "controlid");
		// The lists and the effected filter are replaced only when their keys are present, so a
		// later call without them keeps the earlier values.
		List<Map> enums = (List<Map>) map.get("enumitemlist");
		if (enums != null) {
			enumItemList = EnumValueVO.loadVO(enums);
		}
		List<Map> relateds = (List<Map>) map.get("relateditemlist");
		if (relateds != null) {
			relatedItemList = RelatedItemVO.loadVO(relateds);
		}
		// Worked out after the lists, so it also reflects a related list kept from an earlier
		// call; an empty list counts as not related.
		related = relatedItemList != null && !relatedItemList.isEmpty();
		List paths = (List) map.get("pathstringlist");
		if (paths != null) {
			pathStringList = new ArrayList<String>();
			for (Object p : paths) {
				// Entries are turned to text, so a number stays as its digits and a null entry
				// becomes "null".
				pathStringList.add(String.valueOf(p));
			}
		}
		Map effected = (Map) map.get("effectedfilter");
		if (effected != null) {
			effectedFilter = new EffectedFilterVO();
			effectedFilter.setAttributes(effected);
		}
	}

	/**
	 * Keeps the order of the maps; a null input gives an empty list, and a null entry gives an
	 * element with all defaults.
	 */
	public static List<ElementDataVO> loadVO(List<Map> maps) {
		List<ElementDataVO> list = new ArrayList<ElementDataVO>();
		if (maps != null) {
			for (Map m : maps) {
				ElementDataVO vo = new ElementDataVO();
				vo.setAttributes(m);
				list.add(vo);
			}
		}
		return list;
	}
}
