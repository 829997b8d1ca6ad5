/*
 * Supplies the red logout button placed at the bottom of the settings screen. A click asks for
 * confirmation; confirming unregisters the app from push and marks the polling service as not
 * running. It then starts the option's trigger class, which the settings screen sets to
 * LogoutActivity. Cancelling only closes the dialog.
 */
package wa.android.task.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import wa.android.common.activity.SettingOptionView;
import wa.android.libs.poll.WAPollConfigUtil;
import wa.android.libs.push.PushManager;
import wa.android.module.task.R;

/**
 * 插入到设置页面的注销按钮配置项
 */
public class SettingOptionLogout extends SettingOptionView {

	@Override
	public View getView(final Context context) {

		Button button = new Button(context);
		button.setBackgroundResource(R.drawable.button_bk_red);
		button.setIncludeFontPadding(false);
		button.setGravity(Gravity.CENTER);
		button.setText(R.string.logout);
		button.setTextColor(Color.WHITE);
		button.setTextSize(16);
		// Zero padding and no font padding keep the text centered in the fixed-height slot the
		// settings screen gives the button.
		button.setPadding(0, 0, 0, 0);

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.logout).setMessage(context.getResources().getString(R.string.islogout))
						.setNegativeButton(R.string.certain, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// Push registration and the polling flag are cleared before the
								// logout screen is started.
								unregisterService();
								
								// 注销
								final Class<?> clazz = SettingOptionLogout.this.getTriggerClazz();
								// Without a trigger class, confirming only clears push and
								// polling.
								if (clazz != null) {
									Intent i = new Intent(context, clazz);
									context.startActivity(i);
								}
							}
							
							/**
							 * 注销任务推送服务
							 */
							private void unregisterService() {
								PushManager.getInstance().unRegisterApp(context);
								WAPollConfigUtil.setServiceRunning(context, false);
							}
						}).setPositiveButton(R.string.cancel, null).show();
			}
		});

		return button;
	}

}
