// Stand-in for the ERP platform (nc.bcmanage.vo), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.bcmanage.vo;

public class ReportDBVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
