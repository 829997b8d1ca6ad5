/*
 * Browses the external storage from its root in a single list. showFolder refills the shared items
 * list and then notifies the adapter, so the rows always match items. Opening a folder pushes its
 * parent's path onto lastpath. The back text pops the last path, or goes to the root when lastpath
 * is empty. A tapped file ends the screen.
 */
package wa.android.uploadattachment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.uploadattachment.data.AttachmentShowVO;
import wa.android.uploadattachment.data.FileData;
import wa.android.yonyoucrm.R;

/**
 * Picks a file on the external storage to attach: folders open, the back row goes up one folder,
 * and a file is handed back as an AttachmentShowVO in the "attachment" extra (RESULT_OK). Whether
 * its size is allowed is for the caller to decide.
 */
public class WAFileSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Rows of the current folder, in the order listFiles returns them, which is not sorted.
	 */
	private final List<FileData> items = new ArrayList<FileData>();
	/**
	 * A stack of parent paths. Its last entry is the folder the back text shows next.
	 */
	private final List<String> lastpath = new ArrayList<String>();
	private FileListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_fileselect);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new FileListAdapter(this, items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		((TextView) findViewById(R.id.titlepanel_title)).setText(R.string.selectFile);
		findViewById(R.id.titlepanel_leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.backText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: from the root, opening DCIM and then Camera pushes the root and DCIM.
				// Back shows DCIM, a second back shows the root, and any further back keeps
				// showing the root.
				if (lastpath.size() > 0) {
					showFolder(new File(lastpath.remove(lastpath.size() - 1)));
				} else {
					showFolder(Environment.getExternalStorageDirectory());
				}
			}
		});
		showFolder(Environment.getExternalStorageDirectory());
	}

	/** Lists folder; an unreadable folder shows an empty list. */
	void showFolder(File folder) {
		items.clear();
		// listFiles returns null for a missing or unreadable folder.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				FileData item = new FileData();
				item.setFilename(file.getName());
				item.setPath(file.getPath());
				// Type 0 marks a folder and 1 a file. The adapter picks the icon from this value.
				item.setType(file.isDirectory() ? 0 : 1);
				items.add(item);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = new File(items.get(position).getPath());
		if (file.isDirectory()) {
			lastpath.add(file.getParent());
			showFolder(file);
		} else {
			Intent data = new Intent();
			data.putExtra("attachment", new AttachmentShowVO(file));
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Static, so it holds only the context passed in. It reads the same list object that the
	 * activity refills.
	 */
	private static class FileListAdapter extends BaseAdapter {
		private final Context context;
		private final List<FileData> items;

		FileListAdapter(Context context, List<FileData> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public FileData getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable across folders.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so the name and icon are set on every call and a reused row never
			// keeps old values.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_filelist, parent, false);
			}
			((TextView) convertView.findViewById(R.id.fileaaNameTextView)).setText(items.get(position).getFilename());
			((ImageView) convertView.findViewById(R.id.imageView)).setBackgroundResource(
					items.get(position).getType() == 1 ? R.drawable.common_null_icon : R.drawable.file_folder);
			return convertView;
		}
	}
}
