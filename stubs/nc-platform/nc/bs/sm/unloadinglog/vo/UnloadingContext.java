// Stand-in for the ERP platform (nc.bs.sm.unloadinglog.vo), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.bs.sm.unloadinglog.vo;

public class UnloadingContext implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
