// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.control.zxingtwodcode;

import android.graphics.Bitmap;

public interface OnDecodeCompletionListener {
    void onDecodeCompletion(String barcodeFormat, String barcode, Bitmap bitmap);
}
