/*
 * Holds one message summary as eight strings, filled either by the eight-argument constructor or
 * from a map by setAttributes, which MessageGroupVO calls for each message in a group. The fields
 * serialise under the names in their annotations, so messageid appears as msgid.
 */
package nc.vo.wa.component.messagecenter;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("message")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("message")
@XStreamAlias("message")
/**
 * 消息中心消息VO
 */
public class MessageVO extends ValueObject implements IMapToVO {
	// Starts as "1" only with the no-argument constructor. The other constructor and setAttributes
	// overwrite it, with null when the map has no priority entry.
	@JsonProperty("priority")
	@XStreamAlias("priority")
	// 定义json标识
	private String priority = "1";
	@JsonProperty("msgid")
	@XStreamAlias("msgid")
	// 定义json标识
	private String messageid;
	@JsonProperty("title")
	@XStreamAlias("title")
	// 定义json标识
	private String title;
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

	public MessageVO() {
	}

	// Arguments come in the order id, title, sender id, sender name, read flag, date, type, then
	// priority, so priority is last although its field is declared first.
	public MessageVO(String messageid, String title, String senderid,
			String sendername, String isread, String date, String type,
			String priority) {
		this.messageid = messageid;
		this.title = title;
		this.senderid = senderid;
		this.sendername = sendername;
		this.isread = isread;
		this.date = date;
		this.type = type;
		this.priority = priority;
	}

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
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

	// Returns null, unlike MessageDetailVO and MessageListVO, which return a new empty instance.
	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public String getPriority() {
		return priority;
	}

	public String getSenderid() {
		return senderid;
	}

	public String getSendername() {
		return sendername;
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

	// Always false, so a message is never reported as empty, even when every field is null.
	@Override
	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		// A null map changes nothing. Otherwise every field is replaced by its map entry, so
		// absent keys become null, and each value must be a String or the cast throws
		// ClassCastException.
		if (map != null) {
			this.setSenderid((String) map.get("senderid"));
			this.setMessageid((String) map.get("msgid"));
			this.setTitle((String) map.get("title"));
			this.setSendername((String) map.get("sendername"));
			this.setIsread((String) map.get("isread"));
			this.setPriority((String) map.get("priority"));
			this.setDate((String) map.get("date"));
			this.setType((String) map.get("type"));
		}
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

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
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
