/*
 * Builds the request value for a form save from one body, or from several bodies at once in mode
 * 0.
 */
package wa.android.crm.commonform.data;

import java.util.List;

import wa.android.common.network.WAParValueVO;

/**
 * Body part of a form save: the body lines, each with its action ("add", "edit", "delete", or
 * ""), sent under the key of the child document. Built like relatedobject's ROMSaveBodyDataVO;
 * serializable so that a body can be handed between screens.
 */
public class CFSaveBodyDataVO extends wa.android.libs.commonform.data.CFSaveBodyDataVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Mode 0: the lines of all the given bodies, each list under its own child doc id, in one
	 * value. Any other mode sends this body alone.
	 */
	public WAParValueVO toWAParameter(int mode, List<CFSaveBodyDataVO> cfSaveBodyList) {
		// The fallback is the inherited toWAParameter(), which covers this body alone.
		if (mode != 0 || cfSaveBodyList == null) {
			return toWAParameter();
		}
		// The receiver's own lines are not added here unless it is itself in the list. Example:
		// mode 0 with bodies whose child doc ids are "b1" and "b2" gives one value with the fields
		// "b1" and "b2".
		WAParValueVO pVO = new WAParValueVO();
		for (CFSaveBodyDataVO body : cfSaveBodyList) {
			// Null entries are skipped, so an empty or all-null list gives a value with no fields.
			if (body == null) {
				continue;
			}
			pVO.addField(body.getChildDocId(), body.toWAParList());
		}
		return pVO;
	}
}
