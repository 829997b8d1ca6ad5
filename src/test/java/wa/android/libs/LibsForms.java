/*
 * Helpers that the libs tests share to reach a form and work its fields through a StartHost. The
 * open methods launch the app and walk to a form, and type writes into a field's edit line. field
 * is the piece the others rely on: it finds a label by its text and takes its nearest
 * AbsCommonFormView ancestor as the whole field.
 */
package wa.android.libs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import wa.android.libs.commonform.CommonFormGroupView;
import wa.android.libs.commonform.CommonFormLayout;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.libs.commonform.view.AbsCommonFormView;
import wa.android.start.StartHost;

/**
 * The forms of the libs tests: the visit record of the visit tab's first visit, and the task card
 * of the new visit tab's first visit.
 */
public final class LibsForms {

	private LibsForms() {
	}

	/** From the launcher through login to the new visit tab, where 华联超市's work item "拜访任务卡" opens the task card form. */
	public static TaskCardCommonFormActivity openTaskCard(StartHost host) {
		host.launch(null).run();
		// The tab's tap returns the board, which is handed to taskCardAgain, so a first open and a
		// later one share the same path.
		return taskCardAgain(host, host.tap("CA34-651"));
	}

	/** On the new visit tab (the board), the work item "拜访任务卡" of 华联超市 opens the task card form. */
	public static TaskCardCommonFormActivity taskCardAgain(StartHost host, Activity board) {
		// The work item is only listed once the customer's visit row is open, so a board already
		// showing it is used as it is and not touched again.
		if (StartHost.findText(board.getWindow().getDecorView(), "拜访任务卡") == null) {
			StartHost.touch((ListView) board.findViewById(wa.android.yonyoucrm.R.id.visit_list), "华联超市");
			// settle lets the touch's effects finish before the work item's text is searched.
			host.settle();
		}
		return (TaskCardCommonFormActivity) host.tapText("拜访任务卡");
	}

	/** From the launcher through login to the visit tab, where the first visit's "拜访记录" work item opens its form. */
	public static VisitRecordActivity openVisitRecord(StartHost host) {
		host.launch(null).run();
		host.tap("CA34");
		host.tapText("华联超市");
		// The work item's label holds a line break, so the text is matched with it.
		return (VisitRecordActivity) host.tapText("拜访\n记录");
	}

	/** Types into the field's edit line as a user does: a tap on it, then the text over what it holds. */
	public static void type(StartHost host, View field, String text) {
		// The first EditText inside the field is used as its edit line, and a hidden one fails
		// here instead of taking text a user could not type.
		EditText edit = StartHost.find(field, EditText.class);
		if (!StartHost.shown(edit)) {
			throw new AssertionError("not shown: " + field);
		}
		host.type(edit, text);
	}

	/** The field of that name in the group (a body line, a header group). */
	public static View field(View group, String name) {
		View label = StartHost.findText(group, name);
		if (label == null) {
			throw new AssertionError("no field " + name + " shown in " + StartHost.texts(group, new ArrayList<String>()));
		}
		// Walks up from the label through its parents, so a label nested in inner layouts still
		// resolves. Reaching the root without an AbsCommonFormView means the text is no field's
		// label.
		for (View v = label; v != null; v = (View) v.getParent()) {
			if (v instanceof AbsCommonFormView) {
				return v;
			}
		}
		throw new AssertionError(name + " is no field");
	}

	public static CommonFormGroupView header(Activity form) {
		// Only the first header group is returned.
		return ((CommonFormLayout) form.findViewById(R.id.cf_main)).getHeaderGroupList().get(0);
	}
}
