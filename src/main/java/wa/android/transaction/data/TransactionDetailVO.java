/*
 * A transaction's detail as an ordered list of structure sections, each parsed from one map.
 */
package wa.android.transaction.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransactionDetailVO {

	List<TransactionStructVO>	transactionStructVOList	= new ArrayList<TransactionStructVO>();

	public List<TransactionStructVO> getTransactionStructVOList() {
		return transactionStructVOList;
	}

	public void setTransactionStructVOList(List<TransactionStructVO> transactionStructVOList) {
		this.transactionStructVOList = transactionStructVOList;
	}

	/**
	 * Appends to the existing list instead of replacing it, so calling it twice with two sections
	 * each leaves four.
	 */
	public void setAttributes(List<Map> map) {
		TransactionStructVO tTransactionStructVO = null;
		for (Map unitmap : map) {
			tTransactionStructVO = new TransactionStructVO();
			tTransactionStructVO.setAttr(unitmap);

			transactionStructVOList.add(tTransactionStructVO);
		}
	}

}
