/*
 * Builds the top-level messages object. setAttributes takes a list of message maps, groups them by
 * date with DateUtil.getGroups, and wraps each group in a MessageGroupVO named by its key, which
 * in turn builds the MessageVO entries. The groups serialise as repeated group elements under one
 * messages root, and isnull records whether grouping produced a result.
 */
package nc.vo.wa.component.messagecenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.util.DateUtil;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JacksonClassSingleElement
// 声明类别名
@JsonClassAlias("messages")
// 忽略json解析的属性
@JsonIgnoreProperties({ "primaryKey", "dirty" })
// 按照名字序列化
@JsonRootName("messages")
@XStreamAlias("messages")
public class MessageListVO extends ValueObject implements IMapToVO {
	@JsonProperty("group")
	// 定义json标识
	@XStreamImplicit(itemFieldName = "group")
	private List<MessageGroupVO> group;
	// True until setAttributes stores a group list. It is not serialised.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;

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

	public List<MessageGroupVO> getGroup() {
		return group;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return new MessageListVO();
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
		if (map != null) {
			// The messageList entry wins over value. The MessageVO element type is only a cast,
			// because MessageGroupVO later reads each element as a Map.
			List list = (map.get("messageList") == null ? (List<MessageVO>) map
					.get("value") : (List<MessageVO>) map.get("messageList"));
			// 按日期分组
			Map messagemap = DateUtil.getGroups(list, "date");
			if (messagemap != null) {
				List<MessageGroupVO> messagelist = new ArrayList<MessageGroupVO>();
				// Group order follows the key iteration order of the map that getGroups returns,
				// and each key is cast to String.
				for (Iterator it = messagemap.keySet().iterator(); it.hasNext();) {
					MessageGroupVO groupvo = new MessageGroupVO();
					Map map3 = new HashMap<>();
					String key = (String) it.next();
					map3.put("name", key);
					List list1 = (List<MessageVO>) messagemap.get(key);
					map3.put("messagelist", list1);
					groupvo.setAttributes(map3);
					messagelist.add(groupvo);
				}
				this.setGroup(messagelist);
			}
			// isnull clears whenever a group list exists, even an empty one. Nothing here sets it
			// back to true.
			if (this.group != null) {
				this.isnull = false;
			}
		}
	}

	public void setGroup(List<MessageGroupVO> group) {
		this.group = group;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
