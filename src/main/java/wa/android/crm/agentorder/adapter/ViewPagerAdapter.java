/*
 * Inherits all its behaviour from TaskDetailBodyViewPaperAdapter and passes the view list straight
 * to it.
 */
package wa.android.crm.agentorder.adapter;

import android.view.View;

import java.util.List;

import wa.android.task.adapter.TaskDetailBodyViewPaperAdapter;

/** Pages over a fixed list of views, one page each (as the task body's pager). */
public class ViewPagerAdapter extends TaskDetailBodyViewPaperAdapter {

	public ViewPagerAdapter(List<View> views) {
		super(views);
	}
}
