/*
 * Builds its screen in code: a bar of cancel and OK buttons above a three-column grid of picture
 * paths, read once from the media store. Taps go to the adapter's toggle, which updates the shared
 * static selection, so the result intent carries no data. The selection is not cleared here, so
 * whatever was chosen before the picker opened stays chosen.
 */
package wa.android.photoselector.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wa.android.photoselector.adapter.PhotoPickerAdapter;
import wa.android.yonyoucrm.R;

/**
 * Picks pictures of the device (the media store's images, newest first) for upload: a tap chooses
 * or unchooses a picture, OK closes with RESULT_OK and the choice left in
 * PhotoPickerAdapter.mSelectedImage, back closes with RESULT_CANCELED.
 */
public class PhotoPickerActivity extends Activity {
	public static final int COLUMNS = 3;
	private final List<String> paths = new ArrayList<String>();
	private PhotoPickerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		Button back = new Button(this);
		back.setText(R.string.cancel);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button ok = new Button(this);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		bar.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		GridView grid = new GridView(this);
		grid.setNumColumns(COLUMNS);
		// Each cell is a square one third of the screen width; for example, 1080 pixels gives
		// 360-pixel cells.
		int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
		// Paths are loaded before the adapter is built, because the adapter keeps a reference to
		// this same list.
		loadPaths();
		adapter = new PhotoPickerAdapter(this, paths, size);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same paths list the adapter shows, so the path matches the
				// tapped cell.
				adapter.toggle(paths.get(position));
			}
		});
		// Height 0 with weight 1 lets the grid take all the space the button bar leaves.
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private void loadPaths() {
		// Cleared first so that a second load never doubles the entries.
		paths.clear();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// A null cursor skips the loop; column 0 is the DATA column, the file path.
			while (cursor != null && cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
		} catch (Exception e) {
			// Without access to the media store the grid stays empty.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
