package wa.android.crm.object;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTests;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.crm.object.data.FilterDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** The rules of the object list (job 1): how filters go out, an empty list, a refused one, adding needs a business type. */
@RunWith(StartHost.Runner.class)
public class ObjectListRulesTest {

	@Rule
	public final CoreTests.StandInServer stand = new CoreTests.StandInServer();

	private MajorObjectListActivity open() {
		FunInfoVO fun = new FunInfoVO();
		fun.setFuncode("CA330002");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MajorObjectListActivity.class);
		in.putExtra("objectType", "1");
		in.putExtra("funInfo", fun);
		in.putExtra("title", "客户");
		MajorObjectListActivity list = Robolectric.buildActivity(MajorObjectListActivity.class, in).setup().get();
		CoreTests.waitFor(() -> requests("getCustomerList") == 1);
		return list;
	}

	private int requests(String action) {
		int n = 0;
		for (WAStubServer.Recorded r : stand.server().getRequests()) {
			n += r.actions().contains("WA00049/" + action) ? 1 : 0;
		}
		return n;
	}

	private static FilterConditionVO filter(String key, String type, String... idValues) {
		FilterConditionVO f = new FilterConditionVO();
		f.setItemkey(key);
		f.setShowtype(type);
		List<FilterDataVO> data = new ArrayList<FilterDataVO>();
		for (int i = 0; i + 1 < idValues.length; i += 2) {
			FilterDataVO d = new FilterDataVO();
			d.setId(idValues[i]);
			d.setValue(idValues[i + 1]);
			data.add(d);
		}
		f.setFilterdata(data);
		return f;
	}

	@Test
	public void filtersGoOutAsTheServerReadsThemAndRestartAtTheFirstRow() throws Exception {
		MajorObjectListActivity list = open();
		FilterConditionVO vip = filter("bvip", "switch");
		vip.setIsSelected(false);
		list.onSortAndFilterListener(null, Arrays.asList(
				filter("dcreate", "dateinterval", "enddate", "2026-12-31"), // only an end: the begin slot stays empty
				vip, // a switch always goes out
				filter("vname", "string", "", "机电", "", "精密"), // a text: its first value
				filter("pk_dept", "dept", "D01", "华东销售部", "D02", "华南销售部"), // a refer: the ids
				filter("pk_owner", "psndoc"))); // a refer with nothing chosen: left out
		CoreTests.waitFor(() -> requests("getCustomerList") == 2);

		JSONObject action = null;
		JSONArray comps = stand.server().getRequests().get(stand.server().getRequests().size() - 1).json().getJSONObject("wacomponents")
				.getJSONArray("wacomponent");
		action = comps.getJSONObject(0).getJSONObject("actions").getJSONArray("action").getJSONObject(0);
		JSONArray params = action.getJSONObject("reqparams").getJSONArray("params");
		JSONArray filters = null;
		String startline = null;
		for (int i = 0; i < params.length(); i++) {
			if ("filtercondition".equals(params.getJSONObject(i).getString("id"))) {
				filters = params.getJSONObject(i).getJSONArray("value");
			} else if ("startline".equals(params.getJSONObject(i).getString("id"))) {
				startline = params.getJSONObject(i).getString("value");
			}
		}
		assertEquals("1", startline);
		assertEquals(4, filters.length());
		assertEquals("[\"\",\"2026-12-31\"]", filters.getJSONObject(0).getJSONArray("value").toString());
		assertEquals("[\"N\"]", filters.getJSONObject(1).getJSONArray("value").toString());
		assertEquals("[\"机电\"]", filters.getJSONObject(2).getJSONArray("value").toString());
		assertEquals("dept", filters.getJSONObject(3).getString("type"));
		assertEquals("[\"D01\",\"D02\"]", filters.getJSONObject(3).getJSONArray("value").toString());
	}

	@Test
	public void anEmptyListShowsTheNoDataPanelAndARefusalTheServersText() throws Exception {
		stand.server().putAnswer("WA00049", "getCustomerList", new JSONObject("{\"struct\":[{\"majorlist\":{\"majorobject\":[]}}]}"));
		MajorObjectListActivity list = open();
		CoreTests.waitFor(() -> list.findViewById(R.id.stafflist_nodataPanel).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.Staff_list).getVisibility());

		stand.server().putAnswer("WA00049", "getCustomerList", new JSONObject("{\"flag\":1,\"desc\":\"没有查看客户的权限\",\"struct\":[]}"));
		list.onSortAndFilterListener(null, null);
		CoreTests.waitFor(() -> "没有查看客户的权限".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anObjectWithoutABusinessTypeIsNotAdded() throws Exception {
		stand.server().putAnswer("WA00049", "getSubBnsType", new JSONObject("{\"struct\":[{\"subbnstypelist\":{\"subbnstype\":[]}}]}"));
		MajorObjectListActivity list = open();
		list.findViewById(R.id.titlepanel_rightBtn).performClick();
		CoreTests.waitFor(() -> requests("getSubBnsType") == 1);
		CoreTests.waitFor(() -> list.getString(R.string.getNoBusinessType).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, org.robolectric.Shadows.shadowOf(list).getNextStartedActivity());
	}
}
