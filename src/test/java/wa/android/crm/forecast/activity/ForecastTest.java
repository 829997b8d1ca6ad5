package wa.android.crm.forecast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.common.network.login.LoginManager;
import wa.android.crm.forecast.data.ForecastVO;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Sale forecasts (job 9): conditions picked from the server's refer lists, the query, the
 * figures typed in and the forecast generated into the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class ForecastTest {

	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = CoreTests.startServer();
		LoginManager.getInstance(RuntimeEnvironment.getApplication()).setServerAddress("http", "127.0.0.1",
				String.valueOf(server.getPort()));
		server.putAnswer("WA00049", "getSFReferList", new JSONObject(
				"{\"struct\":[{\"sfreferlist\":{\"refer\":[{\"id\":\"R1\",\"name\":\"新品机会\"},{\"id\":\"R2\",\"name\":\"本季度\"}]}}]}"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The row at position, with its clicks set up as the list would. */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The refer choice dialog once it shows (the loading dialog is an AlertDialog too). */
	private static AlertDialog choiceDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && !(dialog instanceof android.app.ProgressDialog) && dialog.isShowing() ? dialog : null;
	}

	private void pick(BaseForecastActivity screen, ListView list, int position, int choice) {
		int before = server.getRequests().size();
		row(list, position).performClick();
		CoreTests.waitFor(() -> server.getRequests().size() > before && choiceDialog() != null);
		AlertDialog dialog = choiceDialog();
		shadowOf(dialog).clickOnItem(choice);
		ShadowAlertDialog.reset();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void numberForecastQueriesWithThePickedConditionsAndGeneratesTheResult() throws Exception {
		server.putAnswer("WA00049", "getSPCurrencySymbol", new JSONObject("{\"struct\":[{\"currencylist\":{\"Currency\":"
				+ "[{\"type\":\"1\",\"symbol\":\"¥\"},{\"type\":\"2\",\"symbol\":\"$\"}]}}]}"));
		String forecast = "{\"struct\":[{\"forecastList\":{\"forecast\":[{\"stagename\":\"初步接触\",\"stageid\":\"S1\","
				+ "\"item\":[{\"columnname\":\"数量\",\"columnkey\":\"num\",\"columnvalue\":\"3\",\"columnunit\":\"个\"}]}]}}]}";
		server.putAnswer("WA00049", "saleForecastQuery", new JSONObject(forecast));
		server.putAnswer("WA00049", "generateForecast", new JSONObject(forecast));
		NumForecastActivity screen = Robolectric.buildActivity(NumForecastActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		// opportunity type, period, region, product line, brand, query
		assertEquals(6, list.getAdapter().getCount());

		pick(screen, list, 0, 0);
		assertTrue(server.getRequests().get(0).body.contains("getSFReferList"));
		pick(screen, list, 1, 1);
		assertEquals("本季度", ((android.widget.TextView) row(list, 1).findViewById(R.id.forecast_condition_value)).getText().toString());

		server.clearRequests();
		((ViewGroup) row(list, 5)).findViewById(R.id.forecast_button).performClick();
		CoreTests.waitFor(() -> list.getAdapter().getCount() > 6);
		String sent = server.getRequests().get(0).body;
		assertTrue(sent, server.getRequests().get(0).actions().toString().equals("[WA00049/getSPCurrencySymbol, WA00049/saleForecastQuery]"));
		assertTrue(sent, sent.contains("R1") && sent.contains("R2"));
		// average yield and target (with the currency symbols), the stage, the generate button
		assertEquals(10, list.getAdapter().getCount());

		View average = row(list, 6);
		((EditText) ((ViewGroup) average).getChildAt(1)).setText("120");
		View target = row(list, 7);
		((EditText) ((ViewGroup) target).getChildAt(1)).setText("5000");
		server.clearRequests();
		row(list, 9).findViewById(R.id.forecast_button).performClick();
		CoreTests.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

		assertTrue(server.getRequests().get(0).body.contains("5000"));
		Intent result = shadowOf(screen).getNextStartedActivity();
		assertEquals(ResultForcastActivity.class.getName(), result.getComponent().getClassName());
		ArrayList<ForecastVO> data = (ArrayList<ForecastVO>) result.getSerializableExtra("data");
		assertEquals("初步接触", data.get(0).getStagename());
	}

	@Test
	public void theSuccessRateForecastNeedsTheOpportunityTypeFirst() {
		SucessForecastActivity screen = Robolectric.buildActivity(SucessForecastActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		int query = list.getAdapter().getCount() - 1;
		row(list, query).findViewById(R.id.forecast_button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.select_opportunitytype), ShadowToast.getTextOfLatestToast());
		assertTrue(server.getRequests().isEmpty());
	}
}
