/*
 * A yes/no setting that starts or cancels the repeating poll alarm. A click within five seconds of
 * the last accepted click only shows a toast. Otherwise checkState flips, the parent handles the
 * click, and the new state is applied.
 */
package wa.android.libs.poll;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import wa.android.common.activity.SettingOptionYN;

public class PollServiceSettingOption extends SettingOptionYN implements SettingOptionYN.SettingOptionYNListener{

	private static final long serialVersionUID = -4278188154206570434L;
	private Context context = null;
	
	public PollServiceSettingOption(Context context, String appid) {
		// The key is appid plus PollConfig, which is the key getServiceConfig reads when appid
		// equals AppConfig.getAppId().
		super(appid + "PollConfig");
		this.context = context;
		setDes(context.getResources().getText(R.string.enable_poll_service).toString());
		setSettingOptionYNListener(this);
	}

	@Override
	public void onSettingOptionChanged(boolean isChecked) {
		checkbox.setBackgroundResource(isChecked ? backGroundY : backGroundN);
		WAPollConfigUtil.setServiceRunning(context, isChecked);
	}
	
	long startTime = 0l;
	
	@Override
	public void onClick(View v) {
		if (System.currentTimeMillis() - startTime > 5000) {
			startTime = System.currentTimeMillis();
			checkState = !checkState ? true : false;
			super.onClick(v);
			onSettingOptionChanged(checkState);
		}else {
			Toast.makeText(context, context.getString(R.string.doafter5s), Toast.LENGTH_SHORT).show();
		}
		
	}

}
