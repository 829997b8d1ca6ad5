// Stand-in for the ERP platform's value type (nc.vo.pub.lang), the host program's: only the members that the nc code calls.
// A point in time (milliseconds). The local fields are read in the machine's time zone, the plain
// fields in GMT, the zone in which literal dates are kept. Text is "yyyy-MM-dd HH:mm:ss", local.
package nc.vo.pub.lang;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UFDateTime implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

	private final long millis;

	public UFDateTime(long millis) {
		this.millis = millis;
	}

	public UFDateTime(Date date) {
		this(date.getTime());
	}

	/** Reads "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm"); throws IllegalArgumentException otherwise. */
	public UFDateTime(String text) {
		if (text == null) {
			throw new IllegalArgumentException("null date time");
		}
		String[] parts = text.trim().split("\\s+");
		if (parts.length != 2) {
			throw new IllegalArgumentException("not a date time: " + text);
		}
		this.millis = of(new UFDate(parts[0]), new UFTime(parts[1]));
	}

	public UFDateTime(UFDate date, UFTime time) {
		this.millis = of(date, time);
	}

	private static long of(UFDate date, UFTime time) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(date.getYear(), date.getMonth() - 1, date.getDay(), time.getHour(), time.getMinute(), time.getSecond());
		return c.getTimeInMillis();
	}

	public long getMillis() {
		return millis;
	}

	private Calendar fields(TimeZone zone) {
		Calendar c = Calendar.getInstance(zone);
		c.setTimeInMillis(millis);
		return c;
	}

	public int getYear() {
		return fields(GMT).get(Calendar.YEAR);
	}

	public int getMonth() {
		return fields(GMT).get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return fields(GMT).get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return fields(GMT).get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return fields(GMT).get(Calendar.MINUTE);
	}

	public int getSecond() {
		return fields(GMT).get(Calendar.SECOND);
	}

	public int getLocalYear() {
		return fields(TimeZone.getDefault()).get(Calendar.YEAR);
	}

	public int getLocalMonth() {
		return fields(TimeZone.getDefault()).get(Calendar.MONTH) + 1;
	}

	public int getLocalDay() {
		return fields(TimeZone.getDefault()).get(Calendar.DAY_OF_MONTH);
	}

	public int getLocalHour() {
		return fields(TimeZone.getDefault()).get(Calendar.HOUR_OF_DAY);
	}

	public int getLocalMinute() {
		return fields(TimeZone.getDefault()).get(Calendar.MINUTE);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDateTime && ((UFDateTime) o).millis == millis;
	}

	@Override
	public int hashCode() {
		return Long.valueOf(millis).hashCode();
	}

	@Override
	public String toString() {
		Calendar c = fields(TimeZone.getDefault());
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}
}
