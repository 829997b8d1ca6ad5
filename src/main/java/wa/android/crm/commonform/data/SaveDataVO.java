/*
 * Declares four id strings and a list of SaveCFVO, all null, with no accessors.
 */
package wa.android.crm.commonform.data;

import java.util.List;

public class SaveDataVO {
	private String pkDoc = null;
	private String eventId = null;
	private String visitId = null;
	private String workItemId = null;

	private List<SaveCFVO> saveCFList = null;
}
