/*
 * Holds one edited field for submission, with its key, value, position and optional action, plus
 * its related formulas, and turns itself into request parameters. toParam builds a new
 * WAParValueVO from these fields, adding a nested list built from each RelateFomula.toParam and
 * adding the action only when it is non-empty. toParam1 adds only the value and key to an object
 * the caller supplies.
 */
package wa.android.libs.commonform.data;

import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;

public class SubmitFomulaVO 
{
	private String itemkey;
	private String action;//提交时当前编辑的处理类型
	private String itemvalue;//提交时当前编辑的内容，传String类型
	private String position;
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	private List<RelateFomula> relatefomulalist;
	
	public String getItemkey() {
		return itemkey;
	}
	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getItemvalue() {
		return itemvalue;
	}
	public void setItemvalue(String itemvalue) {
		this.itemvalue = itemvalue;
	}
	public List<RelateFomula> getRelatefomulalist() {
		return relatefomulalist;
	}
	public void setRelatefomulalist(List<RelateFomula> relatefomulalist) {
		this.relatefomulalist = relatefomulalist;
	}
	//将数据用于提交服务端时所设置的参数对象传
	public WAParValueVO toParam() 
	{
		WAParValueVO waParValueVO = new WAParValueVO();
		waParValueVO.addField("itemvalue", itemvalue);
		waParValueVO.addField("itemkey", itemkey);
		waParValueVO.addField("position", position);
		WAParValueList relatefomulaParamListVO = new WAParValueList();
		
		// relatefomulalist must be set before toParam is called. A null list throws
		// NullPointerException here, while an empty list adds an empty nested list.
		for(RelateFomula relateFomula : relatefomulalist )
		{
			relatefomulaParamListVO.addItem(relateFomula.toParam());
		}
		waParValueVO.addField("relatefomulalist", relatefomulaParamListVO);
		if(action != null && action.length() > 0)
		{
			waParValueVO.addField("action", action);
		}
		return waParValueVO;
	}
	//将数据用于提交服务端时所设置的参数对象传 给添加行，没有加入合并公式属性
	public WAParValueVO toParam1(WAParValueVO paramVO) 
	{
		// Writes into the same paramVO and returns it, leaving out position, action and formulas.
		paramVO.addField("itemvalue", itemvalue);
		paramVO.addField("itemkey", itemkey);
		
		return paramVO;
	}
	
}
