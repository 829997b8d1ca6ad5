// Stand-in for the ERP platform (nc.vo.pub), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub.format.meta;

import java.io.Serializable;

@SuppressWarnings("serial")
public class DateTimeFormatMeta implements Serializable {

	/** The pattern: yyyy or yy year, M or MM month, d or dd day, H or HH hour (0-23), h or hh hour (1-12), m or mm minute, s or ss second. */
	protected String format = "yyyy-MM-dd HH:mm:ss";

	public String getFormat() {
		return format;
	}
}
