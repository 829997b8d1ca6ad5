/*
 * Takes an opportunity from its list into its detail and through three actions picked from the
 * detail's menu: promote, win and drop, each on a BOActionActivity screen. Promote and drop are
 * first submitted without their required pick, to see them refused. Picks are then made through
 * pick, and the request to WA00049/submitBOAction is checked for the action's name and the chosen
 * ids, after which the detail is on top again. The helpers find refer rows by walking the screen's
 * views.
 */
package wa.android.crm.opportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.CrmJobs;
import wa.android.crm.object.view.BOActionReferRow;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** Opportunities: list, detail, promote, win and drop (BOActionActivity). */
@RunWith(StartHost.Runner.class)
public class OpportunityJobTest {

	/** Picks the action of the detail's action menu by its name and opens its screen. */
	private static Activity action(StartHost host, String name) {
		// The title's right text opens the detail's action menu, which then is the latest dialog.
		CrmJobs.tap(host, "titlepanel_rightText");
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Activity screen = host.tap(StartHost.findText(menu.getListView(), name));
		assertEquals("BOActionActivity", screen.getClass().getSimpleName());
		return screen;
	}

	/** Taps the n-th refer row of the action screen and picks the first entry the server offers (a single one is taken at once). */
	private static void pick(StartHost host, int n) {
		// n counts refer rows in the depth-first order that rows gives.
		View row = rows(CrmJobs.view(host.top(), "boactionScrollView"), new ArrayList<View>()).get(n);
		// Kept so that a dialog opened by this tap can be told apart from one left over from an
		// earlier step.
		Dialog before = ShadowAlertDialog.getLatestDialog();
		host.tap(row);
		if (ShadowAlertDialog.getLatestDialog() != before) {
			ListView entries = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
			host.tap(entries.getChildAt(0));
		}
	}

	/**
	 * Gathers BOActionReferRow views under v depth first, a parent before its children, and
	 * returns out so the call can be chained.
	 */
	private static List<View> rows(View v, List<View> out) {
		if (v instanceof BOActionReferRow) {
			out.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			rows(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	@Test
	public void anOpportunityIsPromotedWonAndDroppedFromItsDetail() throws Exception {
		StartHost host = new StartHost(new File("target/crm-opportunity"));
		try {
			host.launch(null).run();
			Activity list = host.tap("CA211010");
			assertEquals("BOObjectListActivity", list.getClass().getSimpleName());
			assertTrue(CrmJobs.shown(list).contains("华东机电 数控机床采购"));
			assertTrue(CrmJobs.shown(list).contains("40%"));
			Activity detail = CrmJobs.row(host, "Staff_list", 0);
			assertEquals("BODetailActivity", detail.getClass().getSimpleName());
			assertEquals("BO001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getBOObjectDetail"), "id"));
			// The amount is shown with thousands separators and two decimals.
			assertTrue(CrmJobs.shown(detail).contains("1,200,000.00"));

			action(host, "推进");
			CrmJobs.tap(host, "titlepanel_rightText"); // without a stage: refused
			assertEquals(host.top().getString(R.string.selectPhase), ShadowToast.getTextOfLatestToast());
			assertEquals("BOActionActivity", host.top().getClass().getSimpleName());
			pick(host, 0); // the next stage
			assertEquals("BO001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getNextStageList"), "id"));
			CrmJobs.tap(host, "titlepanel_rightText");
			JSONObject sent = CrmJobs.sent(host, "WA00049/submitBOAction");
			// The promote body carries the action, the stage ST2 from the pick and the
			// opportunity's id.
			assertTrue(sent.toString(), sent.toString().contains("doPromote") && sent.toString().contains("ST2")
					&& sent.toString().contains("BO001"));
			assertEquals("BODetailActivity", host.top().getClass().getSimpleName());

			Activity win = action(host, "赢单");
			pick(host, 0); // the success type
			View note = StartHost.findText(win.getWindow().getDecorView(), "说明"); // the note's label, over its box
			// The label's grandparent holds the note's text box, which is found by its id.
			host.type(((ViewGroup) note.getParent().getParent()).findViewById(R.id.bo_view_text_view), "合同已签订");
			CrmJobs.tap(host, "titlepanel_rightText");
			sent = CrmJobs.sent(host, "WA00049/submitBOAction");
			assertTrue(sent.toString(), sent.toString().contains("shutSuccess") && sent.toString().contains("SU1")
					&& sent.toString().contains("合同已签订"));
			assertEquals("BODetailActivity", host.top().getClass().getSimpleName());

			Activity drop = action(host, "丢单");
			CrmJobs.tap(host, "titlepanel_rightText"); // without a reason: refused
			assertEquals("BOActionActivity", host.top().getClass().getSimpleName());
			pick(host, 0); // the drop object, of the server's two
			assertEquals("BO001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getDropObjectList"), "id"));
			// The chosen drop object's name is shown on the action screen.
			CrmJobs.shows(drop, "德力精机");
			// Index 1 is the reason row, after the drop object row.
			pick(host, 1); // the reason
			CrmJobs.tap(host, "titlepanel_rightText");
			sent = CrmJobs.sent(host, "WA00049/submitBOAction");
			assertTrue(sent.toString(), sent.toString().contains("shutFailed") && sent.toString().contains("DR1")
					&& sent.toString().contains("DO1"));
			assertEquals("BODetailActivity", host.top().getClass().getSimpleName());
		} finally {
			host.stop();
		}
	}
}
