// Stand-in for the ERP platform (nc.vo.bd.psn), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.bd.psn;

public class PsndocVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
