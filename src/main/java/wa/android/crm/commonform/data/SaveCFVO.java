/*
 * Declares two private fields, both null, with no methods to reach them.
 */
package wa.android.crm.commonform.data;

import java.util.List;
import java.util.Map;

public class SaveCFVO {

	private List<SaveItemValueVO> hSaveItemList = null; // 主表一级字段
	private Map<String, List<SaveRowValueVO>> bsavelist = null;

}
