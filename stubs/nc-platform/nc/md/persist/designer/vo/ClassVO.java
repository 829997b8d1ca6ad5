// Stand-in for the ERP platform (nc.md.persist.designer.vo), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.md.persist.designer.vo;

public class ClassVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
