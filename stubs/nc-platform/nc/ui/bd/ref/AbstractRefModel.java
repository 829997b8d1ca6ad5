// Stand-in for the ERP platform (nc.ui.bd.ref), the host program that loads these plug-ins: only the members that the nc code calls.
// A reference model's settings: the table and fields that a reference shows, the class (tree) level above them and the chosen class value.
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
	private String classJoinValue;
	private String[] classFieldCode;
	private String[] fieldCode;
	private String[] fieldName;
	private String[] hiddenFieldCode;
	private String[] filterRefNodeName;
	private int classDefaultFieldCount;
	private boolean compositeTreeByClassValue;

	public String getRefNodeName() {
		return refNodeName;
	}

	public void setRefNodeName(String refNodeName) {
		this.refNodeName = refNodeName;
	}

	public String getRootName() {
		return rootName;
	}

	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	public String getClassJoinField() {
		return classJoinField;
	}

	public void setClassJoinField(String classJoinField) {
		this.classJoinField = classJoinField;
	}

	public String getClassTableName() {
		return classTableName;
	}

	public void setClassTableName(String classTableName) {
		this.classTableName = classTableName;
	}

	public String getClassCodingRule() {
		return classCodingRule;
	}

	public void setClassCodingRule(String classCodingRule) {
		this.classCodingRule = classCodingRule;
	}

	public String getPkFieldCode() {
		return pkFieldCode;
	}

	public void setPkFieldCode(String pkFieldCode) {
		this.pkFieldCode = pkFieldCode;
	}

	public String getRefCodeField() {
		return refCodeField;
	}

	public void setRefCodeField(String refCodeField) {
		this.refCodeField = refCodeField;
	}

	public String getRefNameField() {
		return refNameField;
	}

	public void setRefNameField(String refNameField) {
		this.refNameField = refNameField;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFatherField() {
		return fatherField;
	}

	public void setFatherField(String fatherField) {
		this.fatherField = fatherField;
	}

	public String getChildField() {
		return childField;
	}

	public void setChildField(String childField) {
		this.childField = childField;
	}

	public String getResourceID() {
		return resourceID;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	public String getClassOrderPart() {
		return classOrderPart;
	}

	public void setClassOrderPart(String classOrderPart) {
		this.classOrderPart = classOrderPart;
	}

	public String getOrderPart() {
		return orderPart;
	}

	public void setOrderPart(String orderPart) {
		this.orderPart = orderPart;
	}

	public String getRefTitle() {
		return refTitle;
	}

	public void setRefTitle(String refTitle) {
		this.refTitle = refTitle;
	}

	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public String getClassJoinValue() {
		return classJoinValue;
	}

	public void setClassJoinValue(String classJoinValue) {
		this.classJoinValue = classJoinValue;
	}

	public String[] getClassFieldCode() {
		return classFieldCode;
	}

	public void setClassFieldCode(String[] classFieldCode) {
		this.classFieldCode = classFieldCode;
	}

	public String[] getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String[] fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String[] getFieldName() {
		return fieldName;
	}

	public void setFieldName(String[] fieldName) {
		this.fieldName = fieldName;
	}

	public String[] getHiddenFieldCode() {
		return hiddenFieldCode;
	}

	public void setHiddenFieldCode(String[] hiddenFieldCode) {
		this.hiddenFieldCode = hiddenFieldCode;
	}

	public String[] getFilterRefNodeName() {
		return filterRefNodeName;
	}

	public void setFilterRefNodeName(String[] filterRefNodeName) {
		this.filterRefNodeName = filterRefNodeName;
	}

	public int getClassDefaultFieldCount() {
		return classDefaultFieldCount;
	}

	public void setClassDefaultFieldCount(int classDefaultFieldCount) {
		this.classDefaultFieldCount = classDefaultFieldCount;
	}

	public boolean isCompositeTreeByClassValue() {
		return compositeTreeByClassValue;
	}

	public void setCompositeTreeByClassValue(boolean compositeTreeByClassValue) {
		this.compositeTreeByClassValue = compositeTreeByClassValue;
	}

	/** Puts the settings back to their defaults; subclasses set their own after it. */
	public void reset() {
	}

	/** Matches the shown field names to the field codes. */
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
