/*
 * String keys for the maps exchanged by MobileMessageFetcher, naming message fields and the name
 * and value pairs of status descriptions.
 */
package nc.mobile.messageapp.itf;

/**
 * 移动消息取的参数接口
 */
public interface MobileMessageFetcherConstants {
	//消息的一些相关字段信息key
	//--用户信息主键
	public String USERPK_KEY = "userpk";
	//--消息主键
	public String MSGID_KEY = "msgid";
	//--消息标题
	public String TITLE_KEY = "title";
	//--发送人主键
	public String SENDERID_KEY = "senderid";
	//--消息发送人名称
	public String SENDERNAME_KEY = "sendername";
	//--消息发送日期
	public String DATE_KEY = "date";
	//--消息内容
	public String CONTENT_KEY = "content";
	//--消息类型
	public String TYPE_KEY = "type";
	//--数据消息名称
	public String DSNAME_KEY = "dsname";
	//--数据消息数据内容
	public String DATA_KEY = "data";
	//--消息阅读状态
	public String ISREAD_KEY = "isread";
	//--消息重要状态
	public String PRIORITY_KEY = "priority";
	//--字段信息的key
	public String FIELD_KEY = "field";
	/**
	 * Keys used in each map returned by getMessageStatusInfo.
	 */
	public String FIELDNAME_KEY = "fieldname";
	public String FIELDVALUE_KEY = "fieldvalue";
	
	/**
	 * Attachment file name rather than a map key, used to recognize the mobile-app attachment.
	 */
	public String ATTACHMENT_FILENAME_SUPPORT_MOBILEAPP = "mapp_plugin.mapp";//附件的名称，用于识别
}
