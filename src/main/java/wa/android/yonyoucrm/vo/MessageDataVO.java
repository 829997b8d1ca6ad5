/*
 * Holds one message's data and the actions offered on it, filled from a parsed map by
 * setAttributes. Text fields are copied as strings, and the read and attachment flags are derived
 * from "Y" markers. Each nested action map becomes a MsgActionVO appended to msgactions.
 */
package wa.android.yonyoucrm.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息的数据
 */
public class MessageDataVO {
	private String msgid;                   //消息ID 消息ID，消息的唯一标识
	private String msgtheme;                //消息主题   eg：消息主题,消息主题，通常配置为消息主题+消息内容。
	private String msgsummary;              //消息摘要   eg：消息摘要
	private String msgsendtime;             //消息发送时间    eg:2013-04-02 09:20:20
	private String msgsendperson;           //消息发送人
	private String actionOBpk;              //动作对象PK值   对应一个动作对象PK值，用来打开动作处理的目标对象
	private String actionOBtype;            //动作对象类型   对应一个动作对象类型，用来打开动作处理的目标对象
	private List<MsgActionVO> msgactions;
	private boolean isRead;                 //是否已读
	private boolean isHasAttach;            //是否有附件


	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getMsgtheme() {
		return msgtheme;
	}

	public void setMsgtheme(String msgtheme) {
		this.msgtheme = msgtheme;
	}
    
	public String getMsgsummary() {
		return msgsummary;
	}

	public void setMsgsummary(String msgsummary) {
		this.msgsummary = msgsummary;
	}
	
	public String getMsgsendtime() {
		return msgsendtime;
	}

	public void setMsgsendtime(String msgsendtime) {
		this.msgsendtime = msgsendtime;
	}

	public String getMsgsendperson() {
		return msgsendperson;
	}

	public void setMsgsendperson(String msgsendperson) {
		this.msgsendperson = msgsendperson;
	}

	public String getActionOBpk() {
		return actionOBpk;
	}

	public void setActionOBpk(String actionOBpk) {
		this.actionOBpk = actionOBpk;
	}

	public String getActionOBtype() {
		return actionOBtype;
	}

	public void setActionOBtype(String actionOBtype) {
		this.actionOBtype = actionOBtype;
	}

	public List<MsgActionVO> getMsgactions() {
		return msgactions;
	}

	public void setMsgactions(List<MsgActionVO> msgactions) {
		this.msgactions = msgactions;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	public boolean isHasAttach() {
		return isHasAttach;
	}

	public void setHasAttach(boolean isHasAttach) {
		this.isHasAttach = isHasAttach;
	}

	/**
	 * The map must not be null. Every string field is overwritten and becomes null when its key is
	 * absent.
	 */
	public void setAttributes(Map mapvalue) {
		this.setMsgid((String)mapvalue.get("msgid"));
		this.setMsgtheme((String)mapvalue.get("msgtheme"));
		this.setMsgsummary((String)mapvalue.get("msgsummary"));
		this.setMsgsendtime((String)mapvalue.get("msgsendtime"));
		this.setMsgsendperson((String)mapvalue.get("msgsendperson"));
		this.setActionOBpk((String)mapvalue.get("actionOBpk"));
		this.setActionOBtype((String)mapvalue.get("actionOBtype"));
		// TextUtils.equals compares exactly, so only "Y" yields true; "y", "N", a missing key or
		// null all give false.
		this.setRead(TextUtils.equals("Y",(String)mapvalue.get("isread")));
		this.setHasAttach(TextUtils.equals("Y",(String)mapvalue.get("ishasattach")));
		// The list is created only when none exists, and actions are appended rather than
		// replacing old ones. Calling setAttributes twice with two actions each leaves four
		// entries, and a list set earlier through setMsgactions is added to directly.
		if (msgactions == null) {
			msgactions = new ArrayList<MsgActionVO>();
		}
		List<Map> msgActionsListDat = (List<Map>) mapvalue.get("msgactions");
		// A missing or empty "msgactions" adds nothing, which leaves msgactions as an empty list
		// on a new object.
		if (msgActionsListDat != null && msgActionsListDat.size() > 0) {
			for (Map aMessageActionListDat : msgActionsListDat) {
				MsgActionVO aMessageActionVO = new MsgActionVO();
				aMessageActionVO.setAttributes(aMessageActionListDat);
				msgactions.add(aMessageActionVO);
			}
		}
	}
}
