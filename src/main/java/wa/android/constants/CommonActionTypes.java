/*
 * Holds the request action type names as public string constants.
 */
package wa.android.constants;

public class CommonActionTypes {
	public static String LOGIN = "login";
	public static String LOGOUT = "logout";
	public static String GET_ACCOUNT = "getCorpList";
}
