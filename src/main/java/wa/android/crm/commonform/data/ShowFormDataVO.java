/*
 * Turns a form map into a header and body tree. Header entries become HeaderVO objects holding
 * Groups of RowVOs, and body entries become Body objects holding RowVOs. Each row holds ItemVO
 * cells plus flattened ChildRowVO rows. setAttributes copies the scalar fields, then passes lists
 * down through processDataVO and processBody, which share processRowVO and processListItem.
 * Missing keys mostly leave null rather than empty collections.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class ShowFormDataVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HeaderVO> header;
	private List<Body> bodylist; // List<RowVO>
	private String style;
	private String misoffical;
	private String subbnstype; // 子表显示类型
	private String detailtype; // 是否有详细信息
	private String childId; // 子表Id

	public List<Body> getBodylist() {
		return bodylist;
	}

	public void setBodylist(List<Body> bodylist) {
		this.bodylist = bodylist;
	}

	public List<HeaderVO> getHeader() {
		return header;
	}

	public void setHeader(List<HeaderVO> header) {
		this.header = header;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getSubbnstype() {
		return subbnstype;
	}

	public void setSubbnstype(String subbnstype) {
		this.subbnstype = subbnstype;
	}

	public String getMisoffical() {
		return misoffical;
	}

	public void setMisoffical(String misoffical) {
		this.misoffical = misoffical;
	}

	public String getDetailtype() {
		return detailtype;
	}

	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	/**
	 * 表单数据
	 * 
	 * @param mapvalue
	 */
	public void setAttributes(Map mapvalue) {
		// A null map leaves every field unchanged. header and bodylist are replaced only when
		// their keys are present, so lists from an earlier parse survive otherwise.
		if (mapvalue != null) {
			this.style = (String) mapvalue.get("style");
			this.misoffical = (String) mapvalue.get("misoffical");
			this.subbnstype = (String) mapvalue.get("subbnstype");
			this.childId = (String) mapvalue.get("childid");
			// 以下是有否详细信息
			String type = (String) mapvalue.get("detailtype");
			// Any detailtype is stored as given, e.g. "2" stays "2" and "" stays "".
			if (type != null && !type.equals("")) {
				this.detailtype = type;
			} else {
				this.detailtype = type;
			}

			// 表头数据
			List<Map> listHeader = (List<Map>) mapvalue.get("header");
			HeaderVO headervo = null;
			// Each header entry yields one HeaderVO, whose group list is null when the entry has
			// no "group" key.
			if (listHeader != null) {
				header = new ArrayList<HeaderVO>();
				for (Map mapTemp : listHeader) {
					headervo = new HeaderVO();
					headervo.setListgroup(processDataVO((List<Map>) mapTemp.get("group")));
					header.add(headervo);
				}
			}
			// 表体数据
			List<Map> listBody = (List<Map>) mapvalue.get("body");
			Body bodyvo = null;
			// Each body entry yields one element, which is null when the entry lacks "row", so
			// bodylist has exactly as many elements as the input.
			if (listBody != null) {
				bodylist = new ArrayList<Body>();
				for (Map map : listBody) {
					bodyvo = processBody((List<Map>) map.get("row"));
					bodylist.add(bodyvo);
				}
			}
		}
	}

	/**
	 * Returns null for a null list. Every group map yields a Group with its id and name set, and
	 * its row list is set only when "row" is present. For example, a group with two rows gets a
	 * two-element list.
	 */
	private List<Group> processDataVO(List<Map> mapList) {
		List<Group> listgroup = null;
		if (mapList != null) {
			listgroup = new ArrayList<Group>();
			Group group = null;
			for (Map dataMap : mapList) {
				List<Map> listMap2 = (List<Map>) dataMap.get("row");
				RowVO row = null;
				group = new Group();
				if (listMap2 != null) {
					List<RowVO> listRow = new ArrayList<RowVO>();
					for (Map mapTemp2 : listMap2) {
						row = processRowVO(mapTemp2);
						listRow.add(row);
					}
					group.setRow(listRow);
				}
				group.setGroupid((String) dataMap.get("groupid"));
				group.setGroupname((String) dataMap.get("groupname"));
				listgroup.add(group);
			}
		}
		return listgroup;
	}

	/**
	 * Returns null for a null list; otherwise returns a Body holding one RowVO per row map, in
	 * input order.
	 */
	private Body processBody(List<Map> listmap) {
		Body body = null;
		if (listmap != null) {
			body = new Body();

			List<RowVO> listrow = new ArrayList<RowVO>();
			for (Map map : listmap) {
				listrow.add(processRowVO(map));
			}
			body.setBody(listrow);
		}
		return body;
	}

	/**
	 * Returns null for a null map. The row's own cells come from "item", and style and id are set
	 * last even when there are no items.
	 */
	@SuppressWarnings("unchecked")
	private RowVO processRowVO(Map mapTemp2) {
		RowVO row = null;
		if (mapTemp2 != null) {
			row = new RowVO();
			List<Map> listItem = (List<Map>) mapTemp2.get("item");
			if (listItem != null) {

				row.setItem(processListItem(listItem));
			}
			List<Map> listChild = (List<Map>) mapTemp2.get("child");
			// Children are flattened: every row under every child entry becomes one ChildRowVO in
			// a single list. For example, two child entries with three rows each give six. Rows
			// without "item" are dropped.
			if (listChild != null) {
				List<ChildRowVO> childRowList = new ArrayList<ChildRowVO>();
				for (Map map : listChild) {
					ChildRowVO childRow;
					List<Map> listItem3 = (List<Map>) map.get("row");
					if (listItem3 != null) {
						for (Map mapItem : listItem3) {
							childRow = new ChildRowVO();
							listItem = (List<Map>) mapItem.get("item");
							if (listItem != null) {
								childRow.setItem(processListItem(listItem));
								childRowList.add(childRow);
							}
						}
					}
				}
				row.setChild(childRowList);
			}
			row.setStyle((String) mapTemp2.get("style"));
			row.setId((String) mapTemp2.get("id"));
		}
		return row;
	}

	@SuppressWarnings("unchecked")
	private List<ItemVO> processListItem(List<Map> listItem) {
		List<ItemVO> itemlist = null;
		if (listItem != null) {
			itemlist = new ArrayList<ItemVO>();
			for (Map mapTemp3 : listItem) {
				ItemVO item = null;
				// Attribute-style keys are preferred: "@name" is used when present, otherwise
				// "name". The value always comes from "value".
				if (mapTemp3.get("@name") != null) {
					item = new ItemVO((String) mapTemp3.get("@name"), (String) mapTemp3.get("value"));
				} else {
					item = new ItemVO((String) mapTemp3.get("name"), (String) mapTemp3.get("value"));
				}
				// The id follows the same rule, with "@id" first and "id" as the fallback, and is
				// written directly to the item's id field.
				if(mapTemp3.get("@id") != null){
					item.id = (String) mapTemp3.get("@id");
				}else{
					item.id = (String) mapTemp3.get("id");
				}
				item.setCheckstatus((String) mapTemp3.get("checkstatus"));
				item.setMode((String) mapTemp3.get("mode"));
				item.setReadonly((String) mapTemp3.get("readonly"));
				item.setReferid((String) mapTemp3.get("referid"));
				item.setRefertype((String) mapTemp3.get("refertype"));
				item.setValuedesc((String) mapTemp3.get("valuedesc"));
				// When "paramitem" is missing, the loop throws and the catch skips
				// setParamitemlist. The item is still added to the result.
				try {
					List<ParamItem> paramitemlist = new ArrayList<ParamItem>();
					List<Map<String, Object>> paramitemmaplist = (List<Map<String, Object>>) mapTemp3.get("paramitem");
					for (Map<String, Object> parammap : paramitemmaplist) {
						ParamItem paramItem = new ParamItem();
						paramItem.setAttributes(parammap);
						paramitemlist.add(paramItem);
					}
					item.setParamitemlist(paramitemlist);
				} catch (Exception e) {
				}
				itemlist.add(item);
			}
		}
		return itemlist;
	}
}
