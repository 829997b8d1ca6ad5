/*
 * Expandable list adapter over V63TaskGroupVO groups. Each group draws as a gray header text, and
 * each child, a map of strings, draws as a two-line row of title and date. Child rows are built in
 * code once and reused through a ChildHolder kept in the row's tag. Every bind sets the text and
 * the color again, so a recycled row never keeps an earlier task's red title.
 */
package wa.android.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import wa.android.v63task.data.V63TaskGroupVO;

/**
 * The task list: one header per group, one row per task with its title and date. Urgent tasks
 * (priority "1") and tasks with a reminder set (isreminder "Y") show their title in red.
 */
public class V63TaskListAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<V63TaskGroupVO> groups;

	public V63TaskListAdapter(Context context, List<V63TaskGroupVO> groups) {
		this.context = context;
		this.groups = groups;
	}

	/**
	 * Converts dp to pixels rounded to the nearest: 15 dp at density 1.5 gives 22.5 + 0.5, cast to
	 * 23.
	 */
	private int dp(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes from the group's size(), while getChild and getChildView read
		// getItems().
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they aren't stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setPadding(dp(15), dp(6), dp(15), dp(6));
		tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tv.setText(groups.get(groupPosition).getGroupName());
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		// A view that is null or has no ChildHolder tag is replaced by a newly built row.
		if (convertView == null || !(convertView.getTag() instanceof ChildHolder)) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(dp(15), dp(10), dp(15), dp(10));
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ChildHolder();
			holder.title = new TextView(context);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.date = new TextView(context);
			holder.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			holder.date.setTextColor(Color.parseColor("#999999"));
			row.addView(holder.title);
			row.addView(holder.date);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Each task is a map read by the keys title, date, priority and isreminder.
		Map<String, String> task = groups.get(groupPosition).getItems().get(childPosition);
		holder.title.setText(task.get("title"));
		holder.date.setText(task.get("date"));
		// Either flag alone makes the title red: priority 1 with isreminder N is red, and priority
		// 2 with isreminder Y is red too. Anything else is dark gray.
		boolean urgent = "1".equals(task.get("priority")) || "Y".equals(task.get("isreminder"));
		holder.title.setTextColor(urgent ? Color.parseColor("#D0021B") : Color.parseColor("#333333"));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every task row accepts clicks.
		return true;
	}

	/**
	 * Holds the two text views of a row so binding needs no view lookups.
	 */
	private static class ChildHolder {
		TextView title;
		TextView date;
	}
}
