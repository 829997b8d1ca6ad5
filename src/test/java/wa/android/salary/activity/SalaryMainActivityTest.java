package wa.android.salary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.stub.server.WAStubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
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
		WAStubServer server = CoreTests.startServer();
		try {
			YonyouTests.login(server);
			server.putAnswer("WA00049", "getSalary", new JSONObject("{\"flag\":2,\"desc\":\"\"}"));
			server.clearRequests();
			FunInfoVO funInfo = new FunInfoVO();
			funInfo.setFuncode("M20");
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.putExtra("funInfo", funInfo);
			final SalaryMainActivity activity = Robolectric.buildActivity(SalaryMainActivity.class, intent).setup().get();
			// the month pages ask without a password; the server wants one
			CoreTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertTrue(salaryRequests(server).contains("starttime"));
			assertTrue(!salaryRequests(server).contains("salarypswd"));

			// a wrong password is refused with the server's message
			server.putAnswer("WA00049", "getSalary", new JSONObject("{\"flag\":1,\"desc\":\"工资密码错误\"}"));
			server.clearRequests();
			answerPassword("wrong1");
			CoreTests.waitFor(() -> "工资密码错误".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(salaryRequests(server).contains("wrong1"));

			// the right one brings the payslip; the pages then start at the first month with pay
			server.putAnswer("WA00049", "getSalary", null);
			server.clearRequests();
			answerPassword("right1");
			final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
			CoreTests.waitFor(() -> "2026-10".equals(String.valueOf(pager.getAdapter().getPageTitle(0))));
			assertTrue(salaryRequests(server).contains("right1"));
			CoreTests.waitFor(() -> {
				StringBuilder shown = new StringBuilder();
				texts(pager, shown);
				return shown.toString().contains("月度工资") && shown.toString().contains("实发合计|8320.50");
			});
			assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
		} finally {
			server.stop();
		}
	}
}
