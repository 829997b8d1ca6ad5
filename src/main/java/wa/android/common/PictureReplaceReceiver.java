/*
 * Stores a picture override sent by broadcast: the "type" extra becomes the preference key and
 * "filename" its value. A broadcast missing either extra is ignored, so no half-written entry is
 * kept.
 */
package wa.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wa.android.common.utils.PreferencesUtil;

/**
 * Receives the picture replacement broadcast (action wa.android.lib.picreplacereceiver): extras
 * "type" (a BaseActivity TYPE_* key) and "filename" (a file of the app's files dir) are kept, so
 * BaseActivity.changePicture shows that picture.
 */
public class PictureReplaceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String fileName = intent.getStringExtra("filename");
		if (type != null && fileName != null) {
			PreferencesUtil.writePreference(context, type, fileName);
		}
	}
}
