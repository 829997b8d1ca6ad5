// Stand-in for the ERP platform's value type (nc.vo.pub.lang), the host program's: only the members that the nc code calls.
// A time of day. Its milliseconds are that time on 1970-01-01, local; text is "HH:mm:ss".
package nc.vo.pub.lang;

import java.io.Serializable;
import java.util.Calendar;

public class UFTime implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int hour;
	private final int minute;
	private final int second;

	/** Now, in the machine's time zone. */
	public UFTime() {
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
	}

	/** Reads "HH:mm:ss" or "HH:mm"; throws IllegalArgumentException for anything else. */
	public UFTime(String text) {
		String[] p = text == null ? new String[0] : text.trim().split(":");
		if (p.length != 2 && p.length != 3) {
			throw new IllegalArgumentException("not a time: " + text);
		}
		try {
			hour = Integer.parseInt(p[0]);
			minute = Integer.parseInt(p[1]);
			second = p.length == 3 ? Integer.parseInt(p[2]) : 0;
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a time: " + text);
		}
		if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59) {
			throw new IllegalArgumentException("not a time: " + text);
		}
	}

	int getHour() {
		return hour;
	}

	int getMinute() {
		return minute;
	}

	int getSecond() {
		return second;
	}

	public long getMillis() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(1970, 0, 1, hour, minute, second);
		return c.getTimeInMillis();
	}

	@Override
	public String toString() {
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}
}
