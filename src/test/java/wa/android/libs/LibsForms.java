package wa.android.libs;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import wa.android.libs.commonform.CommonFormGroupView;
import wa.android.libs.commonform.CommonFormLayout;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.start.StartHost;

/**
 * The forms of the libs tests: the visit record of the visit tab's first visit, and the task card
 * (started from the main board as the new visit tab starts it for a task card of a visit).
 */
public final class LibsForms {

	private LibsForms() {
	}

	/** The intent the visit tab sends for a task card of the visit E1 at customer 客户甲. */
	public static Intent taskCardIntent(Activity from) {
		FunInfoVO funInfo = new FunInfoVO();
		funInfo.setFuncode("CA340011");
		funInfo.setOrgid("0001");
		funInfo.setId("");
		funInfo.setType("2");
		return new Intent(from, TaskCardCommonFormActivity.class).putExtra("funinfo", funInfo)
				.putExtra("rl_funinfo", funInfo).putExtra("id", "E1").putExtra("billid", "E1")
				.putExtra("objectname", "Customer").putExtra("type", "2").putExtra("title", "拜访任务卡")
				.putExtra("name", "拜访任务卡").putExtra("cusname", "客户甲");
	}

	/** From the launcher through login to the main board, then the task card form. */
	public static TaskCardCommonFormActivity openTaskCard(StartHost host) {
		Activity board = host.launch(null).run();
		board.startActivity(taskCardIntent(board));
		return (TaskCardCommonFormActivity) host.run();
	}

	/** From the launcher through login to the visit tab, where the first visit's "拜访记录" work item opens its form. */
	public static VisitRecordActivity openVisitRecord(StartHost host) {
		host.launch(null).run();
		Activity board = host.tap("CA34");
		ListView visits = (ListView) board.findViewById(wa.android.yonyoucrm.R.id.visit_list);
		visits.performItemClick(visits.getChildAt(1), 1, 1);
		host.settle();
		GridView items = (GridView) visits.getChildAt(1).findViewById(wa.android.yonyoucrm.R.id.work_item);
		items.performItemClick(items.getChildAt(1), 1, 1); // the second work item: 拜访记录
		return (VisitRecordActivity) host.run();
	}

	public static CommonFormGroupView header(Activity form) {
		return ((CommonFormLayout) form.findViewById(R.id.cf_main)).getHeaderGroupList().get(0);
	}
}
