// Stand-in for the ERP platform (nc.vo.pub), the host program that loads these plug-ins: only the members that the nc code calls.
// Formats a date-time value (anything DateTimeObject takes) by its meta's pattern, replacing each
// pattern letter group with the value's field.
package nc.vo.pub.format;

import nc.vo.pub.format.exception.FormatException;
import nc.vo.pub.format.meta.DateTimeFormatMeta;

public class DateTimeFormat extends AbstractReplaceFormat {

	private static final String[] VARS = { "yyyy", "yy", "MM", "M", "dd", "d", "HH", "H", "hh", "h", "mm", "m", "ss", "s" };

	private final DateTimeFormatMeta formatMeta;

	public DateTimeFormat(DateTimeFormatMeta formatMeta) {
		this.formatMeta = formatMeta;
	}

	@Override
	protected Object formatArgument(Object obj) throws FormatException {
		return obj instanceof DateTimeObject ? obj : new DateTimeObject(obj);
	}

	@Override
	protected String getExpress() {
		return formatMeta.getFormat();
	}

	@Override
	protected String[] getVars() {
		return VARS;
	}

	@Override
	protected String getVarValue(String varName, Object obj) {
		DateTimeObject d = (DateTimeObject) obj;
		int value;
		switch (varName.charAt(0)) {
		case 'y':
			value = varName.length() == 2 ? d.getYear() % 100 : d.getYear();
			break;
		case 'M':
			value = d.getMonth();
			break;
		case 'd':
			value = d.getDate();
			break;
		case 'H':
			value = d.getHours();
			break;
		case 'h':
			value = d.getHours() % 12 == 0 ? 12 : d.getHours() % 12;
			break;
		case 'm':
			value = d.getMinutes();
			break;
		default:
			value = d.getSeconds();
		}
		return varName.length() >= 2 ? String.format("%0" + varName.length() + "d", value) : String.valueOf(value);
	}
}
