// Stand-in for the ERP platform (nc.ui.org.ref), the host program that loads these plug-ins: only the members that the nc code calls.
// The organization tree reference.
package nc.ui.org.ref;

import nc.ui.bd.ref.AbstractRefTreeModel;

public class OrgBaseTreeDefaultRefModel extends AbstractRefTreeModel {
}
