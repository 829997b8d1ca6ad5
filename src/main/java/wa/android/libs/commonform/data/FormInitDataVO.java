/*
 * Turns one init-data response map into typed lists that the form reads through getters.
 * setAttributes replaces every list on each call, so a second call discards earlier values,
 * including any added through addItemList. Callers that merge their own header values must
 * therefore call addItemList after setAttributes. Each section is built by creating one value
 * object per map and letting it read its own keys. A missing key yields an empty list, except the
 * relate filters, which stay null.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The init data of a form ("forminitdata"): header, header-bound, body and line init values, the
 * formula structure, the relate, effected and enumeration filters and the parameters.
 */
public class FormInitDataVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every list starts empty, so the getters return a list rather than null even before
	 * setAttributes runs.
	 */
	private List<ItemInitValueVO> hinitvaluelist = new ArrayList<ItemInitValueVO>();
	private List<ItemInitValueVO> boundvaluelist = new ArrayList<ItemInitValueVO>();
	private List<BinfoInitValueVO> binfoinitvaluelist = new ArrayList<BinfoInitValueVO>();
	private List<BminfoInitValueVO> bminfoinitvaluelist = new ArrayList<BminfoInitValueVO>();
	private List<ResFomulaVO> fomulastruct = new ArrayList<ResFomulaVO>();
	/** Null when the server sends none (then the form's references are not filtered). */
	private ArrayList<RelateFilterVO> relatedfilterlist;
	private List<EffectedFilterVO> effectedfilterlist = new ArrayList<EffectedFilterVO>();
	private List<EnumFilterVO> enumfilterlist = new ArrayList<EnumFilterVO>();
	private ArrayList<ParamItem> paramItems = new ArrayList<ParamItem>();

	/**
	 * The casts are unchecked. A non-list value under a key throws ClassCastException at its cast,
	 * and a non-map element throws when its loop reaches it. A null map leaves every field as it
	 * was, which for a fresh object means empty lists and null relate filters.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		// loadList always returns a new list, so these two fields are replaced even when the keys
		// are absent.
		hinitvaluelist = ItemInitValueVO.loadList((List<Map>) map.get("hinitvaluelist"));
		boundvaluelist = ItemInitValueVO.loadList((List<Map>) map.get("boundvaluelist"));
		binfoinitvaluelist = new ArrayList<BinfoInitValueVO>();
		List<Map> binfo = (List<Map>) map.get("binfoinitvaluelist");
		if (binfo != null) {
			for (Map m : binfo) {
				BinfoInitValueVO vo = new BinfoInitValueVO();
				vo.setAttributes(m);
				binfoinitvaluelist.add(vo);
			}
		}
		bminfoinitvaluelist = new ArrayList<BminfoInitValueVO>();
		List<Map> bminfo = (List<Map>) map.get("bminfoinitvaluelist");
		if (bminfo != null) {
			for (Map m : bminfo) {
				BminfoInitValueVO vo = new BminfoInitValueVO();
				vo.setAttributes(m);
				bminfoinitvaluelist.add(vo);
			}
		}
		fomulastruct = new ArrayList<ResFomulaVO>();
		List<Map> fomulas = (List<Map>) map.get("fomulastruct");
		if (fomulas != null) {
			for (Map m : fomulas) {
				ResFomulaVO vo = new ResFomulaVO();
				vo.setAttributes(m);
				fomulastruct.add(vo);
			}
		}
		List related = (List) map.get("relatedfilterlist");
		// Left null rather than empty when the key is absent, so callers can tell that no relate
		// filters were sent.
		relatedfilterlist = related == null ? null : RelateFilterVO.decodeList(related);
		effectedfilterlist = new ArrayList<EffectedFilterVO>();
		List<Map> effected = (List<Map>) map.get("effectedfilterlist");
		if (effected != null) {
			for (Map m : effected) {
				EffectedFilterVO vo = new EffectedFilterVO();
				vo.setAttributes(m);
				effectedfilterlist.add(vo);
			}
		}
		enumfilterlist = new ArrayList<EnumFilterVO>();
		List<Map> enums = (List<Map>) map.get("enumfilterlist");
		if (enums != null) {
			for (Map m : enums) {
				EnumFilterVO vo = new EnumFilterVO();
				vo.setAttributes(m);
				enumfilterlist.add(vo);
			}
		}
		List params = (List) map.get("paramitemlist");
		// An absent parameter list gives a new empty list; a present one is decoded by
		// ParamItem.decode.
		paramItems = params == null ? new ArrayList<ParamItem>() : ParamItem.decode(params);
	}

	/** Adds header init values (given by the caller) to the ones from the server. */
	public void addItemList(List<ItemInitValueVO> items) {
		// A null argument is ignored. Items are appended after the server's values, so a key that
		// appears in both is kept twice, not replaced.
		if (items != null) {
			hinitvaluelist.addAll(items);
		}
	}

	public List<ItemInitValueVO> getHinitvaluelist() {
		return hinitvaluelist;
	}

	public List<ItemInitValueVO> getBoundvaluelist() {
		return boundvaluelist;
	}

	public List<BinfoInitValueVO> getBinfoinitvaluelist() {
		return binfoinitvaluelist;
	}

	public List<BminfoInitValueVO> getBminfoinitvaluelist() {
		return bminfoinitvaluelist;
	}

	public List<ResFomulaVO> getFomulastruct() {
		return fomulastruct;
	}

	public ArrayList<RelateFilterVO> getRelatedfilterlist() {
		return relatedfilterlist;
	}

	public List<EffectedFilterVO> getEffectedfilterlist() {
		return effectedfilterlist;
	}

	public List<EnumFilterVO> getEnumfilterlist() {
		return enumfilterlist;
	}

	public ArrayList<ParamItem> getParamItems() {
		return paramItems;
	}
}
