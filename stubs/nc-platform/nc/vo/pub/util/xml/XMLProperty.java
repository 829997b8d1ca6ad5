// Stand-in for the ERP platform (nc.vo.pub.util.xml), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub.util.xml;

public interface XMLProperty {
	void fillPrimitiveValue(Object obj, String value) throws Exception;

	void fillValue(Object obj, Object value) throws Exception;

	String getName();

	Class getType() throws Exception;

	Object getValue(Object obj) throws Exception;

	boolean isPrimitive();
}
