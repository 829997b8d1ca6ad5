/*
 * Holds a header item value list and body row lists keyed by string.
 */
package wa.android.libs.commonform.data;

import java.util.List;
import java.util.Map;

public class SaveCFVO 
{
	private List<SaveItemValueVO> hSaveItemList = null;//头表项列表
	private Map<String, List<SaveRowValueVO>> bsavelist = null;//表体项列表
}
