// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.control.zxingtwodcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera of the 2D code scanner. The scan frame's size (width, height) and offset (frameleft, frametop)
 * in pixels are set by the control; 0 means the default (a centred square of 5/8 of the shorter side).
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    public static int width;
    public static int height;
    public static int frameleft;
    public static int frametop;

    private static CameraManager cameraManager;
    private final Context context;
    private final int previewWidth;
    private final int previewHeight;
    private Camera camera;

    private CameraManager(Context context, int previewWidth, int previewHeight) {
        this.context = context;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    public static void init(Context context, int previewWidth, int previewHeight) {
        if (cameraManager == null || cameraManager.previewWidth != previewWidth
                || cameraManager.previewHeight != previewHeight) {
            cameraManager = new CameraManager(context, previewWidth, previewHeight);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public Camera getCamera() {
        return camera;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The scan frame inside a view of the given size. */
    public static Rect getFramingRect(int viewWidth, int viewHeight) {
        int side = Math.min(viewWidth, viewHeight) * 5 / 8;
        int w = width > 0 ? width : side;
        int h = height > 0 ? height : side;
        int left = frameleft > 0 ? frameleft : (viewWidth - w) / 2;
        int top = frametop > 0 ? frametop : (viewHeight - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
