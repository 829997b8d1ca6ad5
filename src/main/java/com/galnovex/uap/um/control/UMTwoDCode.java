/*
 * Embeds a barcode scanner in a UM page as a FrameLayout that stacks, bottom to top, a camera
 * preview surface, an overlay layout for child views, a viewfinder and a torch toggle. The camera
 * is opened in initCamera only once a preview surface exists and the view has a measured size;
 * after that, decoding runs through CaptureActivityHandler and comes back to handleDecode. A
 * decoded text is written into the event args and the UM context under the configured bind field,
 * or under "code". It is also returned to the activity as an Intent extra and raised as
 * "onscansuccess". Scanning then either finishes the activity or resumes. Frame geometry set
 * through setProperty goes into static CameraManager fields, so it is shared with the camera code
 * rather than kept per view.
 */
package com.galnovex.uap.um.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.galnovex.uap.um.base.OnEventListener;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMControl;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.control.zxingtwodcode.OnDecodeCompletionListener;
import com.galnovex.uap.um.control.zxingtwodcode.camera.CameraManager;
import com.galnovex.uap.um.control.zxingtwodcode.decoding.CaptureActivityHandler;
import com.galnovex.uap.um.control.zxingtwodcode.view.ViewfinderView;
import com.galnovex.uap.um.core.ActionProcessor;
import com.galnovex.uap.um.core.IActivityEvents;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.runtime.UMDevice;
import com.galnovex.uap.um.third.ThirdControl;
import com.galnovex.uap.um.util.BitmapUtil;

import java.io.IOException;
import java.util.Vector;

public class UMTwoDCode extends FrameLayout implements SurfaceHolder.Callback,UMControl,
		IActivityEvents {
	/**
	 * Static, so a value set through the "formatcode" property is seen by every instance and by
	 * any code reading UMTwoDCode.formatcode.
	 */
	public static String formatcode="";
	private static final String TAG = UMTwoDCode.class.getSimpleName();

	private static final long VIBRATE_DURATION = 200L;
	private boolean hasSurface;
	private String characterSet;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private OnDecodeCompletionListener decodeListener = null;
	private int previewWidth = 0;// 视图宽度
	private int previewHeight = 0;// 视图高度
	private Context context;
	private SurfaceView surfaceView;
	private Vector<BarcodeFormat> decodeFormats;
	private UMActivity activity = null;
	private UMEventArgs args = null;

	private static final float BEEP_VOLUME = 0.10f;
	private RelativeLayout rl = null;

	/**
	 * Chooses what handleDecode does after a scan: true finishes the hosting activity, false calls
	 * onResume to keep scanning.
	 */
	private boolean isFrameClose = false;
	private boolean hastoast = false;
	private String code = "";
	private static final String CODE="code";
	/**
	 * True means the next tap turns the torch on; the icon starts as torch_off to match.
	 */
	private boolean _isOpenFlash=true;
	
	public UMTwoDCode(Context context) {
		super(context);
		this.context = context;
		constructLayout();
	}

	public UMTwoDCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		constructLayout();
	}

	/**
	 * Children are added in z-order: preview surface, overlay layout, viewfinder, then the torch
	 * bar on top.
	 */
	private void constructLayout() {
		rl = new RelativeLayout(context);

		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		param.gravity = Gravity.CENTER;
		surfaceView = new SurfaceView(context);
		surfaceView.setLayoutParams(param);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		rl.setLayoutParams(params);

		// These single-argument calls go through the overridden addView, which lets SurfaceView
		// and RelativeLayout into this frame directly instead of into rl.
		this.addView(surfaceView);
		this.addView(rl);
		viewfinderView = new ViewfinderView(context);
		FrameLayout.LayoutParams viewParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewParam.gravity = Gravity.CENTER;
		viewfinderView.setLayoutParams(viewParam);
		viewfinderView.setBackgroundColor(android.R.color.transparent);
		this.addView(viewfinderView);
		
		// The torch bar is added with the two-argument addView, which is not overridden, so it
		// lands in this frame above the viewfinder.
		final LinearLayout top=new LinearLayout(context);
		FrameLayout.LayoutParams topParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		final ImageView tv=new ImageView(context);
		top.addView(tv, new FrameLayout.LayoutParams(com.galnovex.uap.um.base.UMAttributeHelper.getSize("30"),com.galnovex.uap.um.base.UMAttributeHelper.getSize("30")));
		tv.setBackgroundDrawable(BitmapUtil.getDrawableFromSrc("", "torch_off.png"));
		top.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		topParam.rightMargin=com.galnovex.uap.um.base.UMAttributeHelper.getSize("20");
		topParam.topMargin=com.galnovex.uap.um.base.UMAttributeHelper.getSize("20");
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(_isOpenFlash){
					UMDevice.openFlash(args);
					tv.setBackgroundDrawable(BitmapUtil.getDrawableFromSrc("", "torch_on.png"));
					_isOpenFlash=false;
				}else{
					UMDevice.closeFlash(args);
					tv.setBackgroundDrawable(BitmapUtil.getDrawableFromSrc("", "torch_off.png"));
					_isOpenFlash=true;
				}
			}
		});
		
		this.addView(top, topParam);
		
		hasSurface = false;
		// The context must be a UMActivity; any other Context makes this cast throw
		// ClassCastException.
		activity = (UMActivity) context;
		 args = new UMEventArgs(activity);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// During construction the view is not yet measured, so getMeasuredWidth returns 0 and
		// onResume takes the branch that waits for surfaceCreated.
		onResume();
	}

	/**
	 * Instance field initializers run before the constructor body, so mControl and beepListener
	 * already exist when constructLayout calls onResume and initBeepSound.
	 */
	protected ThirdControl mControl = new ThirdControl(this);

	@Override
	public void onResume() {

		int oldpreviewWidth = previewWidth;

		// The size is captured only once; after a non-zero width is stored, later calls keep it
		// even if the view is resized.
		if (previewWidth == 0) {
			previewWidth = getMeasuredWidth();
			previewHeight = getMeasuredHeight();
		}

		if (oldpreviewWidth != previewWidth) {

			Log.d(TAG, "onResume:width=" + previewWidth + "\ufffd\ufffdheight="
					+ previewHeight);
		}

		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// The camera is opened here only when both a surface and a measured size exist; otherwise
		// surfaceCreated is relied on to do it.
		if (hasSurface && previewWidth > 0) {
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) context
				.getSystemService(context.AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep, so initBeepSound creates no player;
		// vibration stays enabled regardless.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	/**
	 * CameraManager.init receives the stored preview size, so previewWidth and previewHeight must
	 * be set before this runs.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (Configuration.ORIENTATION_LANDSCAPE == context.getResources()
				.getConfiguration().orientation) {
			Log.d(TAG, "initCamera:Activity orientation is landscape,width="
					+ previewWidth + ", height=" + previewHeight);
		} else {
			Log.d(TAG, "initCamera:Activity orientation is portrait,width="
					+ previewWidth + ", height=" + previewHeight);

		}

		try {

			CameraManager.init(context, previewWidth, previewHeight);
			// Open and initialize the camera
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Log.e(TAG, "initCamera:" + ioe.getMessage());
			// On failure the method returns before a CaptureActivityHandler exists, so no decoding
			// takes place until a later call succeeds.
			return;
		} catch (RuntimeException e) {
			Log.e(TAG, "initCamera:" + e.getMessage());
			return;
		}
		// An existing handler is reused, so repeated onResume calls after a scan do not start a
		// second decode loop.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void onPause() {
		// The handler is stopped and cleared before the driver closes, and clearing it lets the
		// next initCamera build a fresh one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}

		if (CameraManager.get() != null) {
			CameraManager.get().closeDriver();
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Only the first creation after a destroy acts; if the view still measures 0 wide here, the
	 * camera is not opened in this call.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;

			if (previewWidth == 0) {
				previewWidth = getMeasuredWidth();
				previewHeight = getMeasuredHeight();
			}

			if (previewWidth > 0) {
				initCamera(holder);
			}
		}
	}

	/**
	 * Only the flag is cleared; releasing the camera is left to onPause.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initBeepSound() {
		// At most one player is built; if the asset cannot be opened, the player is set back to
		// null, and playBeepSoundAndVibrate then skips the sound.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			try {
				AssetFileDescriptor file = context.getAssets().openFd(
						"beepbeep.ogg");
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Measures a child without a parent: height is EXACTLY the layout height when positive (e.g.
	 * 120 gives an exact 120), otherwise UNSPECIFIED (e.g. WRAP_CONTENT, -2).
	 */
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child
				.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The width spec comes from a parent spec of 0 with no padding, i.e. an unspecified parent
		// of size zero.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	public void setOnDecodeListener(OnDecodeCompletionListener decodeListener) {

		this.decodeListener = decodeListener;

	}

	/**
	 * 解析回调方法
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		if (result != null) {
			code = result.getText();
			if (!TextUtils.isEmpty(code)) {
				// Example: with bindfield "barcode" and scanned text "ABC", args and the UM
				// context get barcode=ABC; with no bindfield they get code=ABC.
				String bindfield= (String) args.getString("bindfield", "");
				try {
					if(!bindfield.equalsIgnoreCase("")){
						args.put(bindfield, code);
						activity.getUMContext().setValue(bindfield,code);
					}else{
						args.put(CODE, code);
						activity.getUMContext().setValue(CODE,code);
					}
					activity.dataBinding();
					// The Intent extra always uses the key "code", whatever bind field is
					// configured.
					Intent data=new Intent();
					data.putExtra(CODE, code);
					if (hastoast) {
						Toast.makeText(activity, "success",
								Toast.LENGTH_LONG).show();
					}
					activity.setResult(32142, data);
			        mControl.onEvent("onscansuccess", this, args);
			        // Any exception in this block is swallowed, and the decode listener below is
			        // still called.
			        if(isFrameClose){
			        	activity.finish();
			        }else{
			        	onResume();
			        }
				} catch (Exception e1) {
				}
				if (decodeListener != null) {
					decodeListener.onDecodeCompletion(result.getBarcodeFormat()
							.toString(), code, barcode);
				}
			}
		}

	}

	/**
	 * Plays a beep sound and vibrates the device, if the user has requested it.
	 */
	private void playBeepSoundAndVibrate() {
		// The beep needs both the ringer check and a prepared player; vibration depends only on
		// the flag.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	public int getOrientation() {
		// Example: a stored 1080×1920 size gives portrait and 1920×1080 gives landscape; an
		// unmeasured view (width 0) falls back to the resource configuration.
		return previewWidth == 0 ? context.getResources().getConfiguration().orientation
				: previewWidth > previewHeight ? Configuration.ORIENTATION_LANDSCAPE
						: Configuration.ORIENTATION_PORTRAIT;
	}

	
	
	// implements UMControl
	@Override
	public void init() {
		
		mControl.init();
	}

	@Override
	public void setup() {
		
		mControl.setup();
	}

	@Override
	public void setProperty(String name, String value) {

		// The width and height are converted by UMAttributeHelper.getSize before being stored in
		// static CameraManager fields.
		if (name.equalsIgnoreCase("framewidth")) {
			int width = UMAttributeHelper.getSize(value);
			CameraManager.width=width;
			viewfinderView.requestLayout();
			viewfinderView.invalidate();
		} else if (name.equalsIgnoreCase("frameheight")) {
			int height = UMAttributeHelper.getSize(value);
			CameraManager.height=height;
			viewfinderView.invalidate();
		} else if (name.equalsIgnoreCase("frametext")) {
			viewfinderView.setFrameText(value);
		}else if(name.equalsIgnoreCase("onscansuccess")){
			// The handler name is also placed in args, which is later passed along with the
			// success event.
			args.put("onscannsuccess", value);
			final String method = value;
			// The listener runs the configured action through ActionProcessor only when a name was
			// given; it is registered under the same event name that handleDecode raises.
			OnEventListener eventListener = new OnEventListener() {
				public void onEvent(View v, UMEventArgs args) {
					if (!TextUtils.isEmpty(method)) {
						ActionProcessor.execView(v, method, args);
					}
				}
			};
			setEvent(name, eventListener);
		}else if(name.equalsIgnoreCase("bindfield")){
			args.put("bindfield",value);
			type_bind=value;
		}else if(name.equalsIgnoreCase("framevisible")){
			// Values other than "true" or "false" (case-insensitive) leave the visibility
			// unchanged.
			if(value.equalsIgnoreCase("false")){
				viewfinderView.setVisibility(View.INVISIBLE);
			}else if(value.equalsIgnoreCase("true")){
				viewfinderView.setVisibility(View.VISIBLE);
			}
		}else if(name.equalsIgnoreCase("frameleft")){
			// Unlike framewidth, the raw value goes through Integer.parseInt, so a non-numeric
			// value throws NumberFormatException.
			int frameleft=Integer.parseInt(value);
			CameraManager.frameleft=frameleft;
		}else if(name.equalsIgnoreCase("frametop")){
				int frametop=Integer.parseInt(value);
				CameraManager.frametop=frametop;
		}else if(name.equalsIgnoreCase("frameclose")){
			// As with hastoast below, unrecognized values keep the current setting.
			if(value.equalsIgnoreCase("true")){
				isFrameClose=true;
			}else if(value.equalsIgnoreCase("false")){
				isFrameClose=false;
			}
		}else if(name.equalsIgnoreCase("hastoast")){
			if(value.equalsIgnoreCase("true")){
				hastoast=true;
			}else if(value.equalsIgnoreCase("false")){
				hastoast=false;
			}
		}else if(name.equalsIgnoreCase("bindfield")){
		    args.put("bindfield", value);
		}else if(name.equalsIgnoreCase("formatcode")){
				formatcode=value;
		}else {	
		 

			// Any name not matched above, including "value", is handed to ThirdControl.
			mControl.setProperty(name, value);
		}

	}

	private String type_bind;

	@Override
	public void setProperty(UMAttributeSet params) {

		// "value" has no branch of its own, so it reaches mControl as a single property before the
		// whole set is passed on as well.
		if (params.containsKey("value"))
			setProperty("value", params.get("value"));

		mControl.setProperty(params);
	}

	@Override
	public void setEvent(String eventName, OnEventListener l) {
		
		mControl.setEvent(eventName, l);
	}

	@Override
	public String getProperty(String name) {

		// Both "code" and "value" return the last decoded text, which is "" before any scan.
		if(name.equalsIgnoreCase(CODE)){
			return code;
		}else if(name.equalsIgnoreCase("value")){
			return code;
		}else{
			return mControl.getProperty(name);
		}
	}

	// implements IActivityEvents
	public void onStart() {
	}

	public void onRestart() {
	}

	public void onStop() {
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void addView(View child) {

		// Other children go into the overlay layout, which sits below the viewfinder and the torch
		// bar.
		if (child instanceof SurfaceView || child instanceof ViewfinderView
				|| child instanceof RelativeLayout) {
			super.addView(child);
			
		} else {
			rl.addView(child);
		}
	}

	/**
	 * 获取属性
	 */
	public String getAllProperty() {

		// Returns ThirdControl's string form, not a listing built by this class.
		return mControl.toString();
	}
}
