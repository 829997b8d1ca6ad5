/*
 * Adds nothing to SettingOption; only its type differs.
 */
package wa.android.common.activity;

/**
 * A settings row that opens its trigger screen when tapped.
 */
public class SettingOptionNormal extends SettingOption {

	private static final long serialVersionUID = 1L;
}
