/*
 * Holds a URL and its parameter items, built from a parsed map by the static factory creatUrlVO,
 * which wraps each "paramlist" entry in a ParamItem.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlVO implements Serializable {
	private String url;
	private List<ParamItem> paramItems;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<ParamItem> getParamItems() {
		return paramItems;
	}

	public void setParamItems(List<ParamItem> paramItems) {
		this.paramItems = paramItems;
	}

	/**
	 * The map must not be null. paramItems is always set to a new list, which is empty when
	 * "paramlist" is absent, so callers can iterate it without a null check.
	 */
	public static UrlVO creatUrlVO(Map<String, Object> map) {
		UrlVO urlVO = new UrlVO();
		urlVO.setUrl((String) map.get("url"));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> maps = (List<Map<String, Object>>) map
				.get("paramlist");
		List<ParamItem> list = new ArrayList<ParamItem>();
		if (maps != null) {
			for (Map<String, Object> paramItem : maps) {
				ParamItem paramItem2 = new ParamItem();
				paramItem2.setAttributes(paramItem);
				list.add(paramItem2);
			}
		}
		urlVO.setParamItems(list);
		return urlVO;

	}
}
