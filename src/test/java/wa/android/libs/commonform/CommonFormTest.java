package wa.android.libs.commonform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.LibsTests;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.stub.server.WAStubServer;

/**
 * Job 1: a task card form is built from the server's template and init data, a required field
 * left empty is refused before anything is sent, and the filled form is saved with its values and
 * the GPS point of the (stand-in) location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CommonFormTest {
	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		System.setProperty("amap.location", "31.2304,121.4737,上海市黄浦区人民大道200号,上海市");
		server = LibsTests.startAndLogin();
	}

	@After
	public void tearDown() {
		System.clearProperty("amap.location");
		server.stop();
	}

	@Test
	public void buildsFromTemplateRefusesEmptyRequiredFieldAndSaves() throws Exception {
		server.putAnswer("WA00049", "getWorkItemTemplate", LibsTests.template("TPL1",
				LibsTests.field("vname", "名称", "stringtype", true),
				LibsTests.field("vnote", "备注", "stringtype", false)));
		server.putAnswer("WA00049", "getWorkItemInitData", LibsTests.init("vnote", "初始备注"));
		server.putAnswer("WA00049", "saveTaskcardData", new JSONObject().put("struct", new JSONArray()
				.put(new JSONObject().put("saveformdata", new JSONObject().put("id", "T1").put("eventstatus", "2")))));

		FunInfoVO funInfo = new FunInfoVO();
		funInfo.setFuncode("F01");
		funInfo.setOrgid("0001");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), TaskCardCommonFormActivity.class)
				.putExtra("funinfo", funInfo).putExtra("rl_funinfo", funInfo).putExtra("id", "E1")
				.putExtra("objectname", "Customer").putExtra("type", "2").putExtra("title", "任务卡");
		final TaskCardCommonFormActivity form = Robolectric.buildActivity(TaskCardCommonFormActivity.class, start)
				.setup().get();
		final CommonFormLayout layout = (CommonFormLayout) form.findViewById(R.id.cf_main);
		CoreTests.waitFor(() -> layout.getHeaderGroupList().size() == 1);

		CommonFormGroupView header = layout.getHeaderGroupList().get(0);
		CFEditSimpleView name = (CFEditSimpleView) header.findViewByItemKey("vname");
		CFEditSimpleView note = (CFEditSimpleView) header.findViewByItemKey("vnote");
		assertEquals("初始备注", note.getEditTextStr());
		assertEquals("名称*", ((TextView) name.findViewById(R.id.cfViewName)).getText().toString());

		server.clearRequests();
		form.findViewById(R.id.submit_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(refused);
		assertTrue(shadowOf(refused).getMessage().toString().contains("名称"));
		assertTrue(server.getRequests().isEmpty());

		name.setEditTextStr("华东客户拜访");
		form.findViewById(R.id.submit_btn).performClick();
		CoreTests.waitFor(() -> form.isFinishing());
		String sent = server.getRequests().get(0).body;
		assertTrue(sent, sent.contains("saveTaskcardData"));
		assertTrue(sent, sent.contains("华东客户拜访"));
		assertTrue(sent, sent.contains("初始备注"));
		assertTrue(sent, sent.contains("31.2304"));
		assertEquals(22, shadowOf(form).getResultCode());
		assertEquals("T1", shadowOf(form).getResultIntent().getStringExtra("id"));
	}
}
