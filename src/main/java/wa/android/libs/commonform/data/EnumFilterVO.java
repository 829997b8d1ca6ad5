/*
 * Turns a map that describes an enum filter into typed lists: the filter key, two formula lists,
 * enum values, enum relations and parameter items. setAttributes is the only loader. It rebuilds
 * each list from its own map entry, making the elements through FomulaItem, EnumValueVO,
 * EnumRelationVO or ParamItem.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnumFilterVO implements Serializable {

	private String key;

	private List<FomulaItem> necessarylist;

	private List<FomulaItem> effectlist;

	private List<EnumValueVO> enumvaluelist;

	private List<EnumRelationVO> enumrelationlist;

	private List<ParamItem> paramitemlist;

	public String getKey() {
		return key;
	}

	public List<FomulaItem> getNecessarylist() {
		return necessarylist;
	}

	public List<FomulaItem> getEffectlist() {
		return effectlist;
	}

	public List<EnumValueVO> getEnumvaluelist() {
		return enumvaluelist;
	}

	public List<EnumRelationVO> getEnumrelationlist() {
		return enumrelationlist;
	}

	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setNecessarylist(List<FomulaItem> necessarylist) {
		this.necessarylist = necessarylist;
	}

	public void setEffectlist(List<FomulaItem> effectlist) {
		this.effectlist = effectlist;
	}

	public void setEnumvaluelist(List<EnumValueVO> enumvaluelist) {
		this.enumvaluelist = enumvaluelist;
	}

	public void setEnumrelationlist(List<EnumRelationVO> enumrelationlist) {
		this.enumrelationlist = enumrelationlist;
	}

	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}

	/**
	 * A null map changes nothing. A list whose map entry is absent keeps its earlier value, which
	 * is null on a fresh object. A present entry, even an empty one, replaces the list with a new
	 * one of the same size and order. Calling this twice with the same map therefore gives the
	 * same lists, not doubled ones.
	 */
	public void setAttributes(Map map) {
		if (map != null) {
			// key
			this.setKey((String) map.get("key"));
			// necessary
			List<Map> tempnecessarglist = (List<Map>) map.get("necessarylist");
			if (tempnecessarglist != null) {
				necessarylist = new ArrayList<FomulaItem>();
				FomulaItem necessary = null;
				for (Map tempnecessary : tempnecessarglist) {
					necessary = new FomulaItem();
					necessary.setAttributes(tempnecessary);
					necessarylist.add(necessary);
				}
			}
			// effect
			List<Map> tempeffectlist = (List<Map>) map.get("effectlist");
			if (tempeffectlist != null) {
				effectlist = new ArrayList<FomulaItem>();
				FomulaItem effect = null;
				for (Map tempeffect : tempeffectlist) {
					effect = new FomulaItem();
					effect.setAttributes(tempeffect);
					effectlist.add(effect);
				}
			}
			// enumvalue
			List<Map> tempenumvaluelist = (List<Map>) map.get("enumvalue");
			if (tempenumvaluelist != null) {
				enumvaluelist = new ArrayList<EnumValueVO>();
				EnumValueVO enumvalue = null;
				for (Map tempenumvalue : tempenumvaluelist) {
					enumvalue = EnumValueVO.loadVO(tempenumvalue);
					enumvaluelist.add(enumvalue);
				}
			}
			// enumrelation
			List<Map> tempenumrelationlist = (List<Map>) map.get("enumrelation");
			if (tempenumrelationlist != null) {
				enumrelationlist = new ArrayList<EnumRelationVO>();
				EnumRelationVO enumrelation = null;
				for (Map tempenumrelation : tempenumrelationlist) {
					enumrelation = new EnumRelationVO();
					enumrelation.setAttributes(tempenumrelation);
					enumrelationlist.add(enumrelation);
				}
			}

			// paramitemlist
			List<Map> tempparamitemlist = (List<Map>) map.get("paramitem");
			if (tempparamitemlist != null) {
				paramitemlist = new ArrayList<ParamItem>();
				ParamItem paramitem = null;
				for (Map tempparamitem : tempparamitemlist) {
					paramitem = new ParamItem();
					paramitem.setAttributes(tempparamitem);
					paramitemlist.add(paramitem);
				}
			}

		}
	}

}
