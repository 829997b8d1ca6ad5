package wa.android.task.constants;

/**
 * 组件ID
 */
public class ComponentIds {
	/**
	 * 新建沟通移动报表
	 */
	public static final String WA00049 = "WA00049";
	/**
	 * 沟通
	 **/
	public static final String WA00051 = "WA00051";
	
}
