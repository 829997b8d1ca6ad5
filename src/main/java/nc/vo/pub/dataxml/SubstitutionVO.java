package nc.vo.pub.dataxml;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

public class SubstitutionVO extends ValueObject {
	private String m_columnName = null;
	private String m_originValue = null;
	private String m_replaceValue = null;
	/**
	 * Defaults to false so isNotLogic never returns null unless set explicitly.
	 */
	private Boolean m_isNotLogic = new Boolean( false );
/**
 * @return java.lang.Object
 */
public Object clone() {
	SubstitutionVO o = new SubstitutionVO();
	// String fields are immutable, so their references are shared and may be null.
	o.setColumnName( this.getColumnName() );
	o.setOriginValue( this.getOriginValue() );
	o.setReplaceValue( this.getReplaceValue() );
	// A null notLogic flag throws here when unboxed.
	o.setNotLogic(new Boolean( this.isNotLogic().booleanValue() ) );
	o.setDirty( this.isDirty() );
	return o;
}
/**
 * @return java.lang.String
 */
public String getColumnName() {
    return m_columnName;
}
/**
 * @return java.lang.String
 */
public String getEntityName() {
	return "替换VO";
}
/**
 * @return java.lang.String
 */
public String getOriginValue() {
    return m_originValue;
}
/**
 * @return java.lang.String
 */
public String getReplaceValue() {
    return m_replaceValue;
}
/**
 * @return java.lang.Boolean
 */
public Boolean isNotLogic() {
    return m_isNotLogic;
}
/**
 * @param newColumnName java.lang.String
 */
public void setColumnName(String newColumnName) {
	m_columnName = newColumnName;
}
/**
 * @param newIsNotLogic java.lang.Boolean
 */
public void setNotLogic(Boolean newIsNotLogic) {
	m_isNotLogic = newIsNotLogic;
}
/**
 * @param newOriginValue java.lang.String
 */
public void setOriginValue(String newOriginValue) {
	m_originValue = newOriginValue;
}
/**
 * @param newReplaceValue java.lang.String
 */
public void setReplaceValue(String newReplaceValue) {
	m_replaceValue = newReplaceValue;
}

public void validate() throws ValidationException {
}
}
