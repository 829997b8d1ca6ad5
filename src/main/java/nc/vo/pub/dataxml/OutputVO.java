/*
 * Describes one table in a tree of tables: its name, an optional TableVO, a foreign column name,
 * two where conditions, substitution rules, and child OutputVOs. The two add methods grow their
 * arrays by copying them into a new array that is one element longer. clone copies the tree
 * recursively. It clones each substitution and each subtable but shares the TableVO reference.
 * toString gives the table name.
 */
package nc.vo.pub.dataxml;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.pub.table.TableVO;

public class OutputVO extends ValueObject {
	private String m_tableName = null;
	private String m_foreignColumnName = null;
	private SubstitutionVO[] m_substitutionVOs = null;
	private OutputVO[] m_subtables = null;
	private String m_whereCond = null;
	/**
	 * transient, so Java serialization skips it. After deserialization getTableVO returns null
	 * while the table name is kept.
	 */
	private transient TableVO m_tableVO = null;
	private String m_tableWhereCond = null;

public OutputVO() {
	super();
}

/**
 * tableVO must be non-null, because the table name is read from it straight away.
 */
public OutputVO( TableVO tableVO ) {
	super();
	this.setTableVO( tableVO );
	this.setTableName( tableVO.getTableName() );
}
/**
 * @param substitutionVO nc.vo.pub.dataxml.SubstitutionVO
 */
public void addSubstutionVO( SubstitutionVO substitutionVO ) {
	// The array is replaced, not resized. Callers that fetched the old array keep seeing the old
	// contents.
	SubstitutionVO[] subVO = null;
	if( this.getSubstitutionVOs() == null )
		subVO = new SubstitutionVO[] { substitutionVO };
	else {
		// For example, with 2 existing entries a new array of length 3 is made, the 2 entries are
		// copied into it, and the argument goes into index 2.
		subVO = new SubstitutionVO[this.getSubstitutionVOs().length + 1];
		System.arraycopy( getSubstitutionVOs(),0,subVO,0,getSubstitutionVOs().length );
		subVO[getSubstitutionVOs().length] = substitutionVO;
	}
	setSubstitutionVOs( subVO );
}
/**
 * @param subtableVO nc.vo.pub.dataxml.OutputVO
 */
public void addSubtableVO( OutputVO subtableVO ) {
	OutputVO[] subVO = null;
	// The first add on a null array creates a one-element array holding the argument.
	if( getSubtables() == null )
		subVO = new OutputVO[] { subtableVO };
	else {
		subVO = new OutputVO[ getSubtables().length + 1 ];
		System.arraycopy( getSubtables(),0,subVO,0,getSubtables().length );
		subVO[getSubtables().length] = subtableVO;
	}
	setSubtables( subVO );	
}
/**
 * @return nc.vo.pub.dataxml.OutputVO
 */
public OutputVO clone() {
	OutputVO o = new OutputVO();
	// The TableVO is shared, not copied, so both objects point to the same table metadata.
	o.setTableVO( this.getTableVO() );
	// A null table name makes the String copy constructor throw, so it
	// must be set before cloning.
	o.setTableName( new String( this.getTableName() ) );
	o.setDirty( this.isDirty() );
	o.setForeignColumnName( this.getForeignColumnName() );
	if( this.getSubstitutionVOs() != null ) {
		SubstitutionVO[] ary = new SubstitutionVO[ this.getSubstitutionVOs().length ];
		for( int i = 0; i < ary.length; i++ )
			ary[i] = (SubstitutionVO)(this.getSubstitutionVOs()[i].clone());
		o.setSubstitutionVOs( ary );
	}
	if( this.getSubtables() != null ) {
		OutputVO[] ary = new OutputVO[ this.getSubtables().length ];
		for( int i = 0; i < ary.length; i++ )
			ary[i] = (this.getSubtables()[i].clone());
		o.setSubtables( ary );		
	}
	return o;
}
/**
 * @return java.lang.String
 */
public String getEntityName() {
	// A fixed display name used as this value object's entity label.
	return "输出VO";
}
/**
 * @return java.lang.String
 */
public String getForeignColumnName() {
    return m_foreignColumnName;
}
/**
 * @return nc.vo.pub.dataxml.SubstitutionVO[]
 */
public SubstitutionVO[] getSubstitutionVOs() {
    return m_substitutionVOs;
}
/**
 * @return nc.vo.pub.dataxml.OutputVO[]
 */
public OutputVO[] getSubtables() {
    return m_subtables;
}
/**
 * @return java.lang.String
 */
public String getTableName() {
    return m_tableName;
}
/**
 * @return nc.vo.pub.table.TableVO
 */
public TableVO getTableVO() {
	return m_tableVO;
}
/**
 * @return java.lang.String
 */
public String getTableWhereCond() {
    return m_tableWhereCond;
}
/**
 * @return java.lang.String
 */
public String getWhereCond() {
	return m_whereCond;
}
/**
 * @param newForeignColumnName java.lang.String
 */
public void setForeignColumnName(String newForeignColumnName) {
	m_foreignColumnName = newForeignColumnName;
}
/**
 * @param newSubstitutionVOs nc.vo.pub.dataxml.SubstitutionVO[]
 */
public void setSubstitutionVOs( SubstitutionVO[] newSubstitutionVOs ) {
	m_substitutionVOs = newSubstitutionVOs;
}
/**
 * @param newSubtables nc.vo.pub.dataxml.OutputVO[]
 */
public void setSubtables( OutputVO[] newSubtables ) {
	m_subtables = newSubtables;
}
/**
 * @param newTableName java.lang.String
 */
public void setTableName(String newTableName) {
	m_tableName = newTableName;
}
/**
 * @param newTableVO nc.vo.pub.table.TableVO
 */
public void setTableVO( TableVO newTableVO ) {
	m_tableVO = newTableVO;
}
/**
 * @param newTableWhereCond java.lang.String
 */
public void setTableWhereCond( String newTableWhereCond ) {
	m_tableWhereCond = newTableWhereCond;
}
/**
 * @param newWhereCond java.lang.String
 */
public void setWhereCond( String newWhereCond ) {
	m_whereCond = newWhereCond;
}
/**
 * @return java.lang.String
 */
public String toString() {
	// Returns null when no table name has been set.
	return this.getTableName();
}

/**
 * Empty, so every state passes validation.
 */
public void validate() throws ValidationException {
}
}
