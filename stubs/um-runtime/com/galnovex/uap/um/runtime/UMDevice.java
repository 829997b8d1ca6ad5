// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.runtime;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.galnovex.uap.um.base.UMEventArgs;

/** Device functions: the camera's torch. */
public class UMDevice {
    private static void torch(UMEventArgs args, boolean on) {
        try {
            CameraManager cm = (CameraManager) args.getUMActivity().getSystemService(Context.CAMERA_SERVICE);
            String[] ids = cm.getCameraIdList();
            if (ids.length > 0) {
                cm.setTorchMode(ids[0], on);
            }
        } catch (Exception e) {
            android.util.Log.w("UMDevice", "torch: " + e.getMessage());
        }
    }

    public static void openFlash(UMEventArgs args) {
        torch(args, true);
    }

    public static void closeFlash(UMEventArgs args) {
        torch(args, false);
    }
}
