package wa.android.crm.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.crm.forecast.activity.NumForecastActivity;
import wa.android.crm.forecast.activity.ResultForcastActivity;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Sale forecasts (job 9): the forecast entry of the main board offers its three forecasts; the
 * number forecast's conditions are picked from the server's refer lists, the query shows the
 * stages, and the figures typed in generate the forecast shown on the result screen.
 */
@RunWith(StartHost.Runner.class)
public class ForecastJobTest {

	/** Picks an item of the dialog shown last (the loading dialog is an AlertDialog too). */
	private static void choose(StartHost host, String item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
			Object o = dialog.getListView().getAdapter().getItem(i);
			if (item.equals(o instanceof String ? o : String.valueOf(o))
					|| (o != null && item.equals(nameOf(o)))) {
				shadowOf(dialog).clickOnItem(i);
				host.run();
				return;
			}
		}
		throw new AssertionError("no " + item + " in the dialog");
	}

	private static String nameOf(Object o) {
		try {
			return String.valueOf(o.getClass().getMethod("getName").invoke(o));
		} catch (Exception e) {
			return null;
		}
	}

	/** The text field in the row captioned so. */
	private static EditText field(View root, String caption) {
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i + 1 < g.getChildCount(); i++) {
				if (g.getChildAt(i) instanceof TextView && caption.equals(((TextView) g.getChildAt(i)).getText().toString())
						&& g.getChildAt(i + 1) instanceof EditText) {
					return (EditText) g.getChildAt(i + 1);
				}
			}
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText found = field(g.getChildAt(i), caption);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types into the row captioned so, scrolling the list to it. */
	private static void type(StartHost host, Activity screen, String caption, String text) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			list.setSelection(i);
			host.settle();
			EditText field = field(list, caption);
			if (field != null) {
				field.setText(text);
				return;
			}
		}
		throw new AssertionError("no row " + caption);
	}

	/** Scrolls the forecast's list to its end, as a user would. */
	private static void scrollDown(StartHost host, Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		list.setSelection(list.getAdapter().getCount() - 1);
		host.settle();
	}

	@Test
	public void theNumberForecastIsQueriedAndGenerated() throws Exception {
		StartHost host = new StartHost(new File("target/crm-forecast"));
		try {
			host.launch(null).run();
			host.tap("CA2120");
			choose(host, "当期新增机会数");
			Activity screen = host.top();
			assertEquals(NumForecastActivity.class, screen.getClass());

			host.tapText(screen.getString(R.string.crm_forecast_bustype));
			choose(host, "新品机会");
			host.tapText(screen.getString(R.string.crm_forecast_time));
			choose(host, "本季度");
			host.server().clearRequests();
			scrollDown(host, screen);
			host.tapText(screen.getString(R.string.crm_query));
			String query = host.server().getRequests().get(0).body;
			assertTrue(query, query.contains("saleForecastQuery") && query.contains("R1") && query.contains("R2"));

			type(host, screen, screen.getString(R.string.average_yield) + "¥", "120");
			type(host, screen, screen.getString(R.string.target_sales) + "¥", "5000");
			scrollDown(host, screen);
			Activity result = host.tapText(screen.getString(R.string.generate_forecast));
			assertEquals(ResultForcastActivity.class, result.getClass());
			List<String> shown = CrmJobs.shown(result);
			assertTrue(shown.toString(), shown.contains("初步接触"));
		} finally {
			host.stop();
		}
	}
}
