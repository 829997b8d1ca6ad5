/*
 * shownMonth decides which month is drawn and hit-tested, while currentDate and markCurrentDate
 * decide which day gets the filled circle. setCurrentDate sets all three; a tap changes the
 * selection without moving the month. The view is cut into a 7 by 7 grid of equal cells: row 0
 * holds the weekday names and rows 1 to 6 hold the days, shifted by leadingCells so that day 1
 * sits under its weekday. dayAt and onDraw use the same grid arithmetic, so taps land on the drawn
 * numbers.
 */
package wa.android.customwidgets.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A month calendar drawn on a canvas: a row of weekday names, then the days of the shown month in
 * seven columns. A tap on a day reports it through onDayClick; a horizontal fling, or
 * showNextMonth/showPreviousMonth, moves one month and reports the new month's first day through
 * onMonthScroll. The current date, when marked, is drawn in a filled circle; today in a ring.
 */
public class CompactCalendarView extends View {

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    private CompactCalendarViewListener listener;
    /**
     * Every Calendar is built from timeZone and locale, which is why setLocale rebuilds
     * shownMonth.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private Locale locale = Locale.getDefault();
    private boolean useThreeLetterAbbreviation = false;
    private boolean mondayFirst = true;
    /** First day of the month shown, at midnight. */
    private Calendar shownMonth;
    private Date currentDate;
    private boolean markCurrentDate = true;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(Color.rgb(51, 170, 255));
        // Starts on today's month with no day marked; today still gets its ring.
        setCurrentDate(new Date(), false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed, or the detector drops the gesture and
                // onSingleTapUp and onFling never fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Date day = dayAt(e.getX(), e.getY());
                if (day != null) {
                    // A tap marks the day and redraws without changing shownMonth. Taps on the
                    // name row or on empty cells return false and fall through to
                    // View.onTouchEvent.
                    currentDate = day;
                    markCurrentDate = true;
                    invalidate();
                    if (listener != null) {
                        listener.onDayClick(day);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are more vertical than horizontal are ignored; e1 can be null when
                // the down event was not seen.
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // A swipe that ends further left shows the next month; a swipe to the right shows
                // the previous one.
                if (e2.getX() < e1.getX()) {
                    showNextMonth(true);
                } else {
                    showPreviousMonth(true);
                }
                return true;
            }
        });
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    public void setLocale(TimeZone timeZone, Locale locale) {
        this.timeZone = timeZone;
        this.locale = locale;
        // Rebuilds shownMonth in the new zone and locale from the selected date, so a month
        // reached by flinging is replaced by the selected date's month.
        setCurrentDate(currentDate, markCurrentDate);
    }

    public void setUseThreeLetterAbbreviation(boolean useThreeLetterAbbreviation) {
        this.useThreeLetterAbbreviation = useThreeLetterAbbreviation;
        invalidate();
    }

    public void setShouldShowMondayAsFirstDay(boolean mondayFirst) {
        this.mondayFirst = mondayFirst;
        invalidate();
    }

    public void setCurrentDate(Date date) {
        setCurrentDate(date, true);
    }

    /**
     * Shows the month of date; markSelected draws date as the chosen day.
     */
    public void setCurrentDate(Date date, boolean markSelected) {
        currentDate = date;
        markCurrentDate = markSelected;
        shownMonth = Calendar.getInstance(timeZone, locale);
        // date must not be null, since Calendar.setTime needs a date.
        shownMonth.setTime(date);
        toFirstOfMonth(shownMonth);
        invalidate();
    }

    public Date getFirstDayOfCurrentMonth() {
        // Midnight of the first day in timeZone, because toFirstOfMonth keeps shownMonth there.
        return shownMonth.getTime();
    }

    /** animate is accepted for the callers' sake; the month changes at once. */
    public void showNextMonth(boolean animate) {
        moveMonth(1);
    }

    public void showPreviousMonth(boolean animate) {
        moveMonth(-1);
    }

    public void showCalendar() {
        setVisibility(VISIBLE);
    }

    public void hideCalendar() {
        setVisibility(GONE);
    }

    private void moveMonth(int months) {
        // Calendar.add carries into the year, so adding 1 to December gives January of the next
        // year. The day stays 1, since every month has a first.
        shownMonth.add(Calendar.MONTH, months);
        invalidate();
        if (listener != null) {
            // The listener gets the new first day whether the move came from a fling or from a
            // direct call to showNextMonth or showPreviousMonth.
            listener.onMonthScroll(shownMonth.getTime());
        }
    }

    private static void toFirstOfMonth(Calendar c) {
        // Clearing the time keeps getTime() at midnight, and leadingCells reads the weekday of
        // this day 1.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /** Column (0 to 6) of the given Calendar.DAY_OF_WEEK value. */
    private int column(int dayOfWeek) {
        int first = mondayFirst ? Calendar.MONDAY : Calendar.SUNDAY;
        // Adding 7 keeps the result non-negative. Example: with Monday first, Sunday (1) gives (1
        // - 2 + 7) % 7 = 6, the last column; with Sunday first, Sunday gives 0.
        return (dayOfWeek - first + 7) % 7;
    }

    private int leadingCells() {
        // Because shownMonth sits on day 1, its column equals the number of empty cells before the
        // first.
        return column(shownMonth.get(Calendar.DAY_OF_WEEK));
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        // There are seven rows: one for the names and six for the weeks. Six weeks is enough for a
        // 31-day month starting in the last column (6 + 31 = 37 cells).
        return getHeight() / 7f;
    }

    /** The day under (x, y), or null for the name row and empty cells. */
    Date dayAt(float x, float y) {
        // Before the first layout the cell sizes are 0 and the row and column would divide by
        // zero, so such taps report no day.
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int row = (int) (y / cellHeight());
        int col = (int) (x / cellWidth());
        // Row 0 is the weekday names. A tap at the very right edge gives column 7, which is
        // rejected.
        if (row < 1 || col < 0 || col > 6) {
            return null;
        }
        // Example: a month starting on Wednesday with Monday first has 2 leading cells. Row 1,
        // column 2 gives 0 + 2 - 2 + 1 = 1; row 2, column 0 gives 7 + 0 - 2 + 1 = 6.
        int day = (row - 1) * 7 + col - leadingCells() + 1;
        if (day < 1 || day > shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        // A clone keeps shownMonth on day 1.
        Calendar c = (Calendar) shownMonth.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that the detector does not consume go to the base View.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height the view asks for 40 dp per row, 280 dp in all. The width always
        // takes the given size, even when it is unspecified.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (7 * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = cellWidth(), h = cellHeight();
        // Half of ascent plus descent, which is negative for most fonts. Subtracting it from a
        // cell's centre y puts the text's visual middle on that centre.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        String[] names = new DateFormatSymbols(locale).getShortWeekdays();
        textPaint.setColor(Color.GRAY);
        for (int col = 0; col < 7; col++) {
            // Maps a column to Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday), the index
            // getShortWeekdays uses. With Monday first, column 6 gives (2 - 1 + 6) % 7 + 1 = 1,
            // Sunday.
            int dayOfWeek = ((mondayFirst ? Calendar.MONDAY : Calendar.SUNDAY) - 1 + col) % 7 + 1;
            String name = names[dayOfWeek];
            // Without three-letter names only the last character of each short name is drawn.
            if (!useThreeLetterAbbreviation && name.length() > 1) {
                name = name.substring(name.length() - 1);
            }
            canvas.drawText(name, col * w + w / 2, h / 2 - textOffset, textPaint);
        }
        // Today is recomputed on every draw, so the ring moves to the new day the next time the
        // view redraws after midnight.
        Calendar today = Calendar.getInstance(timeZone, locale);
        Calendar selected = Calendar.getInstance(timeZone, locale);
        selected.setTime(currentDate);
        int lead = leadingCells();
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int year = shownMonth.get(Calendar.YEAR), month = shownMonth.get(Calendar.MONTH);
        // The radius is 40% of the smaller cell side, so neighbouring circles do not touch.
        float radius = Math.min(w, h) * 0.4f;
        for (int day = 1; day <= days; day++) {
            // cell / 7 + 1 skips the name row. Example: with lead 2, day 10 is cell 11, which is
            // column 4, row 2.
            int cell = lead + day - 1;
            float cx = (cell % 7) * w + w / 2;
            float cy = (cell / 7 + 1) * h + h / 2;
            boolean isSelected = markCurrentDate && selected.get(Calendar.YEAR) == year
                    && selected.get(Calendar.MONTH) == month && selected.get(Calendar.DAY_OF_MONTH) == day;
            boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            // The filled selection circle wins over the today ring when both fall on the same day.
            if (isSelected) {
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, radius, circlePaint);
            } else if (isToday) {
                circlePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, radius, circlePaint);
            }
            // White text sits on the filled circle; all other days are dark grey.
            textPaint.setColor(isSelected ? Color.WHITE : Color.rgb(51, 51, 51));
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
        }
    }
}
