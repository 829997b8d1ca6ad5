/*
 * Groups four string ids with a list of SaveCFVO; every field starts null and has no accessor.
 */
package wa.android.libs.commonform.data;

import java.util.List;

//用于保存时的封装
public class SaveDataVO 
{
	private String pkDoc = null;
	private String eventId = null;
	private String visitId = null;
	private String workItemId = null;
	
	private List<SaveCFVO> saveCFList = null;
	

}
