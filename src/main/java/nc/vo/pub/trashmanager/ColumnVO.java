/*
 * Describes one table column as a value object: its name, its type as a number and as text, its
 * size and scale, and a primary-key flag. TableVO holds these in an array and copies them one by
 * one through clone.
 */
package nc.vo.pub.trashmanager;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

public class ColumnVO extends ValueObject
{
	private String m_columnName = null;

	private int m_colType;

	private boolean m_isPK = false;

	/**
	 * Holds the text form of the type, set separately from m_colType; the two are never checked
	 * against each other.
	 */
	private String m_strColType = null;

	private int m_size;

	private int m_scale;

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (Exception e)
		{;}

		ColumnVO vo = (ColumnVO) o;
		vo.setColumnName(getColumnName());
		vo.setColType(getColType());
		vo.setScale(getScale());
		vo.setStrColType(getStrColType());
		vo.setSize(getSize());

		return vo;
	}

	public int getColType()
	{
		return m_colType;
	}

	public String getColumnName()
	{
		return m_columnName;
	}

	/**
	 * Returns null, so a column has no entity name, while TableVO returns its own.
	 */
	public String getEntityName()
	{
		return null;
	}

	public int getScale()
	{
		return m_scale;
	}

	public int getSize()
	{
		return m_size;
	}

	public String getStrColType()
	{
		return m_strColType;
	}

	public boolean isPK()
	{
		return m_isPK;
	}

	public void setColType(int colType)
	{
		m_colType = colType;
	}

	public void setColumnName(String columnName)
	{
		m_columnName = columnName;
	}

	public void setIsPK(boolean isPK)
	{
		m_isPK = isPK;
	}

	public void setScale(int scale)
	{
		m_scale = scale;
	}

	public void setSize(int size)
	{
		m_size = size;
	}

	public void setStrColType(String strColType)
	{

		m_strColType = strColType;
	}

	/**
	 * The body is empty, so every state passes and no ValidationException is thrown.
	 */
	public void validate() throws ValidationException
	{
	}
}
