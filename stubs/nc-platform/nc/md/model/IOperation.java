// Stand-in for the ERP platform (nc.md.model), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.md.model;

public interface IOperation {
	String getID();

	String getDisplayName();
}
