/*
 * Holds one push-message group summary as five strings, copied from a parsed map by setAttributes.
 */
package wa.android.yonyoucrm.vo;

import java.util.Map;

/**
 * 推送消息分组信息
 */
public class MessageGroupVO {

	private String groupname;               //分组名称   记录类 分组名称
	private String grouptype;               //分组类型   记录类 分组类型，用来作为自定义消息布局的主键进行消息分组的布局渲染
	private String count;                   //总计消息数  对应一个消息总数值，记录类 消息总计
	private String latestmsg;               //最近一条消息  对应一个文本值,记录类,值为该组中最近发生的一条消息的摘要信息
	private String latestmsgtime;           //消息发送时间   eg:2013-04-02 09:20:20
	
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getGrouptype() {
		return grouptype;
	}
	public void setGrouptype(String grouptype) {
		this.grouptype = grouptype;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		// count stays a string. Callers must parse it themselves, and nothing here checks that it
		// is numeric.
		this.count = count;
	}
	public String getLatestmsg() {
		return latestmsg;
	}
	public void setLatestmsg(String latestmsg) {
		this.latestmsg = latestmsg;
	}
	public String getLatestmsgtime() {
		return latestmsgtime;
	}
	public void setLatestmsgtime(String latestmsgtime) {
		this.latestmsgtime = latestmsgtime;
	}

	/**
	 * The map must not be null. Missing keys set their fields to null, and any value that is not a
	 * String, such as a number under "count", makes the cast throw ClassCastException.
	 */
	public void setAttributes(Map mapvalue) {
		this.setGroupname((String)mapvalue.get("groupname"));
		this.setGrouptype((String)mapvalue.get("grouptype"));
		this.setCount((String)mapvalue.get("count"));
		this.setLatestmsg((String)mapvalue.get("latestmsg"));
		this.setLatestmsgtime((String)mapvalue.get("latestmsgtime"));
	}
}
