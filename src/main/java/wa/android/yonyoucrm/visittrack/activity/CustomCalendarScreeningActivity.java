/*
 * Lets the user pick a begin date and then an end date on a month calendar, and returns the pair
 * to the caller with result code 103. The launching intent supplies a filter id, a title, which
 * side is active ("begindate" or "enddate", held in mState) and, optionally, dates from an earlier
 * result. onCreate parses these, initView wires the widgets, and initData shows the stored dates
 * and the right month. Tapping a begin day stores it, clears the end date and, 300 ms later, makes
 * the end side active. A valid end day is stored as 23:59:59, and 300 ms later the result is sent
 * and the screen finishes; mDeplayedStae blocks day taps during each wait.
 */
package wa.android.yonyoucrm.visittrack.activity;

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

/**
 * 开始时间和结束时间选择日历组件
 * 
 */
public class CustomCalendarScreeningActivity extends V631BaseActivity implements View.OnClickListener, CompactCalendarView.CompactCalendarViewListener{

    /**
     * Calendar widget; this activity is its listener and receives onDayClick and onMonthScroll
     * from it.
     */
    private CompactCalendarView mCompactCalendarView;
    protected Button mBackButton;
    // 定义开始时间常量字符串
    public static final String SBEGIN = "begindate";
    // 定义结束时间常量字符串
    public static final String SEND = "enddate";
    /***
     * 筛选id
     */
    private String mFilterId;

    /**
     * 筛选标题
     */
    private  String mTitleStr;

    // 判断点击的是开始时间还是结束时间
    private String mState;
    private LinearLayout mBeginContainer;
    private TextView mBeginTextDesc;
    private TextView mBeginTextValue;
    protected TextView mTitleText;
    /***
     * 日历标题布局
     */
    private TextView mCalendarTitleText;

    private LinearLayout mEndContainer;

    private TextView mEndTextDesc;
    private TextView mEndTextValue;
    // 当前系统时间
    private Date mCurrentDate;
    //结束时间当前时间
    private Date mCurrentEndDate;
    // 当前选择的开始结束时间
    private Date mSelectedBeginDate;
    /**
     * Either selected date may be null, meaning that side has no value and its value text is
     * hidden.
     */
    private Date mSelectedEndDate;
    // 日期选中状态，防止点击连续触发日历onDayClick方法
    private boolean mDeplayedStae;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customcalender_screening);

        Intent intent = getIntent();
        mFilterId = intent.getStringExtra("filterid");
        mTitleStr = intent.getStringExtra("title");
        // 点击开始时间或者结束时间的标识
        mState = intent.getStringExtra("state");
    	//当前时间
        Calendar calendar = Calendar.getInstance();
        // 使用东8区时间
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // TimeZone.setDefault on the line above changes the process-wide default zone, so every
        // SimpleDateFormat created later in this screen, including the yyyy-MM titles, formats in
        // GMT+8.
        calendar.setTimeZone(TimeZone.getDefault());
        // Fallback month used when the active side has no selected date.
        mCurrentDate =  calendar.getTime();
        // 获取开始时间
        String beginDate = intent.getStringExtra("begindate");
        // A missing or empty extra leaves the begin date null.
        if(beginDate != null && !"".equals(beginDate)){
            // parseDateText parses the Date.toString() text this screen returns in its result, so a
            // range can be passed back in as it was sent out.
            mSelectedBeginDate = parseDateText(beginDate);
        }
        // 获取结束时间
        String endDate = intent.getStringExtra("enddate");
        if(endDate != null && !"".equals(endDate)){
            mSelectedEndDate = parseDateText(endDate);
            // mCurrentEndDate is the month the calendar returns to when an end day earlier than
            // the begin day is rejected; it starts at the end date passed in.
            mCurrentEndDate = parseDateText(endDate);
        }
        // initView must run first because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    private void initView(){
        // 顶部区域
        mBackButton = (Button) findViewById(R.id.titlepanel_leftBtn);
        mTitleText = (TextView) this.findViewById(R.id.titlepanel_title);
        mTitleText.setMaxLines(2);
        mTitleText.setText(mTitleStr);
        // "开始"文本框和显示时间
        mBeginContainer = (LinearLayout) findViewById(R.id.begin_container);
        mBeginTextDesc = (TextView) findViewById(R.id.begin_date_desc);
        mBeginTextValue = (TextView) findViewById(R.id.begin_date_value);
        // "结束"文本框和显示时间
        mEndContainer = (LinearLayout) findViewById(R.id.end_container);
        mEndTextDesc = (TextView) findViewById(R.id.end_date_desc);
        mEndTextValue = (TextView) findViewById(R.id.end_date_value);
        mCompactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        // Day taps and month scrolls now reach onDayClick and onMonthScroll below.
        mCompactCalendarView.setListener(this);
        // 使用东8区时间
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // 使用中文区域设置
        mCompactCalendarView.setLocale(TimeZone.getDefault(), Locale.CHINESE);
        mCompactCalendarView.setUseThreeLetterAbbreviation(true);
        // 周日显示为一周第一天
        mCompactCalendarView.setShouldShowMondayAsFirstDay(false);

        // The previous and next buttons are kept only as locals because only their clicks are
        // needed.
        Button mbPreviousButton = (Button) findViewById(R.id.calendar_previous);
        mCalendarTitleText = (TextView) findViewById(R.id.calendar_title);
        Button mbNextButtont = (Button) findViewById(R.id.calendar_next);

        // 对按钮设置监听器
        mBackButton.setOnClickListener(this);
        mBeginContainer.setOnClickListener(this);
        mEndContainer.setOnClickListener(this);
        mbPreviousButton.setOnClickListener(this);
        mbNextButtont.setOnClickListener(this);
    }

    /**
     * Fills both value labels, then highlights the side named by mState and scrolls the calendar
     * to that side's date, or shows the current month when it has none. When mState is neither
     * "begindate" nor "enddate", no side is highlighted and the calendar title is not set here.
     */
    private void initData(){
        if(mSelectedBeginDate != null){
        	//设置开始日期
        	setBeginTextValue(mSelectedBeginDate);
        }if(mSelectedEndDate != null){
        	setEndTextValue(mSelectedEndDate);
        }
        if("begindate".equals(mState)){
            setBeginDateSelectedState(true);
            setEndDateSelectedState(false);
            if(mSelectedBeginDate != null){
            	//设置当前日历时间
                mCompactCalendarView.setCurrentDate(mSelectedBeginDate);
                //设置日历标题
                setTitle(getDateFormat(mSelectedBeginDate, "yyyy-MM"));
            }else{
                setTitle(getDateFormat(mCurrentDate,"yyyy-MM"));
            }
        }else if("enddate".equals(mState)){
        	setBeginDateSelectedState(false);
        	setEndDateSelectedState(true);
        	if(mSelectedEndDate != null){
        		
        		//设置当前日历时间
                mCompactCalendarView.setCurrentDate(mSelectedEndDate);
                //设置日历标题
                setTitle(getDateFormat(mSelectedEndDate, "yyyy-MM"));
        	}else{            
            	setTitle(getDateFormat(mCurrentDate,"yyyy-MM"));
            }
        }
    }



    /**
     * 开始时间按钮背景选中状态
     */
    private void setBeginDateSelectedState(boolean isSelected) {

    	if(!isSelected){
    		mBeginContainer.setBackgroundColor(Color.WHITE);
    		mBeginTextDesc.setTextColor(Color.parseColor("#666666"));
    		TextPaint tp = mBeginTextDesc.getPaint();
    		tp.setFakeBoldText(false);
    		mBeginTextValue.setTextColor(Color.parseColor("#666666"));
    		TextPaint tp1 = mBeginTextValue.getPaint();
    		tp1.setFakeBoldText(false);
    	}else{
    		
    		// Passing true also sets mState, so onDayClick treats the next tap as a begin date;
    		// passing false leaves mState alone, which is why callers select one side and deselect
    		// the other.
    		mState = "begindate";
    		mBeginContainer.setBackgroundResource(R.drawable.border_bottom_blue);
    		mBeginTextDesc.setTextColor(Color.parseColor("#33aaff"));
    		TextPaint tp = mBeginTextDesc.getPaint();
    		tp.setFakeBoldText(true);
    		mBeginTextValue.setTextColor(Color.parseColor("#33aaff"));
    		TextPaint tp1 = mBeginTextValue.getPaint();
    		tp1.setFakeBoldText(true);
    	}
    }

    /**
     * 设置开始时间
     */
   private void setBeginTextValue(Date selectedDate){
	   // A null date clears and hides the label; any other date is shown as a four-digit year,
	   // two-digit month and two-digit day joined by dashes.
	   if(selectedDate != null){
	    	String date = getDateFormat(selectedDate, "yyyy-MM-dd");
	    	if(date != null && !"".equals(date)){
	    		mBeginTextValue.setText(date);
	    		mBeginTextValue.setVisibility(View.VISIBLE);
	    		
	    	}
	    }else{
	    	mBeginTextValue.setText("");
	    	mBeginTextValue.setVisibility(View.GONE);
	    }
   }
    
   /**
    * 结束时间显示按钮状态
    */
    private void setEndDateSelectedState(boolean isSelected) {

    	if(!isSelected){
    		mEndContainer.setBackgroundColor(Color.WHITE);
    		mEndTextDesc.setTextColor(Color.parseColor("#666666"));
    		TextPaint tp = mEndTextDesc.getPaint();
    		tp.setFakeBoldText(false);
    		mEndTextValue.setTextColor(Color.parseColor("#666666"));
    		TextPaint tp1 = mEndTextValue.getPaint();
    		tp1.setFakeBoldText(false);
    	}else{
    		
    		// Same rule as the begin side: selecting makes onDayClick treat the next tap as the
    		// end date.
    		mState = "enddate";
    		mEndContainer.setBackgroundResource(R.drawable.border_bottom_blue);
    		mEndTextDesc.setTextColor(Color.parseColor("#33aaff"));
    		TextPaint tp = mEndTextDesc.getPaint();
    		tp.setFakeBoldText(true);
    		mEndTextValue.setTextColor(Color.parseColor("#33aaff"));
    		TextPaint tp1 = mEndTextValue.getPaint();
    		tp1.setFakeBoldText(true);
    	}
    }
    
    /**
     * 设置结束时间
     */
    private void setEndTextValue(Date selectedDate){
    	if(selectedDate != null){
	    	String date = getDateFormat(selectedDate, "yyyy-MM-dd");
	    	if(date != null && !"".equals(date)){
	    		mEndTextValue.setText(date);
	    		mEndTextValue.setVisibility(View.VISIBLE);
	    	}
    	}else{
	    	mEndTextValue.setText("");
	    	mEndTextValue.setVisibility(View.GONE);
	    }
    }
    
    /**用于指定Date格式的日期转换为指定格式的字符串并返回
     * @return 指定日期格式的字符串
     */
    private String getDateFormat(Date date,String format){
    	// A null date yields "", and setTitle then shows empty text because "" is not null.
    	String dateString = "";
    	if(date == null ){
    		dateString = "";
    	}else{
    		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        	dateString = dateFormat.format(date);
    	}
    	
    	return dateString;
    }

    /**
     * Reads the US-locale text of Date.toString(): weekday, month name, day, time, zone and year.
     * On ParseException it falls back to the Date(String) constructor, which throws
     * IllegalArgumentException for text it cannot read.
     */
    public static Date parseDateText(String text){
    	try {
    		return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
    	} catch (ParseException e) {
    		return new Date(text);
    	}
    }
    /***
     * 点击开始时间结束时间按钮和月份切按钮切换下一月和上一月
     */
	@Override
	public void onClick(View v) {
		// The begin and end containers switch the active side and move the calendar to that side's
		// date, or to the current date when it has none; the back button closes without setting a
		// result.
		switch(v.getId()){
		case R.id.begin_container:
			setBeginDateSelectedState(true);
			setEndDateSelectedState(false);
			if(mSelectedBeginDate != null){
				setTitle(getDateFormat(mSelectedBeginDate,"yyyy-MM"));
				mCompactCalendarView.setCurrentDate(mSelectedBeginDate,true);
			}else{
				setTitle(getDateFormat(mCurrentDate,"yyyy-MM"));
				mCompactCalendarView.setCurrentDate(mCurrentDate,true);
			}
			break;
		case R.id.end_container:
			setBeginDateSelectedState(false);
			setEndDateSelectedState(true);
			if(mSelectedEndDate != null){
				setTitle(getDateFormat(mSelectedEndDate,"yyyy-MM"));
				mCompactCalendarView.setCurrentDate(mSelectedEndDate,true);
			}else{
				setTitle(getDateFormat(mCurrentDate,"yyyy-MM"));
				mCompactCalendarView.setCurrentDate(mCurrentDate,true);
			}
			break;
		case R.id.calendar_previous:
			mCompactCalendarView.showPreviousMonth(false);
			break;
		case R.id.calendar_next:
			mCompactCalendarView.showNextMonth(false);
			break;
		case R.id.titlepanel_leftBtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDayClick(Date dateClicked) {
		// Taps are ignored while a 300 ms wait is pending, so a second tap cannot re-enter either
		// branch.
		if(!mDeplayedStae){
			
			
			if("begindate".equals(mState)){
				mDeplayedStae = true;
				mSelectedBeginDate = dateClicked;
				setBeginTextValue(dateClicked);
				// 单击开始选中日期后，清空已经选择的结束有日期
				mSelectedEndDate = null;
				// The Handler is created on the main thread, so the delayed Runnable runs there
				// and may touch views.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//跳转到结束日期
						mDeplayedStae = false;
						setBeginDateSelectedState(false);
						setEndDateSelectedState(true);
						setTitle(getDateFormat(mSelectedBeginDate,"yyyy-MM"));
						setEndTextValue(null);
						mCompactCalendarView.setCurrentDate(mSelectedBeginDate,false);
						if(mCurrentEndDate == null){
							// Seeded from the begin date only when no end month is known yet, so a
							// rejected end tap then returns to the begin day's month.
							mCurrentEndDate = new Date(mSelectedBeginDate.getTime()); 
						}
					}
				}, 300);
			}else if("enddate".equals(mState)){
				// -2 marks "no begin date". Date.compareTo returns only -1, 0 or 1, so with a
				// begin date set, 1 means the tapped day is before it and is rejected, while the
				// same or a later day is accepted.
				int compareResult = -2;
				if(mSelectedBeginDate!=null){
					compareResult = mSelectedBeginDate.compareTo(dateClicked);
				}
				
				if(mSelectedBeginDate != null&&compareResult==1){
					// On rejection the calendar goes back to the last known end-side month, and
					// the stored end date is unchanged.
					mCompactCalendarView.setCurrentDate(mCurrentEndDate,false);
					// 调用系统封装的Toast工具，弹出给定的信息提示条
					Toast.makeText(this,getString(R.string.select_date_tip), Toast.LENGTH_LONG).show();
				}else{
					mDeplayedStae  = true;
				    mCompactCalendarView.setCurrentDate(dateClicked,true);
					// The end date is the tapped day at 23:59:59 in the default zone, so a range
					// that begins and ends on the same day covers that whole day; the label still
					// shows only the tapped day.
					mSelectedEndDate = new Date(dateClicked.getYear(),dateClicked.getMonth(),
							dateClicked.getDate(),23,59,59);
					setEndTextValue(dateClicked);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mDeplayedStae = false;
							Intent intent = new Intent();
							intent.putExtra("filterid", mFilterId);
							// When no begin date is set the extra is left out, so the caller
							// receives only an end date.
							if(mSelectedBeginDate != null){
								intent.putExtra("begindate", mSelectedBeginDate.toString());
							}
							if(mSelectedEndDate != null){
								intent.putExtra("enddate", mSelectedEndDate.toString());
							}
							// The result is returned with code 103. Finishing through the back
							// button instead leaves the default cancelled result with no data.
							setResult(103,intent);
							
							finish();
						}
					}, 300);
				}
			}
			
		}
	}

	@Override
	public void onMonthScroll(Date firstDayOfNewMonth) {
		// 日历滚动时更新日历标题
		setTitle(getDateFormat(firstDayOfNewMonth, "yyyy-MM"));
		//设置日历结束时间最新时间
		if("enddate".equals(mState)){
			// While the end side is active, the first day of each scrolled-to month becomes the
			// month that a rejected end tap returns to.
			mCurrentEndDate = firstDayOfNewMonth;
		}
	}

    @Override
    public void setTitle(CharSequence title) {
        // Overriding setTitle sends every title, including the yyyy-MM month text, to the calendar
        // header instead of the window title; null is ignored.
        if (title != null) {
        	mCalendarTitleText.setText(title);
        }
    }
}
