// Stand-in for the ERP platform (nc.ui.pub.beans.constenum), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.ui.pub.beans.constenum;

public class DefaultConstEnum implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
