/*
 * Turns a message map into a detail object whose data part is a DataVO built from the map's data
 * body, and serialises it under a messagedetail root. setAttributes copies the flat string fields
 * and reshapes every body row into an item map plus a child list. It hands the result to
 * DataVO.setAttributes, then derives rowcnt and a style code from the resulting rows. isnull turns
 * false once any of the checked fields is non-null.
 */
package nc.vo.wa.component.messagecenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.ChildRowVO;
import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JacksonClassSingleElement
// 声明类别名
@JsonClassAlias("messagedetail")
// 忽略json解析的属性
@JsonIgnoreProperties({ "primaryKey", "dirty" })
// 按照名字序列化
@JsonRootName("messagedetail")
@XStreamAlias("messagedetail")
public class MessageDetailVO extends ValueObject implements IMapToVO {
	@JsonProperty("msgid")
	@XStreamAlias("msgid")
	// 定义json标识
	private String messageid;
	@JsonProperty("title")
	@XStreamAlias("title")
	// 定义json标识
	private String title;
	@JsonProperty("content")
	@XStreamAlias("content")
	// 定义json标识
	private String content;
	@JsonProperty("senderid")
	@XStreamAlias("senderid")
	// 定义json标识
	private String senderid;
	@JsonProperty("sendername")
	@XStreamAlias("sendername")
	// 定义json标识
	private String sendername;
	@JsonProperty("isread")
	@XStreamAlias("isread")
	// 定义json标识
	private String isread;
	@JsonProperty("date")
	@XStreamAlias("date")
	// 定义json标识
	private String date;
	@JsonProperty("type")
	@XStreamAlias("type")
	// 定义json标识
	private String type;
	@JsonProperty("data")
	@XStreamAlias("data")
	// 定义json标识
	private DataVO data;
	@JsonProperty("style")
	@XStreamAlias("style")
	// 定义json标识
	private String style;

	@JsonProperty("priority")
	@XStreamAlias("priority")
	// 定义json标识
	private String priority;
	@JsonProperty("rowcnt")
	@XStreamAlias("rowcnt")
	// 定义json标识
	private String rowcnt;
	// True until setAttributes leaves at least one checked field non-null. It is not serialised.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public String getContent() {
		return content;
	}

	public DataVO getData() {
		return this.data;
	}

	public String getDate() {
		return date;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getIsread() {
		return isread;
	}

	public String getMessageid() {
		return messageid;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return new MessageDetailVO();
	}

	public String getPriority() {
		return priority;
	}

	public String getRowcnt() {
		return rowcnt;
	}

	public String getSenderid() {
		return senderid;
	}

	public String getSendername() {
		return sendername;
	}

	public String getStyle() {
		return style;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	@Override
	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@Override
	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@Override
	@JsonIgnore
	public boolean isNull() {
		return this.isnull;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		// A null map changes nothing. The content field is not read from the map, so it keeps
		// whatever setContent gave it.
		if (map != null) {
			this.setMessageid((String) map.get("msgid"));
			this.setTitle((String) map.get("title"));
			this.setSenderid((String) map.get("senderid"));
			this.setSendername((String) map.get("sendername"));
			this.setIsread((String) map.get("isread"));
			this.setDate((String) map.get("date"));
			this.setType((String) map.get("type"));
			this.setPriority((String) map.get("priority"));
			Map datamap = (Map) map.get("data");
			DataVO datavo = null;
			Map rowsmap = null;
			List rowlist = null;
			Map rowmap = null;
			Map itemmap = null;
			List childlist = null;
			if (datamap != null) {
				// A missing rowcnt becomes "0", and a present one must be a String or the cast
				// throws. rowcnt, data and style are only set when the map has a data entry.
				// Without one, style stays null.
				this.setRowcnt((String) (datamap.get("rowcnt") == null ? "0"
						: datamap.get("rowcnt")));
				// Without a body list, datavo stays null, so data is set to null and style ends as
				// "0".
				List list = (List) datamap.get("body");
				if (list != null) {
					rowlist = new ArrayList();
					rowmap = new HashMap();
					datavo = new DataVO();
					rowsmap = new HashMap();
					for (int i = 0; i < list.size(); i++) {
						// Each row gets fresh maps so rows stay independent. The item map is a
						// LinkedHashMap, so kept fields keep the source row's iteration order.
						rowmap = new HashMap();
						itemmap = new LinkedHashMap();
						childlist = new ArrayList();
						Map map2 = (Map) list.get(i);
						Iterator item = map2.entrySet().iterator();
						while (item.hasNext()) {
							Map.Entry entry = (Map.Entry) item.next();
							// The child entry is taken whole as the row's child list and does not
							// count toward the field limit. A row without one gets an empty list.
							// Keys must be Strings.
							if (((String) entry.getKey()).equals("child")) {
								childlist = (List) entry.getValue();
							} else {
								// 每行最多保留5个字段
								if (itemmap.size()>4) {
									// Once five fields are kept, the rest are skipped. For
									// example, a row with seven plain fields and a child keeps the
									// first five fields in iteration order plus the child.
									continue;
								}
								// Values of non-child entries must be Strings, or
								// ClassCastException is thrown.
								itemmap.put(entry.getKey(), (String) entry.getValue());

							}
						}
						rowmap.put("child", childlist);// 行子模板
						rowmap.put("item", itemmap);// 行内容(vo<MapVO>)
						rowlist.add(rowmap);
					}
					rowsmap.put("row", rowlist);
					// DataVO.setAttributes receives {row: [{child: list, item: map}, ...]}, with
					// one entry per body row.
					datavo.setAttributes(rowsmap);
				}
				this.setData(datavo);				
				String style="0";
				if (datavo != null) {
					List<RowVO> rowvo = datavo.getRow();
					if (rowvo==null) {
						style="0";
					}
					// The style is "2" if any row has children, "1" if none has, and "0" if
					// there are no rows.
					for (int i = 0; rowvo!=null && i < rowvo.size(); i++) {
						RowVO rowvo0 = rowvo.get(i);
						// A null row leaves style unchanged, so a row list holding only nulls
						// still gives "0".
						if (rowvo0!=null) {
							List<ChildRowVO> list2 = rowvo0.getChild();
							if (list2!=null && list2.size() > 0) {
								style="2";
								break;
							}else{
								style="1";
							}
						}							
					}
				}
				this.setStyle(style);
			}
			// content is checked too, so a value set earlier through setContent also clears
			// isnull.
			if (this.content != null || this.data != null
					|| this.date != null || this.isread != null
					|| this.messageid != null || this.priority != null
					|| this.senderid != null || this.sendername != null
					|| this.style != null || this.title != null
					|| this.type != null) {
				this.isnull = false;
			}
		}
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setData(DataVO data) {
		this.data = data;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setRowcnt(String rowcnt) {
		this.rowcnt = rowcnt;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
