/*
 * Shows each path as a square cell: a center-cropped thumbnail with a non-clickable check box in
 * the top right corner. The check state is read from the static selection on every getView, so
 * toggle only needs notifyDataSetChanged to redraw. That selection is shared by every adapter and
 * outlives the activity.
 */
package wa.android.photoselector.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * The pictures of the device as a grid of thumbnails with a check mark each. The chosen paths are
 * kept in the static mSelectedImage, which the screen that opened the picker reads and clears.
 */
public class PhotoPickerAdapter extends BaseAdapter {
	/**
	 * Kept in the order of choosing; remove(path) removes by string equality.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	private final Context context;
	private final List<String> paths;
	private final int size;

	public PhotoPickerAdapter(Context context, List<String> paths, int size) {
		this.context = context;
		this.paths = paths;
		this.size = size;
	}

	/** Chooses path, or unchooses it when it was chosen. */
	public void toggle(String path) {
		// contains scans the linked list, so each toggle costs time in proportion to the number of
		// pictures chosen.
		if (mSelectedImage.contains(path)) {
			mSelectedImage.remove(path);
		} else {
			mSelectedImage.add(path);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled cells reuse their holder, so only new cells build their views.
		if (convertView == null) {
			FrameLayout cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
			holder = new Holder();
			holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image, new FrameLayout.LayoutParams(size, size));
			holder.check = new CheckBox(context);
			// Not clickable or focusable, so taps reach the grid's item click listener instead of
			// the box.
			holder.check.setClickable(false);
			holder.check.setFocusable(false);
			cell.addView(holder.check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (Holder) convertView.getTag();
		}
		String path = paths.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at one eighth of each side, one sixty-fourth of the pixels; for example, a
		// 4000x3000 photo becomes 500x375. The decode runs on every bind, with no caching.
		options.inSampleSize = 8;
		// decodeFile returns null for an unreadable file, which leaves the cell without an image.
		holder.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
		holder.check.setChecked(mSelectedImage.contains(path));
		return convertView;
	}

	private static class Holder {
		ImageView image;
		CheckBox check;
	}
}
