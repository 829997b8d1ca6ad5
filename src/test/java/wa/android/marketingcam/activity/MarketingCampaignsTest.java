package wa.android.marketingcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Job 4: the marketing campaigns (CA102020) from the main board. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketingCampaignsTest {

	static String sent(StartHost host, String action) {
		StringBuilder bodies = new StringBuilder();
		for (WAStubServer.Recorded r : host.server().getRequests()) {
			if (r.actions().contains("WA00049/" + action)) {
				bodies.append(r.body).append('\n');
			}
		}
		return bodies.toString();
	}

	private static List<EditText> edits(View v, List<EditText> into) {
		if (v instanceof EditText && v.isShown()) {
			into.add((EditText) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			edits(((ViewGroup) v).getChildAt(i), into);
		}
		return into;
	}

	private static List<String> shown(Activity a) {
		return StartHost.texts(a.getWindow().getDecorView(), new ArrayList<String>());
	}

	@Test
	public void listFilterSearchCardActionDetailAndTwoStepEdit() throws Exception {
		StartHost host = new StartHost(new File("target/marketing-campaigns"));
		try {
			host.launch(null).run();
			Activity list = host.tap("CA102020");
			assertTrue(shown(list).contains("2026冬季新品推广"));

			// the filter's first status, confirmed, goes with the list's request
			host.server().clearRequests();
			list.findViewById(R.id.screeningFilterBtn).performClick();
			host.settle();
			GridView states = (GridView) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.screeningContainer)).getChildAt(0)).getChildAt(1);
			states.performItemClick(states.getChildAt(0), 0, 0);
			list.findViewById(R.id.screeningConfirm).performClick();
			host.run();
			assertTrue(sent(host, "getMarketingCamList").contains(
					"{\"id\":\"filtercondition\",\"value\":[{\"itemkey\":\"status\",\"type\":\"enum\",\"value\":[\"1\"]}]}"));

			// the search screen's words come back as the list's condition
			host.server().clearRequests();
			list.findViewById(R.id.search_content).performClick();
			EditText words = (EditText) host.run().findViewById(R.id.staffsearch_editText);
			words.setText("新品");
			words.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
			host.run();
			assertTrue(sent(host, "getMarketingCamList").contains("{\"id\":\"condition\",\"value\":\"新品\"}"));

			// a campaign's card actions: the promotion applications related to it
			host.tapText("2026冬季新品推广");
			host.server().clearRequests();
			Activity related = host.tapText("促销申请");
			assertTrue(sent(host, "getMarketingCamRelatedList").contains("{\"id\":\"id\",\"value\":\"MC001\"}"));
			assertTrue(shown(related).contains("华联超市端架陈列"));
			related.finish();
			host.run();
			// closing it, once confirmed, releases its budget
			host.server().clearRequests();
			host.tapText("关闭");
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			host.settle();
			String closed = sent(host, "closedMarketingCam");
			assertTrue(closed, closed.contains("{\"id\":\"mainid\",\"value\":\"MC001\"},{\"id\":\"closedflag\",\"value\":\"Y\"}"));
			// the list is asked again
			assertTrue(sent(host, "getMarketingCamList").length() > 0);

			// its detail: the head card and the first child tab's rows
			list.findViewById(R.id.showdetail).performClick();
			Activity detail = host.run();
			List<String> texts = shown(detail);
			assertTrue(texts.toString(), texts.contains("华联超市（华东）") && texts.contains("活动产品") && texts.contains("参与门店")
					&& texts.contains("冬季保暖杯 350ml"));

			// edit in two steps: the head, then the lines of the child document, sent together
			Activity edit = host.tapText("编辑");
			assertEquals(MarketEditActivity.class, edit.getClass());
			Activity next = host.tapText("下一步");
			host.tapText("+ 增加明细");
			List<EditText> line = edits(next.getWindow().getDecorView(), new ArrayList<EditText>());
			line.get(0).setText("冬季保暖杯 350ml");
			line.get(1).setText("1200");
			host.server().clearRequests();
			host.tapText("提交");
			String saved = sent(host, "submitMarketingCamData");
			assertTrue(saved, saved.contains("{\"id\":\"submittype\",\"value\":\"2\"},{\"id\":\"mainid\",\"value\":\"MC001\"}")
					&& saved.contains("\"vname\":{\"itemkey\":\"vname\",\"realvalue\":\"2026冬季新品推广\"}")
					&& saved.contains("\"bsavelist\":{\"MKMACAMPAIGNPRODUCT\":[{\"actiondesc\":\"add\",\"bitemvaluelist\":"
							+ "{\"product\":{\"itemkey\":\"product\",\"realvalue\":\"冬季保暖杯 350ml\"}"));
			// saved: both steps and the detail close, the list reloads
			assertEquals(list, host.top());

			// a new one starts on the same first step, for the campaign's only business type, with no id
			host.server().clearRequests();
			list.findViewById(R.id.titlepanel_rightBtn).performClick();
			Activity create = host.run();
			assertEquals(MarketEditActivity.class, create.getClass());
			String asked = sent(host, "getMarketingCamTemplate");
			assertTrue(asked, asked.contains("{\"id\":\"objecttype\",\"value\":\"MarketingCam\"},{\"id\":\"id\",\"value\":\"\"}")
					&& asked.contains("\"subbnstype\":\"SB01\""));
			assertTrue(shown(create).contains("下一步"));
		} finally {
			host.stop();
		}
	}
}
