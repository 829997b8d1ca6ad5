// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.control.zxingtwodcode.decoding;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.galnovex.uap.um.control.UMTwoDCode;
import com.galnovex.uap.um.control.zxingtwodcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/** Takes camera preview frames one at a time, decodes them with zxing and hands a result to the control. */
@SuppressWarnings("deprecation")
public class CaptureActivityHandler extends Handler {
    private final UMTwoDCode control;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private volatile boolean running = true;

    public CaptureActivityHandler(UMTwoDCode control, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.control = control;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        requestFrame();
    }

    private void requestFrame() {
        CameraManager cm = CameraManager.get();
        if (!running || cm == null || cm.getCamera() == null) {
            return;
        }
        cm.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, final Camera camera) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decode(data, size.width, size.height);
                    }
                });
            }
        });
        control.drawViewfinder();
    }

    private void decode(byte[] data, int w, int h) {
        Rect frame = CameraManager.getFramingRect(w, h);
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h,
                    frame.left, frame.top, frame.width(), frame.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            result = null;
        } finally {
            reader.reset();
        }
        final Result found = result;
        post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                if (found != null) {
                    running = false;
                    control.handleDecode(found, (Bitmap) null);
                } else {
                    requestFrame();
                }
            }
        });
    }

    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }
}
