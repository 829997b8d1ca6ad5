/*
 * Holds the visit's state in fields filled from the intent in onCreate. gps is the single place
 * record that location fixes, the place chooser and submit all read and write; picPaths is the
 * photo list shared by the camera, the viewer and the upload. Fixes arrive through setLocation,
 * and the first good one starts a nearby search whose results fill poiTittle and poiSnippet for
 * the chooser. Submit requires coordinates and shows a progress dialog; the provider replies to
 * handler, which closes the dialog and then either finishes with the result or shows the error
 * text.
 */
package wa.android.signin.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.location.MapUtil;
import wa.android.libs.util.V631BaseActivity;
import wa.android.signin.data.AttachmentVO;
import wa.android.signin.dataprovider.SignInDataProvider;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.GpsInfoVO;

/**
 * Signs in to (itemtype "Signin") or out of ("Signout") a customer visit: the place comes from the
 * device's location (the address of the visit until the first fix), a nearby place can be chosen
 * instead (PoiActivity), up to three photos can be taken and looked at or deleted (PicActivity),
 * and the whole is sent as WA00049 submitLocation or submitSignOut. A done sign-in returns
 * UPDATE_TASK_STATE with position, clickposition, state (the visit's new status), type and gpsinfo.
 * Extras: itemtype, eventid, customerid, funinfo, name, gpsinfo, position, clickposition.
 */
public class SignInActivity extends V631BaseActivity {
	/**
	 * Used as the result code itself rather than a request code, so the opener compares resultCode
	 * against it.
	 */
	public static final int UPDATE_TASK_STATE = 22;
	/**
	 * Caps the photos: takePhoto refuses a fourth, and the add button hides once three are there.
	 */
	public static final int MAX_PICS = 3;
	/**
	 * Must match the authority of the app's declared file provider, or getUriForFile throws
	 * IllegalArgumentException.
	 */
	public static final String PHOTO_AUTHORITY = "wa.android.yonyoucrm.signin.photos";
	private static final int REQUEST_POI = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_PIC = 3;

	private String itemtype;
	private String eventid;
	private String customerid;
	private FunInfoVO funinfo;
	private int position;
	private int clickposition;

	/**
	 * Starts empty, so the coordinates stay null until a fix, a gpsinfo extra or the chooser
	 * supplies them.
	 */
	private GpsInfoVO gps = new GpsInfoVO();
	/**
	 * Parallel arrays: index i of both describes the same nearby place.
	 */
	private String[] poiTittle = new String[0];
	private String[] poiSnippet = new String[0];
	/**
	 * Set on the first good fix, so the nearby search runs only once.
	 */
	private boolean located;
	/** A place chosen from the nearby ones stands; later fixes do not replace it. */
	private boolean placeChosen;
	private final ArrayList<String> picPaths = new ArrayList<String>();
	/**
	 * Where the camera was told to write; the camera result handler reads the path from here.
	 */
	private String cameraPath;

	private TextView addressView;
	private LinearLayout picsView;
	private ProgressDialog progressDlg;
	private MapUtil mapUtil;
	private Handler handler;

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		Intent intent = getIntent();
		itemtype = intent.getStringExtra("itemtype");
		eventid = intent.getStringExtra("eventid");
		customerid = intent.getStringExtra("customerid");
		funinfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
		// -1 when the extra is absent; both values are handed back unchanged in the result.
		position = intent.getIntExtra("position", -1);
		clickposition = intent.getIntExtra("clickposition", -1);
		List<GpsInfoVO> given = (List<GpsInfoVO>) intent.getSerializableExtra("gpsinfo");
		// Only the first entry counts; a null or empty list, or a null first entry, keeps the
		// fresh GpsInfoVO.
		if (given != null && !given.isEmpty() && given.get(0) != null) {
			gps = given.get(0);
		}

		((TextView) findViewById(R.id.titlepanel_title)).setText(isSignIn() ? R.string.signin : R.string.signout);
		findViewById(R.id.titlepanel_leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button submit = (Button) findViewById(R.id.titlepanel_rightText);
		submit.setText(R.string.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		((TextView) findViewById(R.id.signin_customer)).setText(intent.getStringExtra("name"));
		((TextView) findViewById(R.id.signin_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		addressView = (TextView) findViewById(R.id.signin_address);
		// Shows the waiting text until an address is known.
		addressView.setText(gps.getAddress() == null ? getString(R.string.get_location_waiting) : gps.getAddress());
		addressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePlace();
			}
		});
		picsView = (LinearLayout) findViewById(R.id.signin_pics);
		findViewById(R.id.signin_addpic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.loading));
		progressDlg.setCancelable(false);
		// The located callback is ignored here; positions are taken in setLocation, and this
		// object only delivers the nearby search.
		mapUtil = new MapUtil(this) {
			@Override
			public void onLocatedSuccess(AMapLocation aMapLocation) {
			}

			@Override
			public void onPoiSuccess(PoiResult poiResult) {
				setPois(poiResult.getPois());
			}
		};
		// SignInDataProvider.OK carries the new visit status as a String in obj; any other code
		// carries an error text, or null, which shows the no-data text.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDlg.dismiss();
				if (msg.what == SignInDataProvider.OK) {
					done((String) msg.obj);
				} else {
					toastMsg(msg.obj == null ? getString(R.string.noDataReturn) : msg.obj.toString());
				}
			}
		};
	}

	/**
	 * Anything but exactly "Signout", null included, counts as a sign-in.
	 */
	boolean isSignIn() {
		return !"Signout".equals(itemtype);
	}

	/**
	 * Each good fix replaces the place, until one is chosen from the nearby places; the first fix
	 * also looks for places around it. A failed fix keeps the place there is.
	 */
	@Override
	protected void setLocation(Location location) {
		super.setLocation(location);
		// Once a place is chosen every fix is ignored. For an AMapLocation a non-zero error code
		// marks a failed fix; a plain Location has no error code and is always taken.
		if (placeChosen || location instanceof AMapLocation && ((AMapLocation) location).getErrorCode() != 0) {
			return;
		}
		gps.setJlongitude(String.valueOf(location.getLongitude()));
		gps.setWlatitude(String.valueOf(location.getLatitude()));
		gps.setHelevation(String.valueOf(location.getAltitude()));
		// The coordinates change even when a fix has no address, so the address shown can belong
		// to an earlier fix.
		if (location instanceof AMapLocation && !TextUtils.isEmpty(((AMapLocation) location).getAddress())) {
			gps.setAddress(((AMapLocation) location).getAddress());
			addressView.setText(gps.getAddress());
		}
		if (!located) {
			located = true;
			// Runs only around the first good fix; later fixes never refresh the nearby list.
			mapUtil.poiSearch("", "", "", new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000);
		}
	}

	void setPois(List<PoiItem> pois) {
		// A null result gives empty arrays, which choosePlace then replaces with the current
		// address.
		int n = pois == null ? 0 : pois.size();
		poiTittle = new String[n];
		poiSnippet = new String[n];
		for (int i = 0; i < n; i++) {
			poiTittle[i] = pois.get(i).getTitle();
			poiSnippet[i] = pois.get(i).getSnippet();
		}
	}

	/**
	 * Null or unparsable text gives 0, so a missing coordinate reaches PoiActivity as 0.0.
	 */
	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private void choosePlace() {
		if (poiTittle.length == 0) {
			// PoiActivity needs at least one row: the current address stands for it.
			poiTittle = new String[] { gps.getAddress() };
			poiSnippet = new String[] { gps.getAddress() };
		}
		Intent intent = new Intent(this, PoiActivity.class);
		intent.putExtra("latitude", parse(gps.getWlatitude()));
		intent.putExtra("longitude", parse(gps.getJlongitude()));
		intent.putExtra("POITittle", poiTittle);
		intent.putExtra("POISnippet", poiSnippet);
		// The whole place record goes along, and the chooser may send back a changed one under the
		// same key.
		intent.putExtra("gpsInfoVO", gps);
		startActivityForResult(intent, REQUEST_POI);
	}

	private void takePhoto() {
		// Guards the limit alongside the hidden add button.
		if (picPaths.size() >= MAX_PICS) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "signin");
		dir.mkdirs();
		// Named by the current time in milliseconds, so two photos do not share a file.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		cameraPath = file.getPath();
		// The camera writes the photo through this app's file provider.
		Uri uri = FileProvider.getUriForFile(this, PHOTO_AUTHORITY, file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Lets the camera app write to the content URI it is given.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	void addPhoto(String path) {
		// The existence check drops a result when the camera did not write the file.
		if (picPaths.size() < MAX_PICS && new File(path).exists()) {
			picPaths.add(path);
			showPhotos();
		}
	}

	private void showPhotos() {
		picsView.removeAllViews();
		// 72 dp converted to pixels; for example, density 3 gives 216, and the gap after each
		// photo is an eighth of that, 27.
		int size = (int) (72 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < picPaths.size(); i++) {
			// A final copy of i for the click listener to capture.
			final int index = i;
			ImageView image = new ImageView(this);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			image.setImageBitmap(BitmapFactory.decodeFile(picPaths.get(i), options));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = size / 8;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SignInActivity.this, PicActivity.class);
					intent.putExtra("picpathlist", (Serializable) picPaths);
					// The position is sent one-based, so the first photo is sent as 1.
					intent.putExtra("currentpos", index + 1);
					startActivityForResult(intent, REQUEST_PIC);
				}
			});
			picsView.addView(image, lp);
		}
		findViewById(R.id.signin_addpic).setVisibility(picPaths.size() < MAX_PICS ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing, so a cancelled camera shot is not added.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_POI:
			int pos = data.getIntExtra("Pos", 0);
			String[] titles = (String[]) data.getCharSequenceArrayExtra("POITittle");
			String[] snippets = (String[]) data.getCharSequenceArrayExtra("POISnippet");
			GpsInfoVO chosen = (GpsInfoVO) data.getSerializableExtra("gpsInfoVO");
			if (chosen != null) {
				// A returned place replaces the whole record, coordinates included.
				gps = chosen;
			}
			// Only when both arrays came back and pos lies within snippets is the address set and
			// later fixes locked out.
			if (titles != null && snippets != null && pos < snippets.length) {
				poiTittle = titles;
				poiSnippet = snippets;
				// The address kept for upload is the snippet alone, while the screen shows the
				// title and the snippet.
				gps.setAddress(snippets[pos]);
				addressView.setText(titles[pos] + " " + snippets[pos]);
				placeChosen = true;
			}
			break;
		case REQUEST_CAMERA:
			addPhoto(cameraPath);
			break;
		case REQUEST_PIC:
			// Taken as an index into picPaths; -1 or an out-of-range index deletes nothing.
			int del = data.getIntExtra("posDelete", -1);
			if (del >= 0 && del < picPaths.size()) {
				picPaths.remove(del);
				showPhotos();
			}
			break;
		default:
			break;
		}
	}

	private List<AttachmentVO> photos() {
		List<AttachmentVO> list = new ArrayList<AttachmentVO>();
		for (String path : picPaths) {
			// Decodes at full size so the photo can be recompressed; an unreadable file is skipped
			// and not sent.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				continue;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each photo is re-encoded as JPEG at quality 60 and then carried as Base64 text.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
			AttachmentVO att = new AttachmentVO();
			att.setFilename(new File(path).getName());
			att.setFile(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
			// The file id is always the empty string here.
			att.setFileid("");
			list.add(att);
		}
		return list;
	}

	private void submit() {
		// Without both coordinates nothing is sent, and the waiting text is shown instead.
		if (gps.getJlongitude() == null || gps.getWlatitude() == null) {
			toastMsg(getString(R.string.get_location_waiting));
			return;
		}
		List<GpsInfoVO> gpsinfo = new ArrayList<GpsInfoVO>();
		gpsinfo.add(gps);
		progressDlg.show();
		// The time sent is taken at submit and includes seconds, so it can differ from the minute
		// shown when the screen opened.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// The isSignIn flag is handed to the provider; photos() encodes every photo here on the
		// main thread before the call.
		new SignInDataProvider(this, handler, 0, isSignIn()).submitLocation("", "", clientId, funinfo, customerid,
				eventid, date, gpsinfo, "N", photos(), null);
	}

	/**
	 * Sends back the position and clickposition it was given, and gps as a one-item list, the same
	 * form as the gpsinfo extra it reads.
	 */
	private void done(String visitstatus) {
		Intent data = new Intent();
		data.putExtra("position", position);
		data.putExtra("clickposition", clickposition);
		data.putExtra("state", visitstatus);
		data.putExtra("type", itemtype);
		ArrayList<GpsInfoVO> gpsinfo = new ArrayList<GpsInfoVO>();
		gpsinfo.add(gps);
		data.putExtra("gpsinfo", gpsinfo);
		// The result code is UPDATE_TASK_STATE, not RESULT_OK.
		setResult(UPDATE_TASK_STATE, data);
		finish();
	}
}
