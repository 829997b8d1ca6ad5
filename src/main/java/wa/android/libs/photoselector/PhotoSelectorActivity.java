/*
 * Lets the user tick device pictures in a plain list of file paths. onCreate reads the limit and
 * the earlier picks, then queries MediaStore for every image path, newest first, and puts earlier
 * picks that are missing from that result at the top. It then builds an OK button over a ListView.
 * The adapter reads all and chosen directly; a tap toggles the photo in chosen and redraws the
 * rows, and OK returns a copy of chosen.
 */
package wa.android.libs.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Picks up to "key_max" photos of the device's pictures ("selected" the ones chosen before).
 * OK returns them as "photos" (a list of PhotoModel) with RESULT_OK; back returns nothing.
 */
public class PhotoSelectorActivity extends Activity {
	/**
	 * Every row shown, in display order; the adapter and the click handler index it by position.
	 */
	private final ArrayList<PhotoModel> all = new ArrayList<PhotoModel>();
	/**
	 * The current picks, each a new PhotoModel built with true; these are copies, never the
	 * instances in all, so contains and remove match through PhotoModel.equals.
	 */
	private final ArrayList<PhotoModel> chosen = new ArrayList<PhotoModel>();
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a key_max extra the limit is 9.
		max = getIntent().getIntExtra("key_max", 9);
		Serializable before = getIntent().getSerializableExtra("selected");
		if (before instanceof ArrayList) {
			for (Object o : (ArrayList<?>) before) {
				// Entries with no path, and PicImage entries whose isPic is false, are dropped;
				// each kept entry is copied with the flag true.
				if (o instanceof PhotoModel && ((PhotoModel) o).getOriginalPath() != null
						&& (!(o instanceof PicImage) || ((PicImage) o).isPic())) {
					chosen.add(new PhotoModel(((PhotoModel) o).getOriginalPath(), true));
				}
			}
		}
		Cursor cursor = null;
		try {
			// Only the DATA column is requested, so column 0 in the loop is the file path; sorting
			// by DATE_ADDED descending puts the newest pictures first.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				all.add(new PhotoModel(cursor.getString(0), false));
			}
		} catch (Exception e) {
			// no pictures to offer
		} finally {
			// The cursor is closed whether the loop ended normally or the query threw.
			if (cursor != null) {
				cursor.close();
			}
		}
		// Earlier picks not found among the queried paths are inserted at index 0, so they show
		// first; with two such picks A then B, the list starts B, A.
		for (PhotoModel p : chosen) {
			if (!all.contains(p)) {
				all.add(0, p);
			}
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// A copy is returned, so later changes to chosen do not reach the caller's result.
				data.putExtra("photos", new ArrayList<PhotoModel>(chosen));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(ok);
		final ListView list = new ListView(this);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return all.size();
			}

			@Override
			public Object getItem(int position) {
				return all.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
						: new CheckedTextView(PhotoSelectorActivity.this);
				// 12 dp in pixels; at density 2.0 this is 24 px on every side.
				int pad = (int) (12 * getResources().getDisplayMetrics().density);
				row.setPadding(pad, pad, pad, pad);
				row.setTextColor(Color.parseColor("#333333"));
				row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
				PhotoModel p = all.get(position);
				row.setText(p.getOriginalPath());
				row.setChecked(chosen.contains(p));
				// The check mark is chosen from membership in chosen, so a recycled row always
				// shows the state of its new photo.
				row.setCheckMarkDrawable(chosen.contains(p) ? android.R.drawable.checkbox_on_background
						: android.R.drawable.checkbox_off_background);
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoModel p = all.get(position);
				// A tap on a picked photo removes it; a tap on an unpicked one adds a copy only
				// while fewer than max are picked, so taps beyond the limit do nothing.
				if (chosen.contains(p)) {
					chosen.remove(p);
				} else if (chosen.size() < max) {
					chosen.add(new PhotoModel(p.getOriginalPath(), true));
				}
				// All rows are redrawn because each row's check reads chosen.
				adapter.notifyDataSetChanged();
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}
}
