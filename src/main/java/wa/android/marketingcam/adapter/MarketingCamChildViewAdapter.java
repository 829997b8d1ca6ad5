/*
 * Passes a list of already built views, in page order, to the inherited adapter's constructor and
 * adds no behaviour of its own.
 */
package wa.android.marketingcam.adapter;

import android.view.View;

import java.util.List;

import wa.android.task.adapter.TaskDetailBodyViewPaperAdapter;

/**
 * The child tabs of a campaign detail: one prepared view per page.
 */
public class MarketingCamChildViewAdapter extends TaskDetailBodyViewPaperAdapter {

	public MarketingCamChildViewAdapter(List<View> views) {
		super(views);
	}
}
