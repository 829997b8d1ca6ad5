// Stand-in for the ERP platform (nc.ui.bd.ref), the host program that loads these plug-ins: only the members that the nc code calls.
// A reference model's settings: the table and fields that a reference shows, the class (tree) level above them and the picked class.
package nc.ui.bd.ref;

import nc.ui.pub.beans.ValueChangedEvent;

public class AbstractRefModel {
	private String refNodeName;
	private String rootName;
	private String classJoinField;
	private String classTableName;
	private String classCodingRule;
	private String pkFieldCode;
	private String refCodeField;
	private String refNameField;
	private String tableName;
	private String fatherField;
	private String childField;
	private String resourceID;
	private String classOrderPart;
	private String orderPart;
	private String refTitle;
	private String pk_group;
	private String[] classFieldCode;
	private String[] fieldCode;
	private String[] fieldName;
	private String[] hiddenFieldCode;
	private String[] filterRefNodeName;
	private int classDefaultFieldCount;
	private boolean compositeTreeByClassValue;

	private String classJoinValue;

	public void setRefNodeName(String refNodeName) {
		this.refNodeName = refNodeName;
	}

	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	public void setClassJoinField(String classJoinField) {
		this.classJoinField = classJoinField;
	}

	public void setClassTableName(String classTableName) {
		this.classTableName = classTableName;
	}

	public void setClassCodingRule(String classCodingRule) {
		this.classCodingRule = classCodingRule;
	}

	public void setPkFieldCode(String pkFieldCode) {
		this.pkFieldCode = pkFieldCode;
	}

	public void setRefCodeField(String refCodeField) {
		this.refCodeField = refCodeField;
	}

	public void setRefNameField(String refNameField) {
		this.refNameField = refNameField;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setFatherField(String fatherField) {
		this.fatherField = fatherField;
	}

	public void setChildField(String childField) {
		this.childField = childField;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	public void setClassOrderPart(String classOrderPart) {
		this.classOrderPart = classOrderPart;
	}

	public void setOrderPart(String orderPart) {
		this.orderPart = orderPart;
	}

	public void setRefTitle(String refTitle) {
		this.refTitle = refTitle;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public void setClassFieldCode(String[] classFieldCode) {
		this.classFieldCode = classFieldCode;
	}

	public void setFieldCode(String[] fieldCode) {
		this.fieldCode = fieldCode;
	}

	public void setFieldName(String[] fieldName) {
		this.fieldName = fieldName;
	}

	public void setHiddenFieldCode(String[] hiddenFieldCode) {
		this.hiddenFieldCode = hiddenFieldCode;
	}

	public void setFilterRefNodeName(String[] filterRefNodeName) {
		this.filterRefNodeName = filterRefNodeName;
	}

	public void setClassDefaultFieldCount(int classDefaultFieldCount) {
		this.classDefaultFieldCount = classDefaultFieldCount;
	}

	public void setCompositeTreeByClassValue(boolean compositeTreeByClassValue) {
		this.compositeTreeByClassValue = compositeTreeByClassValue;
	}

	/** The key of the class (tree) node that is picked. */
	public String getClassJoinValue() {
		return classJoinValue;
	}

	/** The reference dialog's part: a class node was picked. */
	public void setClassJoinValue(String classJoinValue) {
		this.classJoinValue = classJoinValue;
	}

	/** Puts the settings back to their defaults; subclasses set their own after it. */
	public void reset() {
	}

	/** Matches the shown field names to the field codes: a code without a name shows as itself. */
	public void resetFieldName() {
		if (fieldCode != null && (fieldName == null || fieldName.length < fieldCode.length)) {
			String[] names = new String[fieldCode.length];
			for (int i = 0; i < names.length; i++) {
				names[i] = fieldName != null && i < fieldName.length ? fieldName[i] : fieldCode[i];
			}
			fieldName = names;
		}
	}

	/** A filter value was picked; subclasses take what they need from it. */
	public void filterValueChanged(ValueChangedEvent event) {
	}
}
