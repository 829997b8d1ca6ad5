/*
 * A plain serializable holder for a message detail's data. Each setter stores the reference it is
 * given, so the lists are shared with the caller, and a field stays null until it is set.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.List;

import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.agentorder.data.TransferValueVO;

/**
 * The "data" part of a message detail: its text, rows, actions and the values it hands to a new form.
 */
public class DataVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	/**
	 * Rows are this package's RowVO, whose items are the message ItemVO type rather than the
	 * common form one.
	 */
	private List<RowVO> row;
	private List<ActionVO> action;
	private List<TransferValueVO> tranfervalue;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<RowVO> getRow() {
		return row;
	}

	public void setRow(List<RowVO> row) {
		this.row = row;
	}

	public List<ActionVO> getAction() {
		return action;
	}

	public void setAction(List<ActionVO> action) {
		this.action = action;
	}

	public List<TransferValueVO> getTranfervalue() {
		return tranfervalue;
	}

	public void setTranfervalue(List<TransferValueVO> tranfervalue) {
		this.tranfervalue = tranfervalue;
	}
}
