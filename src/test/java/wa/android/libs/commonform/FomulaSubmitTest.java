/*
 * Drives the task-card form's formula rule against the stub server. `open` builds a header of
 * three optional string items and an init-data answer whose single formula is keyed on nnum, reads
 * nprice (preset to 10) and names the effect fields the test passes. It then opens the form and
 * clears the recorded requests. `typeAndLeave` types into a field and then taps nprice to move
 * focus away, and that move is what triggers the formula. Each test must call `open` first,
 * because `open` creates the host that `tearDown` stops.
 */
package wa.android.libs.commonform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.libs.LibsForms;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.android.start.StartHost;

/**
 * The formula rule of the form: a changed field that carries a formula is submitted with the
 * values of the fields its formula reads, and the computed values come back into their fields; a
 * formula whose effect fields are not all filled is not submitted.
 */
@RunWith(StartHost.Runner.class)
public class FomulaSubmitTest {
	/**
	 * Set by `open` and stopped after each test; the helpers below all use it, so `open` must run
	 * before `typeAndLeave`.
	 */
	private StartHost host;

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	/**
	 * Every header item is an optional string item with precision 2; only its key and display name
	 * vary.
	 */
	private static JSONObject field(String key, String name) throws Exception {
		return new JSONObject().put("itemkey", key).put("itemname", name).put("itemtype", "stringtype")
				.put("allowempty", "Y").put("precision", "2");
	}

	private TaskCardCommonFormActivity open(String... effects) throws Exception {
		host = new StartHost(new File("target/libs-formula"));
		// The header holds one group whose items are nnum, nprice and nmny, in that order.
		JSONObject template = new JSONObject().put("templatepk", "TPL3").put("ts", "1").put("header", new JSONArray()
				.put(new JSONObject().put("itemattribute", new JSONArray().put(field("nnum", "数量"))
						.put(field("nprice", "单价")).put(field("nmny", "金额")))));
		host.server().putAnswer("WA00049", "getWorkItemTemplate", new JSONObject().put("flag", 3)
				.put("struct", new JSONArray().put(new JSONObject().put("template", template))));
		// The formula fires on nnum and sends nprice as its read field. Its effectlist is whatever
		// keys the caller passes, which is how the two tests choose between filled and unfilled
		// effect fields.
		JSONObject fomula = new JSONObject().put("itemkey", "nnum").put("effectlist", new JSONArray(Arrays.asList(effects)))
				.put("fomulaitem", new JSONArray().put(new JSONObject().put("itemkey", "nprice")));
		// nprice starts at 10, so it is the only field already filled when the form opens; nmny
		// starts empty.
		host.server().putAnswer("WA00049", "getWorkItemInitData", new JSONObject().put("struct", new JSONArray().put(
				new JSONObject().put("forminitdata", new JSONObject().put("fomulastruct", new JSONArray().put(fomula))
						.put("hinitvaluelist", new JSONArray().put(new JSONObject().put("itemkey", "nprice")
								.put("realvalue", "10").put("showvalue", "10")))))));
		TaskCardCommonFormActivity form = LibsForms.openTaskCard(host);
		// Clearing after the open drops the template and init-data requests, so request index 0 in
		// a test is the first one the typing causes.
		host.server().clearRequests();
		return form;
	}

	private static CFEditSimpleView field(TaskCardCommonFormActivity form, String key) {
		return (CFEditSimpleView) LibsForms.header(form).findViewByItemKey(key);
	}

	/** Types into the field as a user does, then taps the next field (单价), which the typed one leaves. */
	private void typeAndLeave(TaskCardCommonFormActivity form, String key, String text) {
		host.type(StartHost.find(field(form, key), EditText.class), text);
		// Tapping another field is what ends the edit of the typed one; nprice is used because it
		// is never the typed field in these tests.
		host.tap(StartHost.find(field(form, "nprice"), EditText.class));
	}

	@Test
	public void changedFieldSubmitsItsFormulaAndShowsTheComputedValues() throws Exception {
		// Effects nnum and nprice are both filled once 3 is typed (nprice holds 10), so the
		// formula is submitted.
		TaskCardCommonFormActivity form = open("nnum", "nprice");
		// The answer echoes nnum=3 and computes nmny as 30.00, i.e. 3 × 10 shown at precision 2.
		host.server().putAnswer("WA00049", "submitFomula", new JSONObject().put("struct", new JSONArray().put(
				new JSONObject().put("computelist", new JSONObject().put("key", "nnum").put("value", "3").put("compute",
						new JSONArray().put(new JSONObject().put("key", "nmny").put("value", "30.00")))))));
		typeAndLeave(form, "nnum", "3");
		assertEquals("30.00", field(form, "nmny").getEditTextStr());
		// The submitted JSON must carry the changed item (nnum, 3) and the read field as an
		// rfkey/rfvalue pair (nprice, 10).
		String sent = host.server().getRequests().get(0).json().toString();
		assertTrue(sent, sent.contains("submitFomula"));
		assertTrue(sent, sent.contains("\"itemkey\":\"nnum\""));
		assertTrue(sent, sent.contains("\"itemvalue\":\"3\""));
		assertTrue(sent, sent.contains("\"rfkey\":\"nprice\"") && sent.contains("\"rfvalue\":\"10\""));
	}

	@Test
	public void formulaWithAnEmptyEffectFieldIsNotSubmitted() throws Exception {
		// nmny is an effect field and is still empty after typing, so no request may be sent and
		// nmny stays blank.
		TaskCardCommonFormActivity form = open("nnum", "nmny");
		typeAndLeave(form, "nnum", "3");
		assertTrue(host.server().getRequests().isEmpty());
		assertEquals("", field(form, "nmny").getEditTextStr());
	}
}
