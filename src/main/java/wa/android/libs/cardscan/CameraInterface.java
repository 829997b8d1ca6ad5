/*
 * Wraps one android.hardware.Camera in a process-wide singleton that CameraActivity and
 * CameraSurfaceView both use. The calls run in order: doOpenCamera opens the default camera and
 * keeps the callback, doStartPreview picks picture and preview sizes, sets orientation and focus
 * and starts the preview, doTakePicture captures a JPEG, and doStopCamera releases the camera. The
 * static isPreviewing flag gates doTakePicture. The first preview start sets it, a capture clears
 * it, and the JPEG callback sets it again once the photo is handled. Saving runs on a new thread
 * that rotates the bitmap by CameraActivity.mCurrentOrientation and reports the file path through
 * the stored callback's taked.
 */
package wa.android.libs.cardscan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import wa.android.libs.bitmap.ImageUtil;

import java.io.IOException;
import java.util.List;

public class CameraInterface
{
    private static final String TAG = "yanzi";
    public static boolean isPreviewing()
    {
        return isPreviewing;
    }

    public static void setPreviewing(boolean isPreviewing)
    {
        CameraInterface.isPreviewing = isPreviewing;
    }

    /**
     * Static, so it keeps its value across uses of the singleton; getInstance resets it only when
     * it creates the instance.
     */
    private static boolean isPreviewing = false;

    /**
     * Null while closed; doStopCamera sets it back to null, so getCamera returns null between
     * sessions.
     */
    private Camera mCamera;
    private Camera.Parameters mParams;
    /**
     * When true, doTakePicture switches the flash to torch mode after starting the capture.
     */
    public boolean mIsOpenFlashlight;
    private static CameraInterface mCameraInterface;

    /**
     * Implemented by CameraActivity. cameraHasOpened is called right after opening, setH with the
     * preview width once the first preview runs, and taked with the saved file path from the
     * saving thread.
     */
    public interface CamOpenOverCallback
    {
        void cameraHasOpened();
        void setH(int height);
        void taked(String path);
    }

    private CameraInterface()
    {

    }

    /**
     * Creates the instance lazily; the method is synchronized, so concurrent first calls share one
     * instance.
     */
    public static synchronized CameraInterface getInstance()
    {
        if (mCameraInterface == null)
        {
            mCameraInterface = new CameraInterface();
            isPreviewing = false;
        }
        return mCameraInterface;
    }

    /**
     * Derives the display rotation from the sensor's mounting angle alone. A back camera at 90
     * gives 90, and a front camera at 270 gives (360 - 270) % 360 = 90 because the front value is
     * mirrored. The result is applied to the camera and returned.
     */
    public static int setCameraDisplayOrientation(Activity activity, int cameraId, android.hardware.Camera camera)
    {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            result = info.orientation % 360;
            result = (360 - result) % 360;
        }
        else
        {
            result = (info.orientation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        return result;
    }

    public void setmIsOpenFlashlight(boolean mIsOpenFlashlight)
    {
        this.mIsOpenFlashlight = mIsOpenFlashlight;
    }

    /**
     * Camera.open() with no id opens the first back-facing camera. The callback is stored for
     * later setH and taked calls, and cameraHasOpened runs before this method returns.
     */
    public void doOpenCamera(CamOpenOverCallback callback)
    {
        Log.i(TAG, "Camera open....");
        mCamera = Camera.open();
        Log.i(TAG, "Camera open over....");
        camOpenOverCallback = callback;
        callback.cameraHasOpened();
    }

    private CamOpenOverCallback camOpenOverCallback;

    public void doStartPreview(SurfaceHolder holder, Point point, Context context)
    {
        Log.i(TAG, "doStartPreview...");
        if (null != mCamera)
        {
            try
            {
                mParams = mCamera.getParameters();
                mParams.setPictureFormat(PixelFormat.JPEG);

                // Picks the picture size nearest 1024 px wide from the supported list returned by
                // CamParaUtil.
                Camera.Size pictureSize=this.findBestPictureSize(mParams,point,1024, CamParaUtil.getInstance().printSupportPictureSize(mParams));
                System.out.println(pictureSize);
                mParams.setPictureSize(pictureSize.width, pictureSize.height);

                // Preview size: the first listed size that covers point in both dimensions, or
                // failing that the largest by area.
                Camera.Size previewSize = getFullScreenPreviewSize(mParams.getSupportedPreviewSizes(), point.x, point.y);
                mParams.setPreviewSize(previewSize.width, previewSize.height);
                setCameraDisplayOrientation((Activity) context, 0, mCamera);
                CamParaUtil.getInstance().printSupportFocusMode(mParams);
                // Continuous focus is set only when the camera lists it; otherwise the default
                // mode stays, and taps on the preview trigger autoFocus.
                if (mParams.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                {
                    mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                mCamera.setParameters(mParams);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Parameters are read back so the logs and setH use what the camera holds now,
            // including after an IOException in the block above.
            mParams = mCamera.getParameters();
            Log.i(TAG, "最终设置:PreviewSize--With = " + mParams.getPreviewSize().width
                      + "Height = " + mParams.getPreviewSize().height);
            Log.i(TAG, "最终设置:PictureSize--With = " + mParams.getPictureSize().width
                      + "Height = " + mParams.getPictureSize().height);
            // Runs on the first preview only. The surface height is set to the preview width (1920
            // for 1920x1080) and the shutter is enabled; once the activity has resized, this
            // branch is skipped.
            if (!((CameraActivity) context).isResize())
            {
                camOpenOverCallback.setH(mParams.getPreviewSize().width);
                isPreviewing = true;
            }
        }
    }

    /**
     * Walks the list until it has seen sizes on both sides of maxWidth, keeping the latest size at
     * or below it and the latest above it, then returns the one whose width is closer, the larger
     * winning ties. For the list 2048, 1280, 1024, 640 it stops at 1024 with 1280 as the upper
     * candidate and returns 1024. If every width is on one side, the last listed size is returned;
     * a null or empty list gives the screen point as the size.
     */
    private Camera.Size findBestPictureSize(Camera.Parameters parameters, Point screenResolution, int maxWidth, List<Camera.Size> rawSupportedSizes)
    {

        if (rawSupportedSizes == null || rawSupportedSizes.isEmpty())
        {
            return mCamera.new Size(screenResolution.x, screenResolution.y);
        }

        int minWidth = 0;
        int minHeight = 0;
        int maxWidth1 = 0;
        int maxHeight = 0;
        for (Camera.Size size : rawSupportedSizes)
        {
            int newX = size.width;
            if (newX > maxWidth)
            {
                maxWidth1 = size.width;
                maxHeight = size.height;
                if (minWidth == 0)
                {
                    continue;
                }
                break;
            }
            minWidth = size.width;
            minHeight = size.height;
            if(maxWidth1 == 0)
            {
                continue;
            }
            break;
        }

        return minWidth != 0 && Math.abs(maxWidth1 - maxWidth) > Math.abs(minWidth - maxWidth) ? mCamera.new Size(minWidth, minHeight) : mCamera.new Size(maxWidth1, maxHeight);
    }

    private Camera.Size findBestSize(Camera.Parameters parameters, Point screenResolution, List<Camera.Size> rawSupportedSizes)
    {
        int diff = Integer.MAX_VALUE;
        if (rawSupportedSizes == null || rawSupportedSizes.isEmpty())
        {
            return mCamera.new Size(screenResolution.x, screenResolution.y);
        }
        int bestX = 0;
        int bestY = 0;
        for (Camera.Size size : rawSupportedSizes)
        {
            int newX = size.width;
            int newY = size.height;
            Point screenResolution1 = new Point(screenResolution.x, screenResolution.y);
            int newDiff = Math.abs(newX - screenResolution1.x) + Math.abs(newY - screenResolution1.y);
            if (newDiff == diff)
            {
                bestX = newX;
                bestY = newY;
                break;
            }
            else if (newDiff < diff)
            {
                bestX = newX;
                bestY = newY;
                diff = newDiff;
            }
        }
        if (bestX > 0 && bestY > 0)
        {
            if (bestX <= screenResolution.x)
            {
                return mCamera.new Size(bestX, bestY);
            }
            else
            {
                return mCamera.new Size(screenResolution.x, screenResolution.y);
            }
        }
        return null;
    }

    /**
     * Returns the first size in list order that is at least screenWidth wide and screenHeight
     * tall, which is not necessarily the smallest such size. With sizes 1920x1080 and 1280x720 and
     * a 1920x1080 target, it returns 1920x1080. An empty list returns null.
     */
    private Camera.Size getFullScreenPreviewSize(List<Camera.Size> previewSizes, int screenWidth,
                                                 int screenHeight)
    {
        int maxWidth = 0;
        int maxHeight = 0;
        Camera.Size optimalSize = null;
        Camera.Size largestSize = null;
        for (Camera.Size item : previewSizes)
        {
            if (maxWidth < item.width)
                maxWidth = item.width;
            if (maxHeight < item.height)
                maxHeight = item.height;
            if (largestSize == null || item.width * item.height > largestSize.width * largestSize.height)
                largestSize = item;
            if (item.width >= screenWidth && item.height >= screenHeight)
            {
                optimalSize = item;
                break;
            }
        }
        if (optimalSize == null)
        {
            // If none covers the screen, the listed size with the largest area is used.
            optimalSize = largestSize;
        }
        return optimalSize;

    }

    /**
     * Stops the preview before releasing, then sets the field to null so that doTakePicture and
     * repeated stops do nothing. It is called from both onPause and surfaceDestroyed, and the null
     * check turns the second call into a no-op.
     */
    public void doStopCamera()
    {
        if (null != mCamera)
        {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;

            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Does nothing unless a preview is running. Clearing the flag at once blocks a second capture
     * until the JPEG callback sets it again.
     */
    public void doTakePicture()
    {
        if (isPreviewing && (mCamera != null))
        {
            mCamera.takePicture(mShutterCallback, null, mJpegPictureCallback);
            isPreviewing = false;
            if (mIsOpenFlashlight)
            {
                turnLightOn();
            }
        }
    }

    public Camera getCamera()
    {
        return mCamera;
    }

    Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback()
    //快门按下的回调
    {
        public void onShutter()
        {
            Log.i(TAG, "myShutterCallback:onShutter...");
        }
    };
    Camera.PictureCallback mRawCallback = new Camera.PictureCallback()
    // 拍摄的未压缩原数据的回调,可以为null
    {

        public void onPictureTaken(byte[] data, Camera camera)
        {
            Log.i(TAG, "myRawCallback:onPictureTaken...");

        }
    };
    /**
     * Decoding, rotating and saving run on a new thread so the camera callback returns at once. If
     * the data is null or won't decode, nothing is saved and taked isn't called, but isPreviewing
     * is still set back to true at the end.
     */
    Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback()
    //对jpeg图像数据的回调,最重要的一个回调
    {
        public void onPictureTaken(final byte[] data, Camera camera)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    Log.i(TAG, "myJpegCallback:onPictureTaken...");
                    Bitmap b = null;
                    if (null != data)
                    {
                        b = BitmapFactory.decodeByteArray(data, 0, data.length);//data是字节数据，将其解析成位图
                        isPreviewing = false;
                    }
                    //保存图片
                    if (null != b)
                    {
                        //按当前屏幕方向旋转图片
                        Bitmap rotaBitmap;
                        // At 0 degrees the decoded bitmap is saved as it is; 90, 180 or 270 from
                        // the activity's orientation listener rotate it first.
                        if (CameraActivity.mCurrentOrientation != 0)
                        {
                            rotaBitmap = ImageUtil.getRotateBitmap(b, (float) CameraActivity.mCurrentOrientation);
                        }
                        else
                        {
                            rotaBitmap = b;
                        }
                        // The path returned by FileUtil is passed straight to the activity's
                        // taked, still on this worker thread.
                        String path = FileUtil.saveBitmap(rotaBitmap, 70);
                        camOpenOverCallback.taked(path);
                    }
                    isPreviewing = true;
                }
            }).start();
        }
    };

    /**
     * Switches the flash to torch mode when the camera lists that mode. It returns without change
     * if the camera is closed, reports no flash modes or is already in torch mode; any exception
     * from the camera is printed and ignored.
     */
    protected void turnLightOn()
    {
        try
        {
            if (mCamera == null)
            {
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters == null)
            {
                return;
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Check if camera flash exists
            if (flashModes == null)
            {
                return;
            }
            String flashMode = parameters.getFlashMode();
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode))
            { // Turn on the flash
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
                {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(parameters);

                }
                else
                {
                    Log.e(TAG, "FLASH_MODE_TORCH not supported");
                }
            }
            else
            {
                return;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
