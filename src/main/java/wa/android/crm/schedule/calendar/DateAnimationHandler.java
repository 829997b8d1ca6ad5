/*
 * Stores the context and DateCalendarView it is given, exposing hideCalender and unhideCalender
 * entry points.
 */
package wa.android.crm.schedule.calendar;

import android.content.Context;

public class DateAnimationHandler {
	private DateCalendarView dateCalendarView;
	private Context context;
	public DateAnimationHandler(Context context, DateCalendarView dateCalendarView) {
		this.dateCalendarView = dateCalendarView;
		this.context = context;
	}

	public void hideCalender() {
	}

	public void unhideCalender() {
	}
}
