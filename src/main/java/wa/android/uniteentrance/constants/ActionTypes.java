/*
 * Holds two action-name strings as public, non-final static fields.
 */
package wa.android.uniteentrance.constants;

public class ActionTypes {
	public static String GETCACHEINFO = "getCacheInfo";
	public static String GETAPPLIST = "getAppList";
}
