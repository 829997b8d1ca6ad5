/*
 * Shows one visit sign-in or sign-out record: onCreate reads the event id and item type from the
 * Intent, picks function info from the bottom-bar function tree, and asks
 * VisitorSignDetailProvider for the record while a progress dialog shows. Replies come back
 * through the Handler built in init(); message 0 stores the record's date, first GPS point,
 * attachment ids and URLs and param items, then initialData fills the sign text, up to three photo
 * views and the map marker. Photos load in one of three ways chosen by preferences: object-storage
 * URLs built from attachment ids, image data fetched by PictureByUrlProvider and drawn by
 * showImage, or the download URLs directly. Tapping a photo opens VisitorSignPhotoDisplayActivity
 * with the ids, the tapped position and detail URLs, filtered by isFastDoubleClick. The Activity
 * lifecycle calls are forwarded to the MapView.
 */
package wa.android.yonyoucrm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galnovex.ossmanager.common.OSSProviderFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.data.PictureFromUrlVO;
import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.map.WindowMark;
import wa.android.libs.commonform.data.AttachmentDetailVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.util.Constants;
import wa.android.nc631.message.activity.VisitorSignPhotoDisplayActivity;
import wa.android.nc631.message.dataprovider.PictureByUrlProvider;
import wa.android.task.util.PicUtil;
import wa.android.transaction.util.ImageLoaderIniter;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.dataprovider.VisitorSignDetailProvider;
import wa.android.yonyoucrm.vo.VisitorSignDetailVO;

/**
 * Implements the info-window adapter and marker-click listener so the single sign marker uses this
 * activity's info-window layout and toggles its window on tap.
 */
public class VisitorSignDetailActivity extends BaseActivity implements
		AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {
	private MapView mapView;
	private AMap aMap;
	/**
	 * Record date from the detail reply; shown as the marker snippet and as the time line in the
	 * info window.
	 */
	private String date = null;
	private VisitorSignDetailVO vsdvo;
	/**
	 * First entry of the record's GPS list; stays null when the list is null or empty, in which
	 * case a toast is shown and no map marker is drawn.
	 */
	private GpsInfoVO gpsinfo = null;
	private List<AttachmentDetailVO> filelist = null;
	/**
	 * Download URLs of attachments that have one; attids is filled in the same step, so index i of
	 * urls and index i of attids refer to the same attachment.
	 */
	private List<String> urls = null;
	private List<String> attids = null;
	private PictureFromUrlVO picFromUrlVO;
	private boolean isSignIn;
	/**
	 * Reassigned on each init() call and handed to both providers, so detail and picture replies
	 * arrive on the same handleMessage.
	 */
	private static Handler handler;
	/**
	 * Reply codes for the handler: REQUEST_FALSE only dismisses the dialog, REQUEST_FAILED shows
	 * msg.obj as a toast, and PIC_REQUEST_SUCCESS carries picture data; a successful detail reply
	 * uses the literal 0.
	 */
	public static final int REQUEST_FALSE = -1;
	public static final int REQUEST_FAILED = 1;
	public static final int PIC_REQUEST_SUCCESS = 2;
	/**
	 * Detail URLs collected separately from urls, so an attachment with a detail URL but no
	 * download URL still lands here and indices need not match attids.
	 */
	private ArrayList<String> detailurls;
	private List<ParamItem> paramlist = null;

	private ProgressDialog dialog;
	private ImageLoader loader = null;
	private long lastClickTime = 0;
	/**
	 * Only three photo slots exist; every photo loop stops at imageViews.length, so at most three
	 * images are shown even if more attachments arrive.
	 */
	private int[] imageViews = { R.id.image_photo0, R.id.image_photo1,
			R.id.image_photo2 };
	/**
	 * Child functions of the first bottom-bar entry whose code matches CA34-651 or CA34.
	 */
	private ArrayList<FuncVO> childList;

	/**
	 * Builds the reply handler; it must run before onCreate creates the provider, which receives
	 * the handler field.
	 */
	private void init() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				

				// The dialog is dismissed for every reply, including picture replies; it is
				// created in onCreate before any request is sent.
				dialog.dismiss();
				switch (msg.what) {
				case REQUEST_FALSE:

					break;
				case REQUEST_FAILED:
					Toast.makeText(VisitorSignDetailActivity.this,
							(String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 0:
					vsdvo = (VisitorSignDetailVO) msg.obj;
					date = (vsdvo).getDate();
					// Only the first GPS point is used for the map.
					if ((vsdvo).getGpsinfo() != null && !(vsdvo).getGpsinfo().isEmpty()) {
						gpsinfo = (vsdvo).getGpsinfo().get(0);
					}
					if (gpsinfo == null) {
						Toast.makeText(VisitorSignDetailActivity.this,
								"位置信息返回错误！", Toast.LENGTH_SHORT).show();
					}
					filelist = vsdvo.getFilelist();
					// urls is always created here, so initialData can call urls.size() even
					// without attachments; attids and detailurls stay null when filelist is null.
					urls = new ArrayList<String>();
					if (filelist != null) {
						detailurls = new ArrayList<String>();
						attids = new ArrayList<String>();
						for (AttachmentDetailVO file : filelist) {
							// An attachment with no download URL contributes neither a URL nor an
							// id, keeping the two lists aligned.
							if (file.getDownloaded() != null) {
								urls.add(file.getDownloaded());
								attids.add(file.getId());
							}
							if (file.getDetailurl() != null) {
								detailurls.add(file.getDetailurl());
							}
						}
					}
					paramlist = vsdvo.getParamitemlist();
					// initialData depends on the fields set above, so it runs only after the
					// detail reply arrives.
					initialData();
					break;
				case PIC_REQUEST_SUCCESS:
					picFromUrlVO = (PictureFromUrlVO) msg.obj;
					showImage(picFromUrlVO);
					break;
				default:
					break;
				}

			}

		};

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_sign_detail);
		init();

		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(getString(R.string.loading));
		dialog.show();

		// The image loader is configured before getInstance so displayImage calls use that
		// configuration.
		ImageLoaderIniter.ImageLoaderInit(this);
		loader = ImageLoader.getInstance();
		String eventid = getIntent().getStringExtra("eventid");
		String itemtype = getIntent().getStringExtra("itemtype");
		
		ArrayList<FuncVO> funcList = FuncVO.getFuncList("bottom_bar", VisitorSignDetailActivity.this);
		// Takes the first bottom-bar function whose code matches either value, ignoring case.
		for (FuncVO funcVO : funcList) {
			if (funcVO.getCode().equalsIgnoreCase("CA34-651")||
					funcVO.getCode().equalsIgnoreCase("CA34")) {
				childList = funcVO.getChildList();
				break;
			}
		}
		List<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
		// Only the first child with either code is turned into a FunInfoVO, because of the break.
		for (FuncVO func : childList) {
			if (func.getCode().equals("CA340011") || func.getCode().equals("CA341006")) {
				FunInfoVO funInfo = new FunInfoVO();
				funInfo.setName(func.getName());
				funInfo.setBnstype(func.getBnstype());
				funInfo.setFuncode(func.getCode());
				funInfo.setOrgid(Constants.getOrgId(this));
				funInfo.setWinid(func.getwInid());
				funinfoList.add(funInfo);
				break;
			}

		}
		// itemtype "Signin" means sign-in; any other value, including null, means sign-out; the
		// flag picks the title and is passed to the provider.
		if ("Signin".equals(itemtype)) {
			isSignIn = true;
		} else {
			isSignIn = false;
		}
		// With no matching child an empty FunInfoVO is sent, so the request list is never empty.
		if (funinfoList.size() == 0) {
			funinfoList.add(new FunInfoVO());
		}
		VisitorSignDetailProvider provider = new VisitorSignDetailProvider(this,
				handler, isSignIn);
		provider.getVisitorSignDetail("", "", funinfoList,
				eventid);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs the saved state passed to its own onCreate before getMap is used in
		// initialData.
		mapView.onCreate(savedInstanceState);
		initialView(itemtype);
	}

	private void initialView(String itemtpye) {
		TextView title = (TextView) findViewById(R.id.titlepanel_title);
		if (isSignIn) {
			title.setText(R.string.signIn);
		} else {
			title.setText(R.string.signOut);
		}

		View backBtn = findViewById(R.id.titlepanel_leftBtn);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VisitorSignDetailActivity.this.finish();
			}
		});
	}

	private void initialData() {
		// Scrolling movement lets a long sign text scroll inside the fixed-size TextView.
		TextView textView = (TextView) findViewById(R.id.textSign);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		String value = null;
		// The first param item's value is the sign text; a missing or blank value falls back to
		// the lazyGuy string resource.
		if (paramlist != null && !paramlist.isEmpty()) {
			value = paramlist.get(0).getValue();
		}
		if (value == null || "".equals(value)) {
			value = getResources().getString(R.string.lazyGuy);
		}
		textView.setText(value);
		// An extranet preference containing "signin" selects object-storage URLs and takes
		// precedence over the fileserver check below.
		String extranet = PreferencesUtil.readPreference("extranet");
		if (extranet != null && extranet.contains("signin")) {
			// Loop runs over min(attids.size(), 3) entries and is skipped when attids is null.
			for (int i = 0; attids != null && i < attids.size() && i < imageViews.length; i++) {
				final int position = i;
				ImageView imgView = (ImageView) findViewById(imageViews[position]);
				imgView.setVisibility(View.VISIBLE);
				// The image URL is built from the attachment id by the object-storage provider,
				// not taken from the download URL.
				loader.displayImage(OSSProviderFactory.getProvider(this).getObjectUrl(attids.get(i)), imgView);
				imgView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isFastDoubleClick()) {
							Intent intent = new Intent(
									VisitorSignDetailActivity.this,
									VisitorSignPhotoDisplayActivity.class);
							intent.putExtra("attids", (Serializable) attids);
							intent.putExtra("position", position);
							 // This local list shadows the field: it is rebuilt from every attid
							 // on click, so the viewer gets one URL per id in the same order as
							 // attids.
							 ArrayList<String> detailurls = new  ArrayList<String>();
							for (String attid : attids){
								detailurls.add(OSSProviderFactory.getProvider(VisitorSignDetailActivity.this).getObjectUrl(attid));
							}
							intent.putExtra("detailurls", detailurls);
							startActivity(intent);
						}
					}
				});
			}

		} else if ("intranet".equals(PreferencesUtil.readPreference(this,
				"fileserver"))) {
			// Intranet mode fetches image data through PictureByUrlProvider; its reply arrives as
			// PIC_REQUEST_SUCCESS and is drawn by showImage.
			if (urls.size() > 0) {
				PictureByUrlProvider pictureByUrlProvider = new PictureByUrlProvider(
						this, handler, 100);

				pictureByUrlProvider.getPictureByURL(urls);
			}
		} else {
			// Default mode loads each download URL straight into its slot, up to three.
			for (int i = 0; i < urls.size() && i < imageViews.length; i++) {
				final int position = i;
				String s = urls.get(position);
				ImageView imgView = (ImageView) findViewById(imageViews[position]);
				imgView.setVisibility(View.VISIBLE);
				loader.displayImage(urls.get(i), imgView);
				imgView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isFastDoubleClick()) {
							Intent intent = new Intent(
									VisitorSignDetailActivity.this,
									VisitorSignPhotoDisplayActivity.class);
							intent.putExtra("attids", (Serializable) attids);
							intent.putExtra("position", position);
							// Passes the detailurls field collected when the reply was handled.
							intent.putExtra("detailurls", detailurls);
							startActivity(intent);
						}
					}
				});
			}
		}

		// A marker is drawn only when both coordinates are present; parseDouble throws
		// NumberFormatException if either is not numeric.
		if (gpsinfo != null) {
			if (gpsinfo.getWlatitude() != null
					&& gpsinfo.getJlongitude() != null) {
				// The null check sets the map up only once, so a later reply does not add a second
				// marker.
				if (aMap == null) {
					String address = gpsinfo.getAddress();
					if (address != null && address.length() == 0) {
					}
				    LatLng                 point         = new LatLng(Double.parseDouble(gpsinfo.getWlatitude()),
	                        Double.parseDouble(gpsinfo.getJlongitude()));
					aMap = mapView.getMap();
					// Centres on the point first, then sets zoom level 15 as a separate camera
					// update.
					aMap.moveCamera(CameraUpdateFactory
							.changeLatLng(point));
					aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
					// Anchor values are fractions of the icon's width and height; a null address
					// becomes an empty title.
					Marker marker = aMap.addMarker(new MarkerOptions()
	                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location))
	                        .anchor(0.421875f, 0.578125f).position(point)
	                        .title(gpsinfo.getAddress() == null ? "" : gpsinfo.getAddress())
	                        .snippet(date).setInfoWindowOffset(0, 10));
	                // The adapter makes the map ask this activity for the window view, and
	                // showInfoWindow opens it immediately.
	                aMap.setInfoWindowAdapter(this);
	                aMap.setOnMarkerClickListener(this);
	                marker.showInfoWindow();
				}
			}
		}
	}

	/**
	 * Scales the bitmap to 96x96 and then rounds its corners with radius 10 before showing it.
	 */
	private void loadRoundedConerImage(ImageView imageView, Bitmap bmp16_9) {
		Bitmap newBmp = PicUtil.zoomBitmap(bmp16_9, 96, 96);
		Bitmap roundedCornerBmp = PicUtil.getRoundedCornerBitmap(newBmp, 10);
		imageView.setImageBitmap(roundedCornerBmp);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Inflated fresh each time the map asks for the window, then filled by render.
		View view = LayoutInflater.from(this).inflate(
				R.layout.map_marker_info, null);
		render(marker, view);
		return view;
	}

	/**
	 * Fills the window from gpsinfo and date rather than from the marker's own title and snippet.
	 */
	private void render(Marker marker, View view) {
		TextView addressView = ((TextView) view.findViewById(R.id.marker_address));
		TextView timeView = ((TextView) view.findViewById(R.id.maker_time));
		if (gpsinfo != null) {
			addressView.setText(gpsinfo.getAddress());
		}
		timeView.setText(date);
		// Alpha 204 of 255 makes the backgrounds about 80% opaque.
		view.getBackground().setAlpha(204);
		addressView.getBackground().setAlpha(204);
	}

	@Override
	public View getInfoContents(Marker marker) {
		View view = null;
		Object object = marker.getObject();
		if (object != null && object instanceof WindowMark.lablesClickAble) {
			view = LayoutInflater.from(this).inflate(
					R.layout.contacts_map_info_window, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView des = (TextView) view.findViewById(R.id.des);
			title.setText(marker.getTitle());
			des.setText(marker.getSnippet());

		} else {
			if (marker.getTitle() == null) {
				TextView text = new TextView(this);
				text.setText(marker.getSnippet());
				float density = getResources().getDisplayMetrics().density;
				// Caps the width at 200dp; for example density 2.0 gives 400 pixels.
				int maxWidth = (int) (density * 200f);
				text.setMaxWidth(maxWidth);
				view = text;
			}
		}
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle call is forwarded so the MapView can start, pause and release its
		// rendering.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Map state is saved into the same bundle that onCreate later hands to mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Returns true when the previous accepted click was under 800 ms ago; only accepted clicks
	 * update lastClickTime. Example: accepted at 1000 ms, rejected at 1500 (gap 500), accepted at
	 * 1900 (gap 900). A zero or negative gap counts as accepted.
	 */
	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Toggles the window; returning false leaves the map's default marker-click handling in
		// place.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return false;
	}

	
	/**
	 * Each picurllist value is base64 image data decoded into a bitmap, for up to three slots.
	 */
	private void showImage(PictureFromUrlVO picFromUrlVO) {
		List<ParamItem> list = picFromUrlVO.getPicurllist();
		// A reply without a list shows no photos.
		if (list == null)
			return;
		for (int i = 0; i < list.size() && i < imageViews.length; i++) {
			final int position = i;
			ParamItem paramItem = list.get(i);
			byte[] data = Base64.decode(paramItem.getValue(), Base64.DEFAULT);

			ImageView imgView = (ImageView) findViewById(imageViews[position]);
			imgView.setVisibility(View.VISIBLE);
			// decodeByteArray returns null for data it cannot decode, which leaves that view
			// without an image.
			Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
			imgView.setImageBitmap(bitMap);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isFastDoubleClick()) {
						Intent intent = new Intent(
								VisitorSignDetailActivity.this,
								VisitorSignPhotoDisplayActivity.class);
						// Same viewer extras as the default URL branch, using the field lists.
						intent.putExtra("attids", (Serializable) attids);
						intent.putExtra("position", position);
						intent.putExtra("detailurls", detailurls);
						startActivity(intent);
					}
				}
			});
		}

	}

}
