/*
 * Tests the three sale forecasts opened from the main board's forecast entry. A fresh host is
 * launched before each test and stopped after it, so every test starts on the board. The helper
 * choose taps an item in the last dialog. The helper open goes through the entry's dialog and
 * returns the new screen. The helper condition taps a caption, chooses the value and checks it is
 * shown. The helper type finds a row's edit box next to its caption. The tests then query, type
 * figures and check the requests and the result screens.
 */
package wa.android.crm.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.forecast.activity.NumForecastActivity;
import wa.android.crm.forecast.activity.ResultForcastActivity;
import wa.android.crm.forecast.activity.SucessForecastActivity;
import wa.android.crm.forecast.activity.TransForecastActivity;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Sale forecasts: the forecast entry of the main board offers its three forecasts. Their
 * conditions are picked from the server's refer lists; the success forecast shows the stages for
 * the rate typed in (and asks nothing before the opportunity type is chosen); the number forecast
 * generates from the yield and target typed in, the transformation forecast from the figures
 * edited in its stages, each shown on the result screen.
 */
@RunWith(StartHost.Runner.class)
public class ForecastJobTest {

	private StartHost host;

	@Before
	public void setUp() throws Exception {
		host = new StartHost(new File("target/crm-forecast"));
		host.launch(null).run();
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	/** Taps the item shown in the dialog shown last. */
	private void choose(String item) {
		// Only the dialog shown last is searched, so callers must open the dialog immediately
		// before calling this.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View shown = StartHost.findText(dialog.getWindow().getDecorView(), item);
		// Failing here names the missing item instead of failing later inside tap with a null
		// view.
		assertNotNull("no " + item + " in the dialog", shown);
		host.tap(shown);
	}

	/** Opens the forecast of that name from the main board's forecast entry. */
	private Activity open(String name) {
		host.tap("CA2120");
		choose(name);
		// The forecast chosen opens as a new activity, so the top of the host is the forecast
		// screen.
		return host.top();
	}

	/** Picks the value of the condition row captioned so. */
	private void condition(Activity screen, int caption, String value) {
		host.tapText(screen.getString(caption));
		choose(value);
		// Checking that the value is shown catches a choice that the screen did not take.
		CrmJobs.shows(screen, value);
	}

	/** Types into the edit box of the row captioned so (the list scrolled to it). */
	private void type(Activity screen, String caption, String text) {
		View label = StartHost.findText(screen.findViewById(R.id.list), caption);
		assertNotNull("no row " + caption, label);
		// The row layout is relied on: caption and edit box are siblings, and the box is child 1.
		// Another layout fails here with a cast error.
		EditText field = (EditText) ((ViewGroup) label.getParent()).getChildAt(1);
		assertTrue(StartHost.shown(field));
		host.type(field, text);
	}

	@Test
	public void theSuccessForecastShowsTheStagesForTheRateTypedIn() {
		Activity screen = open("当期完成率");
		assertEquals(SucessForecastActivity.class, screen.getClass());
		// Querying before any opportunity type is chosen must only toast and must send no query.
		host.tapText(screen.getString(R.string.crm_query));
		assertEquals(screen.getString(R.string.select_opportunitytype), ShadowToast.getTextOfLatestToast());
		assertNull(CrmJobs.sent(host, "WA00049/saleForecastQuery"));

		condition(screen, R.string.crm_forecast_bustype, "新品机会");
		condition(screen, R.string.crm_forecast_time, "本季度");
		EditText rate = (EditText) screen.findViewById(R.id.forecast_rate);
		assertTrue(StartHost.shown(rate));
		host.type(rate, "60");
		host.tapText(screen.getString(R.string.crm_query));
		// The rate typed is sent unchanged as the successrate parameter.
		assertEquals("60", CrmJobs.param(CrmJobs.sent(host, "WA00049/saleForecastQuery"), "successrate"));
		// Stage cells hold caption and figure on two lines, so the expected texts contain a
		// newline.
		CrmJobs.shows(screen, "初步接触", "成功率60%以上的商机\n个2", "商务谈判", "预计成交\n¥50000");
	}

	@Test
	public void theNumberForecastIsGeneratedFromTheYieldAndTargetTypedIn() {
		Activity screen = open("当期新增机会数");
		assertEquals(NumForecastActivity.class, screen.getClass());
		condition(screen, R.string.crm_forecast_bustype, "新品机会");
		condition(screen, R.string.crm_forecast_time, "本季度");
		host.tapText(screen.getString(R.string.crm_query));
		CrmJobs.shows(screen, "初步接触", "商务谈判");

		// The row caption is the string followed by a currency sign, so the sign is part of the
		// text looked up.
		type(screen, screen.getString(R.string.average_yield) + "¥", "120");
		type(screen, screen.getString(R.string.target_sales) + "¥", "5000");
		Activity result = host.tapText(screen.getString(R.string.generate_forecast));
		assertEquals(ResultForcastActivity.class, result.getClass());
		CrmJobs.shows(result, screen.getString(R.string.forecast_result), "初步接触");
	}

	@Test
	public void theTransformationForecastIsGeneratedFromTheFiguresEdited() {
		Activity screen = open("当期预计成交");
		assertEquals(TransForecastActivity.class, screen.getClass());
		condition(screen, R.string.crm_forecast_bustype, "新品机会");
		condition(screen, R.string.crm_forecast_time, "本季度");
		condition(screen, R.string.regionsort, "华东区");
		host.tapText(screen.getString(R.string.crm_query));
		// A1 appears in the query body here and must be carried on into the generate request
		// checked below.
		assertTrue(CrmJobs.lastBody(host, "WA00049/saleForecastQuery").contains("A1"));
		CrmJobs.shows(screen, "初步接触", "商务谈判");

		type(screen, "转化率", "45");
		Activity result = host.tapText(screen.getString(R.string.generate_forecast));
		assertEquals(ResultForcastActivity.class, result.getClass());
		assertTrue(CrmJobs.lastBody(host, "WA00049/generateForecast").contains("A1"));
		CrmJobs.shows(result, "初步接触", "商务谈判");
	}
}
