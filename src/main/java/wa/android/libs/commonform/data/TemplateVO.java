/*
 * loadVO builds a template from a response map; the caller then attaches the formula and filter
 * structures through the setters. Each setter copies every matching structure onto the fields
 * whose item key it names. The matching walks allElements, so groups must be loaded, and any lines
 * added to linesBodyList, before the setters run; fields added later get nothing. A field with no
 * matching entry keeps what it had, and a null list changes no field. Only setRelateFilter does
 * not store its list; setRelatedfilterlist keeps that list separately.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A form template from the server: its pk and ts (the cache key), the header groups, the
 * header-bound group, the body groups (one per child document) and the extra body lines built
 * from init data. The formula and filter structures that come with the init data are kept here and
 * handed to the fields that they name.
 */
public class TemplateVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String templatePK;
	private String ts;
	private List<ElementGroupVO4Header> headerList = new ArrayList<ElementGroupVO4Header>();
	private ElementGroupVO4Header headerbound;
	private List<ElementGroupVO4Body> bodyList = new ArrayList<ElementGroupVO4Body>();
	private List<ElementGroupVO4Body> linesBodyList = new ArrayList<ElementGroupVO4Body>();
	private List<ChildDocVO> childdocList = new ArrayList<ChildDocVO>();
	private List<ResFomulaVO> fomulastruct;
	private ArrayList<RelateFilterVO> relatedfilterlist;
	private List<EffectedFilterVO> effectedfilterlist;
	private List<EnumFilterVO> enumfilterlist;
	private ArrayList<ParamItem> paramitemlist;

	/**
	 * Reads a template: "templatepk", "ts", "header" (groups), "headerbound" (one group) and
	 * "body" (groups with "childdocid").
	 */
	public static TemplateVO loadVO(Map data) {
		if (data == null) {
			return null;
		}
		// Accepts either a wrapper holding a "template" map or the template map itself. When the
		// value under "template" is not a map, the outer map is read as the template.
		Map template = data.get("template") instanceof Map ? (Map) data.get("template") : data;
		TemplateVO vo = new TemplateVO();
		// pk and ts are read with toString, so numbers arrive as text; absent keys give null.
		vo.templatePK = template.get("templatepk") == null ? null : template.get("templatepk").toString();
		vo.ts = template.get("ts") == null ? null : template.get("ts").toString();
		// When a key is absent the defaults remain: empty header and body lists and a null
		// headerbound. The casts are unchecked, so a value of another type throws
		// ClassCastException.
		List<Map> header = (List<Map>) template.get("header");
		if (header != null) {
			vo.headerList = ElementGroupVO4Header.loadVO(header);
		}
		Map bound = (Map) template.get("headerbound");
		if (bound != null) {
			vo.headerbound = ElementGroupVO4Header.loadVO(bound);
		}
		List<Map> body = (List<Map>) template.get("body");
		if (body != null) {
			vo.bodyList = ElementGroupVO4Body.loadVO(body);
			// Both lists come from the same body maps, so child documents follow body order.
			vo.childdocList = ChildDocVO.loadVO(body);
		}
		return vo;
	}

	/**
	 * A template is usable when it has its pk and at least one header group.
	 */
	public boolean isVaild() {
		// For example, a pk of "" or an empty header list gives false. headerbound and body are
		// not checked.
		return templatePK != null && templatePK.length() > 0 && headerList != null && !headerList.isEmpty();
	}

	public String getTemplatePK() {
		return templatePK;
	}

	public String getTs() {
		return ts;
	}

	public List<ElementGroupVO4Header> getHeaderList() {
		return headerList;
	}

	public ElementGroupVO4Header getHeaderbound() {
		return headerbound;
	}

	public List<ElementGroupVO4Body> getBodyList() {
		return bodyList;
	}

	/** The child documents of the body groups ("childdocid", "childdocname"), in body order. */
	public List<ChildDocVO> getChilddocList() {
		return childdocList;
	}

	public List<ElementGroupVO4Body> getLinesBodyList() {
		return linesBodyList;
	}

	/** Every field of the template: header, header-bound, body and line groups. */
	private List<ElementDataVO> allElements() {
		// A new list is built on every call, in the order header, header-bound, body, lines.
		// Groups whose element list is null are skipped.
		List<ElementDataVO> all = new ArrayList<ElementDataVO>();
		List<ElementGroupVO> groups = new ArrayList<ElementGroupVO>();
		if (headerList != null) {
			groups.addAll(headerList);
		}
		if (headerbound != null) {
			groups.add(headerbound);
		}
		if (bodyList != null) {
			groups.addAll(bodyList);
		}
		if (linesBodyList != null) {
			groups.addAll(linesBodyList);
		}
		for (ElementGroupVO g : groups) {
			if (g.getElements() != null) {
				all.addAll(g.getElements());
			}
		}
		return all;
	}

	public List<ResFomulaVO> getFomulastruct() {
		return fomulastruct;
	}

	/** Keeps the formulas and gives each field the formula of its key. */
	public void setFomulastruct(List<ResFomulaVO> fomulastruct) {
		this.fomulastruct = fomulastruct;
		if (fomulastruct == null) {
			return;
		}
		// Every field is compared with every formula. The break makes the first formula with a
		// field's key win. Example: with formulas for keys a, a and b, field a gets the first a
		// formula, field b gets b, and the second a is never used.
		for (ElementDataVO ele : allElements()) {
			for (ResFomulaVO rf : fomulastruct) {
				if (rf.getItemkey() != null && rf.getItemkey().equals(ele.getItemKey())) {
					ele.setResFomula(rf);
					break;
				}
			}
		}
	}

	public ArrayList<RelateFilterVO> getRelatedfilterlist() {
		return relatedfilterlist;
	}

	public void setRelatedfilterlist(ArrayList<RelateFilterVO> relatedfilterlist) {
		this.relatedfilterlist = relatedfilterlist;
	}

	/** Gives each field the relate filter of its key. */
	public void setRelateFilter(List<RelateFilterVO> list) {
		// The list is not kept here. A null list leaves all fields untouched, and entries with a
		// null key never match.
		if (list == null) {
			return;
		}
		for (ElementDataVO ele : allElements()) {
			for (RelateFilterVO rf : list) {
				if (rf.getItemKey() != null && rf.getItemKey().equals(ele.getItemKey())) {
					ele.setrFilter(rf);
					break;
				}
			}
		}
	}

	public List<EffectedFilterVO> getEffectedfilterlist() {
		return effectedfilterlist;
	}

	/** Keeps the effected filters and gives each field the one of its key. */
	public void setEffectedfilterlist(List<EffectedFilterVO> effectedfilterlist) {
		this.effectedfilterlist = effectedfilterlist;
		if (effectedfilterlist == null) {
			return;
		}
		for (ElementDataVO ele : allElements()) {
			for (EffectedFilterVO ef : effectedfilterlist) {
				// Effected and enumeration filters match on getKey, formulas on getItemkey and
				// relate filters on getItemKey. All four use the same first-match rule.
				if (ef.getKey() != null && ef.getKey().equals(ele.getItemKey())) {
					ele.setEffectedFilter(ef);
					break;
				}
			}
		}
	}

	public List<EnumFilterVO> getEnumfilterlist() {
		return enumfilterlist;
	}

	/** Keeps the enumeration filters and gives each field the one of its key. */
	public void setEnumfilterlist(List<EnumFilterVO> enumfilterlist) {
		this.enumfilterlist = enumfilterlist;
		if (enumfilterlist == null) {
			return;
		}
		for (ElementDataVO ele : allElements()) {
			for (EnumFilterVO ef : enumfilterlist) {
				if (ef.getKey() != null && ef.getKey().equals(ele.getItemKey())) {
					ele.setEnumFilter(ef);
					break;
				}
			}
		}
	}

	public ArrayList<ParamItem> getParamitemlist() {
		return paramitemlist;
	}

	public void setParamitemlist(ArrayList<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
}
