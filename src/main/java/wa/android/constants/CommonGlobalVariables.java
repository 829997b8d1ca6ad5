/*
 * Defines shared string key constants for the session id, server address, post-login response,
 * watermarker and its channel name.
 */
package wa.android.constants;

public class CommonGlobalVariables {	
	public final static String SESSION_ID = "session_id";
	
	public final static String SERVER_ADDRESS = "server_address";

	public final static String AFTER_LOGIN_VOHTTPRESPONSE = "after_login_voHttpResponse";
	
	public final static String WATERMAKER = "watermarker";

	public final static String WATERMAKER_CHANNELNAME = "watermarker_channelname";

}
