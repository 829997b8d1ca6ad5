/*
 * Serializable description of one filter setting. It holds a key, display type, label, condition
 * count and extension flag as strings, a list of FilterDataVO options, a reference string and a
 * boolean selection flag. It has only plain accessors and parses nothing.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.List;

public class FilterConditionVO implements Serializable {

	private String itemkey;		//过滤配置项的主键
	private String showtype;		//只读型过滤配置项的显示方式(D：下拉，L：单选按钮)
	private String name;		//选择框之前显示名称
	/**
	 * Kept as a String rather than a number, so a caller that needs a count must parse it and
	 * handle a null or non-numeric value.
	 */
	private String conditioncount;		//过滤条件部分显示几个可变的过滤条件
	private String isextshow;		//是否可以扩展
	
	private List<FilterDataVO> filterdata;

	
	/**
	 * Defaults to false and changes only through setIsSelected; no data from a map sets it here.
	 */
	private boolean isSelected;
	
	public boolean isSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getItemkey() {
		return this.itemkey;
	}
	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}
	public String getShowtype() {
		return this.showtype;
	}
	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getConditioncount() {
		return this.conditioncount;
	}
	public void setConditioncount(String conditioncount) {
		this.conditioncount = conditioncount;
	}
	public String getIsextshow() {
		return this.isextshow;
	}
	public void setIsextshow(String isextshow) {
		this.isextshow = isextshow;
	}
	public List<FilterDataVO> getFilterdata() {
		return this.filterdata;
	}
	public void setFilterdata(List<FilterDataVO> filterdata) {
		this.filterdata = filterdata;
	}
	
	/**
	 * A plain string like the fields above, null until setReferto is called.
	 */
	private String referto;

	   public String getReferto() {
		  return this.referto;
	   }
	   public void setReferto(String referto) {
		   this.referto = referto;
	   }
}
