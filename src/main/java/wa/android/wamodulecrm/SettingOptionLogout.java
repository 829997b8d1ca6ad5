/*
 * Settings entry drawn as a plain white exit button. Clicking it asks for confirmation; confirming
 * unregisters push, stops the poll service and, if a trigger class is set, opens that class and
 * finishes the current activity.
 */
package wa.android.wamodulecrm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.SettingOptionView;
import wa.android.libs.poll.WAPollConfigUtil;
import wa.android.libs.push.PushManager;
import wa.android.yonyoucrm.R;

public class SettingOptionLogout extends SettingOptionView {
	@Override
	public View getView(final Context context) {

		final Button button = new Button(context);
		button.setBackgroundColor(Color.WHITE);
		button.setIncludeFontPadding(false);
		button.setGravity(Gravity.CENTER);
		button.setText(R.string.eixt);
		button.setTextColor(context.getResources().getColor(com.galnovex.utils.R.color.list_text_blue));
		button.setTextSize(20);
		button.setPadding(0,0,0,0);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The confirming action sits in the negative button slot, and cancel sits in the
				// positive slot with a null listener, which only dismisses the dialog.
				new AlertDialog.Builder(context)
						.setTitle(R.string.eixt)
						.setMessage(context.getResources().getString(R.string.is_eixt))
						.setNegativeButton(com.galnovex.utils.R.string.certain,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int whichButton) {
										Class<?> clazz = getTriggerClazz();
										// 退出即注销推送与轮询服务
										unregisterService();
										// Services are stopped even when no trigger class is set;
										// only the navigation depends on it, and then context must
										// be a BaseActivity for the finish cast.
										if (clazz != null) {
											Intent i = new Intent(context, clazz);
											context.startActivity(i);
											((BaseActivity) context).finish();
										}

									};
									private void unregisterService()
									{
										PushManager.getInstance().unRegisterApp(context);
										WAPollConfigUtil.setServiceRunning(context, false);
									}
								})
						.setPositiveButton(com.galnovex.utils.R.string.cancel, null).show();
			}
		});
		return button;
	}
}
