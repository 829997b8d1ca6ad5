// Stand-in for the ERP platform (nc.login.vo), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.login.vo;

public class FuncNodeRegInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
