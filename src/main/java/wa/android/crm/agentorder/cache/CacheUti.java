/*
 * Stores a request locally through LocalStorageUtil when the network fails, registering
 * CacheRequestActivity as the activity that later resends it. saveData2 asks the user first and
 * then reports the save result in a toast. saveDataWithoutCertain saves at once and shows an
 * acknowledgement dialog only when the save succeeds. getCurTime gives a two-line time stamp.
 */
package wa.android.crm.agentorder.cache;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import wa.android.localstorage.LocalStorageUtil;
import wa.android.salesorder.R;

public class CacheUti {
	/**
	 * Formats month/day on the first line and 24-hour hours:minutes on the second, using the
	 * device locale; the one formatter is shared by every call.
	 */
	private static SimpleDateFormat formatDateTime = new SimpleDateFormat("MM/dd\nHH:mm", Locale.getDefault());
	public static void saveData2(final Context context, final int[] ver, final String json, final List<String> strings) {
		Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.net_exception)
				.setMessage(R.string.network_exception_tempsave)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saving happens only when the user taps Yes, and a toast reports whether
						// it worked.
						if (LocalStorageUtil.saveDataWithActivity(context, ver, json, strings, CacheRequestActivity.class)) {
							Toast.makeText(context, R.string.saved_OK, Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(context, R.string.saved_faile, Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alertDialog.show();
	}
	
	public static void saveDataWithoutCertain(Context context, int[] ver, String json, List<String> strings){
		boolean flag = LocalStorageUtil.saveDataWithActivity(context, ver, json, strings, CacheRequestActivity.class);
		// When the save fails, nothing is shown to the user.
		if (flag) {
			Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.net_exception)
					.setMessage(R.string.net_exception_tempsaved).setNegativeButton(R.string.got_it, null).create();
			alertDialog.show();
		}
	}
	
	public static String getCurTime() {
		return formatDateTime.format(new Date());
	}
}
