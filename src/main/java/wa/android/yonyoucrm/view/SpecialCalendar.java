/*
 * Gregorian calendar helpers used by the week adapter: a leap-year test, month length and weekday,
 * with months numbered 1 to 12.
 */
package wa.android.yonyoucrm.view;

import java.util.Calendar;

/**
 * 日历计算：闰年、某月天数、某天是星期几（0 为星期日，6 为星期六）。
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        // A year is leap if divisible by 4 but not by 100, or divisible by 400: year 100 is not
        // leap, year 400 is.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Month 0 is read as December and 13 as January, so callers may step one month past either
     * end of the year.
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
            case 13:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                // Only month 2 needs the leap flag; a month outside 0 to 13 returns 0.
                return isLeapyear ? 29 : 28;
            default:
                return 0;
        }
    }

    /** 某月第一天是星期几 */
    public int getWeekdayOfMonth(int year, int month) {
        return getWeekDayOfLastMonth(year, month, 1);
    }

    /** 某月某天是星期几；以该月的天数为参数即得到该月最后一天 */
    public int getWeekDayOfLastMonth(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time so only the set fields count. Calendar months are
        // 0-based, hence month - 1, and DAY_OF_WEEK runs from Sunday (1) to Saturday (7), hence
        // the - 1.
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
