/*
 * Decodes a list of maps into RelateFilterVO records, each holding the "key" string and two
 * FomulaItem lists read from "necessarylist" and "effectlist". decodeList walks the input and
 * hands each nested list to createFomulaItemList, which builds one FomulaItem per element through
 * its setAttributes.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelateFilterVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String itemKey;
	private ArrayList<FomulaItem> necessaryList;
	private ArrayList<FomulaItem> effectList;

	@SuppressWarnings("unchecked")
	public static ArrayList<RelateFilterVO> decodeList(List<?> data) {
		// A null input returns null, while an empty input returns an empty list.
		if(data == null){
			return null;
		}
		ArrayList<RelateFilterVO> list = new ArrayList<RelateFilterVO>();
		for (Object obj : data) {
			
			// "key"
			if (obj instanceof Map<?, ?>) {
				RelateFilterVO relateFilterVO = new RelateFilterVO();
				Map<?, ?> map = (Map<?, ?>) obj;
				String key = (String) map.get("key");
				relateFilterVO.setItemKey(key);
				obj = map.get("necessarylist");
				ArrayList<FomulaItem> createFomulaItemList;
				// A missing or non-list entry leaves the matching list null rather than empty.
				if (obj != null && obj instanceof List<?>) {
					List<?> list2 = (List<?>) obj;
					createFomulaItemList = createFomulaItemList(list2);
					relateFilterVO.setNecessaryList(createFomulaItemList);
				}
				obj = map.get("effectlist");
				if (obj != null && obj instanceof List<?>) {
					List<?> list2 = (List<?>) obj;
					createFomulaItemList = createFomulaItemList(list2);
					relateFilterVO.setEffectList(createFomulaItemList);
				}
				list.add(relateFilterVO);
			}
		}

		return list;
	}

	private static ArrayList<FomulaItem> createFomulaItemList(List<?> list) {
		ArrayList<FomulaItem> necessarylist = new ArrayList<FomulaItem>();
		// Each element is cast to Map, so an element that is not a map throws ClassCastException.
		for (Object refomula : list) {
			FomulaItem fomulaItem = new FomulaItem();
			fomulaItem.setAttributes((Map) refomula);
			necessarylist.add(fomulaItem);
		}
		return necessarylist;
	}

	public ArrayList<FomulaItem> getNecessaryList() {
		return necessaryList;
	}

	public void setNecessaryList(ArrayList<FomulaItem> necessaryList) {
		this.necessaryList = necessaryList;
	}

	public ArrayList<FomulaItem> getEffectList() {
		return effectList;
	}

	public void setEffectList(ArrayList<FomulaItem> effectList) {
		this.effectList = effectList;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
}
