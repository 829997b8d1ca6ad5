package wa.android.libs.commonform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.LibsForms;
import wa.android.libs.LibsTests;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.stub.server.WAStubServer;

/**
 * The formula rule of the form: a changed field that carries a formula is submitted with the
 * values of the fields its formula reads, and the computed values come back into their fields; a
 * formula whose effect fields are not all filled is not submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class FomulaSubmitTest {
	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = LibsTests.startAndLogin();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private TaskCardCommonFormActivity open(String... effects) throws Exception {
		server.putAnswer("WA00049", "getWorkItemTemplate", LibsTests.template("TPL3",
				LibsTests.field("nnum", "数量", "stringtype", false).put("precision", "2"),
				LibsTests.field("nprice", "单价", "stringtype", false).put("precision", "2"),
				LibsTests.field("nmny", "金额", "stringtype", false)));
		JSONObject fomula = new JSONObject().put("itemkey", "nnum").put("effectlist", new JSONArray(java.util.Arrays.asList(effects)))
				.put("fomulaitem", new JSONArray().put(new JSONObject().put("itemkey", "nprice")));
		JSONObject init = LibsTests.init("nprice", "10");
		init.getJSONArray("struct").getJSONObject(0).getJSONObject("forminitdata").put("fomulastruct", new JSONArray().put(fomula));
		server.putAnswer("WA00049", "getWorkItemInitData", init);
		server.putAnswer("WA00049", "submitFomula", new JSONObject().put("struct", new JSONArray().put(new JSONObject().put("computelist",
				new JSONObject().put("key", "nnum").put("value", "3").put("compute", new JSONArray().put(
						new JSONObject().put("key", "nmny").put("value", "30.00")))))));
		TaskCardCommonFormActivity form = LibsForms.open(LibsForms.taskCardIntent());
		server.clearRequests();
		return form;
	}

	private static CFEditSimpleView field(TaskCardCommonFormActivity form, String key) {
		return (CFEditSimpleView) LibsForms.layout(form).getHeaderGroupList().get(0).findViewByItemKey(key);
	}

	@Test
	public void changedFieldSubmitsItsFormulaAndShowsTheComputedValues() throws Exception {
		TaskCardCommonFormActivity form = open("nnum", "nprice");
		field(form, "nnum").setEditTextStr("3");
		CoreTests.waitFor(() -> "30.00".equals(field(form, "nmny").getEditTextStr()));
		String sent = server.getRequests().get(0).json().toString();
		assertTrue(sent, sent.contains("submitFomula"));
		assertTrue(sent, sent.contains("\"itemkey\":\"nnum\""));
		assertTrue(sent, sent.contains("\"itemvalue\":\"3\""));
		assertTrue(sent, sent.contains("\"rfkey\":\"nprice\"") && sent.contains("\"rfvalue\":\"10\""));
	}

	@Test
	public void formulaWithAnEmptyEffectFieldIsNotSubmitted() throws Exception {
		TaskCardCommonFormActivity form = open("nnum", "nmny");
		field(form, "nnum").setEditTextStr("3");
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Thread.sleep(300);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(server.getRequests().isEmpty());
		assertEquals("", field(form, "nmny").getEditTextStr());
	}
}
