/*
 * Converts strings to char values and writes them into fields and array slots through reflection,
 * keeping only the first character. A null or empty string becomes a space when written, but
 * getObjectValueFromString returns null for it.
 */
package nc.vo.pub.util.a0;

import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public class Char0Exchang extends PrimitiveTypeExchang implements IPrimitiveTypeExchang {
public Char0Exchang() {
	super();
}
public void fillFieldValue(java.lang.reflect.Field f, Object o, String strValue) throws Exception {
	// Example: "abc" stores 'a'; "" or null stores ' '.
	if ((strValue == null) || (strValue.length() == 0))
		f.set(o, new Character(' '));
	else
		f.set(o, new Character(strValue.charAt(0)));
}
public Class getDealType() {
	return Character.TYPE;
}
public Object getObjectValueFromString(String strValue) {
	return ((strValue == null) || (strValue.length() <= 0)) ? null : new Character(strValue.charAt(0));
}
public void setArrayPrimitiveValue(Object arrayObject, int indexInArray, String strValue) throws Exception {
	// The one-character string " " gives the same space as the field path.
	if ((strValue == null) || (strValue.length() == 0))
		java.lang.reflect.Array.setChar(arrayObject, indexInArray, new String(" ").charAt(0));
	else
		java.lang.reflect.Array.setChar(arrayObject, indexInArray, strValue.charAt(0));
}
}
