/*
 * Extends login for the CRM module. appendRequestVO adds the function-list and
 * default-organisation actions under component WA00049, and onLoginSuccessfully reads their
 * replies back. After login it picks push or poll from the pre-login XMPP port and swaps in the
 * matching setting option. It also resets the duplicate-check preferences, stores the function
 * list and default organisation, opens the main activity and saves the attachment size limit from
 * the WA00001 reply. State is shared through preferences and PreLoginManager's static fields.
 */
package wa.android.wamodulecrm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.common.App;
import wa.android.common.AppConfig;
import wa.android.common.activity.SettingOption;
import wa.android.common.network.ServiceInfo;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.network.prelogin.PreLoginManager;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.poll.PollServiceSettingOption;
import wa.android.libs.poll.WAPollConfigUtil;
import wa.android.libs.push.PushManager;
import wa.android.libs.push.PushUtil;
import wa.android.v63task.util.FetchPushData;

public class ModuleCRM extends wa.android.common.Module {

	private App app;

	public ModuleCRM(String id, Class clazz, App app) {
		super(id, clazz);
		this.app = app;
	}

	@Override
	public void appendRequestVO(WARequestVO vo) {
		WAReqActionVO actionFunlist = WAReqActionVO.createCommonActionVO("getYYCRMFunList");
		// Rule for versionnum: with no saved funcvoversion flag, or an empty one, it is sent
		// empty; a flag of "1" sends the locally stored function-list version; any other flag
		// value sends no versionnum at all.
		actionFunlist.addPar("orgid", Constants.getOrgId(app));

		/* 未保存版本标记时版本号传空，标记为"1"时传本地功能列表版本号 */
		if (PreferencesUtil.readPreference("funcvoversion") == null
				|| "".equals(PreferencesUtil.readPreference("funcvoversion"))) {
			actionFunlist.addPar("versionnum", "");
		}else if("1".equals(PreferencesUtil.readPreference("funcvoversion"))){
			actionFunlist.addPar("versionnum", FuncVO.getFuncVersion(app));
		}

		actionFunlist.addPar("size", "3");
		actionFunlist.addPar("mobiletype", "Android");
		// Both actions are filed under WA00049, the component that resActionVO walks through after
		// login.
		vo.addWAActionVO("WA00049", actionFunlist);

		// ["WA00049","getDefaultOrg",""]
		WAReqActionVO actiongDefaultOrg = WAReqActionVO.createCommonActionVO("getDefaultOrg");
		vo.addWAActionVO("WA00049", actiongDefaultOrg);
	}

	@Override
	public void onLoginSuccessfully(WARequestVO actionVO, Context curContext) {
		// resActionVO ends by starting the main activity, so saveAttSize writes its preference
		// only after that start call has been issued.
		registPushService(curContext);
		registPushOption(curContext);
		new FetchPushData(curContext).request();

		initDuplicateInfo(curContext);
		resActionVO(actionVO, curContext);
		saveAttSize(actionVO, curContext);

	}


	/**
	 * 注册推送服务
	 * @param curContext
	 */
	private void registPushService(Context curContext) {
		SavedLoginConfig config = SavedLoginConfig.getInstance(curContext);

		// A non-empty XMPP port from pre-login selects push; otherwise the poll service is used.
		if (PreLoginManager.xmppport != null && PreLoginManager.xmppport.length() > 0) {
			// 不为空则说明应该开push，而不是poll
			// 推送初始化服务
			String ip;
			// IP暂用预登陆时取到的，如果没取到，取保存下来的
			if (PreLoginManager.xmppip != null && PreLoginManager.xmppip.length() > 0) {
				ip = PreLoginManager.xmppip;
			} else {
				ip = config.getIp();
			}
			int port = Integer.parseInt(PreLoginManager.xmppport);

			String sessionData = config.getLoginSession4Poll();

			// Service codes and user ids are collected as parallel lists, one entry per
			// ServiceInfo, in the order of the saved session.
			List<ServiceInfo> serviceInfos = ServiceInfo.fromJSONArray(sessionData);
			ArrayList<String> serviceCodesList = new ArrayList<String>();
			ArrayList<String> userIdList = new ArrayList<String>();
			for (ServiceInfo serviceInfo : serviceInfos) {
				serviceCodesList.add(serviceInfo.servicecode);
				userIdList.add(serviceInfo.usrid);
			}
			String packageName = curContext.getPackageName();
			String iconString = "";
			// Registration is skipped only when pushstate is "0", the value
			// PushServiceSettingOption writes when the switch is off; otherwise the state is set
			// to "1" and the app is registered.
			if (!PushUtil.readPreference(curContext, "pushstate").equals("0")) {
				PushUtil.writePreference(curContext, "pushstate", "1");
				PushManager.getInstance().registerApp(curContext, userIdList, PushUtil.readPreference(curContext, "USER_NAME"), serviceCodesList,
						"NSMYYCRM151111A", ip, port, packageName, "wa.android.crm.PushActivity", iconString,
						"wa.android.wamodulecrm.CRMNotificationProcesser");
			}
		} else {
			String pushConfig = PreferencesUtil.readPreference(curContext, AppConfig.getAppId() + "PollConfig");
			// Poll is started when its setting was never saved (empty) or is "true"; any other
			// value leaves the service state unchanged.
			if (pushConfig.equals("") || pushConfig.equals("true")) {
				WAPollConfigUtil.setServiceRunning(curContext, true);
			}
		}

	}

	/**
	 * 初始化重复数据的各项标准
	 */
	private void initDuplicateInfo(Context context) {
		// 客户
		PreferencesUtil.writePreference(context, "ObjectListActionTypeCustomerflag", "0");
		// 线索
		PreferencesUtil.writePreference(context, "ObjectListActionTypeLeadflag", "0");
		// 联系人
		PreferencesUtil.writePreference(context, "ObjectListActionTypeContactflag", "0");
		// 客户标准
		PreferencesUtil.writePreference(context, "ObjectListActionTypeCustomer", "");
		// 线索标准
		PreferencesUtil.writePreference(context, "ObjectListActionTypeLead", "");
		// 联系人标准
		PreferencesUtil.writePreference(context, "ObjectListActionTypeContact", "");
	}

	/**
	 * 部分请求的返回值在这里处理
	 */
	private void resActionVO(WARequestVO actionVO, final Context context) {
		// The main activity is started once, after the loop.
		List<WAReqActionVO> listAction = actionVO.getReqComponentVO("WA00049").actionList;
		// Each action is handled on its own: a parse failure skips only that action, and a failed
		// function-list fetch deletes the local function list.
		for (WAReqActionVO waReqActionVO : listAction) {
			// 解析异常必须在这里处理好，否则会导致flag位产生错误的判断
			String actiontype = null;
			try {
				final WAResActionVO resVO = waReqActionVO.resActionVO;
				actiontype = waReqActionVO.getActiontype();
				// A flag of 0 marks success; the first return value of the first response is the
				// map handed to FuncVO or resOrg.
				if (resVO.flag == 0) {
					Map<String, Map> tmpMap;
					try{
						WAResStructVO struct = resVO.responseList.get(0);
						tmpMap = (Map<String, Map>) struct.returnValue.get(0);
						if (actiontype.equals("getYYCRMFunList")) {
							FuncVO.resFunList(tmpMap, context);
						} else if (actiontype.equals("getDefaultOrg")) {

							resOrg(tmpMap, context);
						}
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				} else {
					// 在主线程提示失败描述
					Handler handler = new Handler(Looper.getMainLooper());
					// The toast is posted to the main looper, so it can be shown even when this
					// code runs off the UI thread.
					handler.post(new Runnable(){
						public void run() {
							Toast.makeText(context, resVO.desc, Toast.LENGTH_LONG).show();
						}
					});

					// 如果获取功能列表失败,则删除本地的功能列表
					if ("getYYCRMFunList".equals(actiontype)) {
						FuncVO.deleteFuncList(context);
					}
				}
			} catch (RuntimeException e) {
				// 如果获取功能列表失败,则删除本地的功能列表
				if ("getYYCRMFunList".equals(actiontype)) {
					// This catches runtime failures outside the inner try, such as a null
					// response; if getActiontype was never reached, actiontype is still null and
					// nothing is deleted.
					FuncVO.deleteFuncList(context);
				}
			}

		}
		// The main activity opens once, after the loop, whatever the outcome of each action.
		Intent intent = new Intent(context, this.getMainClazz());
		context.startActivity(intent);

	}

	private void resOrg(Map<String, Map> tmpMap, Context context) {
		// Expects a defaultorg map with name and id; these become the stored org that
		// appendRequestVO sends and SettingOptionORG shows.
		Map<String, String> values = (Map<String, String>) tmpMap.get("defaultorg");
		String name = values.get("name");
		String id = values.get("id");

		Constants.setOrgId(context, id);
		Constants.setOrgName(context, name);
	}

	public void saveAttSize(WARequestVO actionVO, final Context curContext) {
		List<WAReqActionVO> listAction = actionVO.getReqComponentVO("WA00001").actionList;

		Map<String, Map> tmpMap = new HashMap<String, Map>();
		LoginVO att = null;
		// Each successful action replaces att, so the last one that parses wins; a missing login
		// entry leaves attsize null.
		for (WAReqActionVO waReqActionVO : listAction) {
			final WAResActionVO resVO = waReqActionVO.resActionVO;
			String actiontype = waReqActionVO.getActiontype();
			if (resVO.flag == 0) {
				try {
					WAResStructVO struct = resVO.responseList
							.get(0);
					tmpMap = (Map<String, Map>) struct.returnValue.get(0);
					att = new LoginVO();
					Map dataM = tmpMap.get("login");
					att.setAttributes(dataM);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		// The value is stored only if it parses as an integer, otherwise 2048 is stored. For
		// example, "4096" saves 4096, while "4k" or no value saves 2048.
		if (att != null && att.getAttsize() != null) {
			try {
				Integer.valueOf(att.getAttsize());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				PreferencesUtil.writePreference(curContext, "ATTSIZE","2048");
				return;
			}
			PreferencesUtil.writePreference(curContext, "ATTSIZE",att.getAttsize());
		} else {
			PreferencesUtil.writePreference(curContext, "ATTSIZE","2048");
		}
	}

	/**
	 * 注册push选项
	 * @param curContext
	 */
	private void registPushOption(Context curContext) {
		// curContext must be an Activity whose application is an App, since both are cast.
		App app = (App) ((Activity) curContext).getApplication();
		Iterator<SettingOption> list = app.getConfig().getSetOptions().iterator();
		// Any existing push or poll option, matched by the class simple name, is removed first, so
		// repeated logins leave just the one added below.
		while (list.hasNext()) {
			SettingOption temp = list.next();
			if (temp.getClass().getSimpleName().contains("PushServiceSettingOption")) {
				list.remove();

			} else if(temp.getClass().getSimpleName().contains("PollServiceSettingOption")){
				list.remove();
			}
		}
		PushServiceSettingOption pushOption = new PushServiceSettingOption(curContext,"NSMYYCRM151111A");

        PollServiceSettingOption psOption = new PollServiceSettingOption(curContext,"NSMYYCRM151111A");

		// This is the same XMPP port test as in registPushService, so the option shown matches the
		// mode chosen there.
		if (PreLoginManager.xmppport != null && PreLoginManager.xmppport.length() > 0) {

			// 不为空则说明应该开push，而不是poll
			app.getConfig().getSetOptions().add(pushOption);
		}else {

            app.getConfig().getSetOptions().add(psOption);
        }
	}
}
