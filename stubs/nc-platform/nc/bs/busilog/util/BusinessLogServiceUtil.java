// Stand-in for the ERP platform (nc.bs.busilog.util), the host program that loads these plug-ins: only the members that the nc code calls.
// Hands the log contexts to the log writer the host registered, which writes them once the transaction has committed.
package nc.bs.busilog.util;

import java.util.List;
import nc.bs.busilog.vo.BusinessLogContext;
import nc.bs.framework.common.NCLocator;
import nc.vo.pub.BusinessException;

public class BusinessLogServiceUtil {
	/** The host's log writer. */
	public interface IBusinessLogWriter {
		void writeAfterTransaction(List<BusinessLogContext> contexts) throws BusinessException;
	}

	public static void insertBatchBusiLogAfterTransaction(List<BusinessLogContext> contexts) throws BusinessException {
		NCLocator.getInstance().lookup(IBusinessLogWriter.class).writeAfterTransaction(contexts);
	}
}
