/*
 * Shared constants for the CRM form screens: message group keys, request names for loading and
 * saving each kind of business object, object type names, activity request and result codes, and
 * Handler message codes. Near the end it works out a time zone offset string once at class load,
 * from the device's zone at that moment. The static fields are set up in the order they are
 * written, and the time zone fields depend on that order.
 */
package wa.android.crm.commonform.constant;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silences the lint warning for the SimpleDateFormat objects below, which are built without an
 * explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class StaticString {
	
 //增加消息类型
	public static final String MESSAGE_GROUP_LEAD = "lead";// 线索
	public static final String MESSAGE_GROUP_ACCOUNT_ASSET = "accountasset";
	public static final String MESSAGE_GROUP_NOTIFY = "Notifycation";// 通知
	public static final String MESSAGE_GROUP_ACTION = "action";// 活动
	public static final String MESSAGE_GROUP_OLDMSG = "oldmsg";
	public static final String MESSAGE_GROUP_BNS = "business";// 业务机会
	public static final String MESSAGE_GROUP_CUSTOMER = "customer";// 客户
	public static final String MESSAGE_GROUP_CONTACT = "contact";// 联系人
	public static final String MESSAGE_GROUP_INBOX = "inbox";
	public static final String MESSAGE_GROUP_OUTBOX = "outbox";
	/**
	 * Calendar paging codes for moving to the next and the previous month.
	 */
	public static final int CALENDAR_NEXTMONTH = 19;
	public static final int CALENDAR_PREMONTH = 20;
	
	//获取表单标识
	public static final String GET_CFORM_INITDATA = "getCFormInitData";
	public static final String GET_CFORM_DETAIL = "getCFormDetail";
	public static final String GET_CFU_INITDATA = "getCFUObjectInitData";
	public static final String GET_FFU_DETAIL = "getCFUFormDetail";
	public static final String GET_CFORM_RELATEOBJECTLIST = "getCFormRelateObjectList";
	public static final String GET_CFU_RELATEOBJECTLIST = "getCFUFormRelateObjectList";
	public static final String GET_LEAD_RALATEOBJECTLIST = "getLeadRelateObjectList";
	public static final String GET_FORM_DETAIL = "getFormDetail";
	public static final String GET_FORM_INITDATA = "getFormInitData";
	public static final String GET_SCHEDULE_DETAIL = "getScheduleDetail";
	
	/**
	 * Object type names; the custom form type uses "XLXForm" rather than "Form".
	 */
	public static final String OBJECTTYPE_CFORM = "CForm";//表单
	public static final String OBJECTTYPE_LEAD = "Lead";//线索
	public static final String OBJECTTYPE_FORM = "XLXForm";//自定义表单
	public static final String OBJECTTYPE_CONTACT = "Contact";//联系人
	public static final String OBJECTTYPE_CUSTOMER = "Customer";//客户
	public static final String OBJECTTYPE_ACTION = "Action";//活动
	public static final String OBJECTTYPE_SERVICEORDER="ServiceOrder";//服务工单
	public static final String OBJECTTYPE_ASSISTORDER="AssistOrder";//协助工单
	public static final String OBJECTTYPE_RECEIPTORDER="ReceiptOrder";//回款单
	public static final String OBJECTTYPE_BNSOPPORTUNITY="Bnsopportunity";//商机
	
	
	//以下为业务删了反初始化时候，第一个字符为小写。
	public static final String GET_ACTION_OBJECTINITDATA = "getActionObjectInitData";//拜访活动 -initdata
	public static final String GET_ACTION_DETAILDETAIL = "getActionDetailDetail";//拜访活动 -details
	public static final String GET_CUSTOMER_OBJECTINITDATA = "getCustomerObjectInitData";
	public static final String GET_CUSTOMER_DETAILDETAIL = "getCustomerDetailDetail";
	public static final String GET_LEAD_OBJECTINITDATA = "getLeadObjectInitData";//线索-initobj
	public static final String GET_LEAD_DETAILDETAIL = "getLeadDetailDetail";//线索-details
	public static final String GET_BO_OBJECTINITDATA = "getBOObjectInitData";//业务机会-initobj
	public static final String GET_BO_DETAILDETAIL = "getBODetailDetail";//业务机会-details
	public static final String GET_CONTACTOR_OINIT="getContactorOInit";//联系人-initobj
	public static final String GET_CONTACTOR_DETAILDETAIL="getContactorDetailDetail";//联系人-details
	public static final String GET_CONTACTOR_ROLIST="getContactorROList";//联系人-initreflist
	public static final String GET_SERVICEOEDER_INITDATA="getSeviceOrderInitData";//服务工单-initObj
	public static final String  GET_SERVICEORDER_DETAILDETAIL="getSeviceOrderDetailDetail";//服务工单-Details
	public static final String  GET_ASSISTORDER_INITDATA="getAssistOrderObjectInitData";//协助工单-initobj
	public static final String  GET_ASSIST_ORDERDETAIL="getAssistOrderDetail";//协助工单-details
	public static final String  GET_ASSIST_ORDERRELATEOBJECTLIST="getAssistOrderRelatedObjectList";//协助工单-relatelist
	public static final String  GET_RECEIPT_INITDATA="getReceiptObjectInitData";//回款单-initobj
	public static final String  GET_RECEIPT_ORDERDETAIL="getReceiptObjectDetail";//回款单-details
	public static final String  GET_RECEIPT_ORDERRELATEOBJECTLIST="getReceiptRelateObjectList";//回款单-relatelist
	
	
	public static final String GET_CUSTOMER_OBJECTDETAIL = "getCustomerObjectDetail";
	public static final String GET_ACTION_OBJECTDETAIL = "getActionObjectDetail";
	public static final String GET_BO_OBJECTDETAIL = "getBOObjectDetail";
	public static final String GET_CUSTOMER_RELATEOBJECTLIST = "getCustomerRelateObjectList";
	/**业务机会关联对象列表*/
	public static final String GET_BO_RELATEOBJECTLIST = "getBORelateObjectList";
	public static final String GET_ACTION_RELATEOBJECTLIST = "getActionRelateObjectList";
	public static final String GET_LEAD_OBJECTDETAIL = "getLeadObjectDetail";
	public static final String GET_SERVICE_ORDERDETAIL = "getSeviceOrderDetail";
	public static final String GET_SERVICE_ORDERRELATEOBJECTLIST = "getServiceOrderRelateObjectList";
	public static final String GET_CONTACTOR_DETAIL="getContactorDetail";
	
	//保存动作表单标识
	public static final String SAVE_FORM_DATA = "saveFormData";// 保存表单数据
	public static final String SAVE_CFORM_DATA = "saveCFormData";//保存客户跟踪表单
	public static final String SAVE_CFU_DATA = "saveCFUData";// 保存表单跟踪数据
	public static final String SAVE_LEAD_DATA="saveLeadData";//保存线索活动
	public static final String SAVE_CUSTOMER_DATA="saveCustomerData";//保存客户活动
	public static final String SAVE_ACTION_DATA="saveActionData";//保存拜访活动
	public static final String SAVE_BO_DATA="saveBOData";//保存业务机会活动
	public static final String SAVE_CONTACTOR="saveContactor";//保存联系人
	public static final String SAVE_SERVOCEORDER_DATA="saveSeviceOrderData";//保存服务工单
	/**
	 * Holds the same string as SAVE_SERVOCEORDER_DATA, so either constant sends the same request.
	 */
	public static final String SAVE_SERVICEORDER_DATA="saveSeviceOrderData";//保存服务工单
	public static final String SAVE_ASSISTORDER_DATA="saveAssistOrderData";//保存协助工单
	public static final String SAVE_RECEIPT_DATA="saveReceiptData";//保存回款单
	
	//MarketingCamapign
	public static final String Submit_MarketingCamData="submitMarketingCamData";
	public static final String Submit_MarketingSummaryData="submitMarketingSummaryData";
	public static final String Marketing_save_flag="_1object1_";
	
	//保存前进时传递的数据
	public static final int REQUESTCODE_NEWEVENT_CHANNELNODE = 0x0001;// 用于标识新建路线中选择渠道商和新建拜访活动时选择渠道商的标识
	public static final int REQUESTCODE_SELECTCHANNELNODEACTIVITY = 0x0003;// 用于标识新建活动和路线拜访时选择渠道商的标识
	// 保存后退时传递的数据
	public static final int RESULTCODE_SELECTCHANNELNODEACTIVITY = 2;// 用于标识选择渠道商时带回的数据的标识，作为onActivityResult方法参数，路线和活动公用
	public static final int RESULTCODE_ROUTEDETAILACTIVITY = 0x0004;// 用于标识选择渠道商时对ROUTEDETAIL带回的数据的标识，作为onActivityResult方法参数

	// 道道签到
	public static final int MSG_ATTACH_OK = 1;
	public static final int MSG_SIGN_OK = 3;
	public static final int MSG_ADDRESS_OK = 4;
	/**
	 * Has the same value as MSG_ADDRESS_OK, so a Handler switching on what gets 4 for both.
	 */
	public static final int MSG_CHANNEL_DETAIL_OK = 4;

	public static final int MSG_CHANNEL_DETAIL2_OK = 8;

	public static final int MSG_CHANNEL_FAILED = -1;
	
	public static final int FLAG_ACTION_FAILED = 5;
	
	
	

	/**
	 * MSG_CHANNEL_OK_1 has the same value as MSG_ATTACH_OK.
	 */
	public static final int MSG_CHANNEL_OK = 0;
	public static final int MSG_CHANNEL_OK_1 = 1;

	public static final int SIMPLE_ACTION_SUCCESS = 2;// 线索领域--转线索弹出框
																// 成功标志
	public static final int MSG_DAYEVENTLIST_ADAPTER = 10;

	// WA
	public final static int MSG_DAYEVENTLIST_OK = 6;// 日历日程list初始化成功
	public final static int MSG_WORKLIST_DETAIL = 7;// 日程事件详细
	// 之前日历没有的
	//get push 日程 
			public final static int MSG_EVENTDETAIL_PUSH = 12;//推送的日程事件详细

	/**
	 * Captured once when the class loads, so the offset below does not follow later time zone or
	 * daylight-saving changes in a running process.
	 */
	public static Date today = new Date();
	/**
	 * The "ZZZZZ" pattern yields an offset such as "+0800", or "+08:00" on some platforms.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("ZZZZZ");
	/**
	 * Static fields are initialized in the order they are written, so this line must stay after
	 * format and before timezone, or the string it needs would not be set yet.
	 */
	public static String tempString = format.format(today);
	/**
	 * This keeps a minus sign and writes one colon, so "+0800" becomes "08:00" and "-0500" becomes
	 * "-05:00".
	 */
	public static String timezone = tempString.substring(0, 3).replace("+", "") + ":"
			+ tempString.replace(":", "").substring(3);
	/**
	 * Formats times as "yyyy-MM-dd HH:mm:ss", a fixed 19-character layout.
	 */
	public static SimpleDateFormat formatDateTime2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * These are public and non-final, so any code can reassign them, and the new value is seen
	 * everywhere the class is used.
	 */
	public static String maclientid = "001";
	
	public static String type = "1";
	public static String workItemType = "3";
}
