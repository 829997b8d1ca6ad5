/*
 * Holds one submitted form item (key, value, position) with its related formula entries, and turns
 * them into network parameter objects. toParam builds a new parameter VO holding all three fields
 * plus a nested list made by calling toParam on each related formula. toParam1 writes only key and
 * value into a VO the caller supplies.
 */
package wa.android.crm.commonform.data;

import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;

/**
 * 
 * Submit fomulaVO
 */
public class SubmitFomulaVO {
	private String itemkey;
	private String itemvalue;
	private List<RelateFomula> relatefomulalist;
	private String position;

	public String getItemkey() {
		return itemkey;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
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

	/**
	 * relatefomulalist must be set first, since iterating a null list throws NullPointerException;
	 * an empty list yields an empty nested list.
	 */
	public WAParValueVO toParam() {
		WAParValueVO waParValueVO = new WAParValueVO();
		waParValueVO.addField("itemvalue", itemvalue);
		waParValueVO.addField("itemkey", itemkey);
		waParValueVO.addField("position", position);
		WAParValueList relatefomulaParamListVO = new WAParValueList();
		for (RelateFomula relateFomula : relatefomulalist) {
			relatefomulaParamListVO.addItem(relateFomula.toParam());
		}
		waParValueVO.addField("relatefomulalist", relatefomulaParamListVO);
		return waParValueVO;
	}

	/**
	 * Position and related formulas are not written; the same VO passed in is returned, so calls
	 * can be chained.
	 */
	public WAParValueVO toParam1(WAParValueVO paramVO) {
		paramVO.addField("itemvalue", itemvalue);
		paramVO.addField("itemkey", itemkey);
		return paramVO;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}
