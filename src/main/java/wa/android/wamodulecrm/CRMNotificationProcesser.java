/*
 * Turns a push-notification intent into a screen launch in the CRM app. An entry point hands over
 * the intent and the current activity, and detailPush parses the JSON string in the "mnc" extra.
 * It routes either on a textual "mnctype" field or on a numeric "y" field to one handler per
 * notification kind. Each handler rebuilds the launch extras from the payload and starts the
 * matching detail, list, plan, map or message activity. The fields context, servicecode and
 * mnctype are set in detailPush and then read by the handlers, so a handler must run only after
 * detailPush has set them.
 */
package wa.android.wamodulecrm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.Contacts.activity.MPersonMapActivity;
import wa.android.common.App;
import wa.android.common.NotificationProcessor;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WARequestVO;
import wa.android.common.utils.JSONUtil;
import wa.android.crm.action.activity.NewActionDetailActivity;
import wa.android.crm.contact.activity.ContactDetailActivity;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.customerform.activity.CustomerFormDetailActivity;
import wa.android.crm.lead.activity.LeadDetailActivity;
import wa.android.crm.opportunity.activity.BODetailActivity;
import wa.android.crm.receipt.activity.ReceiptDetailActivity;
import wa.android.crm.serviceorder.activity.ServiceOrderDetailActivity;
import wa.android.crm.visitsummary.activity.VisitSummaryDetailActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.Location;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.push.interfaces.NewNotificationProcessor;
import wa.android.nc631.message.activity.MsgDetailActivity;
import wa.android.task.activity.V63TaskDetailActivity;
import wa.android.visittask.activity.VisitTaskActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.AlertNotifyMsgDetailActivity;
import wa.android.yonyoucrm.activity.AssistOrderDetailActivity;
import wa.android.yonyoucrm.activity.BlankActivity;
import wa.android.yonyoucrm.activity.MainBoardActivity;
import wa.android.yonyoucrm.activity.WorkPlanActivity;
import wa.android.yonyoucrm.activity.WorkWeekPlanActivity;
import wa.android.yonyoucrm.h5.activity.Html5Activity;
import wa.android.yonyoucrm.objectfilterlist.activity.MajorObjectFilterListActivity;

/**
 * Acts both as a notification processor for two activity types and as a network request listener.
 * The request callbacks are empty, so all behaviour comes from notification routing.
 */
public class CRMNotificationProcesser implements NotificationProcessor,
		RequestListener,NewNotificationProcessor {


	/**
	 * Log tag used only by the two filter-list handlers when they swallow an error.
	 */
	private static final String TAG = "CRMNotifProcesser";
	/**
	 * Set from the activity on every detailPush call; each handler and putGlobalVariable read it,
	 * so none of them may run before the first notification is processed.
	 */
	private Context context;
	/**
	 * Taken from the "servicecode" extra of the incoming intent, not from the JSON payload; the
	 * filter-list handlers and NCTaskNotificationHandler forward this value, while the other
	 * handlers use the payload's "s" key in a local of the same name.
	 */
	private String servicecode;
	/**
	 * Holds the resolved notification kind for NCMessageNotificationHandler, which sends it on as
	 * "typeid"; it keeps the last value between notifications.
	 */
	private String mnctype="";
	/**
	 * Entry for BaseActivity callers; it shares detailPush with the Activity overload, so both
	 * behave the same.
	 */
	@Override
	public void processNotificationIntent(Intent intent, BaseActivity activity) {
		detailPush(intent,activity);
	}

	/**
	 * 根据推送内容跳转到对应页面
	 * 
	 * @param intent
	 * @param activity
	 */
	private void detailPush(Intent intent, Activity activity) {

		// Must come first, because every handler below starts its activity through this field.
		context = activity;
		// Without an "mnc" extra the method does nothing at all.
		String mnc = intent.getStringExtra("mnc");

		if (mnc != null) {
			try {
				// Read inside the try so that it is only refreshed when there is a payload to
				// handle.
				servicecode = intent.getStringExtra("servicecode");
				final JSONObject obj = new JSONObject(mnc);
				final String type = JSONUtil.getJSONString(obj, "mnctype");
				// A non-empty "mnctype" wins over "y": "microemail" sets mnctype to "1" and
				// "alertmsg" sets it to "2", and any other text opens nothing.
				if (!TextUtils.isEmpty(type)) {
					if("microemail".equals(type)){
						mnctype = "1";
						this.NCMiniMailNotificationHandler(mnc);						
					}else if("alertmsg".equals(type)){
						mnctype = "2";
						this.NCMessageNotificationHandler(mnc);						
					}
				}else{
					// On the numeric path, mnctype becomes the raw "y" string, so a message opened
					// through case 1 carries typeid "1".
					mnctype = JSONUtil.getJSONString(obj, "y");					
					if (mnctype != null){
						// A non-numeric "y" throws NumberFormatException here, and the outer catch
						// swallows it.
						int typeNum=Integer.parseInt(mnctype);
						// Negative values are ignored, and so are the values the switch does not
						// list (2, 3 and anything above 13). For example, "y":"9" reaches
						// workPlanNotificationHandler and "y":"2" opens nothing.
						if(typeNum<0){
						
						}else{
							switch (typeNum) {
							case 0:
								// Case 0 reads "datatype" and "datacontent". Type "1" does
								// nothing, "2" shows the content text and "3" treats the content
								// as a URL. A null datatype makes the string switch throw
								// NullPointerException, which is also swallowed below.
								String dataType = JSONUtil.getJSONString(obj, "datatype");
								String dataContent = JSONUtil.getJSONString(obj, "datacontent");
								switch (dataType) {
								case "1":
									break;
								case "2":
									// Started from the given activity without task flags, unlike
									// the handlers, which all add FLAG_ACTIVITY_NEW_TASK.
									Intent curIntent = new Intent(activity,
											BlankActivity.class);
									curIntent.putExtra("content", dataContent);
									activity.startActivity(curIntent);
									
									break;
								case "3":
									// The URL travels in a Bundle under "url" rather than as a
									// direct extra.
									Bundle bundle = new Bundle();
									bundle.putString("url", dataContent);
									curIntent = new Intent(activity,
											Html5Activity.class);
									curIntent.putExtras(bundle);
									activity.startActivity(curIntent);
									
									break;
								default:
									break;
								}
								break;
							case 1:
								NCMessageNotificationHandler(mnc);
								break;
							case 4:
								handleTaskDetail(mnc);
								break;
							// Types 5 and 6 share one handler; the exact "y" value still reaches
							// the map screen as "sendtype".
							case 5:
								NCPhoneBookNotificationHandler(mnc);
								break;
							case 6:
								NCPhoneBookNotificationHandler(mnc);
								break;
							case 7:
								ScheduleNotificationHandler(mnc);
								break;
							case 8:
								visitTaskNotificationHandler(mnc);
								break;
							case 9:
								workPlanNotificationHandler(mnc);
								break;
							case 10:
								commentNotificationHandler(mnc);
								break;
							case 11:
								assistVisitNotificationHandler(mnc);
								break;
							case 12:
								earlyWarningNotificationHandler(mnc);
								break;
							case 13:
								newWorkPlanNotificationHandler(mnc);
								break;
							default:
								
								break;
							}
						}
													
					}
				}

			} catch (Exception e) {
				// Any failure in parsing or in a handler ends up here, including a JSONException
				// for a missing required key, so a bad push just opens no screen.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same payload shape and extras as workPlanNotificationHandler, but it opens the weekly plan
	 * screen. Keys "s", "f" and "d" default to empty strings, and the function code goes into a
	 * FunInfoVO whose org id comes from local settings.
	 */
	private void newWorkPlanNotificationHandler(String mnc)
			throws JSONException {
		JSONObject json = new JSONObject(mnc);
		String servicecode = "";
		if (json.has("s")) {
			servicecode = json.getString("s");
		}

		String funcode = "";
		if (json.has("f")) {
			funcode = json.getString("f");
		}

		String date = "";
		if (json.has("d")) {
			date = json.getString("d");
		}
		// "st" defaults to "1" when the payload omits it.
		String st = "1";
		if (json.has("st")) {
			st = json.getString("st");
		}

		Intent intent = new Intent();

		FunInfoVO funInfoVO = new FunInfoVO();
		funInfoVO.setFuncode(funcode);
		funInfoVO.setOrgid(Constants.getOrgId(context));

		intent.putExtra("date", date);
		intent.putExtra("st", st);
		intent.putExtra("from", "push");
		intent.putExtra("funinfo", funInfoVO);

		intent.putExtra("servicecode", servicecode);

		// CLEAR_TOP reuses an existing instance of the target, and NEW_TASK lets the start go
		// through the stored context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, WorkWeekPlanActivity.class);
		context.startActivity(intent);	
	}



	/**
	 * Unlike the optional-key handlers, this uses getString, so a missing "taskid", "statuskey",
	 * "statuscode" or "servicecode" throws JSONException back to detailPush.
	 */
	private void handleTaskDetail(String mnc) throws JSONException {
		JSONObject json = new JSONObject(mnc);
		String Taskid = json.getString("taskid");
		String Statuskey = json.getString("statuskey");
		String Statuscode = json.getString("statuscode");
		// This local hides the field, so the task screen gets the payload's service code rather
		// than the one from the incoming intent.
		String servicecode = json.getString("servicecode");
		// An empty value for any of the three ids skips the launch silently; an empty servicecode
		// is still allowed.
		if(Taskid!=null&&!Taskid.equals("")&&
				Statuskey!=null&&!Statuskey.equals("")&&
						Statuscode!=null&&!Statuscode.equals("")){
			Intent intent = new Intent();
	
			intent.putExtra("taskId", Taskid);
			intent.putExtra("servicecode", servicecode);
			intent.putExtra("statuskey", Statuskey);
			intent.putExtra("statuscode", Statuscode);
	
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, V63TaskDetailActivity.class);
			context.startActivity(intent);
		}
	}


	/**
	 * Chooses a filter list by the "st" value: "Customer" goes to the customer list and
	 * "BNSOportunity" goes to the opportunity list. Any other value, or no "st", does nothing.
	 */
	private void earlyWarningNotificationHandler(String mnc)
			throws JSONException {
		JSONObject json = new JSONObject(mnc);
		String bnsType = "";
		if (json.has("st")) {
			 bnsType = json.getString("st");
		}
		if ("Customer".equals(bnsType)) {
			customerFilterNotificationHandler(mnc);
		} else if ("BNSOportunity".equals(bnsType)) {
			businessOpportunityFilterNotificationHandler(mnc);
		}
		
	}
	
	/**
	 * Opens the filtered customer list (objectType "1"). "f" must hold a JSON object serialized as
	 * a string, and "p" is an array of parameter objects. Every exception is caught and logged
	 * here, so nothing propagates to detailPush.
	 */
	private void customerFilterNotificationHandler(String mnc)
			throws JSONException {
		try {
			JSONObject json = new JSONObject(mnc);
			String pushServicecode = "";

			if (json.has("s")) {
				pushServicecode = json.getString("s");
			}
			
			String funInfo = "";
			if (json.has("f")) {
				funInfo = json.getString("f");
			}
			// If "f" is absent, funInfo is "" and this constructor throws; the catch then logs it
			// and no screen opens.
			JSONObject funInfoJson = new JSONObject(funInfo);
			String bnstype = "";
			if (funInfoJson.has("bnstype")) {
				bnstype = funInfoJson.getString("bnstype");
			}
			String funcode = "";
			if (funInfoJson.has("funcode")) {
				funcode = funInfoJson.getString("funcode");
			}
			String orgid = "";
			if (funInfoJson.has("orgid")) {
				orgid = funInfoJson.getString("orgid");
			}
			String winid = "";
			if (funInfoJson.has("winid")) {
				winid = funInfoJson.getString("winid");
			}
			
			FunInfoVO funInfoVO = new FunInfoVO();
			funInfoVO.setBnstype(bnstype);
			funInfoVO.setFuncode(funcode);
			// The org id is taken from Constants.getOrgId(context), not from the payload.
			funInfoVO.setOrgid(Constants.getOrgId(context));
			funInfoVO.setWinid(winid);
			
			ArrayList<ParamItem> params = new ArrayList<ParamItem>();
			JSONArray paramItems = null;
			if (json.has("p")) {
				paramItems = json.getJSONArray("p");
			}
			if (paramItems != null) {
				// Keeps only the first item whose paramid is "condition" and then stops. For
				// example,
				// p=[{"paramid":"a","paramvalue":"x"},{"paramid":"condition","paramvalue":"v"}]
				// gives one ParamItem ("condition", "v"). A non-object element makes the cast
				// throw.
				for (int k = 0; k < paramItems.length(); k++) {
					JSONObject item = (JSONObject) paramItems.get(k);
					if (item.has("paramid") && item.has("paramvalue")) {
						if ("condition".equals(item.getString("paramid"))) {
							ParamItem aParamItem = new ParamItem();
							aParamItem.setId(item.getString("paramid"));
							aParamItem.setValue(item.getString("paramvalue"));
							params.add(aParamItem);
							break;
						}
					}
					
					
				}
			}

			Intent intent = new Intent(context, MajorObjectFilterListActivity.class);
			String title = context.getResources().getString(R.string.crm_custumer);
			intent.putExtra("title",title);
			intent.putExtra("paramItemList", params);
			intent.putExtra("objectType", "1");
			intent.putExtra("funInfo", funInfoVO);
			// Uses the servicecode field from the incoming intent, because no local servicecode
			// exists in this method.
			intent.putExtra("servicecode", servicecode);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// Only the message is logged, so the stack trace is lost.
			Log.e(TAG, "customerFilterNotificationHandler Error: "
					+ e.getMessage());
		}
	}

	/**
	 * Same parsing as customerFilterNotificationHandler, including the first-"condition" rule and
	 * the logged failures. It differs in the title resource and in objectType "4".
	 */
	private void businessOpportunityFilterNotificationHandler(String mnc)
			throws JSONException {
		try {
			JSONObject json = new JSONObject(mnc);
			String pushServicecode = "";

			if (json.has("s")) {
				pushServicecode = json.getString("s");
			}

			String funInfo = "";
			if (json.has("f")) {
				funInfo = json.getString("f");
			}
			JSONObject funInfoJson = new JSONObject(funInfo);
			String bnstype = "";
			if (funInfoJson.has("bnstype")) {
				bnstype = funInfoJson.getString("bnstype");
			}
			String funcode = "";
			if (funInfoJson.has("funcode")) {
				funcode = funInfoJson.getString("funcode");
			}
			String orgid = "";
			if (funInfoJson.has("orgid")) {
				orgid = funInfoJson.getString("orgid");
			}
			String winid = "";
			if (funInfoJson.has("winid")) {
				winid = funInfoJson.getString("winid");
			}
			
			FunInfoVO funInfoVO = new FunInfoVO();
			funInfoVO.setBnstype(bnstype);
			funInfoVO.setFuncode(funcode);
			funInfoVO.setOrgid(Constants.getOrgId(context));
			funInfoVO.setWinid(winid);

			ArrayList<ParamItem> params = new ArrayList<ParamItem>();
			JSONArray paramItems = null;
			if (json.has("p")) {
				paramItems = json.getJSONArray("p");
			}
			if (paramItems != null) {
				for (int k = 0; k < paramItems.length(); k++) {
					JSONObject item = (JSONObject) paramItems.get(k);
					if (item.has("paramid") && item.has("paramvalue")) {
						if ("condition".equals(item.getString("paramid"))) {
							ParamItem aParamItem = new ParamItem();
							aParamItem.setId(item.getString("paramid"));
							aParamItem.setValue(item.getString("paramvalue"));
							params.add(aParamItem);
							break;
						}
					}
					
					
				}
			}

			Intent intent = new Intent(context, MajorObjectFilterListActivity.class);
			String title = context.getResources().getString(R.string.crm_opportunity);
			intent.putExtra("title", title);
			intent.putExtra("paramItemList", params);
			// This object-type code makes the filter-list screen show opportunities rather than
			// customers.
			intent.putExtra("objectType", "4");
			intent.putExtra("funInfo", funInfoVO);
			intent.putExtra("servicecode", servicecode);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "businessOpportunityFilterNotificationHandler Error: "
					+ e.getMessage());
		}
	}

	/**
	 * Opens an assist-order detail screen. The function info comes from the "funinfo" key (not
	 * "f"), and a missing "funinfo" makes the empty-string parse throw JSONException to
	 * detailPush. Record "id" and "name" are optional and default to empty.
	 */
	private void assistVisitNotificationHandler(String mnc)
			throws JSONException {
		JSONObject json = new JSONObject(mnc);
		String servicecode = "";
		if (json.has("s")) {
			servicecode = json.getString("s");
		}
		String funinfo = "";
		if (json.has("funinfo")) {
			funinfo = json.getString("funinfo");
		}
		// funinfo must be a JSON object serialized as a string inside the payload.
		JSONObject funinfoJson = new JSONObject(funinfo);
		String bnstype = "";
		if (funinfoJson.has("bnstype")) {
			bnstype = funinfoJson.getString("bnstype");
		}
		String funcode = "";
		if (funinfoJson.has("funcode")) {
			funcode = funinfoJson.getString("funcode");
		}
		String orgid = "";
		if (funinfoJson.has("orgid")) {
			orgid = funinfoJson.getString("orgid");
		}
		String winid = "";
		if (funinfoJson.has("winid")) {
			winid = funinfoJson.getString("winid");
		}
		
		String id = "";
		if (json.has("id")) {
			id = json.getString("id");
		}
		String name = "";
		if (json.has("name")) {
			name = json.getString("name");	
		}

		Intent intent = new Intent();
		intent.setClass(context, AssistOrderDetailActivity.class);
		intent.putExtra("id",id);
		intent.putExtra("name",name);
		
		FunInfoVO funInfoVO = new FunInfoVO();
		funInfoVO.setFuncode(funcode);
		funInfoVO.setOrgid(Constants.getOrgId(context));
		funInfoVO.setBnstype(bnstype);
		funInfoVO.setWinid(winid);
		
		// This screen expects the function info as an ArrayList holding one FunInfoVO, while the
		// plan handlers pass a single FunInfoVO.
		ArrayList<FunInfoVO> list = new ArrayList<FunInfoVO>();
		list.add(funInfoVO);
		
		intent.putExtra("from", "push");
		intent.putExtra("funinfo", list);
		intent.putExtra("servicecode", servicecode);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Fixed object type and action pair for the assist order; the title is the pushed name.
		String roObjectType = "9";
		intent.putExtra("objectType", roObjectType);
		String[] actiontype = {
				"getAssistOrderDetail",
				"getAssistOrderRelatedObjectList" };
		intent.putExtra("actiontype", actiontype);
		String titleStr = name;
		intent.putExtra("titleStr", titleStr);
		context.startActivity(intent);
	}

	/**
	 * Opens the detail screen of whichever record a comment belongs to, choosing it by funcode.
	 * Parsing matches assistVisitNotificationHandler, including a throw when "funinfo" is absent.
	 */
	private void commentNotificationHandler(String mnc) throws JSONException {
		JSONObject json = new JSONObject(mnc);
		String servicecode = "";
		if (json.has("s")) {
			servicecode = json.getString("s");
		}
		String funinfo = "";
		if (json.has("funinfo")) {
			funinfo = json.getString("funinfo");
		}
		JSONObject funinfoJson = new JSONObject(funinfo);
		String bnstype = "";
		if (funinfoJson.has("bnstype")) {
			bnstype = funinfoJson.getString("bnstype");
		}
		String funcode = "";
		if (funinfoJson.has("funcode")) {
			funcode = funinfoJson.getString("funcode");
		}
		String orgid = "";
		if (funinfoJson.has("orgid")) {
			orgid = funinfoJson.getString("orgid");
		}
		String winid = "";
		if (funinfoJson.has("winid")) {
			winid = funinfoJson.getString("winid");
		}
		String id = "";
		if (json.has("id")) {
			id = json.getString("id");
		}
		String name = "";
		if (json.has("name")) {
			name = json.getString("name");
		}

		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		
		FunInfoVO funInfoVO = new FunInfoVO();
		funInfoVO.setFuncode(funcode);
		funInfoVO.setOrgid(Constants.getOrgId(context));
		funInfoVO.setBnstype(bnstype);
		funInfoVO.setWinid(winid);
		
		ArrayList<FunInfoVO> list = new ArrayList<FunInfoVO>();
		list.add(funInfoVO);

		// "commentpush" instead of "push" tells the detail screen that a comment notification
		// opened it.
		intent.putExtra("from", "commentpush");
		intent.putExtra("funinfo", list);
		intent.putExtra("servicecode", servicecode);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		// funcode is never null here because it defaults to "", so the switch cannot throw. An
		// empty or unknown code reaches default. For example, "CA330200" opens
		// ContactDetailActivity with objectType "3" and the pushed name as its title.
		switch (funcode) {
		//客户
			case "CA330002":
				intent.setClass(context, CustomerDetailActivity.class);
				String roObjectType = "1";
				intent.putExtra("objectType", roObjectType);
				String[] actiontype = {
						"getCustomerObjectDetail",
						"getCustomerRelateObjectList" };
				intent.putExtra("actiontype", actiontype);
				String titleStr = name;
				intent.putExtra("titleStr", titleStr);
				break;
		//联系人
			case "CA330200":
				intent.setClass(context, ContactDetailActivity.class);
				String contactRoObjectType = "3";
				intent.putExtra("objectType", contactRoObjectType);
				String[] contactactiontype = { "getContactorDetail",
						"getContactorROList" };
				intent.putExtra("actiontype", contactactiontype);
				String contactTitleStr = name;
				intent.putExtra("titleStr", contactTitleStr);
				break;
		//活动
			case "CA010008":
				intent.setClass(context, NewActionDetailActivity.class);
				String actionRoObjectType = "5";
				intent.putExtra("objectType", actionRoObjectType);
				String[] actionactiontype = { "getActionObjectDetail",
						"getActionRelateObjectList" };
				intent.putExtra("actiontype", actionactiontype);
				String actionTitleStr = name;
				intent.putExtra("titleStr", actionTitleStr);
				break;
			// Shares the activity detail screen with "CA010008", but uses its own object type
			// "10012" and its own CFU action names.
			case "XLXCFU330217":
				intent.setClass(context, NewActionDetailActivity.class);
				String cfuRoObjectType = "10012";
				intent.putExtra("objectType", cfuRoObjectType);
				String[] cfuactiontype = { "getCFUFormDetail",
						"getCFUFormRelateObjectList" };
				intent.putExtra("actiontype", cfuactiontype);
				String cfuTitleStr = name;
				intent.putExtra("titleStr", cfuTitleStr);
				break;
		//商机
			case "CA211010":
				intent.setClass(context, BODetailActivity.class);
				String boRoObjectType = "4";
				intent.putExtra("objectType", boRoObjectType);
				String[] boactiontype = { "getBOObjectDetail",
						"getBORelateObjectList" };
				intent.putExtra("actiontype", boactiontype);
				// Opportunity, visit summary and the default form use a fixed string resource for
				// the title instead of the pushed name.
				String boTitleStr = context.getResources().getString(R.string.crm_opportunity);
				intent.putExtra("titleStr", boTitleStr);
				break;
		//回款单
			case "CA213000":
				intent.setClass(context, ReceiptDetailActivity.class);
				String receiptRoObjectType = "8";
				intent.putExtra("objectType", receiptRoObjectType);
				String[] receiptactiontype = { "getReceiptObjectDetail",
						"getReceiptRelateObjectList" };
				intent.putExtra("actiontype", receiptactiontype);
				String receiptTitleStr = name;
				intent.putExtra("titleStr", receiptTitleStr);
				break;
		//拜访汇总
			case "CA341010":
				intent.setClass(context, VisitSummaryDetailActivity.class);
				String vsRoObjectType = "10";
				intent.putExtra("objectType", vsRoObjectType);
				String[] vsactiontype = { "getVisitSummaryDetail",
						"getVisitSummaryRelateObjectList" };
				intent.putExtra("actiontype", vsactiontype);
				String vsTitleStr = context.getResources().getString(R.string.visit_summary);
				intent.putExtra("titleStr", vsTitleStr);
				break;
		//服务单
			case "CA402000":
				intent.setClass(context, ServiceOrderDetailActivity.class);
				String serviceorderRoObjectType = "7";
				intent.putExtra("objectType", serviceorderRoObjectType);
				String[] serviceorderactiontype = { "getSeviceOrderDetail",
						"getServiceOrderRelateObjectList" };
				intent.putExtra("actiontype", serviceorderactiontype);
				String serviceorderTitleStr = name;
				intent.putExtra("titleStr", serviceorderTitleStr);
				break;

		//线索
		case "CA210002":
			intent.setClass(context, LeadDetailActivity.class);
			String leadRoObjectType = "2";
			intent.putExtra("objectType", leadRoObjectType);
			String[] leadactiontype = {
					"getLeadObjectDetail",
					"getLeadRelateObjectList" };
			intent.putExtra("actiontype", leadactiontype);
			String leadTitleStr = name;
			intent.putExtra("titleStr", leadTitleStr);
			break;
		//其他自定义单据
		default:
			// Any funcode not listed above is treated as a custom form, with objectType "6".
			intent.setClass(context, CustomerFormDetailActivity.class);
			String cformRoObjectType = "6";
			intent.putExtra("objectType", cformRoObjectType);
			String[] cformactiontype = {
					"getCFormDetail",
					"getCFormRelateObjectList" };
			intent.putExtra("actiontype", cformactiontype);
			String cformTitleStr = context.getResources().getString(R.string.cform);
			intent.putExtra("titleStr", cformTitleStr);
			break;
		}

		context.startActivity(intent);
	}

	/**
	 * Opens the plan screen for date "d" and plan type "st" (default "1") with from="push".
	 * Missing keys fall back to empty strings, so only invalid JSON throws.
	 */
	private void workPlanNotificationHandler(String mnc) throws JSONException {
		JSONObject json = new JSONObject(mnc);
		String servicecode = "";
		if (json.has("s")) {
			servicecode = json.getString("s");
		}

		String funcode = "";
		if (json.has("f")) {
			funcode = json.getString("f");
		}

		String date = "";
		if (json.has("d")) {
			date = json.getString("d");
		}
		String st = "1";
		if (json.has("st")) {
			st = json.getString("st");
		}

		Intent intent = new Intent();

		FunInfoVO funInfoVO = new FunInfoVO();
		funInfoVO.setFuncode(funcode);
		funInfoVO.setOrgid(Constants.getOrgId(context));

		intent.putExtra("date", date);
		intent.putExtra("st", st);
		intent.putExtra("from", "push");
		intent.putExtra("funinfo", funInfoVO);

		intent.putExtra("servicecode", servicecode);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, WorkPlanActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Like the plan handlers, but it sends neither "st" nor "from" to the visit task screen.
	 */
	private void visitTaskNotificationHandler(String mnc)
			throws JSONException {
		JSONObject json = new JSONObject(mnc);
		String servicecode = "";
		if (json.has("s")) {
			servicecode = json.getString("s");
		}

		String funcode = "";
		if (json.has("f")) {
			funcode = json.getString("f");
		}

		String date = "";
		if (json.has("d")) {
			date = json.getString("d");
		}

		Intent intent = new Intent();

		FunInfoVO funInfoVO = new FunInfoVO();
		funInfoVO.setFuncode(funcode);
		funInfoVO.setOrgid(Constants.getOrgId(context));

		intent.putExtra("date", date);
		intent.putExtra("funinfo", funInfoVO);

		intent.putExtra("servicecode", servicecode);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, VisitTaskActivity.class);

		context.startActivity(intent);
	}

	/**
	 * 联系人位置信息推送
	 * 
	 * @param mnc
	 * @throws JSONException
	 */
	private void NCPhoneBookNotificationHandler(String mnc)
			throws JSONException {
		// Reads every field as optional and defaults each one to "". Keys "f", "j" and "w" become
		// the elevation, longitude and latitude strings of a GpsInfoVO wrapped in a Location, and
		// the other keys become plain extras.
		JSONObject json = new JSONObject(mnc);
		String enventid = "";
		if (json.has("ei")) {
			enventid = json.getString("ei");
		}
		String servicecode = "";
		if (json.has("s")) {
			servicecode = json.getString("s");
		}
		String userid = "";
		if (json.has("i")) {
			userid = json.getString("i");
		}
		String sendtype = "";
		if (json.has("y")) {
			sendtype = json.getString("y");
		}
		String name = "";
		if (json.has("n")) {
			name = json.getString("n");
		}
		String phone = "";
		if (json.has("m")) {
			phone = json.getString("m");
		}
		String elevation = "";
		if (json.has("f")) {
			elevation = json.getString("f");
		}
		String longitude = "";
		if (json.has("j")) {
			longitude = json.getString("j");
		}
		String latitude = "";
		if (json.has("w")) {
			latitude = json.getString("w");
		}
		// Coordinates stay as strings, exactly as pushed; nothing is parsed or range-checked here.
		Location location = new Location();
		GpsInfoVO gpslocation = new GpsInfoVO();
		gpslocation.setHelevation(elevation);
		gpslocation.setJlongitude(longitude);
		gpslocation.setWlatitude(latitude);
		location.setGpslocation(gpslocation);
		Intent intent = new Intent();
		intent.putExtra("location", location);
		intent.putExtra("enventid", enventid);
		intent.putExtra("userid", userid);
		intent.putExtra("sendtype", sendtype);
		intent.putExtra("name", name);
		intent.putExtra("phone", phone);

		intent.putExtra("servicecode", servicecode);

		intent.putExtra("sendtype", sendtype);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, MPersonMapActivity.class);

		context.startActivity(intent);
	}

	/**
	 * Like handleTaskDetail, a missing key throws, but there is no empty-value check, and the
	 * service code comes from the field.
	 */
	private void NCTaskNotificationHandler(String mnc) throws JSONException {
		JSONObject json = new JSONObject(mnc);
		String Taskid = json.getString("taskid");
		String Statuskey = json.getString("statuskey");
		String Statuscode = json.getString("statuscode");
		Intent intent = new Intent();

		intent.putExtra("taskId", Taskid);
		// This is the field set by detailPush from the incoming intent, not a payload value.
		intent.putExtra("servicecode", servicecode);
		intent.putExtra("statuskey", Statuskey);
		intent.putExtra("statuscode", Statuscode);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, V63TaskDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Only "id" is read from the payload; the title shown is the fixed mini-mail resource string.
	 */
	private void NCMiniMailNotificationHandler(final String mnc) throws JSONException {

		final JSONObject obj = new JSONObject(mnc);

		String messageid = JSONUtil.getJSONString(obj, "id");

		Intent intent = new Intent();
		intent.putExtra("msgid", messageid);

		String title = context.getResources().getString(R.string.MINEMAIL);
		intent.putExtra("typename", title);

		intent.setClass(context, MsgDetailActivity.class);
		// Only NEW_TASK is set, without CLEAR_TOP, so each push may stack another message screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	/**
	 * 新消息通知
	 * 
	 * @param mnc
	 * @throws JSONException
	 */
	private void NCMessageNotificationHandler(final String mnc) throws JSONException {
		// Opens the alert message detail from payload "id" and title "t". The type comes from the
		// mnctype field, so detailPush must have set it first ("2" for "alertmsg", or the raw "y"
		// value).
		final JSONObject obj = new JSONObject(mnc);
		final String messageid = JSONUtil.getJSONString(obj, "id");

		final Intent intent = new Intent();
		intent.putExtra("msgid", messageid);
		// The detail screen tells message kinds apart by this value.
		intent.putExtra("typeid", mnctype);

		intent.putExtra("typename", context.getResources().getString(R.string.NOTIFY));
		intent.putExtra("title", JSONUtil.getJSONString(obj, "t"));
		intent.setClass(context, AlertNotifyMsgDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	/**
	 * 日程通知，打开主面板
	 * 
	 * @param mnc
	 * @throws JSONException
	 */
	private void ScheduleNotificationHandler(String mnc) throws JSONException {
		// Sends the user to the main board with the pushed date and from="push"; "s", "f" and "d"
		// are optional.
		JSONObject json = new JSONObject(mnc);
		String servicecode = "";
		if (json.has("s")) {
			servicecode = json.getString("s");
		}

		String funcode = "";
		if (json.has("f")) {
			funcode = json.getString("f");
		}

		String date = "";
		if (json.has("d")) {
			date = json.getString("d");
		}

		Intent intent = new Intent();

		FunInfoVO funInfoVO = new FunInfoVO();
		funInfoVO.setFuncode(funcode);
		funInfoVO.setOrgid(Constants.getOrgId(context));

		intent.putExtra("date", date);
		intent.putExtra("from", "push");

		intent.putExtra("servicecode", servicecode);

		intent.setClass(context, MainBoardActivity.class);
		// CLEAR_TASK together with NEW_TASK removes the activities already in the task, so the
		// main board becomes its only screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	/**
	 * Empty, so any request result this listener receives is ignored.
	 */
	@Override
	public void onRequested(final WARequestVO vo) {
	}



	/**
	 * Empty, so request failures are neither logged nor reported.
	 */
	@Override
	public void onRequestFailed(int code) {
	
	}

	/**
	 * 放置全局变量
	 * 
	 * @param key
	 * @param value
	 */
	public void putGlobalVariable(final String key, final Object value) {
		((App) context.getApplicationContext()).addGlobalVariable(key, value);
	}

	/**
	 * Activity-typed entry; it runs the same routing as the BaseActivity overload.
	 */
	@Override
	public void processNotificationIntent(Intent intent, Activity activity) {
		detailPush(intent,activity);
		
	}
	/**
	 * Launches another installed app through its launcher activity. It needs context to be set,
	 * and it stops quietly if the package is not installed.
	 */
	private void doStartApplicationWithPackageName(String packagename) {
		PackageInfo packageinfo = null;
		try {
			packageinfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// getPackageInfo throws NameNotFoundException for an unknown package, which leaves
		// packageinfo null here.
		if (packageinfo == null) {
			return;
		}
		// Queries MAIN/LAUNCHER activities restricted to that package to find the component to
		// start.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageinfo.packageName);
		List<ResolveInfo> resolveinfoList = context.getPackageManager()
				.queryIntentActivities(resolveIntent, 0);
		// Takes the first resolved launcher activity and starts it by explicit component name.
		ResolveInfo resolveinfo = resolveinfoList.iterator().next();
		if (resolveinfo != null) {
			String packageName = resolveinfo.activityInfo.packageName;
			String className = resolveinfo.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(packageName, className);
			intent.setComponent(cn);
			context.startActivity(intent);
		}
	}
}
