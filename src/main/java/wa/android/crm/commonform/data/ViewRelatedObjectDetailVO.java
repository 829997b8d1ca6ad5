/*
 * Turns a nested response map into a detail-view object: action descriptions, HTML and attachment
 * details, type and style strings, and header and body grids. setAttributes is the entry point.
 * Header entries go through processDataVO into groups of rows, and body entries go through
 * processBody into rows. Both paths share processRowVO and processListItem, which build the rows
 * and their items.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViewRelatedObjectDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> actiondesclist;
	private HtmlDetailVO htmldetail;
	private AttachmentDetailVO attachmentdetail;
	private String detailtype;
	private ShowFormDataVO showFormDataVO;
	private String style;

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public ShowFormDataVO getShowFormDataVO() {
		return showFormDataVO;
	}

	public void setShowFormDataVO(ShowFormDataVO showFormDataVO) {
		this.showFormDataVO = showFormDataVO;
	}

	public String getDetailtype() {
		return detailtype;
	}

	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}

	public List<String> getActiondesclist() {
		return actiondesclist;
	}

	public void setActiondesclist(List<String> actiondesclist) {
		this.actiondesclist = actiondesclist;
	}

	public HtmlDetailVO getHtmldetail() {
		return htmldetail;
	}

	public void setHtmldetail(HtmlDetailVO htmldetail) {
		this.htmldetail = htmldetail;
	}

	public AttachmentDetailVO getAttachmentdetail() {
		return attachmentdetail;
	}

	public void setAttachmentdetail(AttachmentDetailVO attachmentdetail) {
		this.attachmentdetail = attachmentdetail;
	}

	/**
	 * A null map changes nothing; otherwise each listed field is reassigned, and absent string or
	 * list keys become null.
	 */
	public void setAttributes(Map<String, Object> map) {
		if (map != null) {
			actiondesclist = (List<String>) map.get("actiondesclist");
			// The attachment and HTML detail objects are always created and assigned, even when
			// their key is absent, and are given whatever map that key holds.
			AttachmentDetailVO attachmentDetailVO = new AttachmentDetailVO();
			attachmentDetailVO.setAttributes((Map) map.get("attachmentdetail"));
			attachmentdetail = (attachmentDetailVO);
			detailtype = (String) map.get("detailtype");
			style = (String) map.get("style");
			HtmlDetailVO htmlDetailVO = new HtmlDetailVO();
			htmlDetailVO.setAttributes((Map) map.get("htmldetail"));
			htmldetail = htmlDetailVO;
			// Each header entry becomes one HeaderVO whose groups come from that entry's "group"
			// list; if "header" is absent, the previous header list is kept.
			List<Map> listHeader = (List<Map>) map.get("header");
			if (listHeader != null) {
				header = new ArrayList<HeaderVO>();
				for (Map mapTemp : listHeader) {
					HeaderVO headervo = new HeaderVO();
					headervo.setListgroup(processDataVO((List<Map>) mapTemp.get("group")));
					header.add(headervo);
				}
			}
			// Each body entry's "row" list becomes one Body; an entry without "row" makes
			// processBody return null, and that null is still added to bodylist.
			List<Map> listBody = (List<Map>) map.get("body");
			if (listBody != null) {
				bodylist = new ArrayList<Body>();
				for (Map map1 : listBody) {
					Body bodyvo = processBody((List<Map>) map1.get("row"));
					bodylist.add(bodyvo);
				}
			}
		}
	}


	public List<HeaderVO> getHeader() {
		return header;
	}

	public void setHeader(List<HeaderVO> header) {
		this.header = header;
	}

	public List<Body> getBodylist() {
		return bodylist;
	}

	public void setBodylist(List<Body> bodylist) {
		this.bodylist = bodylist;
	}

	/**
	 * Filled only by setAttributes or the setters, so both stay null until one of them runs.
	 */
	private List<HeaderVO> header;
	private List<Body> bodylist;

	/**
	 * Returns null for null input. A group map without a "row" key still gives a Group with its id
	 * and name, but setRow is not called.
	 */
	private List<Group> processDataVO(List<Map> mapList) {
		List<Group> listgroup = null;
		if (mapList != null) {
			listgroup = new ArrayList<Group>();
			for (Map dataMap : mapList) {
				Group group = new Group();
				List<Map> listMap2 = (List<Map>) dataMap.get("row");
				if (listMap2 != null) {
					List<RowVO> listRow = new ArrayList<RowVO>();
					for (Map mapTemp2 : listMap2) {
						listRow.add(processRowVO(mapTemp2));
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
	 * Null input gives null; otherwise every row map becomes a RowVO in the same order.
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
	 * A null map gives null. Item, style and id are read from the row map itself, and children
	 * come from its "child" list.
	 */
	private RowVO processRowVO(Map mapTemp2) {
		RowVO row = null;
		if (mapTemp2 != null) {
			row = new RowVO();
			List<Map> listItem = (List<Map>) mapTemp2.get("item");
			if (listItem != null) {
				row.setItem(processListItem(listItem));
			}
			// Children are flattened. For example, child =
			// [{row:[{item:[a]},{item:[b,c]}]},{row:[{item:[d]}]}] yields three ChildRowVO with
			// items [a], [b,c] and [d].
			List<Map> listChild = (List<Map>) mapTemp2.get("child");
			if (listChild != null) {
				List<ChildRowVO> childRowList = new ArrayList<ChildRowVO>();
				for (Map map : listChild) {
					List<Map> listItem3 = (List<Map>) map.get("row");
					if (listItem3 != null) {
						for (Map mapItem : listItem3) {
							ChildRowVO childRow = new ChildRowVO();
							List<Map> listItem4 = (List<Map>) mapItem.get("item");
							// A child row without an "item" list is dropped rather than added
							// empty.
							if (listItem4 != null) {
								childRow.setItem(processListItem(listItem4));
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

	private List<ItemVO> processListItem(List<Map> listItem) {
		List<ItemVO> itemlist = null;
		if (listItem != null) {
			itemlist = new ArrayList<ItemVO>();
			for (Map mapTemp3 : listItem) {
				ItemVO item = new ItemVO((String) mapTemp3.get("@name"), (String) mapTemp3.get("value"));
				item.id = (String) mapTemp3.get("@id");
				item.setCheckstatus((String) mapTemp3.get("checkstatus"));
				item.setMode((String) mapTemp3.get("mode"));
				item.setReadonly((String) mapTemp3.get("readonly"));
				item.setReferid((String) mapTemp3.get("referid"));
				item.setRefertype((String) mapTemp3.get("refertype"));
				item.setValuedesc((String) mapTemp3.get("valuedesc"));
				itemlist.add(item);
			}
		}
		return itemlist;
	}

}
