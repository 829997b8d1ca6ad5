/*
 * Builds a serializable related-object detail from a nested tree of maps, lists and strings.
 * setAttributes reads the top-level keys, then sends header groups through processDataVO and body
 * rows through processBody. Both helpers turn each row map into a RowVO with processRowVO, which
 * uses processListItem to turn item lists into ItemVO lists. showFormDataVO is set only through
 * its setter, never by setAttributes.
 */
package wa.android.libs.viewcf.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.AttachmentDetailVO;
import wa.android.libs.commonform.data.Body;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.Group;
import wa.android.libs.commonform.data.HeaderVO;
import wa.android.libs.commonform.data.HtmlDetailVO;
import wa.android.libs.commonform.data.ItemVO;
import wa.android.libs.commonform.data.RowVO;
import wa.android.libs.commonform.data.ShowFormDataVO;

public class ViewRelatedObjectDetailVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String style;
	private ShowFormDataVO showFormDataVO;
	private String detailtype;
	private List<String> actiondesclist;
	private AttachmentDetailVO attachmentdetail;
	private HtmlDetailVO htmldetail;
	private List<HeaderVO> header;
	private List<Body> bodylist;

	public String getStyle() {
		return this.style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public ShowFormDataVO getShowFormDataVO() {
		return this.showFormDataVO;
	}

	public void setShowFormDataVO(ShowFormDataVO showFormDataVO) {
		this.showFormDataVO = showFormDataVO;
	}

	public String getDetailtype() {
		return this.detailtype;
	}

	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}

	public List<String> getActiondesclist() {
		return this.actiondesclist;
	}

	public void setActiondesclist(List<String> actiondesclist) {
		this.actiondesclist = actiondesclist;
	}

	public HtmlDetailVO getHtmldetail() {
		return this.htmldetail;
	}

	public void setHtmldetail(HtmlDetailVO htmldetail) {
		this.htmldetail = htmldetail;
	}

	public AttachmentDetailVO getAttachmentdetail() {
		return this.attachmentdetail;
	}

	public void setAttachmentdetail(AttachmentDetailVO attachmentdetail) {
		this.attachmentdetail = attachmentdetail;
	}

	/**
	 * A null map leaves every field unchanged. Values are cast directly, so a key holding another
	 * type throws ClassCastException. attachmentdetail and htmldetail are replaced by new objects
	 * even when their keys are absent, in which case their own setAttributes receives null. header
	 * and bodylist are replaced only when their keys are present, so otherwise they keep earlier
	 * values.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Map<String, Object> map) {
		if (map == null) {
			return;
		}

		this.actiondesclist = ((List<String>) map.get("actiondesclist"));
		AttachmentDetailVO attachmentDetailVO=new AttachmentDetailVO();
		attachmentDetailVO.setAttributes((Map) map.get("attachmentdetail"));
		this.attachmentdetail = attachmentDetailVO;
		this.detailtype = ((String) map.get("detailtype"));
		this.style = ((String) map.get("style"));
		HtmlDetailVO htmlDetailVO=new HtmlDetailVO();
		htmlDetailVO.setAttributes((Map) map.get("htmldetail"));
		this.htmldetail=htmlDetailVO;
		List<Map> headerLisMap;
		headerLisMap = (List<Map>) map.get("header");
		// Each header map yields one HeaderVO, kept in input order, whose group list comes from
		// its "group" key. For example, two header maps give two HeaderVO entries.
		if (headerLisMap != null ) {
			this.header=(new ArrayList<HeaderVO>());
			for (Map mapTemp : headerLisMap) {
				HeaderVO headervo=new HeaderVO();
				headervo.setListgroup(processDataVO((List<Map>) mapTemp.get("group")));
				this.header.add(headervo);
			}
		}
		List<Map> bodyListMap;
		bodyListMap = (List<Map>) map.get("body");
		if (bodyListMap != null ) {
			bodylist=new ArrayList<Body>();
			// Each body map yields one Body built from its "row" list. A body map without "row"
			// adds a null entry, because processBody returns null for a null list.
			for(Map tempmap:bodyListMap){
				Body bodyvo=processBody((List<Map>)tempmap.get("row"));
				bodylist.add(bodyvo);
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
	 * Returns null for a null list, so the HeaderVO gets a null group list. Each group map gives
	 * one Group carrying its groupid and groupname. The row list is set only when the map has a
	 * "row" key.
	 */
	@SuppressWarnings("unchecked")
	private List<Group> processDataVO(List<Map> mapList) {
		
		if (mapList == null) {
			return null;
		}
		List<Group> listgroup=new ArrayList<Group>();
		for (Map dataMap : mapList) {
			Group group=new Group();
			List<Map> listMap2;
			listMap2 = (List<Map>) dataMap.get("row");
			if(listMap2!=null){
				List<RowVO> listRow=new ArrayList<RowVO>();
				for(Map mapTemp2:listMap2){
					listRow.add(processRowVO(mapTemp2));
				}
				group.setRow(listRow);
			}
			group.setGroupid((String)dataMap.get("groupid"));
			group.setGroupname((String)dataMap.get("groupname"));
			listgroup.add(group);
		}
		return listgroup;
	}
	/**
	 * A null list gives a null Body. Otherwise every row map is converted in order, and a null row
	 * map becomes a null RowVO entry.
	 */
	@SuppressWarnings("unchecked")
	private Body processBody(List<Map> listmap){
		Body body=null;
		if(listmap==null){
			return body;
		}
		body=new Body();
		List<RowVO> listrow=new ArrayList<RowVO>();
		for(Map map:listmap){
			listrow.add(processRowVO(map));
		}
		body.setBody(listrow);
		return body;
	}
	/**
	 * Child rows sit two levels deep: each map in "child" holds a "row" list, and each of those
	 * row maps that has an "item" list becomes one ChildRowVO. Row maps without "item" are
	 * dropped. For example, one child map with three row maps, two of them holding items, gives
	 * two ChildRowVO entries. The list is set whenever "child" is present, even if it ends up
	 * empty.
	 */
	@SuppressWarnings("unchecked")
	private RowVO processRowVO(Map mapTemp2) {
		RowVO row=null;
		if(mapTemp2==null){
			return row;
		}
		row=new RowVO();
		List<Map> listItem=(List<Map>) mapTemp2.get("item");
		if(listItem!=null){
			row.setItem(processListItem(listItem));
		}
		List<Map> listChild=(List<Map>) mapTemp2.get("child");
		if(listChild!=null){
			List<ChildRowVO> childRowList=new ArrayList<ChildRowVO>();
			for(Map map : listChild){
				List<Map> listItem3 = (List<Map>) map.get("row");
				if(listItem3 != null){
					for(Map mapItem : listItem3){
						ChildRowVO childRow=new ChildRowVO();
						List<Map> listItem4 = (List<Map>) mapItem.get("item");
						if(listItem4!=null){
							childRow.setItem(processListItem(listItem4));
							childRowList.add(childRow);
						}
					}
				}
			}
			row.setChild(childRowList);
		}
		// style and id are copied whether or not the keys exist, so absent keys leave them null.
		row.setStyle((String)mapTemp2.get("style"));
		row.setId((String)mapTemp2.get("id"));
		return row;
	}
	@SuppressWarnings("unchecked")
	private List<ItemVO> processListItem(List<Map> listItem) {
		List<ItemVO> itemlist =null;
		if(listItem==null){
			return itemlist;
		}
		itemlist=new ArrayList<ItemVO>();
		for (Map mapTemp3 : listItem) {
			ItemVO item =new ItemVO((String)mapTemp3.get("@name"),(String)mapTemp3.get("value"));
			item.id=(String)mapTemp3.get("@id");
			item.setCheckstatus((String)mapTemp3.get("checkstatus"));
			item.setMode((String)mapTemp3.get("mode"));
			item.setReadonly((String)mapTemp3.get("readonly"));
			item.setReferid((String)mapTemp3.get("referid"));
			item.setRefertype((String)mapTemp3.get("refertype"));
			item.setValuedesc((String)mapTemp3.get("valuedesc"));
			itemlist.add(item);
		}
		return itemlist;

	}
	
}
