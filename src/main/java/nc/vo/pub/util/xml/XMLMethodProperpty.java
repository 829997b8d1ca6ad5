/*
 * Exposes one bean property through a setter and getter Method for XML handling: the getter
 * supplies the value, the type and the name, and the setter writes values back.
 */
package nc.vo.pub.util.xml;

import java.lang.reflect.Method;

/**
 * XML property backed by a getter/setter method pair.
 */
public class XMLMethodProperpty implements XMLProperty {
    /**
     * Empty argument array for invoking the no-argument getter.
     */
    private static Class [] ca = new Class[]{};

    private Method setMethod = null;
    private Method getMethod = null;

public XMLMethodProperpty(Method setterMethod,Method getterMethod) {
	super();

	getMethod =getterMethod;
	setMethod = setterMethod;
}

public void fillPrimitiveValue(java.lang.Object obj, java.lang.String value) throws Exception
{

        Object param[] = new Object[1];
        // Util converts the text using the getter's return type, so the getter and setter must
        // agree on that type.
        param[0] = Util.getObjectValueFromString(getMethod.getReturnType(),value);
        setMethod.invoke(obj, param);

}

public void fillValue(java.lang.Object obj, java.lang.Object value) throws Exception
{
        Object param[] = new Object[1];
        param[0] = value;
        setMethod.invoke(obj, param);
}

public String getName() {

      // Drops the first three characters, so a getter named getF1 yields F1.
      return getMethod.getName().substring(3);


}

public java.lang.Class getType() throws Exception
{

    return getMethod.getReturnType();
}

public java.lang.Object getValue(java.lang.Object obj) throws Exception{

    return getMethod.invoke(obj, ca);


}

public boolean isPrimitive()
{

  Class c = getMethod.getReturnType();
  return Util.isPrimitive(c);

}
}
