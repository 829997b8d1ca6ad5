/*
 * Settings switch that turns XMPP push on or off for the current login. A click toggles the state
 * at most once per five seconds and stores it as pushstate, which ModuleCRM.registPushService
 * checks at the next login. It then registers or unregisters the app with PushManager, using the
 * service codes and user ids from the saved poll session. ModuleCRM.registPushOption adds this
 * option only when pre-login reported an XMPP port.
 */
package wa.android.wamodulecrm;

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
import wa.android.lib.push.R;
import wa.android.libs.push.PushManager;
import wa.android.libs.push.PushUtil;

public class PushServiceSettingOption extends NewPushSettingOptionYN {

	private static final long serialVersionUID = -4278188154206570434L;
	private Context context = null;

	/**
	 * Time of the last accepted click; because it starts at 0, the first click always gets
	 * through.
	 */
	long startTime = 0;

	public PushServiceSettingOption(Context context,String appid) {
		// The parent's key is the app id plus "PollConfig", the same key form ModuleCRM reads for
		// the poll setting.
		super(context, appid + "PollConfig");
		this.context = context;
		setDes(context.getResources().getText(R.string.enable_poll_service).toString());
		this.setSettingOptionYNListener(new SettingOptionYN.SettingOptionYNListener() {
			@Override
			public void onSettingOptionChanged(boolean state) {

			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// 两次切换之间至少间隔5秒
		if (((System.currentTimeMillis()) - startTime) > 5000) {
			startTime = System.currentTimeMillis();
			// checkState is flipped before the parent click handler runs, and the new value is
			// then passed to onSettingOptionChanged.
			checkState = !checkState;
			super.onClick(arg0);
			onSettingOptionChanged(checkState);
		} else {
			Toast.makeText(context, wa.android.yonyoucrm.R.string.wait_five_seconds,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onSettingOptionChanged(boolean isChecked) {

		SavedLoginConfig config = SavedLoginConfig.getInstance(context);

		String ip;
		// IP暂用预登陆时取到的，如果没取到，取保存下来的
		if (PreLoginManager.xmppip != null && PreLoginManager.xmppip.length() > 0) {
			ip = PreLoginManager.xmppip;
		} else {
			ip = config.getIp();
		}

		int backGroudDrawable = isChecked ? backGroundY : backGroundN;
		checkbox.setBackgroundResource(backGroudDrawable);
		String state = isChecked ? "1" : "0";
		PushUtil.writePreference(context, "pushstate", state);
		String sessionData = config.getLoginSession4Poll();

		List<ServiceInfo> serviceInfos = ServiceInfo.fromJSONArray(sessionData);
		ArrayList<String> serviceCodesList = new ArrayList<String>();
		ArrayList<String> userIdList = new ArrayList<String>();
		for (ServiceInfo serviceInfo : serviceInfos) {
			serviceCodesList.add(serviceInfo.servicecode);
			userIdList.add(serviceInfo.usrid);
		}

		if(isChecked){
			int port;
			try {
				// A missing or non-numeric xmppport ends here, after pushstate and the checkbox
				// image have already been updated, so nothing is registered.
				port = Integer.parseInt(PreLoginManager.xmppport);
			} catch (NumberFormatException e) {
				return;
			}
			String packageName = context.getPackageName();
			String iconString = "";

			PushManager.getInstance().registerApp(
					context,
					userIdList,
					config.getUserName(),
					serviceCodesList,"NSMYYCRM151111A",ip,
					port,
					packageName,
					"wa.android.crm.PushActivity",
					iconString,
					"wa.android.wamodulecrm.CRMNotificationProcesser");
		}else{
			// Unregistering passes the saved user id and name and no service codes.
			PushManager.getInstance().unRegisterApp(context, config.getUserId(), config.getUserName(), null,
					"NSMYYCRM151111A");
		}
	}

}
