// Stand-in for the ERP platform (nc.ui.bd.ref), the host program that loads these plug-ins: only the members that the nc code calls.
// A reference shown as a tree.
package nc.ui.bd.ref;

public class AbstractRefTreeModel extends AbstractRefModel {
}
