/*
 * Base for the primitive converters, giving equality through equals and string output by reading a
 * field through reflection.
 */
package nc.vo.pub.util.a0;

import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public abstract class PrimitiveTypeExchang implements IPrimitiveTypeExchang  {
public PrimitiveTypeExchang() {
	super();
}
public boolean eqauls(Object o1, Object o2) {
	return o1.equals(o2);
}
public String getStringValue(java.lang.reflect.Field f, Object o) throws Exception {
	// String concatenation turns a null field value into "null".
	return "" + f.get(o);
}
}
