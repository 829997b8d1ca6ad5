package wa.android.uniteentrance.constants;

/**
 * 缓存相关key串
 *
 */
public class CacheKeyConstants {
	//动态栏key
	public static final String BOARDPICURL_CODE  = "boardpic";
	//动态栏版本号
	public static final String BOARDVERSION_CODE  = "boardversion";
	//图标地址key前缀
	public static final String ICONPICURLHEAD_CODE  = "iconpic";
	//图标列表版本号
	public static final String LISTVERSION_CODE = "listversion";
}
