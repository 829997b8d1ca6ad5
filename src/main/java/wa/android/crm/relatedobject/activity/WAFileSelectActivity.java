/*
 * Lets the user browse external storage and upload one chosen file to the object whose id came in
 * the Intent. Browsing refills the items list, which the adapter shares directly. A stack of
 * parent directories in lastpath drives the in-screen back control. A location request starts at
 * creation and stores latitude, longitude and address for the upload. Picking a file of at most 2
 * MB posts it through AddFileProvider, whose reply on the Handler either shows a toast or sets
 * result 1 and closes the screen.
 */
package wa.android.crm.relatedobject.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.poisearch.PoiResult;
import com.galnovex.utils.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wa.android.crm.relatedobject.dataprovider.AddFileProvider;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.location.MapUtil;
import wa.android.libs.util.V631BaseActivity;
import wa.android.uploadattachment.data.FileData;

@SuppressWarnings("deprecation")
public class WAFileSelectActivity extends V631BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * This is the same list instance the adapter holds, so clearing and refilling it here changes
	 * what the list shows after notifyDataSetChanged.
	 */
	private List<FileData> items = new ArrayList<FileData>();

	private String filePath = "/";
	private ListView fileListView;
	private FileListAdapter fileListAdapter;
	private RelativeLayout backText;
	private Handler handler;
	private String objId;
	/**
	 * Stack of parent directories: one entry is pushed per item click and one is popped per
	 * backText click.
	 */
	private List<String> lastpath;
	private View backButton;
	private double latitude;
	private double longitude;
	private String formatAddress = "";
	private AMapLocationClient mlocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		objId = getIntent().getStringExtra("objectId");
		progress.setMessage(getString(R.string.Loading));
		progress.setCancelable(false);
		// Started before the layout exists; formatAddress stays empty until a fix arrives, so an
		// upload made before that sends an empty address.
		locate();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progress.dismiss();
				switch (msg.what) {
				case -1:
					toastMsg((String) msg.obj);
					break;
				// 0 means the upload finished; result code 1 is reported to the caller, then the
				// screen closes.
				case 0:
					setResult(1);
					toastMsg(wa.android.yonyoucrm.R.string.saved_OK);
					finish();
				}
			}
		};
		this.init();
	}

	private void init() {
		setContentView(wa.android.yonyoucrm.R.layout.activity_crm_fileselect);
		fileListView = (ListView) findViewById(R.id.list);
		fileListAdapter = new FileListAdapter(this, items);
		fileListView.setAdapter(fileListAdapter);
		backText = (RelativeLayout) findViewById(wa.android.yonyoucrm.R.id.backText);
		lastpath = new ArrayList<String>();
		// Browsing starts at the root of external storage.
		getfilelist(new File(Environment.getExternalStorageDirectory()
				.toString()).listFiles());
		fileListView.setOnItemClickListener(this);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lists the last pushed parent and pops it; with an empty stack it reloads the
				// storage root instead.
				if (lastpath.size() > 0) {
					getfilelist(new File(lastpath.get(lastpath.size() - 1))
							.listFiles());
					lastpath.remove(lastpath.size() - 1);
				} else {
					getfilelist(new File(Environment
							.getExternalStorageDirectory().toString())
							.listFiles());
				}
			}
		});

		TextView titleTV = (TextView) findViewById(R.id.titlepanel_title);
		titleTV.setText(wa.android.yonyoucrm.R.string.selectFile);
		backButton = findViewById(R.id.titlepanel_leftBtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void locate() {
		mlocationClient = new AMapLocationClient(this);
		// Only the location callback is used; the first fix stores coordinates and address and
		// stops further updates.
		MapUtil mu = new MapUtil(WAFileSelectActivity.this) {

			@Override
			public void onPoiSuccess(PoiResult poiResult) {
			}

			@Override
			public void onLocatedSuccess(AMapLocation aMapLocation) {
				latitude = aMapLocation.getLatitude();
				longitude = aMapLocation.getLongitude();
				formatAddress = aMapLocation.getAddress();
				mlocationClient.stopLocation();
			}
		};
		mu.initLocationClient(mlocationClient,
				AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();
	}

	@Override
	protected void onDestroy() {
		// The null check is needed because the client is nulled here; stopping and destroying it
		// releases the location service.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
		super.onDestroy();
	}
	private void getfilelist(File[] files) {

		items.clear();

		// listFiles gives null for an unreadable path or a non-directory, which leaves the list
		// empty.
		if (files != null)
			for (File file : files) {
				FileData item = new FileData();
				item.setFilename(file.getName());
				item.setPath(file.getPath());
				// Type 0 marks a directory and 1 a file; the adapter shows the folder icon for
				// anything other than 1.
				if (file.isDirectory())
					item.setType(0);
				else
					item.setType(1);
				items.add(item);
			}
		fileListAdapter.notifyDataSetChanged();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// getItemId returns the position, so id indexes items directly.
		filePath = items.get((int) id).getPath();
		// The clicked entry's parent directory is pushed for folders and files alike.
		lastpath.add(getDir(filePath));
		File file = new File(filePath);
		if (file.isDirectory()) {
			getfilelist(file.listFiles());
		} else {

			// The limit is 2,097,152 bytes; a larger file is refused with a toast and nothing is
			// sent.
			final long FILE_MAX_SIZE = 2 * 1024 * 1024;
			if (file.length() > FILE_MAX_SIZE) {
				toastMsg(wa.android.yonyoucrm.R.string.file_over_size);
				return;
			}
			AddFileProvider pro = new AddFileProvider(this, handler);

			try {
				// The progress dialog is shown only when postFile returns without IOException, and
				// the Handler dismisses it when the reply arrives.
				pro.postFile(objId, Constants.getOrgId(this), getGpsInfo(),
						file, clientId, formatAddress);
				progress.show();
			} catch (IOException e) {
				toastMsg(wa.android.yonyoucrm.R.string.sendError);
			}

		}
	}

	private String getDir(String path) {
		File f = new File(path);
		return f.getParent();
	}

	private static class FileListAdapter extends BaseAdapter {

		private List<FileData> items = new ArrayList<FileData>();
		private Context context;
		private ViewHandler viewHandler;

		public FileListAdapter(Context context, List<FileData> items) {
			this.context = context;
			this.items = items;
		}

		public void addItem(FileData item) {
			items.add(item);
		}

		public FileData getItem(int position) {
			return items.get(position);
		}

		public int getCount() {
			return this.items.size();
		}

		public long getItemId(int paramInt) {
			return paramInt;
		}

		public int getItemType(int position) {
			FileData item = this.getItem(position);
			return item.type;
		}

		public void clearItems() {
			this.items.clear();
		}

		private class ViewHandler {
			TextView name;
			ImageView type;
		}

		/**
		 * Reuses a recycled row through the ViewHandler stored in its tag, and inflates and tags a
		 * new row only when none is passed in.
		 */
		public View getView(int paramInt, View paramView,
				ViewGroup paramViewGroup) {
			viewHandler = null;
			View localView = paramView;
			if (paramView == null) {
				viewHandler = new ViewHandler();
				localView = LayoutInflater.from(this.context).inflate(
						wa.android.yonyoucrm.R.layout.item_filelist, null);
				viewHandler.name = (TextView) localView
						.findViewById(wa.android.yonyoucrm.R.id.fileaaNameTextView);
				viewHandler.type = (ImageView) localView
						.findViewById(wa.android.yonyoucrm.R.id.imageView);
				localView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) localView.getTag();
			}

			viewHandler.name.setText(items.get(paramInt).getFilename());
			if (items.get(paramInt).getType() == 1) {
				viewHandler.type
						.setBackgroundResource(R.drawable.common_null_icon);
			} else {
				viewHandler.type.setBackgroundResource(wa.android.yonyoucrm.R.drawable.file_folder);
			}

			return localView;
		}

	}
}
