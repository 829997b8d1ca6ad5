package wa.android.crm.lead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.common.network.login.LoginManager;
import wa.android.crm.lead.data.TransItemVO;
import wa.android.crm.lead.data.TransObjectVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Lead conversion (job 4): the fields start from the lead, the edited values go out in leadTrans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class LeadTransObjectActivityTest {

	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = CoreTests.startServer();
		LoginManager.getInstance(RuntimeEnvironment.getApplication()).setServerAddress("http", "127.0.0.1",
				String.valueOf(server.getPort()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void edits(View view, List<EditText> out) {
		if (view instanceof EditText) {
			out.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				edits(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static TransObjectVO object(String type, String... keys) {
		TransObjectVO obj = new TransObjectVO();
		obj.setType(type);
		ArrayList<TransItemVO> items = new ArrayList<TransItemVO>();
		for (String key : keys) {
			TransItemVO item = new TransItemVO();
			item.setKey(key);
			item.setName(key);
			items.add(item);
		}
		obj.setItemList(items);
		return obj;
	}

	@Test
	public void leadBecomesCustomerAndContact() throws Exception {
		server.putAnswer("WA00049", "leadTrans", new JSONObject("{\"struct\":[{\"leadtrans\":{}}]}"));
		ArrayList<TransObjectVO> objs = new ArrayList<TransObjectVO>();
		objs.add(object("1", "custname", "custtel"));
		objs.add(object("3", "contactname"));
		FunInfoVO fun = new FunInfoVO();
		fun.setFuncode("CA330003");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LeadTransObjectActivity.class);
		in.putExtra("transObjs", objs);
		in.putExtra("objectId", "LD001");
		in.putExtra("funcinfo", fun);
		in.putExtra("vcompany", "用友网络");
		in.putExtra("vname", "张三");
		LeadTransObjectActivity screen = Robolectric.buildActivity(LeadTransObjectActivity.class, in).setup().get();

		List<EditText> fields = new ArrayList<EditText>();
		edits(screen.findViewById(R.id.lead_trans_content), fields);
		assertEquals(3, fields.size());
		assertEquals("用友网络", fields.get(0).getText().toString());
		assertEquals("", fields.get(1).getText().toString());
		assertEquals("张三", fields.get(2).getText().toString());

		fields.get(1).setText("010-62436000");
		screen.findViewById(R.id.lead_trans_submit).performClick();
		CoreTests.waitFor(() -> screen.isFinishing());

		String sent = server.getRequests().get(server.getRequests().size() - 1).body;
		assertTrue(sent, sent.contains("leadTrans") && sent.contains("LD001") && sent.contains("010-62436000")
				&& sent.contains("用友网络") && sent.contains("contactname"));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
