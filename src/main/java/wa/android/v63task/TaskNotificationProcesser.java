/*
 * Turns a tapped push notification into an activity launch. processNotificationIntent parses the
 * JSON carried in the "mnc" extra. When its "mnctype" is "transaction", it opens the transaction
 * detail screen; otherwise it opens the task detail screen. Each handler starts its activity in a
 * new task, and only when its required ids are non-empty. JSON errors and any other exception are
 * printed and swallowed, so a malformed notification opens nothing.
 */
package wa.android.v63task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import wa.android.libs.push.interfaces.NewNotificationProcessor;
import wa.android.task.activity.V63TaskDetailActivity;
import wa.android.transaction.activity.TransactionDetailActivity;
import wa.android.transaction.data.TransactionItem;

public class TaskNotificationProcesser implements NewNotificationProcessor {
	
	private Context context;
	private String servicecode;
	
	
	@Override
	public void processNotificationIntent(Intent baseIntent, Activity activity) {

		Intent intent = baseIntent;
		try {
			// An empty "mnc" extra does nothing; a missing extra makes this call throw, and the
			// generic catch below absorbs it.
			if (!intent.getStringExtra("mnc").equals("")) {// 通知跳转
				JSONObject json = new JSONObject(intent.getStringExtra("mnc"));
				// isNull is true both for an absent key and for a JSON null, so a notification
				// without "mnctype" goes to the task branch.
				if(!json.isNull("mnctype") && "transaction".equals(json.getString("mnctype"))){
					handleTransaction(json,intent, activity);
				}else{
					handleTaskDetail(json,intent, activity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Each getString throws JSONException on a missing key, which ends the handler before any
	 * activity is started.
	 */
	private void handleTransaction(JSONObject json, Intent intent, Activity activity) throws JSONException {
		String historyid = json.getString("historyid");
		String transactionid = json.getString("transactionid");
		// The value read here is discarded, but a missing "servicecode" key still throws and
		// aborts the launch.
		json.getString("servicecode");
		
		// Only the history id and transaction id come from the notification; the display fields
		// are filled with empty strings, and the item is marked as read with the attachment flag
		// "Y".
		TransactionItem transactionItem = new TransactionItem();
		transactionItem.setTitle("");
		transactionItem.setHistoryid(historyid);
		transactionItem.setId(transactionid);
		transactionItem.setShowDate("");
		transactionItem.setIshasatt("Y");
		transactionItem.setIsread(true);
		transactionItem.setPriority("");
		transactionItem.setItemlist(new ArrayList<>());
		transactionItem.setReply("");
		// getString never returns null, so in practice this check only rejects an empty
		// transaction id.
		if (transactionid != null && !transactionid.equals("")) {
			Intent i = new Intent();
			i.putExtra("transaction", transactionItem);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(activity, TransactionDetailActivity.class);
			activity.startActivity(i);
		}
	}


	private void handleTaskDetail(JSONObject json, Intent intent, Activity activity) throws JSONException {
		String Taskid = json.getString("taskid");
		String Statuskey = json.getString("statuskey");
		String Statuscode = json.getString("statuscode");
		String servicecode = json.getString("servicecode");
		// Task id, status key and status code must all be non-empty to launch; servicecode is
		// passed along even when it is empty.
		if (Taskid != null && !Taskid.equals("") && Statuskey != null
				&& !Statuskey.equals("") && Statuscode != null
				&& !Statuscode.equals("")) {
			Intent i = new Intent();
			i.putExtra("taskId", Taskid);
			i.putExtra("servicecode", servicecode);
			i.putExtra("statuskey", Statuskey);
			i.putExtra("statuscode", Statuscode);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(activity, V63TaskDetailActivity.class);
			activity.startActivity(i);
		}
	}
	
	private String mnctype = "";
}
