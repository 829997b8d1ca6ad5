/*
 * Holds non-final static strings, two fully qualified activity class names and one key, which any
 * code can reassign.
 */
package wa.android.localstorage;

public class Constants {
	public static  String groupOthers="wa.android.crm.agentorder.cache.CacheRequestActivity";
	public static  String groupWorkItems="wa.android.nc631.cache.activity.CommonFormStorageActivity";
	public static String cacheDataVersionTime="catch_data_version_time";
}
