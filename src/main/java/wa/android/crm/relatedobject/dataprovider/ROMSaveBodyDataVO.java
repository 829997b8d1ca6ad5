/*
 * Collects the body rows of a form and turns them into one parameter value keyed by the child
 * document id. Each row is tagged with an action description. toWAParameter writes every row as an
 * item with its "actiondesc"; only edit, add or empty descriptions also carry their field values.
 */
package wa.android.crm.relatedobject.dataprovider;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.libs.commonform.filed.AbsFieldValue;

/**
 * 表体 vo
 */
public class ROMSaveBodyDataVO {

	private String childDocId = null;
	private List<ActionBodyLine> bodyList = null; //actiondes List<AbsFieldValue> list

	public ROMSaveBodyDataVO(){
		bodyList = new ArrayList<ActionBodyLine>();
	}
	public void setChildDocId(String childDocId) {
		this.childDocId = childDocId;
	}
	/**
	 * Every call overwrites childDocId, so the id from the latest addBodyRow or setChildDocId call
	 * becomes the key of the whole body.
	 */
	public void addBodyRow(List<AbsFieldValue> bodyRow, String childid,String actiondes){
		this.childDocId = childid;
		ActionBodyLine bodyLine = new ActionBodyLine();
		bodyLine.setActiondes(actiondes);
		bodyLine.setList(bodyRow);
		bodyList.add(bodyLine);
	}
	public WAParValueVO toWAParameter(){
		WAParValueVO pVO = new WAParValueVO();

		WAParValueList bodyPar = new WAParValueList();
		for (ActionBodyLine bodyline : bodyList) {
			String actiondesc = bodyline.getActiondes();
			processActionDesc(bodyPar,bodyline.getList(),actiondesc);
		}
		// All rows go under this single key, even if they were added with different child ids.
		pVO.addField(childDocId, bodyPar);
		return pVO;
	}

	private void processActionDesc(WAParValueList bodyPar ,List<AbsFieldValue> row ,String desc){
		WAParValueVO rowValueVO = new WAParValueVO();
		rowValueVO.addField("actiondesc", desc);
		
		WAParValueVO line = new WAParValueVO();
		// A null desc throws NullPointerException at this check. Any description other than edit,
		// add or "" skips the field values.
		if(desc.equals("edit") || desc.equals("") || desc.equals("add")){  //delete时不传bitemvaluelist
			if (row != null) {
				for (AbsFieldValue field : row) {
					// Null fields are skipped, and each remaining field is stored under its own
					// key.
					if (field != null) {
						WAParValueVO fieldPar = field.toWAParameter();
						line.addField(field.key, fieldPar);
					}
				}
			} 
			// An empty "bitemvaluelist" is still sent when the row list is null.
			rowValueVO.addField("bitemvaluelist", line);
		}
		bodyPar.addItem(rowValueVO);
	}
	/**
	 * Pairs one row's field values with its action description until toWAParameter reads them.
	 */
	class ActionBodyLine{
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
		String actiondes;
		List<AbsFieldValue> list;
	}
}
