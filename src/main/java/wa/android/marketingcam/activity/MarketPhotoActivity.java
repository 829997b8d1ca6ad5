/*
 * Lets the user view, add and remove the pictures attached to one record, then submit the whole
 * set back to the server. onCreate wires the title buttons, the picker button and the grid, and
 * builds one Handler that receives every provider reply: what 7 fills the list from the server,
 * what 6 toasts any message and reloads, and anything else shows a server error. The photos list
 * is the shared state: server pictures start as unchanged, picked ones arrive as add, and deleting
 * turns unchanged ones into delete so upload can still report them. The grid only ever reads the
 * filtered view from shown(), and load runs last in onCreate, after the dialog and handler it uses
 * exist.
 */
package wa.android.marketingcam.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.photoselector.PhotoModel;
import wa.android.libs.photoselector.PhotoSelectorActivity;
import wa.android.marketingcam.provider.MarketingCamDetailProvider;
import wa.android.marketingcam.vo.PicDetailVO;
import wa.android.yonyoucrm.R;

/**
 * The photos of a campaign (card action MarketingPhotos): the pictures on the server
 * (WA00049 getMarketingPicZipList), new ones picked on the device, and a long press to delete one.
 * Upload sends every picture with its state (add, delete, unchanged) as submitMarketingPic and
 * reloads. Extras: funinfo, mainid.
 */
public class MarketPhotoActivity extends BaseActivity {
	/**
	 * Limit handed to the picker as key_max for a single pick.
	 */
	public static final int MAX_NEW = 9;
	private static final int REQUEST_PICK = 1;

	private FunInfoVO funInfo;
	private String mainid;
	/**
	 * Holds every picture, including ones marked delete, which stay here until the next reload so
	 * upload can send them; the adapter never indexes this list directly.
	 */
	private final List<AttachmentVO> photos = new ArrayList<AttachmentVO>();
	private PhotoAdapter adapter;
	private View noDataView;
	private LoadingDialog progressDlg;
	private Handler handler;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_photo);
		funInfo = (FunInfoVO) getIntent().getSerializableExtra("funinfo");
		mainid = getIntent().getStringExtra("mainid");
		((TextView) findViewById(R.id.titlepanel_title)).setText(R.string.market_photo);
		findViewById(R.id.titlepanel_leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button upload = (Button) findViewById(R.id.titlepanel_rightText);
		upload.setText(R.string.upload);
		upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		findViewById(R.id.market_photo_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MarketPhotoActivity.this, PhotoSelectorActivity.class);
				intent.putExtra("key_max", MAX_NEW);
				startActivityForResult(intent, REQUEST_PICK);
			}
		});
		noDataView = findViewById(R.id.market_photo_nodata);
		GridView grid = (GridView) findViewById(R.id.market_photo_grid);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(MarketPhotoActivity.this).setMessage(R.string.delete)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// position is an index into shown(), not photos, because deleted
								// entries are hidden from the grid; indexing photos would pick the
								// wrong picture once any entry is marked.
								delete(shown().get(position));
							}
						}).setNegativeButton(R.string.cancel, null).show();
				return true;
			}
		});

		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage(getString(R.string.loading));
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Dismissed first for every reply, errors included, so the dialog never stays up
				// after a response.
				progressDlg.dismiss();
				switch (msg.what) {
				case 7:
					showServerPhotos((List<PicDetailVO>) msg.obj);
					break;
				case 6:
					// A non-empty message text is toasted, then the list is fetched again, which
					// also discards the local add and delete marks.
					if (msg.obj != null && msg.obj.toString().length() > 0) {
						toastMsg(msg.obj.toString());
					}
					load();
					break;
				default:
					toastMsg(getString(R.string.error_server));
					break;
				}
			}
		};
		load();
	}

	private void load() {
		progressDlg.show();
		// load and upload each build a fresh provider on the shared handler, so replies from
		// either land in the same switch.
		new MarketingCamDetailProvider(this, handler, 100).getMarketingPicZipList(mainid, funInfo, null);
	}

	/** The pictures that are shown: all but the ones marked for deletion. */
	List<AttachmentVO> shown() {
		List<AttachmentVO> list = new ArrayList<AttachmentVO>();
		for (AttachmentVO a : photos) {
			if (!"delete".equals(a.getExistflag())) {
				list.add(a);
			}
		}
		return list;
	}

	void showServerPhotos(List<PicDetailVO> pics) {
		// Clearing drops any local add or delete entries, so after a reload the grid shows only
		// what the server returned.
		photos.clear();
		if (pics != null) {
			for (PicDetailVO pic : pics) {
				AttachmentVO a = new AttachmentVO();
				a.setFileid(pic.getId());
				a.setFilename(pic.getPicname());
				a.setFilecontent(pic.getContent());
				// Server pictures keep their ids and start as unchanged, so upload sends them back
				// untouched.
				a.setExistflag("unchanged");
				photos.add(a);
			}
		}
		refresh();
	}

	/** A new picture is dropped; a picture on the server is marked for deletion. */
	void delete(AttachmentVO photo) {
		// A picture that exists only locally has nothing to delete on the server, so it is dropped
		// outright; comparing against the literal also tolerates a null flag.
		if ("add".equals(photo.getExistflag())) {
			photos.remove(photo);
		} else {
			photo.setExistflag("delete");
		}
		refresh();
	}

	private void refresh() {
		adapter.notifyDataSetChanged();
		// Decided from shown(), so a list whose entries are all marked delete still shows the
		// no-data panel.
		noDataView.setVisibility(shown().isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void upload() {
		progressDlg.show();
		// Sends the full photos list, delete entries included, not the filtered view.
		new MarketingCamDetailProvider(this, handler, 100).submitMarketingPic(mainid, funInfo, photos);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests, cancelled picks and results without data.
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
			return;
		}
		List<PhotoModel> picked = (List<PhotoModel>) data.getExtras().getSerializable("photos");
		if (picked == null) {
			return;
		}
		int width = getResources().getDisplayMetrics().widthPixels;
		for (PhotoModel model : picked) {
			File file = new File(model.getOriginalPath());
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Sample size is the ratio of image width to screen width: a 4000-pixel-wide photo on
			// a 1080-pixel screen gives 4000 / 1080 = 3. Both max(1, …) calls keep the divisor and
			// the result at least 1, covering narrow images and failed bounds reads.
			options.inSampleSize = Math.max(1, bounds.outWidth / Math.max(1, width));
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			// Files that cannot be decoded are skipped without a message.
			if (bitmap == null) {
				continue;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Re-encoded as JPEG at quality 70 and then Base64, so new pictures carry their
			// content as text like the server ones.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			AttachmentVO a = new AttachmentVO();
			// An empty id marks a picture the server has not stored yet.
			a.setFileid("");
			a.setFilename(file.getName());
			a.setPath(file.getPath());
			a.setFilecontent(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
			a.setExistflag("add");
			photos.add(a);
		}
		refresh();
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Each call rebuilds the filtered list, so counts and positions always match the ones
			// the long-press handler uses.
			return shown().size();
		}

		@Override
		public Object getItem(int position) {
			return shown().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView
					: new ImageView(MarketPhotoActivity.this);
			// Each cell is a square a third of the screen width, for example 360 pixels on a
			// 1080-pixel screen.
			int size = getResources().getDisplayMetrics().widthPixels / 3;
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String content = shown().get(position).getFilecontent();
			Bitmap bitmap = null;
			if (content != null && content.length() > 0) {
				byte[] bytes = Base64.decode(content, Base64.DEFAULT);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Thumbnails decode at a quarter of each side, one sixteenth of the pixels, on
				// every getView call.
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			}
			// A null bitmap clears any image left on a recycled view when the content is empty.
			image.setImageBitmap(bitmap);
			return image;
		}
	}
}
