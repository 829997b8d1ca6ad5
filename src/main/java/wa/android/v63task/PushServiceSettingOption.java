/*
 * Provides a yes/no setting that switches push delivery for the task service on or off. A click is
 * accepted only when more than five seconds have passed since the last accepted click. An accepted
 * click flips checkState, lets the base class handle the click, and then calls
 * onSettingOptionChanged with the new state. That method repaints the checkbox, stores the state
 * as the "pushstate" preference, and registers or unregisters the app with the PushManager
 * singleton, using the service codes and user ids read from the saved login session.
 */
package wa.android.v63task;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.NewPushSettingOptionYN;
import wa.android.common.activity.SettingOptionYN;
import wa.android.common.network.ServiceInfo;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.network.prelogin.PreLoginManager;
import wa.android.libs.push.PushManager;
import wa.android.libs.push.PushUtil;
import wa.android.module.v63task.R;

public class PushServiceSettingOption extends NewPushSettingOptionYN
{

    private static final long serialVersionUID = -4278188154206570434L;
    /**
     * Kept for the toast, the resources and the push calls, all of which need a Context after
     * construction.
     */
    private Context context = null;
    /**
     * Time of the last accepted click in milliseconds; it starts at zero, so the first click
     * always passes the five-second check.
     */
    long startTime = 0;
    
    public PushServiceSettingOption(Context context,String appid)
    {
        // The base class receives the app id with "PollConfig" appended as its key; for
        // "SSTASK120521A" that is "SSTASK120521APollConfig".
        super(context,appid+"PollConfig");
        this.context = context;
        
        this.setDes(context.getResources()
                        .getText(R.string.enable_poll_service)
                        .toString());
        // The listener installed here is empty; the real state handling runs in this class's own
        // onSettingOptionChanged, which onClick calls directly.
        this.setSettingOptionYNListener(new SettingOptionYN.SettingOptionYNListener()
		{
			@Override
			public void onSettingOptionChanged(boolean state) {
			}
        });
    }   
    

	/* (non-Javadoc)
	 * @see wa.android.common.activity.SettingOptionYN#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
       
        // Ignore repeated toggles within five seconds
        if (System.currentTimeMillis() - startTime > 5000) {
            startTime = System.currentTimeMillis();
            // The state is flipped before super.onClick, so the base class and the call below both
            // see the new value.
            checkState = !checkState;
        } else {
            // A rejected click leaves checkState and startTime unchanged, so the five-second
            // window is still measured from the last accepted click.
            Toast.makeText(context, context.getString(R.string.doafter5s), Toast.LENGTH_SHORT).show();
            return;
        }
		super.onClick(v);
		 onSettingOptionChanged(checkState);
	}


    
    public void onSettingOptionChanged(boolean state)
    {

        
        PushManager  manager = PushManager.getInstance();
        SavedLoginConfig config = SavedLoginConfig.getInstance(PushServiceSettingOption.this.context);
        String ip = null;
        // The address from prelogin takes priority, and the saved login IP is the fallback; for
        // example, an empty xmppip falls back to config.getIp().
        if(PreLoginManager.xmppip!=null && PreLoginManager.xmppip.length()>0){
            ip = PreLoginManager.xmppip;
        }else{
            ip = config.getIp();
        }               
        int checkBox = 0;
     
        if (state == true) {
            checkBox = backGroundY;
         
        }
        else {
            checkBox = backGroundN;
          
        }
        checkbox.setBackgroundResource(checkBox);
        
        // The preference holds "1" or "0"; TaskV63Module reads it at login and skips push
        // registration when it is "0".
        String status = state == true ? "1":"0";
        PushUtil.writePreference(context,"pushstate", status);
        String sessionData = config.getLoginSession4Poll();       
        // Service codes and user ids are collected into two lists with matching indexes, one entry
        // pair per ServiceInfo in the saved session.
        List<ServiceInfo> serviceInfos = ServiceInfo.fromJSONArray(sessionData);
        ArrayList<String> serviceCodesList = new ArrayList<String>();
        ArrayList<String> userIdList = new ArrayList<String>();
        
        for (ServiceInfo serviceInfo : serviceInfos) {
            serviceCodesList.add(serviceInfo.servicecode);
            userIdList.add(serviceInfo.usrid);
        }
        // Register for push when enabled, unregister when disabled
        if (state) {
            String packageName = context.getPackageName();
            String iconString = "";
            // Registration parses PreLoginManager.xmppport as the port, so enabling push requires
            // that field to hold a decimal integer.
            manager.registerApp(this.context, userIdList, config.getUserName(), serviceCodesList, "SSTASK120521A", ip,
                    Integer.parseInt(PreLoginManager.xmppport), packageName, "wa.android.task.activity.PushActivity",
                    iconString, "wa.android.v63task.TaskNotificationProcesser");
        }
        else {
            
            // Unregistering passes only the saved user id and user name, not the per-service lists
            // built above.
            manager.unRegisterApp(context, config.getUserId(), config.getUserName(), null, "SSTASK120521A");
        }
    }
}
