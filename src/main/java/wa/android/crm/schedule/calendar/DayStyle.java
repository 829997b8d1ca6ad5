/*
 * Maps a column index to a Calendar weekday; with Monday first, index 6 gives 8, wrapped to 1
 * (Sunday).
 */
package wa.android.crm.schedule.calendar;

import java.util.Calendar;

public class DayStyle {

	public static int getWeekDay(int index,int iFirstDayOfWeek){
		int iWeekDay = -1;
		if(iFirstDayOfWeek == Calendar.MONDAY)
		{
				iWeekDay = index + Calendar.MONDAY;
			if(iWeekDay > 7){
				iWeekDay = 1;
			}
		}
		
		if(iFirstDayOfWeek == Calendar.SUNDAY){
			iWeekDay = index+1;
		}
		return iWeekDay;
	}
}
