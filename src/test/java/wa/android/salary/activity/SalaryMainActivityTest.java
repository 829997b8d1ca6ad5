package wa.android.salary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Job 6: the salary screen behind its password (started directly: nothing in the app opens it). */
@RunWith(StartHost.Runner.class)
public class SalaryMainActivityTest {

	private static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The bodies of the salary requests since the last clear. */
	private static String salaryRequests(WAStubServer server) {
		StringBuilder bodies = new StringBuilder();
		for (WAStubServer.Recorded r : server.getRequests()) {
			if (r.actions().contains("WA00049/getSalary")) {
				bodies.append(r.body);
			}
		}
		return bodies.toString();
	}

	private static void answerPassword(String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		findEdit(dialog.getWindow().getDecorView()).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	@Test
	public void payslipsShowByMonthOnlyBehindTheSalaryPassword() throws Exception {
		StartHost host = new StartHost(new File("target/salary"));
		try {
			Activity board = host.launch(null).run();
			host.server().putAnswer("WA00049", "getSalary", new JSONObject("{\"flag\":2,\"desc\":\"\"}"));
			host.server().clearRequests();
			// nothing in the app opens the salary screen: it is started as its manifest entry and code imply
			FunInfoVO funInfo = new FunInfoVO();
			funInfo.setFuncode("M20");
			board.startActivity(new Intent(board, SalaryMainActivity.class).putExtra("funInfo", funInfo));
			Activity activity = host.run();
			// the month pages ask without a password; the server wants one
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertTrue(salaryRequests(host.server()).contains("starttime"));
			assertTrue(!salaryRequests(host.server()).contains("salarypswd"));

			// a wrong password is refused with the server's message
			host.server().putAnswer("WA00049", "getSalary", new JSONObject("{\"flag\":1,\"desc\":\"工资密码错误\"}"));
			host.server().clearRequests();
			answerPassword("wrong1");
			host.settle();
			assertEquals("工资密码错误", ShadowToast.getTextOfLatestToast());
			assertTrue(salaryRequests(host.server()).contains("wrong1"));

			// the right one brings the payslip; the pages then start at the first month with pay
			host.server().putAnswer("WA00049", "getSalary", null);
			host.server().clearRequests();
			answerPassword("right1");
			host.settle();
			ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
			assertEquals("2026-10", String.valueOf(pager.getAdapter().getPageTitle(0)));
			assertTrue(salaryRequests(host.server()).contains("right1"));
			StringBuilder shown = new StringBuilder();
			texts(pager, shown);
			assertTrue(shown.toString(), shown.toString().contains("月度工资") && shown.toString().contains("实发合计|8320.50"));
			assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
		} finally {
			host.stop();
		}
	}
}
