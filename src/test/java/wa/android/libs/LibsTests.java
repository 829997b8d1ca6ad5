package wa.android.libs;

import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wa.android.common.CoreTests;
import wa.android.common.activity.LoginActivity;
import wa.android.common.network.login.LoginManager;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Shared steps of the libs tests: the stand-in server, a logged-in user, template answers. */
public final class LibsTests {

	private LibsTests() {
	}

	/** The stand-in server, with the app pointed at it and the demo user logged in. */
	public static WAStubServer startAndLogin() throws Exception {
		WAStubServer server = CoreTests.startServer();
		LoginManager.getInstance(RuntimeEnvironment.getApplication()).setServerAddress("http", "127.0.0.1",
				String.valueOf(server.getPort()));
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("demo");
		((EditText) login.findViewById(R.id.login_password)).setText("demo123");
		login.findViewById(R.id.login_button).performClick();
		CoreTests.waitFor(() -> login.isFinishing());
		server.clearRequests();
		return server;
	}

	/** A template field as the server describes it. */
	public static JSONObject field(String key, String name, String type, boolean required) throws Exception {
		return new JSONObject().put("itemkey", key).put("itemname", name).put("itemtype", type)
				.put("allowempty", required ? "N" : "Y");
	}

	/** An answer of flag 3 (a template sent) with one header group of these fields. */
	public static JSONObject template(String pk, JSONObject... fields) throws Exception {
		JSONArray items = new JSONArray();
		for (JSONObject f : fields) {
			items.put(f);
		}
		JSONObject template = new JSONObject().put("templatepk", pk).put("ts", "1")
				.put("header", new JSONArray().put(new JSONObject().put("itemattribute", items)));
		return new JSONObject().put("flag", 3).put("struct", new JSONArray().put(new JSONObject().put("template", template)));
	}

	/** An answer of init data with header values (key, value pairs). */
	public static JSONObject init(String... keyValues) throws Exception {
		JSONArray values = new JSONArray();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			values.put(new JSONObject().put("itemkey", keyValues[i]).put("realvalue", keyValues[i + 1])
					.put("showvalue", keyValues[i + 1]));
		}
		return new JSONObject().put("struct", new JSONArray().put(
				new JSONObject().put("forminitdata", new JSONObject().put("hinitvaluelist", values))));
	}
}
