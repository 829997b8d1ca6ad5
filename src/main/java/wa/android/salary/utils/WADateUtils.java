/*
 * Month arithmetic relative to a first available month, converting between 0-based month ordinals
 * and "year-month" strings, plus a year/month range check.
 */
package wa.android.salary.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class WADateUtils {

    private final static String TAG = "WADateUtils";

    //首个有数据的月份
    public final static int FIRST_AVLB_YEAR = 1970;
    public final static int FIRST_AVLB_MONTH = 1;

    public static int getTotalCount(int year, int month, int firstAvlbYear, int firstAvlbMonth) {
        // Inclusive count: from 1970/1 up to 1971/2 gives 1*12 + (2-1+1) = 14, i.e. ordinals 0 to
        // 13 for getDateString.
        return (year - firstAvlbYear) * 12 + (month - firstAvlbMonth + 1);
    }

    /**
     * ordinalNumber is 0-based from the first available month. With 1970/1, ordinal 13 gives
     * "1971-2"; with 1970/11, ordinal 3 gives "1971-2". The month is not zero-padded.
     */
    public static String getDateString(int ordinalNumber, int firstAvlbYear, int firstAvlbMonth) {
        // Months elapsed since January of firstAvlbYear; with 1970/11 and ordinal 3 this is 13, so
        // year 1970+1 and month 13%12+1 = 2.
        int months = firstAvlbMonth - 1 + ordinalNumber;
        int year = months / 12 + firstAvlbYear;
        int month = months % 12 + 1;
        StringBuilder date = new StringBuilder();
        date.append(year).append("-").append((month));
        return date.toString();
    }

    /**
     * 判断年月是否合法
     */
    public static boolean isDateValid(int year, int month) {
        GregorianCalendar calendar = new GregorianCalendar();
        int curYear = calendar.get(Calendar.YEAR);
        // Years from 1 up to the current calendar year pass; any month 1 to 12 passes, including
        // months later in the current year.
        if (year <= 0 || year > curYear) {
            return false;
        }
        return !(month <= 0 || month >= 13);
    }
}
