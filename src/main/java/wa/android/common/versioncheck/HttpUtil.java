/*
 * Posts a form of login details to the configured cloud address with HttpURLConnection, and
 * returns the body as text. Every failure returns null: no address set, a status other than 200,
 * or any exception while connecting, writing or reading. The connection is always disconnected.
 */
package wa.android.common.versioncheck;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the login info (user, app, company address) to the cloud service, whose answer is
 * {"flag":"000000"|..,"desc":..}. The service's address is not known to the app: it is set in
 * {@link #cloudUrl}; while it is empty nothing is sent and the upload fails.
 */
public class HttpUtil {

	/** The cloud service's upload address (http or https), empty while none is set. */
	public static String cloudUrl = "";

	/** The service's answer, or null when nothing was sent or it failed. */
	public static String uploadLoginInfo2Cloud(String usercode, String appkey, String username, String compcode,
			String compurl) {
		if (cloudUrl == null || cloudUrl.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			// Each field is URL-encoded in UTF-8, and null becomes empty. Example: the user "a b"
			// is sent as usercode=a+b.
			String form = "usercode=" + enc(usercode) + "&appkey=" + enc(appkey) + "&username=" + enc(username)
					+ "&compcode=" + enc(compcode) + "&compurl=" + enc(compurl);
			conn = (HttpURLConnection) new URL(cloudUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Connecting and reading each wait up to 15 seconds. The call blocks its thread, so it
			// must not run on Android's main thread, where network calls are refused.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Only 200 counts as success. Every other status, including other 2xx codes, returns
			// null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8, whatever charset the server declares.
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String enc(String s) throws java.io.UnsupportedEncodingException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
