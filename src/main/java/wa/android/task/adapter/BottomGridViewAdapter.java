/*
 * Adapter for the grid of status tabs. It reads the statuses from the TaskStatusListVO on each
 * call and adds one settings tab when inApp is false. It tracks a single focused position, and
 * getView compares each tab against it to choose the selected look. setFocusAt both moves the
 * focus and maps a position to the code a caller acts on.
 */
package wa.android.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wa.android.module.task.R;
import wa.android.v63task.data.TaskStatusListVO;
import wa.android.v63task.data.TaskStatusVO;

/**
 * The status tabs of the task list bar, one per status. Outside the app (inApp false) a last
 * "settings" tab follows, whose code is "setting". The focused tab is drawn selected.
 */
public class BottomGridViewAdapter extends BaseAdapter {
	public static final String CODE_SETTING = "setting";
	private final Context context;
	private final TaskStatusListVO statuslist;
	private final boolean inApp;
	/**
	 * Position of the tab drawn as selected; it starts at the first tab.
	 */
	private int focus = 0;

	public BottomGridViewAdapter(Context context, TaskStatusListVO statuslist, boolean inApp) {
		this.context = context;
		this.statuslist = statuslist;
		this.inApp = inApp;
	}

	private List<TaskStatusVO> statuses() {
		return statuslist.getTaskstatuslist();
	}

	/** Focuses the tab at position and returns its status code. */
	public String setFocusAt(int position) {
		focus = position;
		// Any position past the statuses is the settings tab: with 4 statuses, position 4 returns
		// setting. The grid isn't told to redraw here, so the new look appears when the views are
		// next drawn.
		if (position < statuses().size()) {
			return statuses().get(position).getId();
		}
		return CODE_SETTING;
	}

	@Override
	public int getCount() {
		// 4 statuses give 4 tabs inside the app and 5 outside it.
		return statuses().size() + (inApp ? 0 : 1);
	}

	@Override
	public Object getItem(int position) {
		// The settings tab has no status object, so it returns null.
		return position < statuses().size() ? statuses().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused, and every attribute is set again below so no earlier
		// tab's look carries over.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Turns 49 dp into pixels: at density 2 the tab is 98 px tall.
		int h = (int) (49 * context.getResources().getDisplayMetrics().density);
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		if (position < statuses().size()) {
			tv.setText(statuses().get(position).getName());
		} else {
			tv.setText(R.string.setting);
		}
		boolean selected = position == focus;
		tv.setBackgroundResource(selected ? R.drawable.menu_bg_sel : R.drawable.menu_bg_norm);
		tv.setTextColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
		return tv;
	}
}
