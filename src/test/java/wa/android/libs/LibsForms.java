package wa.android.libs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import wa.android.libs.commonform.CommonFormGroupView;
import wa.android.libs.commonform.CommonFormLayout;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.view.AbsCommonFormView;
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
		host.tap("CA34");
		host.tapText("华联超市");
		return (VisitRecordActivity) host.tapText("拜访\n记录");
	}

	/** Types into the field's edit line as a user does: focus, the text, then on to the next. */
	public static void type(View field, String text) {
		EditText edit = StartHost.find(field, EditText.class);
		if (!StartHost.shown(edit)) {
			throw new AssertionError("not shown: " + field);
		}
		edit.requestFocus();
		edit.setText(text);
		edit.clearFocus();
	}

	/** The field of that name in the group (a body line, a header group). */
	public static View field(View group, String name) {
		View label = StartHost.findText(group, name);
		if (label == null) {
			throw new AssertionError("no field " + name + " shown in " + StartHost.texts(group, new ArrayList<String>()));
		}
		for (View v = label; v != null; v = (View) v.getParent()) {
			if (v instanceof AbsCommonFormView) {
				return v;
			}
		}
		throw new AssertionError(name + " is no field");
	}

	public static CommonFormGroupView header(Activity form) {
		return ((CommonFormLayout) form.findViewById(R.id.cf_main)).getHeaderGroupList().get(0);
	}
}
