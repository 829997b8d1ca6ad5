/*
 * Checks the salary screen's password gate. The screen is opened directly with a FunInfoVO whose
 * funcode is M20, and the recorded `getSalary` request bodies show which requests carried
 * `salarypswd`. The month pages first ask without a password and raise password dialogs. A wrong
 * password is sent and asked again. After the right one, every request carries it and the
 * payslip's 实发合计 value appears.
 */
package wa.android.salary.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/**
 * The salary screen behind its password (started directly: nothing in the app opens it). The stand-in
 * answers a payslip only to a request that carries the salary password of its data (246810).
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalaryMainActivityTest {

	/** The bodies of the salary requests since the last clear. */
	private static List<String> salaryRequests(WAStubServer server) {
		// Keeps every recorded body whose actions contain WA00049/getSalary, in the order they
		// were recorded; the list is empty if there are none.
		List<String> bodies = new ArrayList<String>();
		for (WAStubServer.Recorded r : server.getRequests()) {
			if (r.actions().contains("WA00049/getSalary")) {
				bodies.add(r.body);
			}
		}
		return bodies;
	}

	/** Types the password into the dialog that asks for it and confirms. */
	private static void answerPassword(StartHost host, String password) {
		// The newest alert dialog must already be showing; the password goes into its first shown
		// text field, and then the positive button confirms it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		host.type(findEdit(dialog.getWindow().getDecorView()), password);
		host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * Returns the first shown EditText in pre-order, or null when the tree holds none. A null
	 * result would make the `type` call in `answerPassword` fail.
	 */
	private static EditText findEdit(View v) {
		if (v instanceof EditText && StartHost.shown(v)) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = findEdit(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/** Cancels the password dialogs still up, top first, as a user does to reach the months; how many there were. */
	private static int cancelPasswordBoxes(StartHost host) {
		// Walks the shown dialogs from last to first, so the topmost one is cancelled first.
		// Dialogs already closed are skipped and not counted. Every showing dialog is assumed to
		// be an AlertDialog with a negative button.
		List<Dialog> up = ShadowDialog.getShownDialogs();
		int n = 0;
		for (int i = up.size() - 1; i >= 0; i--) {
			if (up.get(i).isShowing()) {
				host.tap(((AlertDialog) up.get(i)).getButton(DialogInterface.BUTTON_NEGATIVE));
				n++;
			}
		}
		return n;
	}

	/** Opens the salary screen as its manifest entry and code imply: nothing in the app opens it. */
	private static Activity open(StartHost host, Activity board) {
		// The salary screen is given a FunInfoVO with funcode M20 in the `funInfo` extra.
		// `host.run()` then returns the activity now on top.
		FunInfoVO funInfo = new FunInfoVO();
		funInfo.setFuncode("M20");
		board.startActivity(new Intent(board, SalaryMainActivity.class).putExtra("funInfo", funInfo));
		return host.run();
	}

	@Test
	public void payslipsShowByMonthOnlyBehindTheSalaryPassword() throws Exception {
		StartHost host = new StartHost(new File("target/salary"));
		try {
			Activity board = host.launch(null).run();
			host.server().clearRequests();
			Activity activity = open(host, board);
			// the month pages ask without a password; the server wants one
			assertTrue(salaryRequests(host.server()).toString().contains("starttime"));
			assertFalse(salaryRequests(host.server()).toString().contains("salarypswd"));

			// a wrong password is refused and asked again; the month before, shown next, asks without it
			host.server().clearRequests();
			answerPassword(host, "wrong1");
			// The wrong password is sent, and a password dialog is still showing afterwards.
			assertTrue(salaryRequests(host.server()).toString().contains("wrong1"));
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			host.server().clearRequests();
			// The pages' dialogs cover the month list and must be cancelled before a month can be
			// tapped.
			cancelPasswordBoxes(host); // the pages' password dialogs cover the months
			host.tapText("2026-10");
			assertFalse(salaryRequests(host.server()).toString(), salaryRequests(host.server()).toString().contains("salarypswd"));
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

			// the right one brings the payslip; the pages then start at the first month with pay, each
			// month asked with the password, and no page asks for it again
			host.server().clearRequests();
			// With the right password there is more than one request, and every one of them
			// carries `salarypswd` 246810.
			answerPassword(host, "246810");
			List<String> asked = salaryRequests(host.server());
			assertTrue(asked.size() > 1);
			for (String body : asked) {
				assertTrue(body, body.contains("{\"id\":\"salarypswd\",\"value\":\"246810\"}"));
			}
			// the pages built after it don't ask; a box that a page opened before is still up (each page asks for itself)
			assertTrue(cancelPasswordBoxes(host) <= 1);
			List<String> shown = StartHost.texts(activity.getWindow().getDecorView(), new ArrayList<String>());
			// The text right after 实发合计 in the shown order must be its value, 8320.50.
			assertTrue(shown.toString(), shown.contains("2026-10") && shown.contains("月度工资")
					&& shown.indexOf("实发合计") >= 0 && "8320.50".equals(shown.get(shown.indexOf("实发合计") + 1)));
		} finally {
			host.stop();
		}
	}
}
