// Stand-in for the ERP platform (nc.vo.pub.util.xml), the host program that loads these plug-ins: only the members that the nc code calls.
// Text to value for the XML helpers: the a0 exchangers for the types they deal with, the value types' own parsing for the others.
package nc.vo.pub.util.xml;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import nc.vo.pub.util.a0.Char0Exchang;
import nc.vo.pub.util.a0.Float0Exchang;

public class Util {
	private static final Map<Class, IPrimitiveTypeExchang> EXCHANGS = new HashMap<Class, IPrimitiveTypeExchang>();

	static {
		for (IPrimitiveTypeExchang e : new IPrimitiveTypeExchang[] { new Char0Exchang(), new Float0Exchang() }) {
			EXCHANGS.put(e.getDealType(), e);
		}
	}

	/** Primitives, their wrappers, String and BigDecimal are written as text. */
	public static boolean isPrimitive(Class c) {
		return c.isPrimitive() || c == String.class || c == BigDecimal.class || c == Boolean.class || c == Character.class
				|| Number.class.isAssignableFrom(c) && c.getName().startsWith("java.");
	}

	/** The value of type c that the text gives; empty text gives null. */
	public static Object getObjectValueFromString(Class c, String value) {
		IPrimitiveTypeExchang exchang = EXCHANGS.get(c);
		if (exchang != null) {
			return exchang.getObjectValueFromString(value);
		}
		if (c == String.class) {
			return value;
		}
		if (value == null || value.length() == 0) {
			return null;
		}
		if (c == int.class || c == Integer.class) {
			return Integer.valueOf(value.trim());
		}
		if (c == long.class || c == Long.class) {
			return Long.valueOf(value.trim());
		}
		if (c == short.class || c == Short.class) {
			return Short.valueOf(value.trim());
		}
		if (c == byte.class || c == Byte.class) {
			return Byte.valueOf(value.trim());
		}
		if (c == double.class || c == Double.class) {
			return Double.valueOf(value.trim());
		}
		if (c == Float.class) {
			return Float.valueOf(value.trim());
		}
		if (c == boolean.class || c == Boolean.class) {
			return Boolean.valueOf(value.trim());
		}
		if (c == Character.class) {
			return Character.valueOf(value.charAt(0));
		}
		if (c == BigDecimal.class) {
			return new BigDecimal(value.trim());
		}
		throw new IllegalArgumentException("not a primitive type: " + c.getName());
	}
}
