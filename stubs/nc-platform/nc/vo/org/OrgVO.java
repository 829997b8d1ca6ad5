// Stand-in for the ERP platform (nc.vo.org), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.org;

public class OrgVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
