/*
 * Helpers that pass request data to LocalStorageUtil to be kept for later and then tell the user
 * the outcome. saveData2 first asks in a dialog and stores only if the user answers yes.
 * saveDataWithoutCertain stores at once and, on success, shows a notice whose button sends the
 * "wa.android.cache.successful" broadcast. storeDataWithoutCertain stores at once and reports
 * either outcome by toast. The helpers differ in which activity class they pass along with the
 * data, and getCurTime formats the current time through one shared formatter.
 */
package wa.android.nc631.message.constants;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import wa.android.yonyoucrm.activity.MainBoardActivity;
import wa.android.crm.agentorder.cache.CacheRequestActivity;
import wa.android.libs.contacts.R;
import wa.android.localstorage.LocalStorageUtil;

public class CacheUti {
	/**
	 * Pattern gives month/day, a line break, then 24-hour hour:minute, using the device's default
	 * locale; this single static instance serves every getCurTime call.
	 */
	private static SimpleDateFormat formatDateTime = new SimpleDateFormat("MM/dd\nHH:mm",Locale.getDefault());
	public static void saveData2(final Context context, final int[] versionArray,
			final String idString, final List<String> daraUrl) {
		Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.networkerror).setMessage(
				R.string.iscache).setPositiveButton( R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						// Storing happens only after the user confirms, and its boolean result
						// chooses the success or failure toast.
						if (LocalStorageUtil
								.saveDataWithActivity(
										context,
										versionArray,
										idString,
										daraUrl,
										CacheRequestActivity.class)) {
							Toast.makeText(
									context,
									R.string.savesuccess,
									Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(
									context,
									R.string.savefailed,
									Toast.LENGTH_SHORT)
									.show();
						}
					}

				}).setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
					// The No button only closes the dialog; nothing is stored.
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
					}
				}).create();
		alertDialog.show();	
		
	}
	
	
	
	public static void saveDataWithoutCertain(final Context context,
			int[] versionArray,
			final Serializable helper,
			final List<String> daraUrl)
	{
		// Stores without asking first, passing CacheRequestActivity along with the data.
		boolean flag = LocalStorageUtil
                .saveDataWithActivity(context, versionArray, helper, daraUrl,
                        CacheRequestActivity.class);
        // On failure nothing is shown to the user.
        if (flag) {
        	Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.networkerror).setMessage(
    				R.string.cached).setNegativeButton(R.string.know, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The broadcast goes out only when the user taps the button, not at
							// the moment the data is stored.
							Intent sendIntent = new Intent(
									"wa.android.cache.successful");
							context.sendBroadcast(sendIntent);
						}
					}).create();
            		alertDialog.show();	
        }
		
	}
	
	public static void storeDataWithoutCertain(final Context context,
			int[] versionArray,
			final Serializable helper,
			final List<String> daraUrl)
	{
		// Same storing call as saveDataWithoutCertain but with MainBoardActivity, and both
		// outcomes are reported by toast instead of a dialog.
		boolean flag = LocalStorageUtil
                .saveDataWithActivity(context, versionArray, helper, daraUrl,
                        MainBoardActivity.class);
        if (flag) {
        	Toast.makeText(context, R.string.cachesuccess, Toast.LENGTH_SHORT).show();
        }else {
			Toast.makeText(context, R.string.cachefailed, Toast.LENGTH_SHORT).show();

		}
		
	}




	public static String getCurTime(){
		return formatDateTime.format(new Date());
	}
}
