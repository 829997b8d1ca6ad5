/*
 * Static helpers that the crm job tests share over a StartHost. They find views by resource id
 * name, tap a view and follow the activity it starts, read the texts a screen shows, fill form
 * fields, search lists and go back to the main board. sent and lastBody scan the stub server's
 * recorded requests for the latest one holding a componentid/actiontype pair, and param and group
 * read that action's reqparams. The tap helpers always act on host.top(), so each call starts from
 * the screen the previous call left.
 */
package wa.android.crm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/** Shared steps of the crm job tests: a user's taps on the screens the main board opens, and what the app sent. */
public final class CrmJobs {

	/**
	 * Only static helpers; no instances.
	 */
	private CrmJobs() {
	}

	/**
	 * getIdentifier returns 0 for an unknown name, which is treated like a view missing from the
	 * screen; both cases throw with the name and the activity instead of returning null.
	 */
	public static View view(Activity a, String idName) {
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		View v = id == 0 ? null : a.findViewById(id);
		if (v == null) {
			throw new IllegalStateException("no view " + idName + " on " + a);
		}
		return v;
	}

	/** Taps the view of that id on the top screen and follows what it starts. */
	public static Activity tap(StartHost host, String idName) {
		return host.tap(view(host.top(), idName));
	}

	/** Taps the main board's entry of that function code, then the add button of the list it opens; returns the new form. */
	public static Activity newForm(StartHost host, String code) {
		// The first tap opens the list behind the board entry; the list's right title button then
		// opens a new form.
		host.tap(code);
		return tap(host, "titlepanel_rightBtn");
	}

	/** Taps the main board's entry of that function code, then the first row of the object list it opens; returns its detail. */
	public static Activity openFirstRow(StartHost host, String code) {
		host.tap(code);
		// Row 0 counts from the first row under Staff_list's headers.
		return row(host, "Staff_list", 0);
	}

	/** Fails unless the screen shows each of the texts. */
	public static void shows(Activity a, String... texts) {
		List<String> shown = shown(a);
		for (String t : texts) {
			assertTrue(t + " not in " + shown, shown.contains(t));
		}
	}

	/** The items of a list dialog (a detail's actions menu), as shown. */
	public static List<String> items(AlertDialog menu) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			names.add(String.valueOf(menu.getListView().getAdapter().getItem(i)));
		}
		return names;
	}

	/** The edit box of the form field labelled so (a required one is starred). */
	public static EditText field(Activity form, String label) {
		// The plain label is tried before the starred one.
		for (String name : new String[] { label, "*" + label }) {
			View found = StartHost.findText(view(form, "cf_main"), name);
			if (found != null) {
				// The edit box is looked up in the label's parent by cfViewTextEdit, so the label
				// and its box must share a parent.
				return (EditText) ((ViewGroup) found.getParent()).findViewById(wa.android.yonyoucrm.R.id.cfViewTextEdit);
			}
		}
		throw new IllegalStateException("no field " + label + " in " + shown(form));
	}

	/** Taps the form's submit; the first tap while a field is being typed in only ends the typing. */
	public static Activity submit(StartHost host) {
		// If anything inside cf_main holds focus, one extra submit tap is spent ending the typing
		// first.
		if (view(host.top(), "cf_main").findFocus() != null) {
			tap(host, "submit_btn");
		}
		return tap(host, "submit_btn");
	}

	/** Types the text into the top screen's search box (which the finger's tap focuses) and presses enter, as a user searches a list. */
	public static Activity search(StartHost host, String text) {
		EditText box = (EditText) view(host.top(), "staffsearch_editText");
		host.type(box, text);
		// Only the ACTION_DOWN of enter is dispatched; host.run then carries out what the search
		// starts and returns the top screen.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return host.run();
	}

	/** The user's back key on each screen down to the main board. */
	public static void home(StartHost host) {
		// The loop stops once MainBoardActivity is on top; after ten presses it fails instead of
		// pressing back forever.
		for (int presses = 0; !host.top().getClass().getSimpleName().equals("MainBoardActivity"); presses++) {
			assertTrue("back does not lead to the main board: " + host.top(), presses < 10);
			host.back();
		}
	}

	/** Taps row i (0 = first under the list's headers) of the list of that id on the top screen. */
	public static Activity row(StartHost host, String listId, int i) {
		ListView list = (ListView) view(host.top(), listId);
		// ListView positions include headers, so row i is at the header count plus i; for example,
		// one header and i = 0 gives position 1.
		int pos = list.getHeaderViewsCount() + i;
		// A row outside the visible range has no child view, so the list is scrolled to it and
		// laid out first.
		if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
			list.setSelection(pos); // the user scrolls the list to the row
			host.settle();
		}
		// getChildAt counts only visible children, from the first visible position; for example,
		// position 5 with first visible 3 is child 2.
		return host.tap(list.getChildAt(pos - list.getFirstVisiblePosition()));
	}

	/** Rows of the list below its headers and footers. */
	public static int rows(ListView list) {
		// A list without an adapter has 0 rows; otherwise headers and footers are removed from the
		// count, so 30 with one header and one footer gives 28.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The texts the screen shows. */
	public static List<String> shown(Activity a) {
		return StartHost.texts(a.getWindow().getDecorView(), new ArrayList<String>());
	}

	/** The last action of that type the app sent (componentid/actiontype), as JSON; null if none. */
	public static JSONObject sent(StartHost host, String action) {
		List<WAStubServer.Recorded> reqs = host.server().getRequests();
		// The requests are walked newest first, so the first match is the latest one sent.
		for (int r = reqs.size() - 1; r >= 0; r--) {
			JSONObject json = reqs.get(r).json();
			// A request with no JSON body is skipped, and a null component array ends the inner
			// loop at once.
			JSONArray comps = json == null ? null : json.optJSONObject("wacomponents").optJSONArray("wacomponent");
			for (int i = 0; comps != null && i < comps.length(); i++) {
				JSONObject c = comps.optJSONObject(i);
				JSONArray acts = c.optJSONObject("actions").optJSONArray("action");
				for (int j = 0; acts != null && j < acts.length(); j++) {
					// The key compared is componentid, a slash, then actiontype, for example
					// "WA00049/getCommentList".
					if (action.equals(c.optString("componentid") + "/" + acts.optJSONObject(j).optString("actiontype"))) {
						return acts.optJSONObject(j);
					}
				}
			}
		}
		return null;
	}

	/** The body of the last request that held that action (componentid/actiontype); null if none. */
	public static String lastBody(StartHost host, String action) {
		String body = null;
		// The requests are walked oldest first and each match overwrites the last; unlike sent,
		// this returns the raw body and matches on Recorded.actions().
		for (WAStubServer.Recorded r : host.server().getRequests()) {
			if (r.actions().contains(action)) {
				body = r.body;
			}
		}
		return body;
	}

	/** A plain parameter of a sent action ("" when missing). */
	public static String param(JSONObject action, String id) {
		// A missing reqparams or params leaves params null, so the loop is skipped and "" is
		// returned.
		JSONArray params = action.optJSONObject("reqparams") == null ? null
				: action.optJSONObject("reqparams").optJSONArray("params");
		for (int i = 0; params != null && i < params.length(); i++) {
			if (id.equals(params.optJSONObject(i).optString("id"))) {
				return params.optJSONObject(i).optString("value");
			}
		}
		return "";
	}

	/** The first row of a group parameter of a sent action (e.g. "funinfo"); empty when missing. */
	public static JSONObject group(JSONObject action, String id) {
		JSONArray params = action.optJSONObject("reqparams") == null ? null
				: action.optJSONObject("reqparams").optJSONArray("params");
		for (int i = 0; params != null && i < params.length(); i++) {
			JSONObject p = params.optJSONObject(i);
			if (id.equals(p.optString("id"))) {
				JSONArray rows = p.optJSONArray("value");
				// A value that is an array gives its first row, and a single object is returned as
				// it is; an empty array or any other value gives null.
				return rows != null ? rows.optJSONObject(0) : p.optJSONObject("value");
			}
		}
		// An id that is not found gives an empty JSONObject, not null.
		return new JSONObject();
	}
}
