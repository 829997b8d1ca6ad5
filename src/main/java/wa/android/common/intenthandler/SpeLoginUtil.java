/*
 * Applies a server address and login credentials passed as intent extras, then tells the
 * WelcomeActivity1 whether such parameters were present. The serverIp extra decides which branch
 * runs. The result is kept in a static flag that outlives the call.
 */
package wa.android.common.intenthandler;

import android.content.Context;
import android.content.Intent;

import wa.android.common.activity.WelcomeActivity1;
import wa.android.common.network.Network;
import wa.android.common.network.login.SavedLoginConfig;

public class SpeLoginUtil {

	private static final String EXTRA_IP = "serverIp";
	private static final String EXTRA_PORT = "serverPort";
	private static final String EXTRA_NAME = "loginName";
	private static final String EXTRA_PASS = "loginPass";
	private static boolean isHasParam = true;
	
	/**
	 * The context must be a WelcomeActivity1 because of the casts at the end.
	 */
	public static void shouldSpeLoginUtil(Context context, Intent intent) {
		String serverIp = intent.getStringExtra(EXTRA_IP);
		if(serverIp==null){
			setHasParam(false);
			// A missing port defaults to -1 in this branch but to 0 in the other.
			int serverPort = intent.getIntExtra(EXTRA_PORT, -1);
			String name = intent.getStringExtra(EXTRA_NAME);
			String pass = intent.getStringExtra(EXTRA_PASS);
			if (-1!=serverPort && serverIp!=null) {
				Network.getInstance(context).getLoginManager().setServerAddress("http",serverIp,""+serverPort);
			}
			// Name and password are saved only when non-empty, so absent values leave the existing
			// settings untouched.
			if(name!=null&&!"".equals(name)){
				SavedLoginConfig.getInstance(context).setUserName(name);
			}
			if(pass!=null&&!"".equals(pass)){
				SavedLoginConfig.getInstance(context).setPassword(pass);
			}
		}else{
			int serverPort = intent.getIntExtra(EXTRA_PORT, 0);
			String name = intent.getStringExtra(EXTRA_NAME);
			String pass = intent.getStringExtra(EXTRA_PASS);
			// shift address
			Network.getInstance(context).getLoginManager().setServerAddress("http",serverIp,""+serverPort);
			SavedLoginConfig slc = SavedLoginConfig.getInstance(context);
			// Name and password are written as one edit between prepair2Modify and commitModify,
			// and null extras are passed through unchanged.
			slc.prepair2Modify(context);
			slc.setUserName(name);
			slc.setPassword(pass);
			slc.commitModify();
			setHasParam(true);
		}
		// Only a false value on the activity is overwritten, so once it holds true, a later call
		// without parameters does not clear it.
		if(!((WelcomeActivity1)context).isHasParam()){
			((WelcomeActivity1)context).setHasParam(isHasParam);
		}
	}

	public static boolean isHasParam() {
		return isHasParam;
	}

	public static void setHasParam(boolean isHasParam) {
		SpeLoginUtil.isHasParam = isHasParam;
	}

}
