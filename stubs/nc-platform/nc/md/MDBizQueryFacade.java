// Stand-in for the ERP platform (nc.md), the host program that loads these plug-ins: only the members that the nc code calls.
// Metadata queries, answered by the metadata service the host registered.
package nc.md;

import nc.bs.framework.common.NCLocator;
import nc.md.model.IOperation;

public class MDBizQueryFacade {
	/** The host's metadata service. */
	public interface IMetaDataQuery {
		IOperation getOperationByName(String namespace, String entityName, String operationName) throws Exception;
	}

	private static final MDBizQueryFacade INSTANCE = new MDBizQueryFacade();

	public static MDBizQueryFacade getInstance() {
		return INSTANCE;
	}

	public IOperation getOperationByName(String namespace, String entityName, String operationName) throws Exception {
		return NCLocator.getInstance().lookup(IMetaDataQuery.class).getOperationByName(namespace, entityName, operationName);
	}
}
