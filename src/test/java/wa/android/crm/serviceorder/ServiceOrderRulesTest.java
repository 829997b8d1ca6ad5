package wa.android.crm.serviceorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.crm.serviceorder.activity.SOActionActivity;
import wa.android.crm.serviceorder.activity.ServiceOrderDetailActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** Rules of the service order actions (job 8). */
@RunWith(StartHost.Runner.class)
public class ServiceOrderRulesTest {

	@Test
	public void aPromotionWithoutAStageIsNotSent() {
		BOAction promote = new BOAction();
		promote.setType("doPromote");
		promote.setName("推进");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SOActionActivity.class)
				.putExtra("boaction", promote).putExtra("BOid", "SO001");
		SOActionActivity screen = Robolectric.buildActivity(SOActionActivity.class, in).setup().get();
		screen.findViewById(com.galnovex.utils.R.id.titlepanel_rightText).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.selectPhase), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Test
	public void theActionsStayOfferedWhenTheDetailArrivesAfterThem() throws Exception {
		ArrayList<FunInfoVO> funinfo = new ArrayList<FunInfoVO>(Arrays.asList(new FunInfoVO()));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ServiceOrderDetailActivity.class)
				.putExtra("id", "SO001").putExtra("objectType", "7").putExtra("funinfo", funinfo)
				.putExtra("actiontype", new String[] { "getSeviceOrderDetail", "getServiceOrderRelateObjectList" });
		ServiceOrderDetailActivity detail = Robolectric.buildActivity(ServiceOrderDetailActivity.class, in).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Field f = CFDetailActivity.class.getDeclaredField("handler");
		f.setAccessible(true);
		Handler handler = (Handler) f.get(detail);

		// the reply with the actions first, then the one with the detail
		Map action = new HashMap();
		action.put("actionname", "推进");
		action.put("type", "doPromote");
		Map actions = new HashMap();
		actions.put("boaction", new ArrayList(Arrays.asList(action)));
		BOActionList list = new BOActionList();
		list.setAttributes(actions);
		Map first = new HashMap();
		first.put("actionlist", list);
		handler.obtainMessage(0, first).sendToTarget();
		Map second = new HashMap();
		second.put("showformdata", new ShowFormDataVO());
		handler.obtainMessage(0, second).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();

		View more = detail.findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[推进]", CrmJobs.items(menu).toString());
	}
}
