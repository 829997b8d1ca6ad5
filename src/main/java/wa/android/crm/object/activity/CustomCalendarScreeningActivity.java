/*
 * Lets the user pick a begin and end date on a month calendar and returns them to the caller. The
 * state extra decides which field is being edited. A day click in the begin state stores the begin
 * date, clears the end date and, after 300 ms, switches to editing the end. A click in the end
 * state that is not before the begin date stores the end and, after 300 ms, finishes with result
 * code 103, the filter id and both dates as Date.toString text. mDeplayedStae blocks further day
 * clicks while either delay is pending.
 */
package wa.android.crm.object.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import wa.android.customwidgets.compactcalendarview.CompactCalendarView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

public class CustomCalendarScreeningActivity extends V631BaseActivity implements View.OnClickListener , CompactCalendarView.CompactCalendarViewListener
{
	public static final String SBEGIN = "begindate";
	public static final String SEND = "enddate";
	protected TextView mTitleText;
	protected Button mBackButton;
	private Date mCurrentDate;//当前日期，日历默认选择日期
	/**
	 * Month the calendar returns to when an end date is rejected. It is set from the end extra,
	 * from a copy of the begin date, or from month scrolls in the end state.
	 */
	private Date mCurrentEndDate;
	private Date mSelectedBeginDate;//选中的开始日期
	private Date mSelectedEndDate;//选中的结束日期
	/**
	 * Holds SBEGIN or SEND. Besides the state extra, it changes only through
	 * setBeginDateSelectedState(true) or setEndDateSelectedState(true).
	 */
	private String mState;//当前选中时间的状态 begin/end
	private LinearLayout mBeginContainer;
	private LinearLayout mEndContainer;
	private TextView mBeginTextDesc;
	private TextView mBeginTextValue;
	private TextView mEndTextDesc;
	private TextView mEndTextValue;
	private CompactCalendarView mCompactCalendarView;
	private TextView mCalendarTitleText;
	private String mFilterId;
	private String mTitleStr;
	private boolean mDeplayedStae;//防止重复点击

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_customcalender_screening);

		Intent intent = getIntent();
		mFilterId = intent.getStringExtra("filterid");
		mTitleStr = intent.getStringExtra("title");
		mState = intent.getStringExtra("state");

		Calendar cal=Calendar.getInstance();
	    // Replaces the process-wide default time zone with GMT+08:00, which every later
	    // SimpleDateFormat and deprecated Date constructor here uses.
	    TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
	    cal.setTimeZone(TimeZone.getDefault());
		mCurrentDate = cal.getTime();

		String beginDate = intent.getStringExtra(SBEGIN);
		if (beginDate != null && !"".equals(beginDate)) {
			// The extras are parsed with parseDateText, which reads the Date.toString() format that
			// this screen itself writes back on return.
			mSelectedBeginDate = parseDateText(beginDate);
		}

		String endDate = intent.getStringExtra(SEND);
		if (endDate != null && !"".equals(endDate)) {
			mSelectedEndDate = parseDateText(endDate);
			mCurrentEndDate = parseDateText(endDate);
		}

		initView();
		initData();
	}


	private void initView() {
		// Title/Back
		mBackButton = (Button) findViewById(R.id.tasktitlepanel_leftBtn);
		mTitleText = (TextView) findViewById(R.id.tasktitlepanel_titleTextView);
		mTitleText.setMaxLines(2);
		mTitleText.setText(mTitleStr);

		//选择时间
		mBeginContainer = (LinearLayout) findViewById(R.id.begin_container);
		mBeginTextDesc = (TextView) findViewById(R.id.begin_date_desc);
		mBeginTextValue = (TextView) findViewById(R.id.begin_date_value);

		mEndContainer = (LinearLayout) findViewById(R.id.end_container);
		mEndTextDesc = (TextView) findViewById(R.id.end_date_desc);
		mEndTextValue = (TextView) findViewById(R.id.end_date_value);

		mCompactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
		mCompactCalendarView.setListener(this);

		// set locale to Chinese
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		mCompactCalendarView.setLocale(TimeZone.getDefault(), Locale.CHINESE);
		//set true if you want the Calendar Header Month and Year to be displayed in three letter abbreviated format (ex: OCT for October)
		mCompactCalendarView.setUseThreeLetterAbbreviation(true);
		//set true if you want Monday to be displayed as the first day of the week
		mCompactCalendarView.setShouldShowMondayAsFirstDay(false);

		//日历頭部标题
		Button previousButton = (Button) findViewById(R.id.calendar_previous);
		mCalendarTitleText = (TextView) findViewById(R.id.calendar_title);
		Button nextButton = (Button) findViewById(R.id.calendar_next);

		mBackButton.setOnClickListener(this);
		mBeginContainer.setOnClickListener(this);
		mEndContainer.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * If the state extra matches neither SBEGIN nor SEND, no field is highlighted and the calendar
	 * header stays unset.
	 */
	private void initData() {

		// Show current selected
		if (mSelectedBeginDate != null) {
			setBeginTextValue(mSelectedBeginDate);
		}
		if (mSelectedEndDate != null) {
			setEndTextValue(mSelectedEndDate);
		}

		// Select initial state
		if (SBEGIN.equals(mState)) {
			setBeginDateSelectedState(true);
			setEndDateSelectedState(false);

			if (mSelectedBeginDate != null) {
				mCompactCalendarView.setCurrentDate(mSelectedBeginDate);
				setTitle(getDateFormat(mSelectedBeginDate,"yyyy年MM月"));
			} else {
				setTitle(getDateFormat(mCurrentDate,"yyyy年MM月"));
			}
		}else if (SEND.equals(mState)) {
			setBeginDateSelectedState(false);
			setEndDateSelectedState(true);

			if (mSelectedEndDate != null) {
				mCompactCalendarView.setCurrentDate(mSelectedEndDate);
				setTitle(getDateFormat(mSelectedEndDate,"yyyy年MM月"));
			} else {
				setTitle(getDateFormat(mCurrentDate,"yyyy年MM月"));
			}
		}
	}

	/**
	 * Deselected draws grey plain text on white. Selected also sets mState to SBEGIN and draws
	 * bold orange text over the bottom-border drawable.
	 */
	private void setBeginDateSelectedState(boolean isSelected) {
		if (!isSelected) {
			mBeginContainer.setBackgroundColor(Color.WHITE);
			mBeginTextDesc.setTextColor(Color.parseColor("#666666"));
			TextPaint tp1 = mBeginTextDesc.getPaint();
			tp1.setFakeBoldText(false);
			mBeginTextValue.setTextColor(Color.parseColor("#666666"));
			TextPaint tp2 = mBeginTextValue.getPaint();
			tp2.setFakeBoldText(false);
		} else {
			mState = SBEGIN;
			mBeginContainer.setBackgroundResource(R.drawable.border_bottom_blue);
			mBeginTextDesc.setTextColor(Color.parseColor("#f7b517"));
			TextPaint tp1 = mBeginTextDesc.getPaint();
			tp1.setFakeBoldText(true);
			mBeginTextValue.setTextColor(Color.parseColor("#f7b517"));
			TextPaint tp2 = mBeginTextValue.getPaint();
			tp2.setFakeBoldText(true);
		}
	}

	/**
	 * A null date clears and hides the value text; otherwise the date is shown in the
	 * year-month-day pattern.
	 */
	private void setBeginTextValue(Date date) {
		if (date != null) {
			String selectedDate = getDateFormat(date,"yyyy年MM月dd日");
			if (selectedDate != null && !"".equals(selectedDate)) {
				mBeginTextValue.setText(selectedDate);
				mBeginTextValue.setVisibility(View.VISIBLE);
			}
		} else {
			mBeginTextValue.setText("");
			mBeginTextValue.setVisibility(View.GONE);
		}
	}

	private void setEndDateSelectedState(boolean isSelected) {
		if (!isSelected) {
			mEndContainer.setBackgroundColor(Color.WHITE);
			mEndTextDesc.setTextColor(Color.parseColor("#666666"));
			TextPaint tp1 = mEndTextDesc.getPaint();
			tp1.setFakeBoldText(false);
			mEndTextValue.setTextColor(Color.parseColor("#666666"));
			TextPaint tp2 = mEndTextValue.getPaint();
			tp2.setFakeBoldText(false);
		} else {
			mState = SEND;
			mEndContainer.setBackgroundResource(R.drawable.border_bottom_blue);
			mEndTextDesc.setTextColor(Color.parseColor("#f7b517"));
			TextPaint tp1 = mEndTextDesc.getPaint();
			tp1.setFakeBoldText(true);
			mEndTextValue.setTextColor(Color.parseColor("#f7b517"));
			TextPaint tp2 = mEndTextValue.getPaint();
			tp2.setFakeBoldText(true);
		}
	}

	private void setEndTextValue(Date date) {
		if (date != null) {
			String selectedDate = getDateFormat(date,"yyyy年MM月dd日");
			if (selectedDate != null && !"".equals(selectedDate)) {
				mEndTextValue.setText(selectedDate);
				mEndTextValue.setVisibility(View.VISIBLE);
			}
		}else {
			mEndTextValue.setText("");
			mEndTextValue.setVisibility(View.GONE);
		}
	}

	/**
	 * A null date gives an empty string. Formatting uses the default locale and the time zone set
	 * in onCreate.
	 */
	private String getDateFormat(Date date,String format){
		String strDate;
		if (date == null) {
			strDate = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			strDate = sdf.format(date);
		}

		return strDate;
	}

	/**
	 * Reads the Date.toString pattern with US day and month names. On a ParseException it falls
	 * back to the deprecated Date(String) parser, which throws IllegalArgumentException for text
	 * it also cannot read.
	 */
	public static Date parseDateText(String text){
		try {
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
		} catch (ParseException e) {
			return new Date(text);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tasktitlepanel_leftBtn:
				finish();
				break;

			// Switching fields moves the calendar, with animation, to that field's date, or to
			// today when the field is empty.
			case R.id.begin_container:
				setBeginDateSelectedState(true);
				setEndDateSelectedState(false);

				if (mSelectedBeginDate != null) {
					setTitle(getDateFormat(mSelectedBeginDate,"yyyy年MM月"));
					mCompactCalendarView.setCurrentDate(mSelectedBeginDate,true);
				} else {
					setTitle(getDateFormat(mCurrentDate,"yyyy年MM月"));
					mCompactCalendarView.setCurrentDate(mCurrentDate,true);
				}
				break;

			case R.id.end_container:
				setBeginDateSelectedState(false);
				setEndDateSelectedState(true);

				if (mSelectedEndDate != null) {
					setTitle(getDateFormat(mSelectedEndDate,"yyyy年MM月"));
					mCompactCalendarView.setCurrentDate(mSelectedEndDate,true);
				} else {
					setTitle(getDateFormat(mCurrentDate,"yyyy年MM月"));
					mCompactCalendarView.setCurrentDate(mCurrentDate,true);
				}
				break;

			case R.id.calendar_previous:
				mCompactCalendarView.showPreviousMonth(false);
				break;

			case R.id.calendar_next:
				mCompactCalendarView.showNextMonth(false);
				break;
		}
	}


	//日历删选
	@Override
	public void onDayClick(Date dateClicked) {

		// Ignores clicks while a delayed step from an earlier click is pending; only the posted
		// runnables clear the flag.
		if (!mDeplayedStae) {

			if (SBEGIN.equals(mState)) {
				mDeplayedStae = true;
				mSelectedBeginDate = dateClicked;
				setBeginTextValue(dateClicked);
				// A new begin date invalidates the end date, so the end must be chosen again.
				mSelectedEndDate = null;

				Handler mHandler= new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						mDeplayedStae = false;
						setBeginDateSelectedState(false);
						setEndDateSelectedState(true);
						setTitle(getDateFormat(mSelectedBeginDate, "yyyy年MM月"));
						setEndTextValue(null);
						//切换到开始日期所在的位置
						mCompactCalendarView.setCurrentDate( mSelectedBeginDate, false);

						// Gives the end state's rejection path a month to return to when no end
						// date came in and no month was scrolled.
						if (mCurrentEndDate == null) {
							mCurrentEndDate = new Date(mSelectedBeginDate.getTime());
						}
					}
				},300);

			} else if (SEND.equals(mState)) {
				// A day equal to the begin date is accepted. Only a strictly earlier day is
				// rejected, which jumps the calendar back to mCurrentEndDate.
				if (mSelectedBeginDate != null && mSelectedBeginDate.compareTo(dateClicked) == 1) {
					mCompactCalendarView.setCurrentDate(mCurrentEndDate, false);
					Toast.makeText(this, "请选择在开始日期之后的日期", Toast.LENGTH_LONG).show();
				} else {
					mDeplayedStae = true;
					mCompactCalendarView.setCurrentDate(dateClicked, true);
					// Stored as the last second of the clicked day, so a range beginning and
					// ending on day D covers all of D. The getters match the constructor's
					// 1900-based year and 0-based month.
					mSelectedEndDate = new Date(dateClicked.getYear(), dateClicked.getMonth(), dateClicked.getDate(), 23, 59, 59);
					setEndTextValue(dateClicked);

					Handler mHandler= new Handler();
					mHandler.postDelayed(new Runnable() {
						public void run() {
							mDeplayedStae = false;
							Intent intent = new Intent();
							intent.putExtra("filterid", mFilterId);

							if (mSelectedBeginDate != null) {
								intent.putExtra("begindate", mSelectedBeginDate.toString());
							}

							if (mSelectedEndDate != null) {
								intent.putExtra("enddate", mSelectedEndDate.toString());
							}

							// The keys match SBEGIN and SEND, and a null begin date is left out.
							CustomCalendarScreeningActivity.this.setResult(103, intent);
							CustomCalendarScreeningActivity.this.finish();
						}
					},300);
				}
			}
		}


	}

	@Override
	public void onMonthScroll(Date firstDayOfNewMonth) {
		setTitle(getDateFormat(firstDayOfNewMonth, "yyyy年MM月"));

		// Only the end state remembers the scrolled month, for the rejection path in onDayClick.
		if (SEND.equals(mState)) {
			mCurrentEndDate = firstDayOfNewMonth;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (title != null) {
			mCalendarTitleText.setText(title);
		}

	}

}
