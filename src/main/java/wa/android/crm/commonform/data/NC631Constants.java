/*
 * Holds one shared static string constant for other classes to use.
 */
package wa.android.crm.commonform.data;

public class NC631Constants {

	public static final String CID_QDBS = "WA00049";// 渠道标识

}
