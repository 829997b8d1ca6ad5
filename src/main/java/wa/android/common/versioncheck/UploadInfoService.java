/*
 * Reads the saved login user, server address and stored real name, then sends them with the app id
 * to the cloud on a new thread, and shows a toast if no reply comes or the reply's flag is not
 * "000000".
 */
package wa.android.common.versioncheck;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.AppConfig;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;

public class UploadInfoService {
	
	Context context;
	String usercode;
	String appkey;
	String  username;
	String compcode;
	String compurl;
	
	public UploadInfoService(Context context){
		this.context = context;
	}
	
	public void Upload(){
		new Thread(){

			@Override
			public void run() {
				
				SavedLoginConfig config = SavedLoginConfig.getInstance(context);
				
				usercode = config.getUserName();
				appkey = AppConfig.getAppId();
				username = PreferencesUtil.readPreference(context, "username_real");
				compcode = "";
				compurl = config.getIp()+":"+config.getPort();
				
				String resultStr = HttpUtil.uploadLoginInfo2Cloud(usercode, appkey, username, compcode, compurl);
				if (resultStr == null) {
					Log.i(UploadInfoService.class.getSimpleName(), "Upload data failed!");
					// This worker thread has no looper, so one is prepared before making the
					// toast, and loop() then keeps this thread running.
					Looper.prepare();  
				      Toast.makeText(context, "Upload data failed!", Toast.LENGTH_SHORT).show();  
				      Looper.loop();
				} else {
					Log.i(UploadInfoService.class.getSimpleName(), resultStr);
				  try {
						JSONObject json = new JSONObject(resultStr);
						
						// A reply without flag or desc throws JSONException, which the catch below
						// only prints.
						if(!json.get("flag").equals("000000")){
							Looper.prepare();  
						      Toast.makeText(context, (CharSequence)json.get("desc"), Toast.LENGTH_SHORT).show();  
						      Looper.loop();
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

}
