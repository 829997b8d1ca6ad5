/*
 * Lets the user set the daily reminder window with two 24-hour time pickers and saves it to the
 * server. The pickers start from the times stored in the "SearchHistory" preferences, or from
 * 08:00 and 20:00 if none are stored. The back button formats both pickers as HH:mm, checks them
 * with isTimeRight, and only then sends saveRemindTimeSFA with the device's time-zone offset. The
 * screen closes only when onRequested gets flag 0, after the times have been stored in preferences
 * and as global variables.
 */
package wa.android.crm.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.yonyoucrm.R;

@SuppressLint("SimpleDateFormat")
public class RemindDurationActivity extends BaseActivity implements View.OnClickListener, RequestListener {
	private Button backBtn;

	/**
	 * Holds the last saved window under the keys remindstarttime and remindendtime; read in
	 * initData and written in loadVO.
	 */
	private SharedPreferences savetime;
	private SharedPreferences.Editor editsavetime;
	private TimePicker starttimePicker;
	private TimePicker endtimePicker;

	/**
	 * Set from the pickers in onClick just before the request. loadVO stores these same fields on
	 * success, so they hold what was sent.
	 */
	private String starttime = "";
	private String endtime = "";
	private Date today = new Date();
	/**
	 * "ZZZZZ" gives an offset such as "+0800". The last line below turns it into "08:00" for the
	 * save request, keeping the minus sign of a negative offset, as in "-05:00". It is computed
	 * once, when the activity is built.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("ZZZZZ");
	private String tempString = format.format(today);
	private String timeZone = (tempString.startsWith("-") ? "-" : "") + tempString.substring(1, 3) + ":"
			+ tempString.substring(3);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_duration);
		savetime = getSharedPreferences("SearchHistory", MODE_PRIVATE);
		editsavetime = savetime.edit();
		initView();
		initData();
	}

	public void initView() {
		backBtn = (Button) findViewById(R.id.remindduration_back);
		backBtn.setOnClickListener(this);
		starttimePicker = (TimePicker) findViewById(R.id.timePicker1);
		endtimePicker = (TimePicker) findViewById(R.id.timePicker2);
		starttimePicker.setIs24HourView(true);
		endtimePicker.setIs24HourView(true);
	}

	public void initData() {
		starttime = savetime.getString("remindstarttime", "08:00");
		endtime = savetime.getString("remindendtime", "20:00");
		String[] start = starttime.split(":");
		String[] end = endtime.split(":");
		// A stored value without a colon falls back to the default hour and minute.
		if (start.length >= 2) {
			starttimePicker.setCurrentHour(Integer.parseInt(start[0]));
			starttimePicker.setCurrentMinute(Integer.parseInt(start[1]));
		} else {
			starttimePicker.setCurrentHour(8);
			starttimePicker.setCurrentMinute(0);
		}
		if (end.length >= 2) {
			endtimePicker.setCurrentHour(Integer.parseInt(end[0]));
			endtimePicker.setCurrentMinute(Integer.parseInt(end[1]));
		} else {
			endtimePicker.setCurrentHour(20);
			endtimePicker.setCurrentMinute(0);
		}
	}

	private void saveRemindTime(String starttime, String endtime, String timezone) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("saveRemindTimeSFA");
		actionVO.addPar("begintime", starttime);
		actionVO.addPar("endtime", endtime);
		actionVO.addPar("timezone", timezone);
		request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, "WA00049",
				actionVO, this);
	}

	private void loadVO(WAResActionVO resActionVO, boolean isInitCurrentDate) {
		WAResStructVO vo = resActionVO.responseList.get(0);
		int flag = resActionVO.flag;
		// Only the save action is handled. Flag 0 means success, flag 1 shows the server's
		// description as it is, and any other flag puts the request-failed text in front of it.
		if (resActionVO.actiontype.equals("saveRemindTimeSFA")) {
			if (flag == 0) {
				putGlobalVariable("remindstarttime", starttime);
				putGlobalVariable("remindendtime", endtime);
				editsavetime.putString("remindstarttime", starttime);
				editsavetime.putString("remindendtime", endtime);
				// Committed before finish, so the next time this screen opens initData reads the
				// new times.
				editsavetime.commit();
				finish();
			} else if (flag == 1) {
				toastMsg(resActionVO.desc);
			} else {
				toastMsg(getString(R.string.requestFailed) + ":" + resActionVO.desc);
			}
		}
	}

	@Override
	public void onRequested(WARequestVO vo) {
		WAResActionVO actionVO = vo.getReqActionVO("WA00049", 0).resActionVO;
		loadVO(actionVO, false);
	}

	@Override
	public void onRequestFailed(int code) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.remindduration_back) {
			String starthour;
			String startmin;
			String endhour;
			String endmin;
			// Pads single digits; for example, 9 h 5 min becomes "09:05", the HH:mm form that
			// initData splits and parses.
			if (starttimePicker.getCurrentHour() < 10) {
				starthour = "0" + starttimePicker.getCurrentHour();
			} else {
				starthour = starttimePicker.getCurrentHour().toString();
			}
			if (starttimePicker.getCurrentMinute() < 10) {
				startmin = "0" + starttimePicker.getCurrentMinute();
			} else {
				startmin = starttimePicker.getCurrentMinute().toString();
			}
			if (endtimePicker.getCurrentHour() < 10) {
				endhour = "0" + endtimePicker.getCurrentHour();
			} else {
				endhour = endtimePicker.getCurrentHour().toString();
			}
			if (endtimePicker.getCurrentMinute() < 10) {
				endmin = "0" + endtimePicker.getCurrentMinute();
			} else {
				endmin = endtimePicker.getCurrentMinute().toString();
			}

			starttime = starthour + ":" + startmin;
			endtime = endhour + ":" + endmin;
			if (isTimeRight()) {
				saveRemindTime(starttime, endtime, timeZone);
			}
		}
	}

	public Boolean isTimeRight() {
		// Both times are in minutes since midnight; for example, 08:30 is 510.
		int m = endtimePicker.getCurrentHour() * 60 + endtimePicker.getCurrentMinute();
		int n = starttimePicker.getCurrentHour() * 60 + starttimePicker.getCurrentMinute();
		Boolean b;
		// Checks run in order and only the first failing one shows an alert. They refuse a start
		// after 23:00 (over 1380, so 23:01 is refused), an end before 01:00 (under 60), and an end
		// not strictly later than the start; for example, 08:00 to 08:00 gives 480 <= 480 and is
		// refused.
		if (n > 23 * 60) {
			alert(getString(com.galnovex.utils.R.string.caution), getString(R.string.recooseStart),
					getString(com.galnovex.utils.R.string.certain),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			b = false;
		} else if (m < 60) {
			alert(getString(com.galnovex.utils.R.string.caution), getString(R.string.recooseEnd),
					getString(com.galnovex.utils.R.string.certain),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			b = false;
		} else if (m <= n) {
			alert(getString(com.galnovex.utils.R.string.caution), getString(R.string.endLaterThanStart),
					getString(com.galnovex.utils.R.string.certain),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			b = false;
		} else {
			b = true;
		}
		return b;
	}

	public void alert(String title, String content, String btn, DialogInterface.OnClickListener listener) {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		// Title and message are set only when they are not null; the single button uses the given
		// listener.
		if (null != title) {
			alert.setTitle(title);
		}
		if (null != content) {
			alert.setMessage(content);
		}
		alert.setButton(btn, listener);
		alert.show();
	}
}
