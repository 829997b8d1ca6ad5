package wa.android.task.vo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchListDataTest {

	@Test
	public void theNewestQueryComesFirstOnceAndTheHistoryIsKeptPerUser() {
		SearchListData history = new SearchListData(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 12; i++) {
			history.add("q" + i);
		}
		history.add("q5");
		assertEquals("q5", history.getHeadElement());
		assertEquals(SearchListData.MAX_SIZE, history.getStringList().size());
		assertEquals("q12", history.getStringList().get(1));

		history.write("userA", "", "customer_searchhistory", history.getData());
		SearchListData again = new SearchListData(RuntimeEnvironment.getApplication());
		again.parseData(again.read("userA", "", "customer_searchhistory"));
		assertArrayEquals(history.getData(), again.getData());

		// clearing writes an empty history
		again.write("userA", "", "customer_searchhistory", new String[0]);
		again.parseData(again.read("userA", "", "customer_searchhistory"));
		assertEquals(0, again.getStringList().size());
		again.parseData(again.read("userB", "", "customer_searchhistory"));
		assertEquals(null, again.getHeadElement());
	}
}
