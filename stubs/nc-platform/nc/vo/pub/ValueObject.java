// Stand-in for the ERP platform (nc.vo.pub), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub;

import java.io.Serializable;

public abstract class ValueObject implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private boolean dirty;

	public abstract String getEntityName();

	public abstract void validate() throws ValidationException;

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
