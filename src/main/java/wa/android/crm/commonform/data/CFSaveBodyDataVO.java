package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.libs.commonform.filed.AbsFieldValue;

/**
 * Body part of a form save: the body lines, each with its action ("add", "edit", "delete", or
 * ""), sent under the key of the child document. Built like relatedobject's ROMSaveBodyDataVO;
 * serializable so that a body can be handed between screens.
 */
public class CFSaveBodyDataVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String childDocId = null;
	private List<ActionBodyLine> bbodyList = new ArrayList<ActionBodyLine>();

	public void addBodyRow(List<AbsFieldValue> bodyRow, String childid, String actiondesc) {
		this.childDocId = childid;
		ActionBodyLine bodyLine = new ActionBodyLine();
		bodyLine.setActiondes(actiondesc);
		bodyLine.setList(bodyRow);
		bbodyList.add(bodyLine);
	}

	public List<ActionBodyLine> getBbodyList() {
		return bbodyList;
	}

	public void setBbodyList(List<ActionBodyLine> bbodyList) {
		this.bbodyList = bbodyList;
	}

	public String getChildDocId() {
		return childDocId;
	}

	public void setChildDocId(String childDocId) {
		this.childDocId = childDocId;
	}

	/** One value whose single field, keyed by the child doc id, holds every line in order. */
	public WAParValueVO toWAParameter() {
		WAParValueVO pVO = new WAParValueVO();
		WAParValueList bodyPar = new WAParValueList();
		for (ActionBodyLine bodyline : bbodyList) {
			processActionDesc(bodyPar, bodyline.getList(), bodyline.getActiondes());
		}
		pVO.addField(childDocId, bodyPar);
		return pVO;
	}

	/**
	 * Mode 0: the lines of all the given bodies, each list under its own child doc id, in one
	 * value. Any other mode sends this body alone.
	 */
	public WAParValueVO toWAParameter(int mode, List<CFSaveBodyDataVO> cfSaveBodyList) {
		if (mode != 0 || cfSaveBodyList == null) {
			return toWAParameter();
		}
		WAParValueVO pVO = new WAParValueVO();
		for (CFSaveBodyDataVO body : cfSaveBodyList) {
			if (body == null) {
				continue;
			}
			WAParValueList bodyPar = new WAParValueList();
			for (ActionBodyLine bodyline : body.getBbodyList()) {
				processActionDesc(bodyPar, bodyline.getList(), bodyline.getActiondes());
			}
			pVO.addField(body.getChildDocId(), bodyPar);
		}
		return pVO;
	}

	private void processActionDesc(WAParValueList bodyPar, List<AbsFieldValue> row, String desc) {
		WAParValueVO rowValueVO = new WAParValueVO();
		rowValueVO.addField("actiondesc", desc);
		// delete sends the action alone, without the line's values
		if (desc == null || desc.equals("edit") || desc.equals("") || desc.equals("add")) {
			WAParValueVO line = new WAParValueVO();
			if (row != null) {
				for (AbsFieldValue field : row) {
					if (field != null) {
						line.addField(field.key, field.toWAParameter());
					}
				}
			}
			rowValueVO.addField("bitemvaluelist", line);
		}
		bodyPar.addItem(rowValueVO);
	}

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
