/*
 * Exercises the common form library on three screens: a visit record opened through LibsForms, an
 * agent order reached from the main board, and the related-object lookup these forms open. Each
 * test builds its own host on its own target directory and stops it in finally. Where a test needs
 * different server data, it replaces an answer with putAnswer before the screen asks for it, often
 * after extending a template read from StartHost.DATA. Checks go by visible labels and field
 * values, by the activity a tap returns, and by the request bodies the stub server records. The
 * amap.location system property supplies the location used on submit and is cleared after every
 * test.
 */
package wa.android.libs.commonform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import wa.android.libs.LibsForms;
import wa.android.libs.commonform.activity.CommonFormChildActivity;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.android.start.StartHost;

/**
 * The visit record of a visit (its work item on the visit tab) is built from the server's
 * template and init data, with the init data's body line; the add-line row adds a line, which a
 * tap opens on the line pages, where it is filled; a required field left empty is refused before
 * anything is sent, and the filled form is saved with its values, both lines and the GPS point of
 * the (stand-in) location; the visit tab gets the saved state back. On an agent order the add-line
 * row picks materials with their quantities, and a tapped line opens on the order's line pages.
 */
@RunWith(StartHost.Runner.class)
public class CommonFormTest {

	/**
	 * Clearing the property after every test, failed or not, keeps one test's location from
	 * reaching the next.
	 */
	@After
	public void tearDown() {
		System.clearProperty("amap.location");
	}

	@Test
	public void buildsFromTemplateAddsAndOpensALineRefusesEmptyRequiredFieldAndSaves() throws Exception {
		// The value is comma-separated, and the submit check later looks for its first number,
		// 31.2304, in the sent body.
		System.setProperty("amap.location", "31.2304,121.4737,上海市黄浦区人民大道200号,上海市");
		StartHost host = new StartHost(new File("target/libs-form"));
		try {
			VisitRecordActivity form = LibsForms.openVisitRecord(host);
			CommonFormGroupView header = LibsForms.header(form);
			// The asterisk in the label marks the required field. It is kept here so it can be
			// filled only after the refusal has been checked.
			View name = LibsForms.field(header, "拜访主题*");
			// This value and the first body line's product come from the init data, before
			// anything is typed.
			assertEquals("王经理", ((CFEditSimpleView) LibsForms.field(header, "拜访对象")).getEditTextStr());
			CommonFormLayout body = (CommonFormLayout) form.findViewById(R.id.cf_main);
			assertEquals("冷柜A型", ((CFEditSimpleView) LibsForms.field(body.getBodyGroupViewList().get(0), "拜访产品")).getEditTextStr());

			host.tapText("+ 增加明细");
			// The add-line row appends a second line after the one from the init data.
			assertEquals(2, body.getBodyGroupViewList().size());
			View line = body.getBodyGroupViewList().get(1);
			Activity page = host.tap(StartHost.findText(line, "拜访产品")); // its name: a tap on its text field would focus that
			assertTrue(page instanceof CommonFormChildActivity);
			// The page counter shows the line's position over the line count, so the new line is 2
			// of 2.
			assertEquals("2/2", ((TextView) page.findViewById(R.id.page)).getText().toString());
			LibsForms.type(host, LibsForms.field(page.findViewById(R.id.viewpager), "拜访产品"), "展示架");
			LibsForms.type(host, LibsForms.field(page.findViewById(R.id.viewpager), "意向数量"), "5");
			// The addback button must return to this same form instance, and the value typed on
			// the page must show on the line.
			assertTrue(host.tap(page.findViewById(R.id.addback)) == form);
			assertEquals("展示架", ((CFEditSimpleView) LibsForms.field(line, "拜访产品")).getEditTextStr());

			// Clearing the record first lets the emptiness check below prove that the refused
			// submit sent nothing at all.
			host.server().clearRequests();
			host.tap(form.findViewById(R.id.submit_btn));
			AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
			assertNotNull(refused);
			// The refusal message must name the missing required field.
			assertTrue(shadowOf(refused).getMessage().toString().contains("拜访主题"));
			assertTrue(host.server().getRequests().isEmpty());
			host.tap(refused.getButton(AlertDialog.BUTTON_POSITIVE));

			LibsForms.type(host, name, "华东客户拜访");
			host.tap(form.findViewById(R.id.submit_btn));
			// A successful submit finishes the form, so it is destroyed once the tap has been
			// handled.
			assertTrue(form.isDestroyed());
			// Since the record was cleared before the refused attempt, which sent nothing, request
			// 0 is this submit.
			String sent = host.server().getRequests().get(0).body;
			assertTrue(sent, sent.contains("submitVisitRecordData"));
			assertTrue(sent, sent.contains("华东客户拜访") && sent.contains("C001"));
			// Both lines travel in the body: the one from the init data and the one added and
			// filled on the line page.
			assertTrue(sent, sent.contains("冷柜A型") && sent.contains("展示架") && sent.contains("visitproduct"));
			assertTrue(sent, sent.contains("31.2304"));
			// Result code 22 and the state extra "1" are what the visit tab receives back.
			assertEquals(22, shadowOf(form).getResultCode());
			assertEquals("1", shadowOf(form).getResultIntent().getStringExtra("state"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void anOrderLineIsPickedOpenedEditedAndSaved() throws Exception {
		StartHost host = new StartHost(new File("target/libs-order-lines"));
		try {
			host.launch(null).run();
			// The path runs board entry M06, then the order, then the title's right text for its
			// menu. settle lets the menu dialog show before its 编辑 item is touched.
			host.tap("M06");
			host.tapText("DD20261205001");
			host.tap(host.top().findViewById(R.id.titlepanel_rightText));
			host.settle();
			StartHost.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "编辑");
			Activity form = host.run();
			assertEquals("AgentOrderEditActivity", form.getClass().getSimpleName());

			Activity materials = host.tapText("+ 增加明细");
			assertEquals("MaterialReferValuesActivity", materials.getClass().getSimpleName());
			EditText search = (EditText) materials.findViewById(R.id.staffsearch_editText);
			host.type(search, "加工");
			// Enter submits the search, and settle lets its answer replace the list.
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			host.settle();
			// An absent CK6140 shows the rows now come from the search's answer rather than the
			// full list.
			assertTrue(StartHost.findText(materials.findViewById(R.id.Staff_list), "数控车床 CK6140") == null); // the search's answer
			View row = StartHost.findText(materials.findViewById(R.id.Staff_list), "立式加工中心 VMC850");
			// Typing into the row's parent reaches the quantity box that sits beside the
			// material's name in that row.
			LibsForms.type(host, (View) row.getParent(), "2");
			host.back(); // asked whether to save, the user stays and then confirms: the line is added once
			host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
			assertTrue(host.tap(materials.findViewById(R.id.titlepanel_rightBtn)) == form);

			CommonFormLayout body = (CommonFormLayout) form.findViewById(R.id.cf_main);
			// A single body line proves that backing out and then confirming added the picked
			// material only once.
			assertEquals(1, body.getBodyGroupViewList().size());
			View line = body.getBodyGroupViewList().get(0);
			assertTrue(StartHost.findText(line, "立式加工中心 VMC850") != null);
			// Tapping the required quantity label opens the order's own line pages.
			Activity page = host.tap(StartHost.findText(line, "数量*"));
			assertEquals("AgentOrderEditChildActivity", page.getClass().getSimpleName());
			// The only line is shown as 1 of 1.
			assertEquals("1/1", ((TextView) page.findViewById(R.id.page)).getText().toString());
			LibsForms.type(host, LibsForms.field(page.findViewById(R.id.viewpager), "数量*"), "3");
			assertTrue(host.tap(page.findViewById(R.id.addback)) == form);
			assertEquals("3", ((CFEditSimpleView) LibsForms.field(line, "数量*")).getEditTextStr());

			host.server().clearRequests();
			host.tap(form.findViewById(R.id.submit_btn));
			String saved = host.server().getRequests().get(0).body;
			assertTrue(saved, saved.contains("saveOrderData") && saved.contains("SO-BODY"));
			// The material id and the quantity are matched with their quotes, as JSON strings in
			// the body.
			assertTrue(saved, saved.contains("\"M001\"") && saved.contains("\"3\""));
		} finally {
			host.stop();
		}
	}

	@Test
	public void theRelatedObjectLookupAsksForTheNextPageAfterAFullOne() throws Exception {
		StartHost host = new StartHost(new File("target/libs-referto-pages"));
		try {
			JSONObject template = new JSONObject(new String(Files.readAllBytes(new File(StartHost.DATA, "WA00049/getTemplate/visitrecord.json").toPath()), StandardCharsets.UTF_8));
			// A related-object field that may stay empty is appended to the first header group of
			// the visit template.
			template.getJSONArray("struct").getJSONObject(0).getJSONObject("template").getJSONArray("header").getJSONObject(0).getJSONArray("itemattribute")
					.put(new JSONObject().put("itemkey", "referto").put("itemname", "相关对象").put("itemtype", "refertotype").put("allowempty", "Y"));
			host.server().putAnswer("WA00049", "getTemplate", template);
			JSONArray types = new JSONArray();
			// Ids RT10 through RT34 make 25 types, which is a full first page.
			for (int i = 10; i < 35; i++) {
				types.put(new JSONObject().put("id", "RT" + i).put("code", "T" + i).put("name", "类型" + i));
			}
			host.server().putAnswer("WA00049", "getActionRelatedList", new JSONObject().put("struct", new JSONArray()
					.put(new JSONObject().put("actionrelatedList", new JSONObject().put("actionrefinfo", types)))));
			LibsForms.openVisitRecord(host);
			Activity lookup = host.tapText("相关对象");
			assertEquals("ReferTOActivity", lookup.getClass().getSimpleName());
			ListView list = (ListView) lookup.findViewById(R.id.Staff_list);
			// The list scrolls half its height per pass until its last row is visible, capped at
			// 50 passes.
			for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
				list.scrollListBy(list.getHeight() / 2);
			}
			// The record is cleared after scrolling and before run, so the body read below comes
			// from the pending next-page request.
			host.server().clearRequests();
			host.run(); // the full first page asks for the next from its 26th row
			String sent = host.bodySince(0, "getActionRelatedList");
			// After 25 rows the next page starts at 26, and the request names WA00049 as its
			// component.
			assertTrue(sent, sent.contains("\"componentid\":\"WA00049\"") && sent.contains("{\"id\":\"startline\",\"value\":\"26\"}"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void theRelatedObjectChosenFillsItsRelatedFieldAndEmptiesTheActivityBelowIt() throws Exception {
		StartHost host = new StartHost(new File("target/libs-referto-related"));
		try {
			JSONObject template = new JSONObject(new String(Files.readAllBytes(new File(StartHost.DATA, "WA00049/getTemplate/visitrecord.json").toPath()), StandardCharsets.UTF_8));
			// The header gets the related-object field, whose choice fills the item vcontact
			// through the path contact, followed by the activity field.
			template.getJSONArray("struct").getJSONObject(0).getJSONObject("template").getJSONArray("header").getJSONObject(0).getJSONArray("itemattribute")
					.put(new JSONObject().put("itemkey", "referto").put("itemname", "相关对象").put("itemtype", "refertotype").put("allowempty", "Y")
							.put("relateditemlist", new JSONArray().put(new JSONObject().put("relateditemkey", "vcontact").put("relatedpath", "contact"))))
					.put(new JSONObject().put("itemkey", "action").put("itemname", "关联活动").put("itemtype", "refertotype").put("allowempty", "Y"));
			// The body line gets its own related-object field, which fills vproduct through the
			// same path.
			template.getJSONArray("struct").getJSONObject(0).getJSONObject("template").getJSONArray("body").getJSONObject(0).getJSONArray("itemattribute")
					.put(new JSONObject().put("itemkey", "referto").put("itemname", "产品对象").put("itemtype", "refertotype").put("allowempty", "Y")
							.put("relateditemlist", new JSONArray().put(new JSONObject().put("relateditemkey", "vproduct").put("relatedpath", "contact"))));
			host.server().putAnswer("WA00049", "getTemplate", template);
			host.server().putAnswer("WA00049", "getActionRelatedList", new JSONObject("{\"struct\":[{\"actionrelatedList\":{\"actionrefinfo\":["
					+ "{\"id\":\"RT01\",\"code\":\"BNSOportunity\",\"name\":\"商机\"}]}}]}"));
			// For the referto field the batch answer gives 张主任 on the contact path; the form fills
			// related fields from this.
			host.server().putAnswer("WA00049", "getBatchReferRelatedValues", new JSONObject("{\"struct\":[{\"batchrelatedvalue\":{\"relatevaluelist\":["
					+ "{\"itemkey\":\"referto\",\"relatedvaluelist\":[{\"relatedpath\":\"contact\",\"relatedvalue\":\"张主任\"}]}]}}]}"));
			VisitRecordActivity form = LibsForms.openVisitRecord(host);
			// The activity field is filled first, so the test can check that choosing the related
			// object afterwards empties it.
			Activity lookup = host.tapText("关联活动");
			host.tapText("商机");
			assertTrue(host.tap(lookup.findViewById(R.id.titlepanel_leftBtn)) == form);
			TextView action = (TextView) LibsForms.field(LibsForms.header(form), "关联活动").findViewById(R.id.cf_view_text_view);
			assertEquals("商机", action.getText().toString());
			lookup = host.tapText("相关对象");
			host.tapText("商机");
			assertTrue(host.tap(lookup.findViewById(R.id.titlepanel_leftBtn)) == form);
			// The header's 拜访对象 field takes the related value 张主任.
			assertEquals("张主任", ((CFEditSimpleView) LibsForms.field(LibsForms.header(form), "拜访对象")).getEditTextStr());
			assertEquals("", action.getText().toString()); // the activity chosen under the earlier object is emptied

			// the same on a line's page: its own field takes the value
			CommonFormLayout body = (CommonFormLayout) form.findViewById(R.id.cf_main);
			// The line page opens from the first body line's label, and the lookup then returns to
			// that page instead of the form.
			Activity page = host.tap(StartHost.findText(body.getBodyGroupViewList().get(0), "拜访产品"));
			lookup = host.tapText("产品对象");
			host.tapText("商机");
			assertTrue(host.tap(lookup.findViewById(R.id.titlepanel_leftBtn)) == page);
			// On the page, the line's own 拜访产品 field takes the value through its vproduct item.
			assertEquals("张主任", ((CFEditSimpleView) LibsForms.field(page.findViewById(R.id.viewpager), "拜访产品")).getEditTextStr());
		} finally {
			host.stop();
		}
	}
}
