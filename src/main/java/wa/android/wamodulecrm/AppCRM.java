/*
 * Application setup for the CRM client. onCreate wires crash capture, a Volley request queue,
 * preferences, the notification processor and usage statistics. loadModules registers one
 * ModuleCRM as login decorator and main module, so its request additions and post-login handling
 * run on login. initConfig fills the settings list in a fixed order and sets the version.
 * transferLoginActivity reopens LoginActivity from the requester's context.
 */
package wa.android.wamodulecrm;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.chad.library.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.stat.StatService;
import com.galnovex.utils.tools.CrashHandler;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import wa.android.common.App;
import wa.android.common.activity.LoginActivity;
import wa.android.common.activity.SettingOption;
import wa.android.common.activity.SettingOptionNormal;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.login.LoginManager;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.PinyinUtilInstance;
import wa.android.crm.activity.ChangeOrgActivity;
import wa.android.crm.activity.ChangePwdActivity;
import wa.android.crm.schedule.activity.RemindDurationActivity;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.poll.PollServiceSettingOption;
import wa.android.libs.wx.WxPropertiesHolder;
import wa.android.yonyoucrm.activity.MainBoardActivity;

public class AppCRM extends App implements WxPropertiesHolder{

	@Override
	public void onCreate() {
		super.onCreate();
		//捕获并记录异常情况 
        CrashHandler crashHandler = CrashHandler.getInstance();  
        // The handler is installed before the rest of onCreate, so the setup steps below already
        // run with it in place.
        crashHandler.init(this);  
        //声明网络相关类
        final RequestQueue queue = Volley.newRequestQueue(this, new HurlStack(null,
                (SSLSocketFactory) SSLSocketFactory.getDefault()));
        // Preferences are initialised here, before ModuleCRM and the settings options read and
        // write them during login.
        PreferencesUtil.newInstance(getApplicationContext());
        //仅仅是设置网络请求相关工具
        setRequestQueue(queue);
        setNotificationProcessor(new CRMNotificationProcesser());

        //Bugly基础版插件-异常日志
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //腾讯统计
        StatService.setContext(this);
        StatisticsDataAPI.instance(this);
    }

	@Override
	protected void loadModules(List<wa.android.common.Module> modules) {
		// A null id and MainBoardActivity as the main class; ModuleCRM starts this class once it
		// has processed the login reply.
		ModuleCRM cm = new ModuleCRM(null, MainBoardActivity.class,this);
		// The same instance is also registered with LoginManager; its appendRequestVO adds the
		// function-list and default-org actions that its onLoginSuccessfully later reads back.
		setLoginVODecorator(cm);
		 // 添加系统组件的扩展
        LoginManager.getInstance(this).addLoginVODecorator(cm);
		cm.setTitle(getResources().getString(R.string.app_name));
		modules.add(cm);
		this.config.setMainModule(cm);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install comes after super.attachBaseContext because it needs the attached base
		// context to load the secondary dex files.
		MultiDex.install(this);
	}
	@Override
	protected void initConfig() {
		// 配置应用启动屏与关于信息图片

		App.config.setAppId("NSMYYCRM151111A");

		App.config.setWelcomeResId(com.galnovex.utils.R.drawable.logo);
		App.config.setAboutResId(com.galnovex.utils.R.drawable.logo);

		App.config.setIconResId(wa.android.yonyoucrm.R.drawable.app_icon);

		// These options are built here but added below in a fixed order: the optional connection
		// entry, then organisation, password, reminder time and the poll service.
		SettingOptionNormal changePassward = new SettingOptionNormal();
		SettingOptionORG changeOrg = new SettingOptionORG(this);
		SettingOptionNormal durationOption = new SettingOptionNormal();


		durationOption.setDes(getResources().getString(
				wa.android.yonyoucrm.R.string.eventRemindTime));
		durationOption.setImageResID(wa.android.yonyoucrm.R.drawable.set_ic_setremaindertime);

		durationOption.setTriggerClazz(RemindDurationActivity.class);


		changePassward.setDes(getString(com.galnovex.utils.R.string.settings_changePassword));
		changePassward.setImageResID(wa.android.yonyoucrm.R.drawable.set_ic_modifypwd);
		changePassward.setTriggerClazz(ChangePwdActivity.class);

		changeOrg.setDes(getString(wa.android.yonyoucrm.R.string.settings_changeOrg));
		changeOrg.setImageResID(wa.android.yonyoucrm.R.drawable.set_ic_changeorg);
		changeOrg.setTriggerClazz(ChangeOrgActivity.class);

		List<SettingOption> setOptions = App.config.getSetOptions();

		// 如果应用未设置服务器，显示修改连接选项
		if (App.config.shouldSetLink) {
			SettingOption setConnectionOption = new SettingOptionNormal();
			setConnectionOption
					.setDes(getString(com.galnovex.utils.R.string.setConnection));
			setConnectionOption.setTriggerClazz(LoginActivity.class);
			setConnectionOption.setImageResID(com.galnovex.utils.R.drawable.set_ic_modifylink);
			setOptions.add(setConnectionOption);
		}

		setOptions.add(changeOrg);
		setOptions.add(changePassward);
		setOptions.add(durationOption);

		super.setAppVersion(new int [] {0,1});
		appVersion[0] = 1;
		appVersion[1] = 6;
		// After login, ModuleCRM.registPushOption removes this poll option and adds either a push
		// or a poll option, chosen by the pre-login XMPP port.
		PollServiceSettingOption psOption = new PollServiceSettingOption(this,"NSMYYCRM151111A");
		App.config.getSetOptions().add(psOption);

		new Thread() {
			public void run() {
				PinyinUtilInstance.getInstance();
			}
		};
	}
	@Override
	public String getAppId() {
		return "YOUR_WX_APP_ID";
	}
	@Override
	public String getAppKey() {
		return "YOUR_WX_APP_KEY";
	}

	@Override
	public void transferLoginActivity(WARequestVO requestVO) {
		// Only a WAVORequester listener supplies a context to start from; any other listener, or
		// none, leaves the request without a redirect.
		RequestListener listener = requestVO.listener;
		if (listener != null) {
			if (listener instanceof WAVORequester) {
				Intent intent = new Intent();
				// CLEAR_TOP brings back an existing LoginActivity in the task and closes the
				// activities above it, instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(((WAVORequester) listener).getContext(),LoginActivity.class);
				((WAVORequester) listener).getContext().startActivity(intent);
			}
		}
	}
}
