// Stand-in for the ERP platform's value type (nc.vo.pub.lang), the host program's: only the members that the nc code calls.
// A calendar day with no time zone: its milliseconds are the start of that day in GMT.
package nc.vo.pub.lang;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

public class UFLiteralDate implements Serializable {
	private static final long serialVersionUID = 1L;

	private final UFDate date;

	/** Reads "yyyy-MM-dd"; throws IllegalArgumentException otherwise. */
	public UFLiteralDate(String text) {
		this.date = new UFDate(text);
	}

	public long getMillis() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.clear();
		c.set(date.getYear(), date.getMonth() - 1, date.getDay());
		return c.getTimeInMillis();
	}

	@Override
	public String toString() {
		return date.toString();
	}
}
