/*
 * Holds the action-type names that the local cache uses to build and look up stored responses,
 * plus two more key strings.
 */
package wa.android.common.network.localrequest;

/**
 * 本地请求参数说明
 */
public class Constants {
    /**
     * getFileName in LocalStorageUtil matches these action types to decide which request
     * parameters form the cache file name.
     */
    public static String ACTION_TYPE_GETREFERVALUES = "getReferValues";
    public static String ACTION_TYPE_GETREFERINVENTORYVALUES = "getReferInventoryValues";
    public static String ACTION_TYPE_GETREFERINVENTORYCLASSVALUES = "getReferInventoryClassValues";

    public static String ACTION_TYPE_GETCFINITDATA = "getCFInitData";
    public static String ACTION_TYPE_GETCFTEMPLATEATTRIBUTE = "getCFTemplateAttribute";

    public static String ACTION_TYPE_GETBATCHREFERRELATEDVALUES = "getBatchReferRelatedValues";

    public static String CacheDataVersion = "cache_data_version";
    public static String IsMAContact = "is_MA_contact";
}
