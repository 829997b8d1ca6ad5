/*
 * Builds a settings row with an on/off switch whose state is stored as text in preferences under
 * settingKey. getView inflates the row, reads the stored value to set checkState, picks the on or
 * off switch drawable from it, and shows the description text. onClick writes checkState back
 * under the same key using the constructor's Context, not the one passed to getView.
 */
package wa.android.common.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import wa.android.common.R;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.groupview.WARowStyle;

public class NewPushSettingOptionYN extends SettingOptionYN implements View.OnClickListener {

	private static final long serialVersionUID = 2L;
	private String settingKey = null;//保存数据时用的关键字
	private Context context = null;
	protected Button checkbox = null;
	protected boolean checkState = false;//true=Y;
	protected int backGroundY;
	protected int backGroundN;
	private SettingOptionYNListener listener = null;
	
	public NewPushSettingOptionYN(Context context, String settingKey){
		super(settingKey);
		this.context = context;
		this.settingKey = settingKey;
	}

	
	/**
	 * Keeps its own copy of the listener and also hands it to the superclass, so both levels hold
	 * the same reference.
	 */
	public void setSettingOptionYNListener(SettingOptionYNListener listener){
		this.listener = listener;
		super.setSettingOptionYNListener(listener);
	}
	
	public View getView(Context context) {
		// 形成视图
		LayoutInflater myInflater = LayoutInflater.from(context);
		View row = myInflater.inflate(R.layout.layout_setting_option_yn_new, null, true);
		this.checkbox = (Button)row.findViewById(R.id.setting_option_yn_checkbox);
		String state = PreferencesUtil.readPreference(context, settingKey);
		// Only the exact text "false" turns the switch off; any other stored text leaves it on.
		if(state.equals("false")){//默认值为true
			checkState = false;
		}else{
			checkState = true;
		}
		checkbox.setOnClickListener(this);
		
		backGroundY = R.drawable.list_btn_switch_on;
		backGroundN = R.drawable.list_btn_switch_off;
		
		if(checkState){
			checkbox.setBackgroundResource(backGroundY);
		}else{
			checkbox.setBackgroundResource(backGroundN);
		}
		
		TextView share_textView = (TextView) row.findViewById(R.id.setting_option_yn_text);
		new WARowStyle(context);
		share_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		share_textView.setText(this.getDes());
		return row;
	}


	@Override
	public void onClick(View v) {
		// Stores the boolean as "true" or "false", the same text that getView parses, so a stored
		// "false" reads back as off.
		PreferencesUtil.writePreference(this.context, settingKey, checkState + "");
	}

}
