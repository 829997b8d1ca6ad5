// Stand-in for the ERP platform's value type (nc.vo.pub.lang), the host program's: only the members that the nc code calls.
// A calendar day. Its milliseconds are the local start of that day; text is "yyyy-MM-dd".
package nc.vo.pub.lang;

import java.io.Serializable;
import java.util.Calendar;

public class UFDate implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int year;
	private final int month;
	private final int day;

	/** Today, in the machine's time zone. */
	public UFDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	/** Reads "yyyy-MM-dd" (or "yyyy-M-d"); throws IllegalArgumentException for anything else or a day that does not exist. */
	public UFDate(String text) {
		String[] p = text == null ? new String[0] : text.trim().split("-");
		if (p.length != 3) {
			throw new IllegalArgumentException("not a date: " + text);
		}
		try {
			year = Integer.parseInt(p[0]);
			month = Integer.parseInt(p[1]);
			day = Integer.parseInt(p[2]);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a date: " + text);
		}
		Calendar c = Calendar.getInstance();
		c.setLenient(false);
		c.clear();
		c.set(year, month - 1, day);
		try {
			c.getTimeInMillis();
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("not a date: " + text);
		}
	}

	int getYear() {
		return year;
	}

	int getMonth() {
		return month;
	}

	int getDay() {
		return day;
	}

	public long getMillis() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis();
	}

	@Override
	public String toString() {
		return String.format("%04d-%02d-%02d", year, month, day);
	}
}
