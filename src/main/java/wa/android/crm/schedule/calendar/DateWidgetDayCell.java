/*
 * One day cell of a month calendar grid, built from an inflated layout with a date label, a circle
 * background and a marker dot. setData binds a date and colours it by month and today; setSelected
 * switches the highlight. Touches pass first to a gesture detector whose fling handler switches
 * months or expands a collapsed calendar on the shared DateCalendarView. A short tap instead fires
 * the OnItemClick callback. The context must be an Activity, since the constructor and fling
 * handler cast it.
 */
package wa.android.crm.schedule.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import wa.android.yonyoucrm.R;

public class DateWidgetDayCell extends LinearLayout {

	/**
	 * Milliseconds for startAlphaAnimIn; static, so a change affects every cell.
	 */
	public static int ANIM_ALPHA_DURATION = 100;

	private Button todayBtn;
	/**
	 * Overwritten in the constructor with 20 density-independent pixels in real pixels.
	 */
	private int verticalMinDistance = 20;
	/**
	 * 最小移动 pixel/秒
	 */
	private int minVelocity = 0;

	private Context context;

	public interface OnItemClick {
		void OnClick(DateWidgetDayCell item);
	}

	private OnItemClick itemClick = null;
	private Paint pt = new Paint();
	private RectF rect = new RectF();
	private LinearLayout cellLayout;
	private TextView point;
	/**
	 * 绘制在单元中央的日期
	 */
	private String sDate = "";
	private int iDateYear = 0;
	/**
	 * 单元中月份，从0开始，即0表示1月
	 */
	private int iDateMonth = 0;
	private int iDateDay = 0;

	/**
	 * 当前日期是否选中
	 */
	private boolean bSelected = false;

	private boolean bIsActiveMonth = false;

	/**
	 * 是否今天
	 */
	private boolean bToday = false;

	private TextView date;

	private TextView circle;
	private DateCalendarView dateCalendarView;
	
	private GestureDetector calenderGestureListener;
	
	/**
	 * Raw screen Y at touch down and up; their difference decides whether a touch counts as a tap.
	 */
	private int startY = 0;
	private int endY = 0;
	/**
	 * Cell width, reused as the maximum vertical travel for a tap.
	 */
	private int length = 0;
	private SimpleDateFormat formatDate=new SimpleDateFormat("yyyy-MM-dd");

	public DateWidgetDayCell(Context context, int iWidth, int iHeight, DateCalendarView dateCalendarView) {
		super(context);
		this.context = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// At density 2.0 this is 40 pixels.
		verticalMinDistance = (int) (20 * metrics.density);
		setBackgroundColor(Color.WHITE);
		// Casting to Activity throws ClassCastException for any other context.
		cellLayout = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.layout_dayitem, null);

		point = (TextView) cellLayout.findViewById(R.id.layout_dayitem_detail);

		date = (TextView) cellLayout.findViewById(R.id.layout_dayitem_date);
		circle = (TextView) cellLayout.findViewById(R.id.layout_dayitem_background);
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
		setGravity(Gravity.CENTER_HORIZONTAL);
		length = iWidth;
		calenderGestureListener = new GestureDetector(context, new CalenderGestureListener());
		
		this.dateCalendarView = dateCalendarView;
		this.addView(cellLayout);
		// Overrides the earlier white background with the library colour resource.
		this.setBackgroundColor(this.getResources().getColor(com.galnovex.utils.R.color.white));
	}

	public Button getTodayBtn() {
		return todayBtn;
	}

	public void setTodayBtn(Button todayBtn) {
		this.todayBtn = todayBtn;
	}

	/**
	 * clear() zeroes the time fields, so the result is midnight of the cell's day; iDateMonth is
	 * already 0-based, as Calendar.MONTH expects.
	 */
	public Calendar getDate() {
		Calendar calDate = Calendar.getInstance();
		calDate.clear();
		calDate.set(Calendar.YEAR, iDateYear);
		calDate.set(Calendar.MONTH, iDateMonth);
		calDate.set(Calendar.DATE, iDateDay);
		return calDate;
	}

	public String getSchedulePointDate() {
		// Not zero-padded, and the month stays 0-based: month 0, day 5 ends in "-0-5".
		return iDateYear + "-" + iDateMonth + "-" + iDateDay;
	}

	public void setDatePoint() {
		point.setVisibility(View.VISIBLE);
	}

	public void cancelDatePoint() {
		point.setVisibility(View.INVISIBLE);
	}

	public void setData(int iYear, int iMonth, int iDay, Boolean bToday, Boolean bHoliday, int iActiveMonth,
			boolean hasRecord) {

		// The marker is hidden only when the bound date changes, so rebinding the same date keeps
		// it.
		if (iDateYear != iYear || iDateMonth != iMonth || iDateDay != iDay) {
			point.setVisibility(View.INVISIBLE);
		}
		this.bToday = bToday;
		iDateYear = iYear;
		iDateMonth = iMonth;
		iDateDay = iDay;
		sDate = Integer.toString(iDateDay);

		date.setText(sDate);

		// Compares only the month number, not the year.
		bIsActiveMonth = (iDateMonth == iActiveMonth);

		// Other-month days are greyed; today gets white text on a visible circle, using the
		// message circle if already selected.
		if (!bIsActiveMonth) {
			date.setTextColor(Color.rgb(0xCC, 0xCC, 0xCC));
		} else if (bToday) {
			if (bSelected) {
				circle.setBackgroundResource(R.drawable.circle_message);
			} else {
				circle.setBackgroundResource(R.drawable.circle_today);
			}

			date.setTextColor(Color.WHITE);
			circle.setVisibility(View.VISIBLE);
		} else {
			date.setTextColor(this.getResources().getColor(com.galnovex.utils.R.color.text_day_color));
		}

		this.bToday = bToday;

	}

	public void setDate(TextView date) {
		this.date = date;
	}

	public TextView getDateTextView() {
		return date;
	}

	/**
	 * A selected cell gets white text on the message circle. Unselected non-today cells hide the
	 * circle and restore the month-dependent colour. Unselected today goes back to the today
	 * circle, which stays visible.
	 */
	@Override
	public void setSelected(boolean bEnable) {
		if (bSelected != bEnable) {
			bSelected = bEnable;
		}

		if (bSelected) {
			date.setTextColor(Color.WHITE);
			circle.setBackgroundResource(R.drawable.circle_message);
			circle.setVisibility(View.VISIBLE);
		} else if (!bToday) {
			circle.setVisibility(View.INVISIBLE);
			if (!bIsActiveMonth) {
				date.setTextColor(Color.rgb(0xCC, 0xCC, 0xCC));
			} else {
				date.setTextColor(this.getResources().getColor(com.galnovex.utils.R.color.text_day_color));
			}
		} else {
			circle.setBackgroundResource(R.drawable.circle_today);
		}

		invalidate();
	}

	public boolean getSelected() {
		return bSelected;
	}

	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public void doItemClick() {
		if (itemClick != null) {
			itemClick.OnClick(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bHandled = false;
		// If the detector consumes the event, as after a fling on ACTION_UP, the manual handling
		// below is skipped, so no click fires.
		if (calenderGestureListener.onTouchEvent(event)) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			bHandled = true;
			startY = (int) event.getRawY();
			invalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			bHandled = true;
			invalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			bHandled = true;
			endY = (int) event.getRawY();
			invalidate();
			// Width 100 px and 30 px of travel counts as a click; 120 px does not.
			if (Math.abs(endY - startY) < length) {
				doItemClick();
			}
		}

		return bHandled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass runs first, and its result is returned unchanged even when a click fires.
		boolean bResult = super.onKeyDown(keyCode, event);

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			doItemClick();
			break;
		case KeyEvent.KEYCODE_ENTER:
			doItemClick();
			break;
		}
		return bResult;
	}

	/**
	 * Fades the view from half to full opacity.
	 */
	public static void startAlphaAnimIn(View view) {
		AlphaAnimation anim = new AlphaAnimation(0.5F, 1.0F);
		anim.setDuration(ANIM_ALPHA_DURATION);
		anim.startNow();
		view.startAnimation(anim);
	}

	/**
	 * Fills a right triangle in the top-right corner of rect, with legs a quarter of its width.
	 * The Color parameter shadows the Color class inside this method.
	 */
	public void CreateReminder(Canvas canvas, int Color) {
		pt.setStyle(Paint.Style.FILL_AND_STROKE);
		pt.setColor(Color);
		Path path = new Path();
		path.moveTo(rect.right - rect.width() / 4, rect.top);
		path.lineTo(rect.right, rect.top);
		path.lineTo(rect.right, rect.top + rect.width() / 4);
		path.lineTo(rect.right - rect.width() / 4, rect.top);
		path.close();
		canvas.drawPath(path, pt);
	}

	public int getiDateYear() {
		return iDateYear;
	}

	public void setiDateYear(int iDateYear) {
		this.iDateYear = iDateYear;
	}

	public int getiDateMonth() {
		return iDateMonth;
	}

	public void setiDateMonth(int iDateMonth) {
		this.iDateMonth = iDateMonth;
	}

	public int getiDateDay() {
		return iDateDay;
	}

	public void setiDateDay(int iDateDay) {
		this.iDateDay = iDateDay;
	}

	class CalenderGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent ev) {
			// Returning false leaves ACTION_DOWN to onTouchEvent, which records startY.
			return false;
		}

		/**
		 * A downward fling in collapsed-row mode expands the calendar, and shows the today button
		 * when the shown date is not today. Otherwise it switches month: next when the fling is
		 * mostly horizontal and leftward, previous otherwise. An upward fling does the mirror:
		 * previous when mostly horizontal and rightward, next otherwise. Failing both vertical
		 * tests, horizontal travel beyond the threshold goes to previous for rightward and next
		 * for leftward. The fling is always consumed.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			WindowManager windowManager = ((Activity) context).getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			
			int screenWidth = display.getWidth();
			
			if (e2.getY() - e1.getY() > verticalMinDistance && Math.abs(velocityY) > minVelocity) {
				if (dateCalendarView.isIshidingrow()) {
					// The content height is compared with the screen width from the line above.
					if (!dateCalendarView.isIshiding() || dateCalendarView.getLayContent().getHeight() < screenWidth) {
						dateCalendarView.unhideCalender();
					}
					// Today is formatted as yyyy-MM-dd to match the calendar's short date string.
					if (!dateCalendarView.GetDateShortString().equals(formatDate.format(new Date())) && todayBtn != null) {
						todayBtn.setVisibility(View.VISIBLE);
					}
				} else {
					if (Math.abs(velocityY) < Math.abs(velocityX) && e2.getX() - e1.getX() < 0) {
						dateCalendarView.getNextMonth();
					} else {
						dateCalendarView.getPreMonth();
					}
				}
			} else if (e1.getY() - e2.getY() > verticalMinDistance && Math.abs(velocityY) > minVelocity) {
				if (Math.abs(velocityY) < Math.abs(velocityX) && e2.getX() - e1.getX() > 0) {
					dateCalendarView.getPreMonth();
				} else {
					dateCalendarView.getNextMonth();
				}
			} else if (e2.getX() - e1.getX() > verticalMinDistance || e1.getX() - e2.getX() > verticalMinDistance) {
				if (e2.getX() - e1.getX() > 0) {
					dateCalendarView.getPreMonth();
				} else {
					dateCalendarView.getNextMonth();
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
}
