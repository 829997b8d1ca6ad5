/*
 * Holds one named group of messages. It is built either with the two-argument constructor or by
 * setAttributes from a map that has a name and a messagelist of message maps, each turned into a
 * MessageVO. In XML the name becomes an attribute and each message a repeated message element.
 */
package nc.vo.wa.component.messagecenter;

import java.util.ArrayList;
import java.util.List;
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
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * 消息中心消息分组VO
 */
@JsonClassAlias("group")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("group")
@XStreamAlias("group")
public class MessageGroupVO extends ValueObject implements IMapToVO {
	@XStreamAlias("name")
	@XStreamAsAttribute
	private String name;
	@JsonProperty("message")// 定义json标识
	@XStreamImplicit(itemFieldName = "message")
	private List<MessageVO> message;

	public MessageGroupVO() {
	}

	public MessageGroupVO(String name, List<MessageVO> message) {
		this.name = name;
		this.message = message;
	}

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public List<MessageVO> getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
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
		// Always reports a filled group, whatever its fields hold.
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		// A null map leaves both fields unchanged. A map without messagelist sets message to null,
		// replacing any earlier list.
		if (map != null) {
			this.setName((String) map.get("name"));
			List list = (List) map.get("messagelist");
			List<MessageVO> messagelist = null;
			if (list != null) {
				messagelist = new ArrayList<MessageVO>();
				for (int i = 0; i < list.size(); i++) {
					MessageVO messagevo = new MessageVO();
					// Each element must be a Map. Order is kept, and an empty input gives an empty
					// message list, not null.
					messagevo.setAttributes((Map) list.get(i));
					messagelist.add(messagevo);
				}
			}
			this.setMessage(messagelist);
		}
	}

	public void setMessage(List<MessageVO> message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
