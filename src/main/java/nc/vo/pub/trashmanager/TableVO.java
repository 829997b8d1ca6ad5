/*
 * Groups a table name, an array of ColumnVO entries and an SQL string into one value object. Its
 * clone copies the name and the SQL, then builds a new column array by cloning each ColumnVO.
 * Because of this, changes to the copy's columns do not reach the original.
 */
package nc.vo.pub.trashmanager;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;


public class TableVO extends ValueObject
{

	private String m_tableName = null;

	private ColumnVO[] m_colVOs = null;

	/**
	 * Starts as an empty string rather than null, though the three-argument constructor and setSql
	 * can still store null.
	 */
	private String m_sql = "";


	public TableVO()
	{
		super();
	}

	public TableVO(String tableName)
	{
		super();
		m_tableName = tableName;
	}

	public TableVO(String tableName, ColumnVO[] colVOs, String sql)
	{
		super();
		m_tableName = tableName;
		m_colVOs = colVOs;
		m_sql = sql;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (Exception e)
		{;}

		TableVO vo = (TableVO) o;
		vo.setTableName(getTableName());
		vo.setSql(getSql());

		// A null array stays null in the copy; a non-null array of length 3 gives a new array of 3
		// cloned columns.
		ColumnVO[] vos1 = getColVOs();
		ColumnVO[] vos2 = null;
		if (vos1 != null)
		{
			vos2 = new ColumnVO[vos1.length];
			for (int i = 0; i < vos1.length; i++)
				vos2[i] = (ColumnVO) vos1[i].clone();
		}
		vo.setColVOs(vos2);

		return vo;
	}

	public ColumnVO[] getColVOs()
	{
		return m_colVOs;
	}

	public String getEntityName()
	{
		return "表VO";
	}

	public String getSql()
	{
		return m_sql;
	}

	public String getTableName()
	{
		return m_tableName;
	}

	public void setColVOs(ColumnVO[] colVOs)
	{
		m_colVOs = colVOs;
	}

	public void setSql(String sql)
	{
		m_sql = sql;
	}



	public void setTableName(String tableName)
	{
		m_tableName = tableName;
	}

	public String toString()
	{
		// Falls back to an empty string, so callers of toString never get null.
		return m_tableName == null ? "" : m_tableName;
	}

	public void validate() throws ValidationException
	{
	}

}
