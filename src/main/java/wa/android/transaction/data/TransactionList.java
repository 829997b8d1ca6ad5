/*
 * One named group of transaction items, as shown by the list adapter.
 */
package wa.android.transaction.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransactionList {
	/**
	 * Starts empty and non-null, and the adapter reads it for child counts and rows.
	 */
	List<TransactionItem>	transactionlist	= new ArrayList<TransactionItem>();

	private String			groupname		= "";

	public List<TransactionItem> getTransactionlist() {
		return transactionlist;
	}

	public void setTransactionlist(List<TransactionItem> transactionlist) {
		this.transactionlist = transactionlist;
	}

	/**
	 * Adds one parsed item per map to the end of the current list, so repeated calls accumulate.
	 */
	public void setAttribute(List<Map> list) {
		for (int i = 0; i < list.size(); i++) {
			TransactionItem transactionItem = new TransactionItem();
			transactionItem.setAttribute(list.get(i));
			transactionlist.add(transactionItem);
		}
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

}
