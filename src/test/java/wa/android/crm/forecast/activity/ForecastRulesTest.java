package wa.android.crm.forecast.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** Rules of the sale forecasts (job 9) that stop a query before it is sent. */
@RunWith(StartHost.Runner.class)
public class ForecastRulesTest {

	@Test
	public void theSuccessRateForecastNeedsTheOpportunityTypeFirst() {
		SucessForecastActivity screen = Robolectric.buildActivity(SucessForecastActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		int rows = list.getAdapter().getCount();
		list.getAdapter().getView(rows - 1, null, list).findViewById(R.id.forecast_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.select_opportunitytype), ShadowToast.getTextOfLatestToast());
		assertEquals("nothing asked, nothing shown", rows, list.getAdapter().getCount());
	}
}
