/*
 * Holds the five text-style values of a ShowAttributeVO as plain strings in a Serializable object,
 * filled by setValue.
 */
package wa.android.task.vo;

import java.io.Serializable;

import nc.vo.wa.component.struct.ShowAttributeVO;

public class ShowAttributeVOLocal implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String color;
	private String isbold;
	private String isdeleteline;
	private String isitalic;
	private String isunderline;

	public ShowAttributeVOLocal()
	{
		super();
	}

	public String getColor()
	{
		return color;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	public String getIsitalic()
	{
		return isitalic;
	}

	public void setIsitalic(String isitalic)
	{
		this.isitalic = isitalic;
	}

	public String getIsbold()
	{
		return isbold;
	}

	public void setIsbold(String isbold)
	{
		this.isbold = isbold;
	}

	public String getIsunderline()
	{
		return isunderline;
	}

	public void setIsunderline(String isunderline)
	{
		this.isunderline = isunderline;
	}

	public String getIsdeleteline()
	{
		return isdeleteline;
	}

	public void setIsdeleteline(String isdeleteline)
	{
		this.isdeleteline = isdeleteline;
	}

	/**
	 * Copies all five values unchanged, replacing earlier ones; nulls in the source stay null
	 * here, and a null argument throws NullPointerException.
	 */
	public void setValue(ShowAttributeVO showAttributeVO)
	{
		setColor(showAttributeVO.getColor());
		setIsbold(showAttributeVO.getIsbold());
		setIsdeleteline(showAttributeVO.getIsdeleteline());
		setIsitalic(showAttributeVO.getIsitalic());
		setIsunderline(showAttributeVO.getIsunderline());
	}

}
