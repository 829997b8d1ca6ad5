package wa.android.uniteentrance.constants;

/**
 * FileName  :ComponentContstants <br>
 * Description : 统一入口模块的常量类(WA00042) <br>
 */
public class ComponentContstants {
	/**
	 * Component identifier of the unified entrance module; static and non-final.
	 */
	public static String UNITEENTRANCE_COMPONENTID = "WA00042";
}
