/*
 * Parses strings into float values and writes them into fields and array slots through reflection,
 * or returns them as Float objects. Only getObjectValueFromString checks for null or empty input
 * and returns null for it.
 */
package nc.vo.pub.util.a0;

import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public class Float0Exchang extends PrimitiveTypeExchang implements IPrimitiveTypeExchang {
public Float0Exchang() {
	super();
}
public void fillFieldValue(java.lang.reflect.Field f, Object o, String strValue) throws Exception {
	// Example: "2.5" sets 2.5f; Float.parseFloat throws NullPointerException on null and
	// NumberFormatException on "".
	f.setFloat(o, Float.parseFloat(strValue));
}
public Class getDealType() {
	return Float.TYPE;
}
public Object getObjectValueFromString(String strValue) {
	return ((strValue == null) || (strValue.length() <= 0)) ? null : new Float(strValue);
}
public void setArrayPrimitiveValue(Object arrayObject, int indexInArray, String strValue) throws Exception {
	java.lang.reflect.Array.setFloat(arrayObject, indexInArray, Float.parseFloat(strValue));
}
}
