/*
 * The single instance is created on first request, and the synchronized getter makes concurrent
 * first calls share one object. Both methods log each supported value under TAG and return the
 * camera's own list, which may be null.
 */
package wa.android.libs.cardscan;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

/**
 * Lists (and logs) what the camera supports.
 */
public class CamParaUtil {
	private static final String TAG = "CamParaUtil";
	private static CamParaUtil instance;

	public static synchronized CamParaUtil getInstance() {
		if (instance == null) {
			instance = new CamParaUtil();
		}
		return instance;
	}

	/** The picture sizes that the camera supports. */
	public List<Camera.Size> printSupportPictureSize(Camera.Parameters params) {
		List<Camera.Size> sizes = params.getSupportedPictureSizes();
		if (sizes != null) {
			for (Camera.Size s : sizes) {
				// One log line per size, written as width x height.
				Log.i(TAG, "picture size " + s.width + "x" + s.height);
			}
		}
		return sizes;
	}

	/** The focus modes that the camera supports. */
	public List<String> printSupportFocusMode(Camera.Parameters params) {
		List<String> modes = params.getSupportedFocusModes();
		if (modes != null) {
			for (String m : modes) {
				Log.i(TAG, "focus mode " + m);
			}
		}
		return modes;
	}
}
