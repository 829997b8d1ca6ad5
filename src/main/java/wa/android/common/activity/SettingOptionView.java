/*
 * Abstract base for setting options that can render themselves; each subclass builds its row in
 * getView.
 */
package wa.android.common.activity;

import android.content.Context;
import android.view.View;

public abstract class SettingOptionView extends SettingOption {
	/**
	 *	返回一个显示用的View
	 */
	public abstract View getView(Context context);
}
