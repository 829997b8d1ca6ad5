/*
 * Adds read access to the selected year, month and day that setSelDate stored in the parent. Each
 * is the part exactly as passed in, and each stays empty until setSelDate accepts a three-part
 * date.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.content.res.Resources;

/**
 * 新拜访页的一周日历：同 CalendarAdapter，另给出选中日期的年、月、日。
 */
public class NewCalendarAdapter extends CalendarAdapter {

    public NewCalendarAdapter(Context context, Resources rs, int year, int month, int week,
                              int weekNum, int selPos, boolean isStart) {
        super(context, rs, year, month, week, weekNum, selPos, isStart);
    }

    public String getSelYear() {
        return selYear;
    }

    public String getSelMonth() {
        return selMonth;
    }

    public String getSelDay() {
        return selDay;
    }
}
