/*
 * Settings row for the current organisation. Each getView inflates a new row showing the icon, the
 * description and the org name that ModuleCRM.resOrg stores at login. A tap opens the trigger
 * class, which AppCRM sets to ChangeOrgActivity.
 */
package wa.android.wamodulecrm;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import wa.android.common.activity.SettingOptionView;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class SettingOptionORG extends SettingOptionView {

	/**
	 * The context argument is not kept; getView receives its own context.
	 */
	public SettingOptionORG(Context context) {
	}

	@Override
	public View getView(final Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.layout_settingoption, null);

		TextView textView = (TextView) view
				.findViewById(com.galnovex.utils.R.id.options_name);
		ImageView tv = (ImageView) view.findViewById(com.galnovex.utils.R.id.options_icon);
		TextView orgName = (TextView) view
				.findViewById(R.id.options_text);

		tv.setImageResource(getImageResID());
		textView.setText(getDes());

		// The name is read on each getView call, so a rebuilt row shows any org saved since the
		// previous one.
		orgName.setText(Constants.getOrgName(context));

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Class<?> clazz = getTriggerClazz();
				if (clazz != null) {
					Intent i = new Intent(context, clazz);
					context.startActivity(i);
				}
			}
		});
		return view;
	}
}
