// Stand-in for the ERP platform (nc.bs.pub.filesystem), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.bs.pub.filesystem;

import nc.vo.pub.BusinessException;

public interface IFileSystemService {
	/** Adds a node named name under the node at parentPath (relative to nc_web). */
	void createNewFileNode(String parentPath, String name, String creator) throws BusinessException;
}
