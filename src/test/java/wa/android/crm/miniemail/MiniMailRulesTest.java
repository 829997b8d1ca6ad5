package wa.android.crm.miniemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTests;
import wa.android.crm.miniemail.activity.NewMailActivity;
import wa.android.crm.miniemail.activity.PersonListActivity;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.data.SendMiniMailVO;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** Rules of composing a mini mail (job 11): what is refused, and what a refused send keeps. */
@RunWith(StartHost.Runner.class)
public class MiniMailRulesTest {

	@Rule
	public final CoreTests.StandInServer stand = new CoreTests.StandInServer();

	/** A mail to one recipient, as a reply opens it. */
	private static NewMailActivity compose() {
		PersonVO to = new PersonVO();
		to.setId("U001");
		to.setName("王经理");
		List<PersonVO> people = new ArrayList<PersonVO>();
		people.add(to);
		SendMiniMailVO mail = new SendMiniMailVO();
		mail.setPersonlist(people);
		mail.setMessagetype("1");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewMailActivity.class).putExtra("sendminimail", mail);
		return Robolectric.buildActivity(NewMailActivity.class, in).setup().get();
	}

	@Test
	public void anEmptyMailIsNotSent() {
		NewMailActivity mail = compose();
		mail.findViewById(com.galnovex.utils.R.id.titlepanel_rightBtn).performClick();

		assertEquals(mail.getString(R.string.empty_content),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(stand.server().getRequests().isEmpty());
	}

	@Test
	public void aRefusedSendKeepsTheMailAndTellsWhy() throws Exception {
		stand.server().putAnswer("WA00049", "sendYYMiniMail", new JSONObject("{\"flag\":1,\"desc\":\"收件人已离职\",\"struct\":[]}"));
		NewMailActivity mail = compose();
		((EditText) mail.findViewById(R.id.mailcontents)).setText("周五前回复");
		mail.findViewById(com.galnovex.utils.R.id.titlepanel_rightBtn).performClick();
		CoreTests.waitFor(() -> !stand.server().getRequests().isEmpty() && "收件人已离职".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(mail.isFinishing());
		assertEquals("周五前回复", ((EditText) mail.findViewById(R.id.mailcontents)).getText().toString());
	}

	@Test
	public void leavingThePickerByItsBackButtonPicksNobody() {
		PersonListActivity people = Robolectric.buildActivity(PersonListActivity.class).setup().get();
		people.findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn).performClick();

		assertTrue(people.isFinishing());
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(people).getResultCode());
	}
}
