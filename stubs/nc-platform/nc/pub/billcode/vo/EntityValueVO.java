// Stand-in for the ERP platform (nc.pub.billcode.vo), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.pub.billcode.vo;

public class EntityValueVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
