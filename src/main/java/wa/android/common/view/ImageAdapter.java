/*
 * Builds a full-size, stretched image page for each entry of PAGES. Only the last page adds a
 * button, centred near the bottom edge. Pressing it calls the listener set through setLisntener,
 * if there is one.
 */
package wa.android.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import wa.android.common.R;

/**
 * The pages of the guide; the last one carries the button that leaves the guide.
 */
public class ImageAdapter extends BaseAdapter {

	/** Told when the button of the last page is pressed. */
	public interface button_lisntener {
		void onclick();
	}

	private static final int[] PAGES = { R.drawable.guide_page, R.drawable.guide_page, R.drawable.guide_page };

	private final Context context;

	private button_lisntener lisntener;

	public ImageAdapter(Context context) {
		this.context = context;
	}

	public void setLisntener(button_lisntener lisntener) {
		this.lisntener = lisntener;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public Object getItem(int position) {
		return PAGES[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the page list is fixed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new page is built on every call and convertView is not reused.
		FrameLayout page = new FrameLayout(context);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(PAGES[position]);
		page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Only the last index gets the button, so with three pages only page 2 has it.
		if (position == PAGES.length - 1) {
			Button enter = new Button(context);
			enter.setId(R.id.guide_enter);
			enter.setText(R.string.guide_enter);
			enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read when the button is clicked, so one set after the page
					// was built still gets the call; with none set, the press does nothing.
					if (lisntener != null) {
						lisntener.onclick();
					}
				}
			});
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// 64 dp above the bottom edge, e.g. 192 px at density 3.0.
			lp.bottomMargin = (int) (64 * context.getResources().getDisplayMetrics().density);
			page.addView(enter, lp);
		}
		return page;
	}
}
