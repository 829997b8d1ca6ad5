/*
 * Turns one DataVO into display data: a name, a row count, a style code and text content. Styles 1
 * and 2 also build one four-cell header row per RowVO, and style 2 adds a list of two-cell child
 * rows under each header. Each text row is stored beside a same-shaped ShowAttributeVO array, so
 * index i of bodyHeaderList matches index i of bodyShowAttributeVOs, and bodyList matches
 * bodyShowAttributeVOList in the same way. setValue is the entry point and turns any exception
 * into the isnull flag. The lists are only appended to, so a second setValue call adds its rows
 * after those of the first.
 */
package wa.android.task.vo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.ChildRowVO;
import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ShowAttributeVO;

public class BodyContent
{
	/**
	 * Both are copied from the DataVO as they are; rowCount stays a string and is not compared
	 * with the number of rows parsed.
	 */
	private String name;
	private String rowCount;

	/**
	 * 0 means text only, 1 adds header rows, and 2 adds header rows with child rows; any other
	 * value leaves the lists untouched.
	 */
	private int style;
	/**
	 * Starts as "" and setContent never stores null, so getContent always returns a non-null
	 * string.
	 */
	private String content = "";
	/**
	 * Set to true when setValue fails; anything parsed before the failure stays in the fields and
	 * lists.
	 */
	private boolean isnull = false;

	/**
	 * One String[4] per RowVO for styles 1 and 2; unused cells hold "" and the matching attribute
	 * slots hold null.
	 */
	private List<String[]> bodyHeaderList;
	private List<ShowAttributeVO[]> bodyShowAttributeVOs;

	/**
	 * Style 2 only: one list of String[2] child cells per RowVO, kept even when empty so it stays
	 * index-aligned with bodyHeaderList.
	 */
	private List<List<String[]>> bodyList;
	private List<List<ShowAttributeVO[]>> bodyShowAttributeVOList;

	/**
	 * The lists are created here so the handlers can append without null checks; a list replaced
	 * through a setter must be non-null before setValue runs, or the append throws and isnull is
	 * set.
	 */
	public BodyContent()
	{
		super();
		bodyHeaderList = new ArrayList<String[]>();
		bodyShowAttributeVOs = new ArrayList<ShowAttributeVO[]>();
		bodyList = new ArrayList<List<String[]>>();
		bodyShowAttributeVOList = new ArrayList<List<ShowAttributeVO[]>>();
	}

	/**
	 * Getters return the live lists, not copies, so changes made by a caller show up here.
	 */
	public List<String[]> getBodyHeaderList()
	{
		return bodyHeaderList;
	}

	public void setBodyHeaderList(List<String[]> bodyHeaderList)
	{
		this.bodyHeaderList = bodyHeaderList;
	}

	public List<ShowAttributeVO[]> getBodyShowAttributeVOs()
	{
		return bodyShowAttributeVOs;
	}

	public void setBodyShowAttributeVOs(List<ShowAttributeVO[]> bodyShowAttributeVOs)
	{
		this.bodyShowAttributeVOs = bodyShowAttributeVOs;
	}

	public List<List<String[]>> getBodyList()
	{
		return bodyList;
	}

	public void setBodyList(List<List<String[]>> bodyList)
	{
		this.bodyList = bodyList;
	}

	public List<List<ShowAttributeVO[]>> getBodyShowAttributeVOList()
	{
		return bodyShowAttributeVOList;
	}

	public void setBodyShowAttributeVOList(List<List<ShowAttributeVO[]>> bodyShowAttributeVOList)
	{
		this.bodyShowAttributeVOList = bodyShowAttributeVOList;
	}

	public int getStyle()
	{
		return style;
	}

	public void setStyle(int style)
	{
		this.style = style;
	}

	/**
	 * Stores name, row count and style in that order, then fills content and rows by style; style
	 * "2", for example, sets the content and appends one header row and one child list per RowVO.
	 * A non-numeric style makes Integer.valueOf throw after name and row count are already stored.
	 * A style outside 0 to 2 stores nothing more, so content keeps its earlier value.
	 */
	public void setValue(DataVO dataVO)
	{
		try
		{
			setRowCount(dataVO.getRowcnt());
			setName(dataVO.getName());
			this.style = Integer.valueOf(dataVO.getStyle());
			switch (style)
			{
			case 0:
				setContent(dataVO.getContent());
				break;
			case 1:
				setContent(dataVO.getContent());
				handleBodyWithStyle1(dataVO);
				break;
			case 2:
				setContent(dataVO.getContent());
				handleBodyWithStyle2(dataVO);
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			// Any exception ends here, including one from a null DataVO or a null row list; the
			// flag is the only signal callers get.
			setIsnull(true);
			Log.i("mobile approv", "body content resolve error");
		}
	}

	/**
	 * Builds one four-cell header row per RowVO from the first entry of each item's value list and
	 * the item's ShowAttributeVO. For example, items with values ["A"] and [null] give {"A", "",
	 * "", ""} with attributes {a0, a1, null, null}.
	 */
	private void handleBodyWithStyle1(DataVO dataVO)
	{
		List<RowVO> rows=dataVO.getRow();
		for (RowVO row : rows)
		{
			String[] item=new String[4];
			ShowAttributeVO[] showAttribute=new ShowAttributeVO[4];
			// A null item list is treated like an empty one: four "" cells and four null
			// attributes.
			if (row.getItem() != null)
			{
				switch (row.getItem().size())
				{
				case 0:
					item[0]="";
					item[1]="";
					item[2]="";
					item[3]="";
					showAttribute[0]=null;
					showAttribute[1]=null;
					showAttribute[2]=null;
					showAttribute[3]=null;
					break;
				case 1:
					// A null first value becomes "" so that every stored header cell is non-null.
					item[0]=(row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0).getValue()
							.get(0));
					item[1]="";
					item[2]="";
					item[3]="";

					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=null;
					showAttribute[2]=null;
					showAttribute[3]=null;
					break;
				case 2:
					item[0]=(row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0).getValue()
							.get(0));
					item[1]=(row.getItem().get(1).getValue().get(0) == null ? "" : row.getItem().get(1).getValue()
							.get(0));
					item[2]="";
					item[3]="";

					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=row.getItem().get(1).getShowattribute();
					showAttribute[2]=null;
					showAttribute[3]=null;
					break;
				case 3:
					item[0]=(row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0).getValue()
							.get(0));
					item[1]=(row.getItem().get(1).getValue().get(0) == null ? "" : row.getItem().get(1).getValue()
							.get(0));
					item[2]=(row.getItem().get(2).getValue().get(0) == null ? "" : row.getItem().get(2).getValue()
							.get(0));
					item[3]="";

					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=row.getItem().get(1).getShowattribute();
					showAttribute[2]=row.getItem().get(2).getShowattribute();
					showAttribute[3]=null;
					break;
				case 4:
					item[0]=(row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0).getValue()
							.get(0));
					item[1]=(row.getItem().get(1).getValue().get(0) == null ? "" : row.getItem().get(1).getValue()
							.get(0));
					item[2]=(row.getItem().get(2).getValue().get(0) == null ? "" : row.getItem().get(2).getValue()
							.get(0));
					item[3]=(row.getItem().get(3).getValue().get(0) == null ? "" : row.getItem().get(3).getValue()
							.get(0));

					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=row.getItem().get(1).getShowattribute();
					showAttribute[2]=row.getItem().get(2).getShowattribute();
					showAttribute[3]=row.getItem().get(3).getShowattribute();
					break;
				// Five or more items are treated like four, so items after the fourth are dropped.
				default:
					item[0]=((String)row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0)
							.getValue().get(0));
					item[1]=((String)row.getItem().get(1).getValue().get(0) == null ? "" : row.getItem().get(1)
							.getValue().get(0));
					item[2]=((String)row.getItem().get(2).getValue().get(0) == null ? "" : row.getItem().get(2)
							.getValue().get(0));
					item[3]=((String)row.getItem().get(3).getValue().get(0) == null ? "" : row.getItem().get(3)
							.getValue().get(0));
					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=row.getItem().get(1).getShowattribute();
					showAttribute[2]=row.getItem().get(2).getShowattribute();
					showAttribute[3]=row.getItem().get(3).getShowattribute();
					break;
				}
			}
			else
			{
				item[0]="";
				item[1]="";
				item[2]="";
				item[3]="";
				showAttribute[0]=null;
				showAttribute[1]=null;
				showAttribute[2]=null;
				showAttribute[3]=null;
			}
			// Both arrays are appended together, so the two lists keep the same length.
			bodyHeaderList.add(item);
			bodyShowAttributeVOs.add(showAttribute);
		}
	}

	/**
	 * Builds the same header rows as handleBodyWithStyle1 and, for each RowVO, also appends its
	 * child rows, so all four lists grow by one entry per row.
	 */
	private void handleBodyWithStyle2(DataVO dataVO)
	{
		List<RowVO> rows=dataVO.getRow();
		for (RowVO row : rows)
		{
			String[] item=new String[4];
			ShowAttributeVO[] showAttribute=new ShowAttributeVO[4];
			if (row.getItem() != null)
			{
				switch (row.getItem().size())
				{
				case 0:
					item[0]="";
					item[1]="";
					item[2]="";
					item[3]="";
					showAttribute[0]=null;
					showAttribute[1]=null;
					showAttribute[2]=null;
					showAttribute[3]=null;
					break;
				case 1:
					item[0]=(row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0).getValue()
							.get(0));
					item[1]="";
					item[2]="";
					item[3]="";

					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=null;
					showAttribute[2]=null;
					showAttribute[3]=null;
					break;
				case 2:
					item[0]=(row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0).getValue()
							.get(0));
					item[1]=(row.getItem().get(1).getValue().get(0) == null ? "" : row.getItem().get(1).getValue()
							.get(0));
					item[2]="";
					item[3]="";

					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=row.getItem().get(1).getShowattribute();
					showAttribute[2]=null;
					showAttribute[3]=null;
					break;
				case 3:
					item[0]=(row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0).getValue()
							.get(0));
					item[1]=(row.getItem().get(1).getValue().get(0) == null ? "" : row.getItem().get(1).getValue()
							.get(0));
					item[2]=(row.getItem().get(2).getValue().get(0) == null ? "" : row.getItem().get(2).getValue()
							.get(0));
					item[3]="";

					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=row.getItem().get(1).getShowattribute();
					showAttribute[2]=row.getItem().get(2).getShowattribute();
					showAttribute[3]=null;
					break;
				case 4:
					item[0]=(row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0).getValue()
							.get(0));
					item[1]=(row.getItem().get(1).getValue().get(0) == null ? "" : row.getItem().get(1).getValue()
							.get(0));
					item[2]=(row.getItem().get(2).getValue().get(0) == null ? "" : row.getItem().get(2).getValue()
							.get(0));
					item[3]=(row.getItem().get(3).getValue().get(0) == null ? "" : row.getItem().get(3).getValue()
							.get(0));

					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=row.getItem().get(1).getShowattribute();
					showAttribute[2]=row.getItem().get(2).getShowattribute();
					showAttribute[3]=row.getItem().get(3).getShowattribute();
					break;
				default:
					item[0]=((String)row.getItem().get(0).getValue().get(0) == null ? "" : row.getItem().get(0)
							.getValue().get(0));
					item[1]=((String)row.getItem().get(1).getValue().get(0) == null ? "" : row.getItem().get(1)
							.getValue().get(0));
					item[2]=((String)row.getItem().get(2).getValue().get(0) == null ? "" : row.getItem().get(2)
							.getValue().get(0));
					item[3]=((String)row.getItem().get(3).getValue().get(0) == null ? "" : row.getItem().get(3)
							.getValue().get(0));
					showAttribute[0]=row.getItem().get(0).getShowattribute();
					showAttribute[1]=row.getItem().get(1).getShowattribute();
					showAttribute[2]=row.getItem().get(2).getShowattribute();
					showAttribute[3]=row.getItem().get(3).getShowattribute();
					break;
				}
			}
			else
			{
				item[0]="";
				item[1]="";
				item[2]="";
				item[3]="";
				showAttribute[0]=null;
				showAttribute[1]=null;
				showAttribute[2]=null;
				showAttribute[3]=null;
			}
			bodyHeaderList.add(item);
			bodyShowAttributeVOs.add(showAttribute);
			// get detail value
			List<String[]> strList=new ArrayList<String[]>();
			// Created for every row, even one without children, so that bodyList index i still
			// refers to header row i.
			List<ShowAttributeVO[]> showAttributeVOList=new ArrayList<ShowAttributeVO[]>();
			List<ChildRowVO> childRows=row.getChild();
			// set detail value
			if (childRows != null)
			{
				for (ChildRowVO childRow : childRows)
				{
					// Each child row takes the first value of its first two items, and later items
					// are ignored. Unlike header cells, a null value is kept as null. A child row
					// with fewer than two items throws, and setValue then sets isnull.
					String[] detailValue={childRow.getItem().get(0).getValue().get(0),
							childRow.getItem().get(1).getValue().get(0)};
					strList.add(detailValue);
					ShowAttributeVO[] showAttributeVOs={childRow.getItem().get(0).getShowattribute(),
							childRow.getItem().get(1).getShowattribute()};
					showAttributeVOList.add(showAttributeVOs);
				}
			}
			// Added after the header row of the same RowVO, so all four lists have the same length
			// after each completed row.
			bodyList.add(strList);
			bodyShowAttributeVOList.add(showAttributeVOList);
		}
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getRowCount()
	{
		return rowCount;
	}

	public void setRowCount(String rowCount)
	{
		this.rowCount = rowCount;
	}

	public boolean isIsnull()
	{
		return isnull;
	}

	public void setIsnull(boolean isnull)
	{
		this.isnull = isnull;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = (null == content) ? "" : content;
	}

}
