/*
 * Item codes that AppItemVO.getPic matches to choose the setting and add icons.
 */
package wa.android.uniteentrance.constants;

/**
 * APP功能常量类
 */
public class AppFuncVOConstants {
	public static final String SETTING_CODE  = "setting";
	public static final String ADD_CODE  = "add";
}
