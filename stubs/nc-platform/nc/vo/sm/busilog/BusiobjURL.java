// Stand-in for the ERP platform (nc.vo.sm.busilog), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.sm.busilog;

public class BusiobjURL implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
