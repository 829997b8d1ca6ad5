/*
 * Runs a camera screen for capturing a business card and decides what happens to the photo. When
 * the preview surface exists, it opens the camera through the shared CameraInterface singleton,
 * which starts the preview, calls back to size the surface and later hands over the saved photo
 * path. A captured JPEG, or one picked from the gallery, is either sent to PersonActivity in the
 * "path" extra or parsed by CardScanParseUtil, whose Handler reply becomes this activity's result.
 * The device orientation is tracked in the static mCurrentOrientation, which the picture callback
 * reads to rotate the saved image. The camera is released in onPause, and once setH has run,
 * onResume inflates the layout again.
 */
package wa.android.libs.cardscan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import wa.android.libs.commonform.R;
import wa.android.libs.util.V631BaseActivity;

public class CameraActivity extends V631BaseActivity implements CameraInterface.CamOpenOverCallback, CameraSurfaceView.CamOpenReadyCallback
{
    private static final String TAG = "yanzi";

    /**
     * Rotation in degrees (0, 90, 180 or 270) that CameraInterface's JPEG callback applies to the
     * captured bitmap. It is static so that callback can read it without a reference to the
     * activity, and it stays 0 until the first orientation event arrives.
     */
    public static int mCurrentOrientation;

    private OrientationEventListener mOrEventListener;

    /**
     * Request code for the gallery picker; onActivityResult acts on this code.
     */
    private final int FROM_GALLERY = 100;
    private final int FROM_CAMERA = 101;
    private final int REQUEST_RECOG = 102;

    protected TextView          mTitleView;

    ImageButton shutterBtn;
    ImageButton imagesButton;
    ImageButton flashlightButton;
    ImageButton cancelButton;

    /**
     * True while a card parse is running, so shutter presses are ignored; mHandler clears it on
     * every reply.
     */
    private boolean mIsStartParseCard;
    CameraSurfaceView surfaceView = null;
    /**
     * Read by CameraInterface.doStartPreview: while this is false it calls setH and marks the
     * preview as running, and once it is true it skips both.
     */
    public boolean isResize()
    {
        return isResize;
    }

    public void setResize(boolean isResize)
    {
        this.isResize = isResize;
    }

    /**
     * Set to true by setH after the first preview has sized the surface, and never reset.
     */
    private boolean isResize = false;
    /**
     * Chooses where a photo goes: true (the default when the extra is missing) opens
     * PersonActivity with the file path, false parses the card here and returns its fields as this
     * activity's result.
     */
    private boolean mIsGenerateForm = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startOrientationChangeListener();
        setContentView(R.layout.activity_camera);
        initUI();
        initViewParams();
        mIsGenerateForm = this.getIntent().getBooleanExtra("isGenerateForm", true);

        // The flash flag lives in the singleton and would otherwise carry over from an earlier
        // camera screen, so each launch starts with it off.
        CameraInterface.getInstance().setmIsOpenFlashlight(false);
    }

    /**
     * Animates the shutter and gallery buttons to the given angle; the null check covers calls
     * made before initUI has found the buttons.
     */
    public void updateInterfaceOrientation(int o)
    {
        if (shutterBtn != null)
        {
            setViewRotation(shutterBtn, o);
            setViewRotation(imagesButton, o);
        }
    }

    /**
     * Rotates to an absolute angle over 200 ms, slowing down towards the end.
     */
    public static void setViewRotation(View v, float rotation)
    {
        v.animate().rotation(rotation)
                .setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    private void startOrientationChangeListener()
    {
        mOrEventListener = new OrientationEventListener(CameraActivity.this)
        {
            @Override
            public void onOrientationChanged(int rotation)
            {//手机屏幕旋转
                // Maps the sensor reading (0 to 359) to the rotation used for the bitmap: 0–45 and
                // 315–359 give 90, 135–225 gives 270, 46–134 gives 180 and 226–314 gives 0. For
                // example, a reading of 100 sets 180. ORIENTATION_UNKNOWN (-1) matches no branch,
                // so the last value is kept.
                if ((rotation >= 0 && rotation <= 45) || (rotation >= 315))
                {
                    mCurrentOrientation = 90;
                }
                else if (rotation >= 135 && rotation <= 225)
                {
                    mCurrentOrientation = 270;
                }
                else if (rotation > 45 && rotation < 135)
                {
                    mCurrentOrientation = 180;
                }
                else if (rotation > 225 && rotation < 315)
                {
                    mCurrentOrientation = 0;
                }
            }
        };
        // The listener is disabled in onDestroy, so it lives as long as the activity.
        mOrEventListener.enable();//开启监听
    }

    /**
     * Finds the views and gives each button its own listener instance; onResume runs this again
     * after a resize so the newly inflated views get listeners too.
     */
    private void initUI()
    {
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText(getResources().getText(R.string.cardscan_title));
        mTitleView.bringToFront();

        shutterBtn = (ImageButton) findViewById(R.id.btn_shutter);
        shutterBtn.setOnClickListener(new BtnListeners());
        imagesButton = (ImageButton) findViewById(R.id.btn_images);
        imagesButton.setOnClickListener(new BtnListeners());
        flashlightButton = (ImageButton) findViewById(R.id.btn_flash);
        flashlightButton.setOnClickListener(new BtnListeners());
        cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new BtnListeners());
    }

    /**
     * The ready listener must be set before the surface is created, because surfaceCreated calls
     * it without a null check. The shutter button is also fixed at 80 dp square.
     */
    private void initViewParams()
    {
        surfaceView.setReadyLisener(this);

        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) shutterBtn
                .getLayoutParams();
        p2.width = DisplayUtil.dip2px(this, 80);
        p2.height = DisplayUtil.dip2px(this, 80);
        shutterBtn.setLayoutParams(p2);
    }

    @Override
    public void cameraHasOpened()
    {
        // Tap-to-focus is attached only here because it calls autoFocus on the camera that has
        // just been opened; the null callback makes it a one-off focus.
        surfaceView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CameraInterface.getInstance().getCamera().autoFocus(null);
            }
        });
        SurfaceHolder localSurfaceHolder = surfaceView.getSurfaceHolder();
        int w = localSurfaceHolder.getSurfaceFrame().width();
        int h = localSurfaceHolder.getSurfaceFrame().height();
        // The frame is passed as (height, width), so a 1080x1920 frame becomes Point(1920, 1080);
        // doStartPreview compares x and y directly against camera sizes' width and height.
        Point localPoint = new Point(h, w);
        CameraInterface localCameraInterface = CameraInterface.getInstance();
        localCameraInterface.doStartPreview(localSurfaceHolder, localPoint, this);
    }

    @Override
    protected void onResume()
    {
        // After setH has resized the surface, the layout is inflated again, and initViewParams
        // registers this activity as the ready listener on the new surface view.
        if (isResize)
        {
            setContentView(R.layout.activity_camera);
            initUI();
            initViewParams();
        }
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        // The camera is released whenever the activity pauses; it is opened again through
        // openReady when a surface is created.
        CameraInterface.getInstance().doStopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Stops the orientation events started in onCreate.
        mOrEventListener.disable();
        super.onDestroy();
    }

    /**
     * Called from surfaceCreated; doOpenCamera then calls cameraHasOpened on this activity before
     * it returns.
     */
    @Override public void openReady()
    {
        CameraInterface.getInstance().doOpenCamera(this);
    }

    /**
     * Called by doStartPreview with the preview width, which becomes the surface height; a
     * 1920x1080 preview makes the surface 1920 px tall. The cast requires the surface view to sit
     * in a LinearLayout.
     */
    @Override public void setH(int height)
    {
        LinearLayout.LayoutParams sufaceviewParams = (LinearLayout.LayoutParams) surfaceView
                .getLayoutParams();
        setResize(true);
        sufaceviewParams.height = height;
        sufaceviewParams.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(sufaceviewParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Whatever the result, including a cancelled pick, the preview is flagged as running again
        // so that doTakePicture accepts the next shutter press.
        CameraInterface.setPreviewing(true);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == FROM_GALLERY)
            {
                if (data != null)
                {
                    Uri u = data.getData();
                    String path;
                    Cursor cursor;
                    try
                    {
                        // Resolves the picked Uri to a file path through the media store's _data
                        // column; if the query returns no cursor or no row, nothing further
                        // happens.
                        cursor = getContentResolver().query(u, new String[]{"_data"}, null, null, null);
                        if (cursor != null)
                        {
                            if (cursor.moveToFirst())
                            {
                                path = cursor.getString(0);
                                // Only a file that starts with the JPEG marker bytes goes on;
                                // anything else shows a toast and leaves the screen open.
                                if (isJpgFile(path))
                                {
                                    // Same two outcomes as taked: open the form with the path, or
                                    // parse the card here.
                                    if (mIsGenerateForm)
                                    {
                                        Intent intent = new Intent(this, PersonActivity.class);
                                        intent.putExtra("path", path);
                                        startActivity(intent);
                                        finish();
                                    }
                                    else
                                    {
                                        //获取名片
                                        mIsStartParseCard = true;
                                        progress.show(false);
                                        CardScanParseUtil.getInstance(this).cardParse(path, mHandler);
                                    }
                                }
                                else
                                {
                                    Toast.makeText(this, R.string.jpg_please, Toast.LENGTH_LONG).show();
                                }
                                Log.d(TAG, "path=" + path);
                            }
                            cursor.close();
                        }
                    }
                    catch (SecurityException e)
                    {
                        Log.d(TAG, "SecurityException");
                    }
                }
                else
                {
                    Log.d(TAG, "data is null");
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the first two bytes and checks them for 0xFF 0xD8, the JPEG start-of-image marker. An
     * empty path, a missing file or a read error all give false, and a file shorter than two bytes
     * leaves the buffer at zero, which also fails.
     */
    private boolean isJpgFile(String path)
    {
        boolean isJpg = false;
        if (!TextUtils.isEmpty(path))
        {
            DataInputStream inputStream = null;
            byte[] buffer = new byte[2];
            try
            {
                inputStream = new DataInputStream(new FileInputStream(path));
                inputStream.read(buffer, 0, 2);
                if (buffer[0] == (byte) 0xFF && buffer[1] == (byte) 0xD8)
                {
                    isJpg = true;
                }
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (FileNotFoundException e)
            {
                System.out.println("File missing: " + path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return isJpg;
    }



    /**
     * Called by CameraInterface on the worker thread that saved the rotated photo, not on the main
     * thread; path is the file returned by FileUtil.saveBitmap.
     */
    @Override public void taked(String path)
    {
        //拍照回调
        if (mIsGenerateForm)
        {
            Intent intent = new Intent(this, PersonActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
            finish();
        }
        else
        {
            //获取名片
            mIsStartParseCard = true;
            progress.show(false);
            CardScanParseUtil.getInstance(this).cardParse(path, mHandler);
        }
    }

    /**
     * Handles all four buttons by view id. A shutter press during a parse matches none of the
     * branches, so it does nothing.
     */
    private class BtnListeners implements View.OnClickListener
    {

        @Override public void onClick(View view)
        {
            if (view.getId() == R.id.btn_shutter && !mIsStartParseCard)
            {
                // The capture only happens if CameraInterface reports a running preview; the saved
                // file arrives later through taked.
                progress.show();
                CameraInterface.getInstance().doTakePicture();
            }
            else if (view.getId() == R.id.btn_images)
            {
                // Opens the system image picker; its answer comes back to onActivityResult under
                // FROM_GALLERY.
                Intent i = new Intent(Intent.ACTION_PICK,
                                      MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(i, FROM_GALLERY);
            }
            else if (view.getId() == R.id.btn_flash)
            {
                // Toggles the selected state and stores it as the flash flag, which doTakePicture
                // reads to switch the camera to torch mode.
                view.setSelected(!view.isSelected());
                if (view.isSelected())
                {
                    CameraInterface.getInstance().setmIsOpenFlashlight(true);
                    view.setBackgroundResource(R.drawable.ic_btn_flash);
                }
                else
                {
                    CameraInterface.getInstance().setmIsOpenFlashlight(false);
                    view.setBackgroundResource(R.drawable.ic_btn_flash_sel);
                }
            }
            else if (view.getId() == R.id.btn_cancel)
            {
                // In parse mode the caller receives RESULT_CANCELED; in form mode the screen just
                // closes.
                if (!mIsGenerateForm)
                {
                    setResult(RESULT_CANCELED, null);
                }
                finish();
            }
        }

    }

    /**
     * Built during construction on the main thread, so replies from the card parser are handled
     * there. Every reply first clears the parse-running flag.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            mIsStartParseCard = false;
            switch (msg.what)
            {
                // On success, what is 0 and obj holds a Map<String, String> of card fields. The
                // map is wrapped in a ParcelableMap and returned as "data" with RESULT_OK; if the
                // cast or the wrapping throws, result code 2 is returned instead.
                case 0://获取名片成功
                {
                    progress.dismiss();
                    try
                    {
                        ParcelableMap pMap = new ParcelableMap();
                        pMap.setmMap((Map<String, String>) msg.obj);
                        Intent intent = new Intent();
                        intent.putExtra("data", pMap);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    catch(Exception e)
                    {
                        Log.e(TAG, e.getMessage());
                        setResult(2, null);
                        finish();
                    }
                }
                break;
                // What 1 ends the screen with result code 2 and no data, the same code used when
                // the success payload can't be read.
                case 1:
                {
                    setResult(2, null);
                    finish();
                }
                break;
            }
        }

    };

}
