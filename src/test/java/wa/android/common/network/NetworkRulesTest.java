/*
 * Checks the network layer's rules directly, without a server. It covers body encoding and
 * decoding in both processing orders, how a multi-action answer is matched to its actions, how
 * prelogin headers are stored, and which error code each transport failure gives. The StartHost
 * runner supplies the App application that the prelogin and controller tests need.
 */
package wa.android.common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.network.NetworkController;
import com.android.volley.network.WABusinessRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wa.android.common.App;
import wa.android.common.activity.AboutActivity;
import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.LoginActivity;
import wa.android.common.network.NetworkEncodeUtil.DataProcessOrder;
import wa.android.common.network.prelogin.PreLoginManager;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.start.StartHost;

/** The network rules of the app: encoding orders, result flags, failure codes (under AppCRM). */
@RunWith(StartHost.Runner.class)
public class NetworkRulesTest {

	/**
	 * Converted as UTF-8 bytes, so the non-ASCII part must come back byte for byte after each
	 * round trip.
	 */
	private static final byte[] BODY = "{\"wacomponents\":{\"wacomponent\":[]}} 中文 aaaaaaaaaaaaaaaaaaaa"
			.getBytes(StandardCharsets.UTF_8);

	/**
	 * Tests for the gzip magic bytes 0x1f 0x8b; masking with 0xff is needed because Java bytes are
	 * signed, so (byte) 0x8b compares as -117.
	 */
	private static boolean gzip(byte[] b) {
		return b.length > 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b;
	}

	@Test
	public void bodiesAreEncodedInTheOrderTheHeadersName() {
		// Repeats the checks for type values 1 and 2.
		for (int type = 1; type <= 2; type++) {
			byte[] encryptFirst = NetworkEncodeUtil.encode(BODY, true, type, true, DataProcessOrder.ENCRYPT_FIRST);
			byte[] compressFirst = NetworkEncodeUtil.encode(BODY, true, type, true, DataProcessOrder.COMPRESS_FIRST);
			// encrypt then compress ends in gzip; compress then encrypt does not
			assertTrue(gzip(encryptFirst));
			assertFalse(gzip(compressFirst));
			// Each encoding decodes back to BODY only with the order it was encoded in.
			assertArrayEquals(BODY, NetworkEncodeUtil.decode(encryptFirst, true, type, true, DataProcessOrder.ENCRYPT_FIRST));
			assertArrayEquals(BODY, NetworkEncodeUtil.decode(compressFirst, true, type, true, DataProcessOrder.COMPRESS_FIRST));
			// Decoding with the wrong order gives null rather than wrong bytes or an exception.
			assertNull(NetworkEncodeUtil.decode(encryptFirst, true, type, true, DataProcessOrder.COMPRESS_FIRST));
		}
		// With the fourth argument false, types 1 and 2 still produce different bytes.
		assertFalse(java.util.Arrays.equals(NetworkEncodeUtil.encode(BODY, true, 1, false, DataProcessOrder.ENCRYPT_FIRST),
				NetworkEncodeUtil.encode(BODY, true, 2, false, DataProcessOrder.ENCRYPT_FIRST)));
		// With the second argument false, encode returns bytes equal to the input.
		assertArrayEquals(BODY, NetworkEncodeUtil.encode(BODY, false, 1, false, DataProcessOrder.ENCRYPT_FIRST));
	}

	@Test
	public void answersReachTheirActionsWithFlagDescAndPlainJavaValues() throws Exception {
		// The null listener is enough here, because only parseFromJSON is called.
		WARequestVO vo = new WARequestVO(null);
		WAReqActionVO funlist = WAReqActionVO.createCommonActionVO("getYYCRMFunList");
		WAReqActionVO org = WAReqActionVO.createCommonActionVO("getDefaultOrg");
		vo.addWAActionVO("WA00049", funlist);
		vo.addWAActionVO("WA00049", org);
		// the answer lists the actions in the other order; one failed, one carries data
		vo.parseFromJSON(new JSONObject("{\"wacomponent\":[{\"componentid\":\"WA00049\",\"actions\":{\"action\":["
				+ "{\"actiontype\":\"getDefaultOrg\",\"resresult\":{\"flag\":\"0\",\"desc\":\"\",\"servicecodesres\":"
				+ "{\"servicecoderes\":[{\"servicecode\":\"CRM\",\"resdata\":{\"struct\":[{\"defaultorg\":"
				+ "{\"id\":\"01\",\"name\":\"HQ\",\"list\":[\"a\",2]}}]}}]}}},"
				+ "{\"actiontype\":\"getYYCRMFunList\",\"resresult\":{\"flag\":\"1\",\"desc\":\"no rights\"}}]}}]}")
				.getJSONArray("wacomponent"));

		// Results are matched by actiontype, not position: getYYCRMFunList receives flag 1 with
		// its desc, although it is listed second.
		assertEquals(1, funlist.resActionVO.flag);
		assertEquals("no rights", funlist.resActionVO.desc);
		assertEquals(0, org.resActionVO.flag);
		WAResStructVO struct = org.resActionVO.responseList.get(0);
		assertEquals("CRM", struct.serviceCode);
		// resdata is turned into HashMap and ArrayList values, and the number 2 in the list comes
		// back as the string "2".
		HashMap<?, ?> defaultorg = (HashMap<?, ?>) ((HashMap<?, ?>) struct.returnValue.get(0)).get("defaultorg");
		assertEquals("HQ", defaultorg.get("name"));
		ArrayList<?> list = (ArrayList<?>) defaultorg.get("list");
		assertEquals("2", list.get(1));
	}

	@Test
	public void preloginKeepsTheServersSwitchesWhateverTheHeaderOrder() {
		App app = (App) RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous listener write the version back to the test.
		final String[] version = new String[1];
		PreLoginManager prelogin = new PreLoginManager(app, "1.0", "NSMYYCRM151111A", "0.7", "");
		prelogin.setResultListener(new PreLoginManager.PreLoginResultListener() {
			@Override
			public void onPreLoginOK(String newVersion) {
				version[0] = newVersion;
			}

			@Override
			public void onPreLoginFailed(int errorCode) {
			}
		});
		WARequestVO answer = new WARequestVO(prelogin);
		// the answer's headers come sorted by name
		answer.setHeaderlist(new Header[] { new BasicHeader("Appversion", "2"), new BasicHeader("Cachedata", "7"),
				new BasicHeader("Notrelogin", "Y") });
		prelogin.onRequested(answer);
		// Appversion "2" reaches the listener as "2.0".
		assertEquals("2.0", version[0]);
		assertEquals("Y", wa.android.common.utils.PreferencesUtil.readPreference(app, "notrelogin"));
		assertEquals("7", wa.android.common.utils.PreferencesUtil.readPreference(app,
				wa.android.common.network.localrequest.Constants.CacheDataVersion));
	}

	@Test
	public void transportFailuresGiveTheirCodes() {
		App app = (App) RuntimeEnvironment.getApplication();
		// The controller is obtained from the app's own request queue.
		NetworkController controller = NetworkController.getInstance(app, app.getRequestQueue());
		final List<Integer> codes = new ArrayList<Integer>();
		WARequestVO vo = new WARequestVO(new RequestListener() {
			@Override
			public void onRequested(WARequestVO vo) {
			}

			@Override
			public void onRequestFailed(int errorCode) {
				codes.add(errorCode);
			}
		});
		// No request is sent; deliverError is called directly, so the port-1 address is never
		// contacted.
		WABusinessRequest request = new WABusinessRequest("http://127.0.0.1:1/servlet/waservlet", vo, controller);
		request.deliverError(new TimeoutError());
		request.deliverError(new NoConnectionError(new IOException("refused")));
		request.deliverError(new ServerError(new NetworkResponse(500, new byte[0], false, 0,
				new ArrayList<com.android.volley.Header>())));
		request.deliverError(new VolleyError("other"));
		// Codes come in call order: timeout 10000, no connection 9999, server error 8888, any
		// other VolleyError -10.
		assertEquals("[10000, 9999, 8888, -10]", codes.toString());
		// a 400 answered over the secure transport already is a failure, not a reason to ask again
		new WABusinessRequest("https://127.0.0.1:1/servlet/waservlet", vo, controller).deliverError(new ServerError(
				new NetworkResponse(400, new byte[0], false, 0, new ArrayList<com.android.volley.Header>())));
		// The HTTPS 400 adds one more 8888.
		assertEquals("[10000, 9999, 8888, -10, 8888]", codes.toString());

		// a session timeout where the server forbids the silent relogin sends the user to log in
		wa.android.common.utils.PreferencesUtil.writePreference(app, "notrelogin", "Y");
		// A real BaseActivity screen is needed as the requester's context, so the started activity
		// can be read from it.
		BaseActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		WARequestVO onScreen = new WARequestVO(new WAVORequester(screen, null, 1) {
			@Override
			public void onRequested(WARequestVO vo) {
			}
		});
		new WABusinessRequest("http://127.0.0.1:1/servlet/waservlet", onScreen, controller)
				.deliverError(new MASessionTimeoutError("timeout"));
		// With notrelogin "Y", the session timeout starts LoginActivity from the screen.
		assertEquals(LoginActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The timeout reaches only the screen's requester, so codes still holds five entries.
		assertEquals(5, codes.size());
	}
}
