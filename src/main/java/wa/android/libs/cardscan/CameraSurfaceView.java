/*
 * Hosts the camera preview surface and ties its lifecycle to the camera. When the surface is
 * created it asks the registered listener, the activity, to open the camera, and when the surface
 * is destroyed it stops the camera through the CameraInterface singleton. setReadyLisener must be
 * called before the surface is created.
 */
package wa.android.libs.cardscan;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "yanzi";

    CameraInterface mCameraInterface;
    SurfaceHolder mSurfaceHolder;
    Context mContext;
    private CamOpenReadyCallback iCallback;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Push buffers are the surface type that older Android versions need for camera preview;
        // newer versions set it automatically and ignore this call.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
    }

    public void setReadyLisener(CamOpenReadyCallback paramCamOpenReadyCallback)
    {
        this.iCallback = paramCamOpenReadyCallback;
    }

    public interface CamOpenReadyCallback
    {
        void openReady();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated...");
        this.iCallback.openReady();

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.i(TAG, "surfaceChanged..." + width + "...." + height);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed...");
        CameraInterface.getInstance().doStopCamera();

    }

    public SurfaceHolder getSurfaceHolder()
    {
        return mSurfaceHolder;
    }

}
