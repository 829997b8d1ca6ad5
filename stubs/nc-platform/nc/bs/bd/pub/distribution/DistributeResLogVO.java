// Stand-in for the ERP platform (nc.bs.bd.pub.distribution), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.bs.bd.pub.distribution;

public class DistributeResLogVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
