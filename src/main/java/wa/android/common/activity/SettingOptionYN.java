/*
 * Builds a switch row for the settings screen. getView inflates the row and reads the saved state
 * under settingKey, where anything but "false", including no value, counts as on. It then draws
 * the matching on or off background. The context and views are transient and set again by each
 * getView. A deserialized row has no context until then, and onClick falls back to the clicked
 * view's context. Listeners added with setSettingOptionYNListener are called only through
 * onSettingOptionChanged.
 */
package wa.android.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import wa.android.common.R;
import wa.android.common.utils.PreferencesUtil;

/**
 * A yes/no settings row: a switch whose state is kept under settingKey ("true"/"false", on by
 * default). A tap keeps the current state; subclasses flip it first and report the change.
 */
public class SettingOptionYN extends SettingOptionView implements View.OnClickListener {

	private static final long serialVersionUID = 1L;

	public interface SettingOptionYNListener {
		void onSettingOptionChanged(boolean isChecked);
	}

	private final String settingKey;

	private transient Context context;

	protected transient Button checkbox = null;

	/**
	 * Starts true and is refreshed from the preference by each getView.
	 */
	protected boolean checkState = true;

	/**
	 * Protected so subclasses can supply other switch drawables.
	 */
	protected int backGroundY = R.drawable.list_btn_switch_on;

	protected int backGroundN = R.drawable.list_btn_switch_off;

	private transient SettingOptionYNListener listener = null;

	public SettingOptionYN(String settingKey) {
		this.settingKey = settingKey;
	}

	public String getSettingKey() {
		return settingKey;
	}

	public void setSettingOptionYNListener(SettingOptionYNListener listener) {
		this.listener = listener;
	}

	public void onSettingOptionChanged(boolean isChecked) {
		if (listener != null) {
			listener.onSettingOptionChanged(isChecked);
		}
	}

	@Override
	public View getView(Context context) {
		this.context = context;
		View row = LayoutInflater.from(context).inflate(R.layout.layout_setting_option_yn, null);
		checkbox = (Button) row.findViewById(R.id.setting_option_yn_checkbox);
		checkState = !"false".equals(PreferencesUtil.readPreference(context, settingKey));
		checkbox.setBackgroundResource(checkState ? backGroundY : backGroundN);
		checkbox.setOnClickListener(this);
		TextView text = (TextView) row.findViewById(R.id.setting_option_yn_text);
		text.setText(getDes());
		return row;
	}

	@Override
	public void onClick(View v) {
		Context c = context != null ? context : v.getContext();
		// Written as "true" or "false", the same form getView reads back.
		PreferencesUtil.writePreference(c, settingKey, String.valueOf(checkState));
	}
}
