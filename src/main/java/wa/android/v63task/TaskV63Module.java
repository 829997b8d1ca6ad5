/*
 * Connects the V63 task module to the app's login flow. appendRequestVO adds four actions under
 * component WA00051 to the outgoing request. onLoginSuccessfully then registers push or polling
 * (which also opens the main screen), replaces the push/poll setting option, fetches pending push
 * data, and uploads device info. It then builds a request body with matching action names and
 * turns it into a response object via proVO. That response is stored as the global
 * "after_login_voHttpResponse" before the base class is called. proVO pairs the body's actions
 * with the request's actions by position and copies the request's action types onto them.
 */
package wa.android.v63task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.AppConfig;
import wa.android.common.activity.SettingOption;
import wa.android.common.network.ServiceInfo;
import wa.android.common.network.VOHttpResponse;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WAReqComponentVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.network.prelogin.PreLoginManager;
import wa.android.common.utils.PreferencesUtil;
import wa.android.common.versioncheck.UploadInfoService;
import wa.android.common.vo.VOProcessUtil;
import wa.android.common.vo.adapter.VOAdapter;
import wa.android.libs.poll.PollServiceSettingOption;
import wa.android.libs.poll.WAPollConfigUtil;
import wa.android.libs.push.PushManager;
import wa.android.libs.push.PushUtil;
import wa.android.v63task.util.FetchPushData;

public class TaskV63Module extends wa.android.common.Module{
	
	public TaskV63Module(String iamge ,Class clazz) {
		super(iamge,clazz);
	}
	
	@Override
	public void appendRequestVO(WARequestVO actionVO) {
		
		// The four actions are appended in this order; proVO later pairs actions by position, so
		// reordering these changes which request action each body action takes its type from.
		WAReqActionVO  mWAReqActionVO = WAReqActionVO.createCommonActionVO("getTaskStatusList");
		WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getTaskButtonList");
		
		WAReqActionVO  mWAReqActionVO3= WAReqActionVO.createCommonActionVO("getNC63TaskList");
		WAReqActionVO  mWAReqActionVO4= WAReqActionVO.createCommonActionVO("getFunList");
		
		
		actionVO2.addPar("status", "ishandled");
		
		mWAReqActionVO3.addPar("statuscode", "");
		mWAReqActionVO3.addPar("statuskey", "ishandled");
		// The date is the current day, formatted as yyyy-MM-dd in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		mWAReqActionVO3.addPar("date", sdf.format(System
				.currentTimeMillis()));
		mWAReqActionVO3.addPar("startline", "1");
		mWAReqActionVO3.addPar("count", "25");
		
		mWAReqActionVO4.addPar("orgid", "");
		mWAReqActionVO4.addPar("versionnum", "");
		mWAReqActionVO4.addPar("mobiletype", "Android");
		mWAReqActionVO4.addPar("size", "3");
		
		
		actionVO.addWAActionVO("WA00051", mWAReqActionVO);
		actionVO.addWAActionVO("WA00051", actionVO2);
		actionVO.addWAActionVO("WA00051", mWAReqActionVO3);
		actionVO.addWAActionVO("WA00051", mWAReqActionVO4);
	}
	
	@Override
	public void onLoginSuccessfully(WARequestVO actionVO, Context context) {
		// Push registration runs first and also launches the main activity; registPushOption then
		// needs the context to be an Activity.
		registPushService(context);
		registPushOption(context);
		//低功耗启动判断跳转
		FetchPushData fetchPushData = new FetchPushData(context);
		fetchPushData.request();
		//上传信息
    	UploadInfoService upload = new UploadInfoService(context);
    	upload.Upload();
		
		// The keys of requestBody repeat the action names used in appendRequestVO, each mapped to
		// that action's parameters.
		Map<String,Map<String,String>>   requestBody = new HashMap();
		Map<String,String> map = new HashMap<String,String>();
		
		map.put("groupid", "");
		map.put("usrid", "");
		requestBody.put("getTaskStatusList", map);
		
		Map<String,String> map2 = new HashMap<String,String>();
		map2.put("groupid", "");
		map2.put("usrid", "");
		map2.put("status", "ishandled");
		requestBody.put("getTaskButtonList", map2);
		
		Map<String,String> map3 = new HashMap<String,String>();
		map3.put("groupid", "");
		map3.put("usrid", "");
		map3.put("statuscode", "");
		map3.put("statuskey", "ishandled");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		map3.put("date",sdf.format(System.currentTimeMillis()));
		map3.put("startline", "1");
		map3.put("count", "25");
		requestBody.put("getNC63TaskList", map3);
		
		// map3 is the same object already stored under "getNC63TaskList", so after these puts both
		// keys refer to one map holding both sets of parameters.
		map3.put("orgid", "");
		map3.put("versionnum", "");
		map3.put("mobiletype", "Android");
		map3.put("size", "3");
		requestBody.put("getFunList", map3);
		
		
		WAComponentInstancesVO mWAComponentInstancesVO = VOProcessUtil.createRequestVO("WA00051", requestBody);
		
		// The response is built locally from the request body rather than returned by a server
		// call, and it is marked with status 200.
		VOHttpResponse voHttpResponse = proVO(actionVO, mWAComponentInstancesVO);
    	
		((App)context.getApplicationContext()).addGlobalVariable(
                "after_login_voHttpResponse", voHttpResponse);
    	
    	// The base class is called only after the global response is stored.
    	super.onLoginSuccessfully(actionVO, context);
    	
    	
	}
	
    /**
     * For each component instance, finds the request component with the same id and walks its
     * action list in step with the instance's actions. Each instance action takes the type of the
     * request action at the same position and is adapted by VOAdapter. The same instances object
     * is wrapped in the returned response.
     */
    private VOHttpResponse proVO(
            WARequestVO actionVO,
            WAComponentInstancesVO mWAComponentInstancesVO)
    {

        List<WAComponentInstanceVO> listWacomponent = mWAComponentInstancesVO
                .getWaci();
        Iterator<WAComponentInstanceVO> iter = listWacomponent.iterator();

        while (iter.hasNext())
        {
            WAComponentInstanceVO wacomponent = iter.next();
            WAReqComponentVO waReqComponent = actionVO
                    .getReqComponentVO(wacomponent.getComponentid());
            Iterator<WAReqActionVO> iterActionList = waReqComponent.actionList.iterator();
            List<Action> listAction = wacomponent.getActions().getActions();
            for (Action actionTemp : listAction)
            {
                WAReqActionVO waReqAction = null;
                if (iterActionList.hasNext())
                {
                    waReqAction = iterActionList.next();
                    if (waReqAction.getActiontype().equals(
                            actionTemp.getActiontype()))
                    {

                    }
                }
                // 调整请求中的类型
                actionTemp.setActiontype(waReqAction.getActiontype());
                VOAdapter.voAdaper(actionTemp, waReqAction);
            }
        }
        return new VOHttpResponse(
                mWAComponentInstancesVO, null, null, 200);

    }
    
    
    
    
    
    @Override
    public boolean isManiModule(String version) {
		// Only the exact strings "0.7" and "1.0" give false; any other value, including null,
		// gives true, because equals is called on the literal.
		if ( "0.7".equals(version) || "1.0".equals(version) ) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Uses push when prelogin supplied an XMPP port, and otherwise falls back to the polling
	 * service; in both cases it then starts the module's main activity.
	 */
	private void registPushService(Context context) {
		SavedLoginConfig config = SavedLoginConfig.getInstance(context);
		if(PreLoginManager.xmppport!=null && PreLoginManager.xmppport.length()>0){
			PushManager  manager = PushManager.getInstance();
			String ip = null;
			if(PreLoginManager.xmppip!=null && PreLoginManager.xmppip.length()>0){
				ip = PreLoginManager.xmppip;
			}else{
				ip = config.getIp();
			}				
			// A non-numeric port string makes parseInt throw NumberFormatException here.
			int port = Integer.parseInt(PreLoginManager.xmppport);
			
			
			String sessionData = config.getLoginSession4Poll();       
	        List<ServiceInfo> serviceInfos = ServiceInfo.fromJSONArray(sessionData);
	        ArrayList<String> serviceCodesList = new ArrayList<String>();
	        ArrayList<String> userIdList = new ArrayList<String>();
	        
	        for (ServiceInfo serviceInfo : serviceInfos) {
	            serviceCodesList.add(serviceInfo.servicecode);
	            userIdList.add(serviceInfo.usrid);
	        }
			String packageName = context.getPackageName();
			String iconString = "";
			// 注册
			if(!PushUtil.readPreference(context, "pushstate").equals("0")){
				PushUtil.writePreference(context,"pushstate", "1");
				// The user name comes from the USER_NAME preference here, while
				// PushServiceSettingOption takes it from SavedLoginConfig.
				manager.registerApp(context, userIdList, readPreference(context, "USER_NAME"), serviceCodesList, "SSTASK120521A", ip, port, packageName, 
                    "wa.android.task.activity.PushActivity", iconString, "wa.android.v63task.TaskNotificationProcesser");
			}
		} else {
			String pushConfig = PreferencesUtil.readPreference(context, AppConfig.getAppId()+"PollConfig");
			// Polling starts when the option was never saved (empty string) or is "true"; any
			// other stored value leaves it off.
			if(pushConfig.equals("") || pushConfig.equals("true")) {
				WAPollConfigUtil.setServiceRunning(context, true);
			}	
		}
		Intent intent = new Intent(context,getMainClazz());	
		context.startActivity(intent);	
	}
	
	private void registPushOption(Context context) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        App app = (App)((Activity)context).getApplication();
        Iterator<SettingOption> list = app.getConfig().getSetOptions().iterator();
        while (list.hasNext()) {
        	SettingOption temp = list.next();
            // Existing push and poll options are removed by class-name match before one is added,
            // so repeated logins do not pile up duplicate options.
            if (temp.getClass().getSimpleName().contains("PushServiceSettingOption") || temp.getClass().getSimpleName().contains("PollServiceSettingOption")) { 
                    list.remove();
            }
        }
    	PushServiceSettingOption pushOption =  new PushServiceSettingOption(context, "SSTASK120521A");
    	PollServiceSettingOption psOption = new PollServiceSettingOption(context, "SSTASK120521A");
    	// Both option objects are built, but only one is added: push when an XMPP port is known,
    	// polling otherwise.
    	if(PreLoginManager.xmppport!=null && PreLoginManager.xmppport.length()>0){
    		app.getConfig().getSetOptions().add(pushOption);
    	}else {
    		app.getConfig().getSetOptions().add(psOption);
    	}
    } 
	
	public static String readPreference(Context context, String preference) {
		return PreferencesUtil.readPreference(context, preference);
	}
}
