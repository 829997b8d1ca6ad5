/*
 * Opens the CA010008 list, a record in it and then one of the record's body lines, and checks the
 * line detail screen. The checks cover its title, that the back text is the back button, and that
 * its scroll view holds a panel whose first group has three rows. The mail row's value must start
 * a SENDTO intent with a mailto URI. `row` finds a `NameValueView` by its title with a depth-first
 * search of the view tree.
 */
package wa.android.libs.viewcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.viewcf.activity.CFDetailChildDetailActivity;
import wa.android.start.StartHost;

/**
 * The read-only line detail of a form: an activity record's detail (from the home grid's
 * activity list) shows its body lines, and a tapped line opens its items as name and value rows; a
 * mail value opens the mail app.
 */
@RunWith(StartHost.Runner.class)
public class CFDetailChildDetailActivityTest {

	/**
	 * Returns the first `NameValueView`, in depth-first child order, whose title text equals
	 * `title`. `title` must be non-null, and a view that neither matches nor is a `ViewGroup`
	 * yields null.
	 */
	private static NameValueView row(android.view.View v, String title) {
		if (v instanceof NameValueView && title.equals(((NameValueView) v).getTitleTextView().getText().toString())) {
			return (NameValueView) v;
		}
		// The instanceof test in the loop condition ends the loop at once for plain views, so the
		// casts run only on `ViewGroup`s.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			NameValueView found = row(((android.view.ViewGroup) v).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void lineOfADetailShowsItsItemsAndMailsTheMailValue() throws Exception {
		StartHost host = new StartHost(new File("target/libs-childdetail"));
		try {
			host.launch(null).run();
			host.tap("CA010008");
			host.tapText("华东机电有限公司");
			Activity screen = host.tapText("演示样机");
			assertTrue(screen instanceof CFDetailChildDetailActivity);
			assertEquals("活动记录明细行", ((TextView) screen.findViewById(R.id.childtitle)).getText().toString());
			// Identity comparison: the first view whose text is the back string must be the back
			// button itself, not merely a view with equal text.
			assertTrue(StartHost.findText(screen.getWindow().getDecorView(), screen.getString(R.string.back)) == screen.findViewById(R.id.messagechilddetail_backBtn));
			ScrollView scroll = (ScrollView) screen.findViewById(R.id.messagechilddetail_scrollview);
			// The layout is expected as scroll view, then a `WAPanelView`, then the `WAGroupView`
			// as the panel's first child; the casts throw if that nesting changes.
			WAGroupView group = (WAGroupView) ((WAPanelView) scroll.getChildAt(0)).getChildAt(0);
			assertEquals(3, group.getRowCount());
			NameValueView mail = row(group, "联系邮箱");
			assertEquals("buyer@mail.example", mail.getValueTextView().getText().toString());

			StartHost.touch((android.view.ViewGroup) mail.getParent(), mail); // the mail app is not this app's: the tap is followed here
			// Idling the main looper lets the click's activity start be recorded before it is
			// read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, sent.getAction());
			assertEquals("mailto:buyer@mail.example", sent.getData().toString());
		} finally {
			host.stop();
		}
	}
}
