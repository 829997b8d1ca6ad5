// Stand-in for the ERP platform (nc.vo.pub.util.xml), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub.util.xml;

import java.lang.reflect.Field;

public interface IPrimitiveTypeExchang {
	void fillFieldValue(Field f, Object o, String strValue) throws Exception;

	Class getDealType();

	Object getObjectValueFromString(String strValue);

	void setArrayPrimitiveValue(Object arrayObject, int indexInArray, String strValue) throws Exception;

	boolean eqauls(Object o1, Object o2);

	String getStringValue(Field f, Object o) throws Exception;
}
