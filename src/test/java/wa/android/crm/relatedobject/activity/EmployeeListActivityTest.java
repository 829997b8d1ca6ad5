package wa.android.crm.relatedobject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.common.CoreTests;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** The employees related to an object (job 13): their roles, and the removal of one. */
@RunWith(StartHost.Runner.class)
public class EmployeeListActivityTest {

	@Rule
	public final CoreTests.StandInServer stand = new CoreTests.StandInServer();

	@Before
	public void setUp() throws Exception {
		stand.server().putAnswer("WA00049", "getStaffRelateObject", new JSONObject("{\"struct\":[{\"staffrelateobjectlist\":{\"person\":["
				+ "{\"id\":\"U1\",\"name\":\"张三\",\"deptname\":\"销售部\",\"type\":\"1\"},"
				+ "{\"id\":\"U2\",\"name\":\"李四\",\"deptname\":\"服务部\",\"type\":\"2\"}]}}]}"));
		stand.server().putAnswer("WA00049", "delPerORUnit", new JSONObject("{\"struct\":[{\"delperorunit\":{}}]}"));
	}

	@Test
	public void theEmployeesAreListedWithTheirRoleAndOneCanBeRemoved() {
		RelateShowItem item = new RelateShowItem();
		item.setRelatename("相关人员");
		item.setActiondesclist(Arrays.asList("del"));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), EmployeeListActivity.class);
		in.putExtra("roitem", item);
		in.putExtra("objectid", "C001");
		in.putExtra("funinfo", new FunInfoVO());
		EmployeeListActivity screen = Robolectric.buildActivity(EmployeeListActivity.class, in).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.loadlist);
		CoreTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

		ListAdapter adapter = list.getAdapter();
		View second = adapter.getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("李四", ((TextView) second.findViewById(R.id.mainText)).getText().toString());
		assertEquals("服务部", ((TextView) second.findViewById(R.id.secText)).getText().toString());
		String[] roles = screen.getResources().getStringArray(R.array.new_yuangong_type);
		assertEquals(roles[1], ((TextView) second.findViewById(R.id.thirdText)).getText().toString());
		assertEquals(roles[0], ((TextView) adapter.getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.thirdText)).getText().toString());

		// the list's pull header takes the first position
		list.getOnItemLongClickListener().onItemLongClick(list, second, 2, 2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("李四"));
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		CoreTests.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

		assertTrue(stand.server().getRequests().get(1).body.contains("U2"));
		screen.finish();
		assertEquals("a removal tells the detail screen to reload", 1, shadowOf(screen).getResultCode());
	}
}
