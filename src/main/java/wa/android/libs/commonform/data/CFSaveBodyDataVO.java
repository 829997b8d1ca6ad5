/*
 * Collects body lines through addBodyRow and turns them into one request value through
 * toWAParameter, which nests every line under the child doc id.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.libs.commonform.filed.AbsFieldValue;

/**
 * The body lines of a saved form, sent under the child doc id (the same shape as the related
 * object form's ROMSaveBodyDataVO). Each line carries its action ("add", "edit", "" or "delete");
 * a deleted line sends only its action.
 */
public class CFSaveBodyDataVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The last child doc id given to addBodyRow names the rows. */
	private String childDocId = null;
	private List<ActionBodyLine> bbodyList = new ArrayList<ActionBodyLine>();

	public void setChildDocId(String childDocId) {
		this.childDocId = childDocId;
	}

	public String getChildDocId() {
		return childDocId;
	}

	public void addBodyRow(List<AbsFieldValue> bodyRow, String childid, String actiondes) {
		// Each call overwrites the id, so rows added under different child ids are all sent under
		// the last one.
		this.childDocId = childid;
		ActionBodyLine bodyLine = new ActionBodyLine();
		bodyLine.setActiondes(actiondes);
		// The row list is stored as given; changes the caller makes to it before sending are sent
		// too.
		bodyLine.setList(bodyRow);
		bbodyList.add(bodyLine);
	}

	public List<ActionBodyLine> getBbodyList() {
		return bbodyList;
	}

	public void setBbodyList(List<ActionBodyLine> bbodyList) {
		this.bbodyList = bbodyList;
	}

	/** One value whose field, keyed by the child doc id, holds every row in the order added. */
	public WAParValueVO toWAParameter() {
		WAParValueVO pVO = new WAParValueVO();
		// Without a child doc id the value is empty and no rows are sent.
		if (childDocId != null) {
			pVO.addField(childDocId, toWAParList());
		}
		return pVO;
	}

	/** Every row in the order added, each with its action. */
	protected WAParValueList toWAParList() {
		WAParValueList bodyPar = new WAParValueList();
		for (ActionBodyLine bodyline : bbodyList) {
			processActionDesc(bodyPar, bodyline.getList(), bodyline.getActiondes());
		}
		return bodyPar;
	}

	private void processActionDesc(WAParValueList bodyPar, List<AbsFieldValue> row, String desc) {
		WAParValueVO rowValueVO = new WAParValueVO();
		// A null action is sent as "" and treated like an edited line.
		String action = desc == null ? "" : desc;
		rowValueVO.addField("actiondesc", action);
		// Only "edit", "" and "add" send field values; "delete" or any other text sends just its
		// actiondesc. For example, an "add" line with fields a and b becomes actiondesc "add" plus
		// a bitemvaluelist holding a and b.
		if (action.equals("edit") || action.equals("") || action.equals("add")) {
			WAParValueVO line = new WAParValueVO();
			if (row != null) {
				for (AbsFieldValue field : row) {
					// Null fields are skipped, and a null row sends an empty bitemvaluelist.
					if (field != null) {
						line.addField(field.key, field.toWAParameter());
					}
				}
			}
			rowValueVO.addField("bitemvaluelist", line);
		}
		bodyPar.addItem(rowValueVO);
	}

	/** One body line: its action and its field values. */
	public static class ActionBodyLine implements Serializable {
		private static final long serialVersionUID = 1L;
		String actiondes;
		List<AbsFieldValue> list;

		public String getActiondes() {
			return actiondes;
		}

		public void setActiondes(String actiondes) {
			this.actiondes = actiondes;
		}

		public List<AbsFieldValue> getList() {
			return list;
		}

		public void setList(List<AbsFieldValue> list) {
			this.list = list;
		}
	}
}
