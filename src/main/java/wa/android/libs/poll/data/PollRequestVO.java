/*
 * Mutable holder for poll request fields, each starting as null with no checks on what is set.
 */
package wa.android.libs.poll.data;

import java.util.List;

public class PollRequestVO {
	public String appid = null;
	public String serverIP = null;
	public String serverPort = null;
	public List<String> usrid = null;
	public List<String> serviceCode = null;
	public String usrcode=null;
}
