// Stand-in for the ERP platform (nc.vo.uap.dbtrans), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.uap.dbtrans;

public class TransModeVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
