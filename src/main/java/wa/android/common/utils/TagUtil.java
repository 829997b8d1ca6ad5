/*
 * Builds request tags as "volley_" plus the caller's simple class name, e.g.
 * "volley_ResetPasswordProvider".
 */
package wa.android.common.utils;

/**GenerateRequestTag
 */
public class TagUtil {
	
	static String network_tag = "volley_" ;
	
	/**通过对象类名动态生成tag
	 */
	public static String generateNetworkTag(Object obj){
		return network_tag +obj.getClass().getSimpleName().trim();
	}

}
