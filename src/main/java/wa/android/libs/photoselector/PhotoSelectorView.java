/*
 * Rebuilds a horizontal row of fixed-size PhotoItem cells from the screen's list each time
 * notifyAdapter runs. The list is held by reference and never copied here, so the screen edits it
 * and then calls notifyAdapter. Each cell's click is routed by isPic: a non-picture goes to the
 * add listener, a picture passes its index to the hosting context.
 */
package wa.android.libs.photoselector;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A strip of photo cells over a list of photos kept by the screen: the photos and the add tile
 * (a model that is no photo). The add tile runs the given listener; a photo tells the screen
 * (when it is a PhotoItem.onItemClickListener) which one was tapped. notifyAdapter shows the
 * list again after the screen changed it.
 */
public class PhotoSelectorView extends LinearLayout {
	private final List<PicImage> photos;
	private final View.OnClickListener addListener;

	public PhotoSelectorView(Context context, List<PicImage> photos, View.OnClickListener addListener) {
		super(context);
		this.photos = photos;
		this.addListener = addListener;
		setOrientation(HORIZONTAL);
		notifyAdapter();
	}

	public void notifyAdapter() {
		// All cells are dropped and recreated, so no cell keeps a stale index after the list
		// changes.
		removeAllViews();
		// Cell side 72 dp and gap 4 dp converted to pixels; at density 3.0 that is 216 px and 12
		// px.
		int size = (int) (72 * getResources().getDisplayMetrics().density);
		int gap = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < photos.size(); i++) {
			final int position = i;
			final PicImage photo = photos.get(i);
			PhotoItem item = new PhotoItem(getContext());
			item.setPhoto(photo);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null add listener makes the add tile do nothing; a context that is not a
					// PhotoItem.onItemClickListener makes photo taps do nothing.
					if (!photo.isPic()) {
						if (addListener != null) {
							addListener.onClick(v);
						}
					} else if (getContext() instanceof PhotoItem.onItemClickListener) {
						((PhotoItem.onItemClickListener) getContext()).onItemClick(position);
					}
				}
			});
			LayoutParams lp = new LayoutParams(size, size);
			lp.rightMargin = gap;
			addView(item, lp);
		}
	}
}
