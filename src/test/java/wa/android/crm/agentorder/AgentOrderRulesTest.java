package wa.android.crm.agentorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.App;
import wa.android.common.CoreTests;
import wa.android.crm.agentorder.activity.AgentOrderEditActivity;
import wa.android.crm.agentorder.cache.CacheRequestActivity;
import wa.android.crm.agentorder.cache.CacheUti;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.localstorage.DataItem;
import wa.android.localstorage.LocalStorageUtil;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** The rules of saving an agent order (job 7): a save the server wants confirmed, a resend the server refuses. */
@RunWith(StartHost.Runner.class)
public class AgentOrderRulesTest {

	@Rule
	public final CoreTests.StandInServer stand = new CoreTests.StandInServer();

	private List<String> confirms() throws Exception {
		List<String> list = new java.util.ArrayList<String>();
		for (WAStubServer.Recorded r : stand.server().getRequests()) {
			if (r.actions().contains("WA00043/saveOrderData")) {
				JSONArray params = r.json().getJSONObject("wacomponents").getJSONArray("wacomponent").getJSONObject(0)
						.getJSONObject("actions").getJSONArray("action").getJSONObject(0).getJSONObject("reqparams")
						.getJSONArray("params");
				for (int i = 0; i < params.length(); i++) {
					if ("iscomfirm".equals(params.getJSONObject(i).getString("id"))) {
						list.add(params.getJSONObject(i).getString("value"));
					}
				}
			}
		}
		return list;
	}

	@Test
	public void aSaveTheServerWantsConfirmedGoesAgainOnceTheUserConfirms() throws Exception {
		FunInfoVO fun = new FunInfoVO();
		fun.setOrgid("0001A110000000000001");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AgentOrderEditActivity.class);
		in.putExtra("funcinfo", fun);
		in.putExtra("createtype", "5");
		in.putExtra("objid", "O001");
		in.putExtra("isedit", true);
		AgentOrderEditActivity form = Robolectric.buildActivity(AgentOrderEditActivity.class, in).setup().get();
		CoreTests.waitFor(() -> ((android.view.ViewGroup) form.findViewById(R.id.cf_main)).getChildCount() > 0);
		stand.server().putAnswer("WA00043", "saveOrderData",
				new JSONObject("{\"flag\":2,\"desc\":\"订单金额超出可用信用，是否继续提交？\",\"struct\":[]}"));
		form.findViewById(R.id.submit_btn).performClick();
		CoreTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(Arrays.asList("N"), confirms());

		stand.server().putAnswer("WA00043", "saveOrderData", null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		CoreTests.waitFor(() -> form.isFinishing());
		assertEquals(Arrays.asList("N", "Y"), confirms());
	}

	@Test
	public void aKeptSaveTheServerRefusesStaysKept() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		String kept = "{\"wacomponents\":{\"wacomponent\":[{\"componentid\":\"WA00043\",\"actions\":{\"action\":[{"
				+ "\"actiontype\":\"saveOrderData\",\"reqparams\":{\"params\":[{\"id\":\"orderid\",\"value\":\"O001\"}]}}]}}]}}";
		CacheUti.saveDataWithoutCertain(app, app.getAppVersion(), kept, Arrays.asList(CacheUti.getCurTime(), "订单", "华东机电有限公司"));
		List<DataItem> items = LocalStorageUtil.getDataFromCache(app).get(CacheRequestActivity.class.getName());
		stand.server().putAnswer("WA00043", "saveOrderData", new JSONObject("{\"flag\":1,\"desc\":\"订单已关闭\",\"struct\":[]}"));

		LocalStorageUtil.sendData(app, items.get(0));
		Intent resend = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		CacheRequestActivity screen = Robolectric.buildActivity(CacheRequestActivity.class, resend).setup().get();
		CoreTests.waitFor(() -> screen.isFinishing());

		assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
		assertTrue(stand.server().getRequests().get(0).body.contains("\"O001\""));
		assertEquals(1, LocalStorageUtil.getDataFromCache(app).get(CacheRequestActivity.class.getName()).size());
	}
}
