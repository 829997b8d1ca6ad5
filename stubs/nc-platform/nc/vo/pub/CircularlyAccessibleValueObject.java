// Stand-in for the ERP platform (nc.vo.pub), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub;

public abstract class CircularlyAccessibleValueObject extends ValueObject {
	private static final long serialVersionUID = 1L;

	public abstract String[] getAttributeNames();

	public abstract Object getAttributeValue(String name);

	public abstract void setAttributeValue(String name, Object value);

	@Override
	public void validate() throws ValidationException {
	}
}
