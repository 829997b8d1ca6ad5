/*
 * Converts a TaskBillVO into the shape the detail screen reads. The title and flags are copied,
 * the header rows are taken from the bill's row list, the bill's main data fills the inherited
 * BodyContent, and each further DataVO becomes a BodyContent of its own.
 */
package wa.android.task.vo;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.taskcenter.TaskBillVO;

/**
 * A task bill as the detail screen shows it: the header rows, the main body (this BodyContent) and
 * each further body of the bill as a BodyContent of its own.
 */
public class TaskDetailVO extends BodyContent {
	private String title;
	private String havecontent;
	private String ishaveflowchart;
	private String attachmentnum;
	/**
	 * Both lists start empty, so before setBill, or when the bill has none, the getters return an
	 * empty list, not null.
	 */
	private List<RowVO> headerRows = new ArrayList<RowVO>();
	private List<BodyContent> bodyContentList = new ArrayList<BodyContent>();

	/** Fills this from the bill of a getTaskBill reply; a null bill leaves it empty. */
	public void setBill(TaskBillVO bill) {
		if (bill == null) {
			return;
		}
		title = bill.getTitle();
		havecontent = bill.getHavecontent();
		ishaveflowchart = bill.getIshaveflowchart();
		attachmentnum = bill.getAttachmentnum();
		if (bill.getListrow() != null) {
			// The bill's list is kept as it is, not copied.
			headerRows = bill.getListrow();
		}
		if (bill.getData() != null) {
			setValue(bill.getData());
		} else {
			// Without main data, the inherited content is marked null instead of being filled.
			setIsnull(true);
		}
		// Rebuilt on every call, so a second setBill replaces the bodies; headerRows instead keeps
		// the previous list when the new bill has none.
		bodyContentList = new ArrayList<BodyContent>();
		if (bill.getDatas() != null) {
			for (DataVO data : bill.getDatas()) {
				BodyContent body = new BodyContent();
				body.setValue(data);
				// A body that is still null after setValue is left out.
				if (!body.isIsnull()) {
					bodyContentList.add(body);
				}
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public String getHavecontent() {
		return havecontent;
	}

	public String getIshaveflowchart() {
		return ishaveflowchart;
	}

	public String getAttachmentnum() {
		return attachmentnum;
	}

	public List<RowVO> getHeaderRows() {
		return headerRows;
	}

	public List<BodyContent> getBodyContentList() {
		return bodyContentList;
	}
}
