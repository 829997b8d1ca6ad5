// Stand-in for the ERP platform (nc.ui.pub.beans), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.ui.pub.beans;

public class ValueChangedEvent {
	private final Object newValue;

	public ValueChangedEvent(Object source, Object newValue) {
		this.newValue = newValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
