// Stand-in for the ERP platform (nc.clienttask.vo), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.clienttask.vo;

public class TaskAndParamVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
