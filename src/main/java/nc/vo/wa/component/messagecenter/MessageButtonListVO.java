/*
 * Converts a loosely typed map into a list of MessageButtonVO entries, each filled by
 * MessageButtonVO.setAttributes, and serialises that list as repeated button elements under one
 * messagebuttonlist root for JSON and XML. setAttributes fills the list and clears isnull.
 * setNewVO later walks a filled list and has each button swap its key and code in place.
 */
package nc.vo.wa.component.messagecenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.IVOToVO;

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
@JsonClassAlias("messagebuttonlist")
// 忽略json解析的属性
@JsonIgnoreProperties({ "primaryKey", "dirty" })
// 按照名字序列化
@JsonRootName("messagebuttonlist")
@XStreamAlias("messagebuttonlist")
public class MessageButtonListVO extends ValueObject implements IMapToVO,
		IVOToVO {
	@XStreamImplicit(itemFieldName = "button")
	@JsonProperty("button")
	// 定义json标识
	private List<MessageButtonVO> buttonList;
	// Stays true until setAttributes finds a button list in its input, so an instance from
	// getNewVO or the no-argument constructor reports isNull() as true. It is left out of both
	// JSON and XML output.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public List<MessageButtonVO> getButtonList() {
		return buttonList;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return new MessageButtonListVO();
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
		List list = null;
		if (map != null) {
			// The statusInfoList entry wins over value. With neither present, or with a null map,
			// the button list and isnull stay as they were.
			if (map.get("statusInfoList") != null) {
				list = (List) map.get("statusInfoList");
			} else {
				list = (List) map.get("value");
			}
			if (list != null) {
				List<MessageButtonVO> buttonlist = new ArrayList<MessageButtonVO>();
				for (int i = 0; i < list.size(); i++) {
					MessageButtonVO buttonvo = new MessageButtonVO();
					buttonvo.setAttributes((Map) list.get(i));
					buttonlist.add(buttonvo);
				}
				setButtonList(buttonlist);
				// Cleared even for an empty input list, so zero buttons still count as not null.
				this.isnull = false;
			}
		}
	}

	public void setButtonList(List<MessageButtonVO> buttonList) {
		this.buttonList = buttonList;
	}

	@Override
	public IVOToVO setNewVO(IVOToVO object) {
		MessageButtonListVO vo = null;
		if (object != null) {
			List<MessageButtonVO> buttonlist = new ArrayList<MessageButtonVO>();
			// An argument that is not a MessageButtonListVO throws ClassCastException here. Its
			// button list must be non-null, because the loop reads its size.
			vo = ((MessageButtonListVO) object);
			for (int i = 0; vo != null && i < vo.getButtonList().size(); i++) {
				MessageButtonVO buttonvo =vo.getButtonList().get(i);
				// Works on the same instances, not copies. Each button swaps its statuskey and
				// statuscode in place, and the method returns the argument itself holding a fresh
				// list of those buttons, so a second call swaps them back.
				buttonvo.setNewVO(buttonvo);
				buttonlist.add(buttonvo);
			}
			vo.setButtonList(buttonlist);
		}
		return vo;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
