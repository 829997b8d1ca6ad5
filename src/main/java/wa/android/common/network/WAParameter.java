package wa.android.common.network;

import org.json.JSONObject;

/**
 * KV值
 */
public abstract class WAParameter {

	/**
	 * KEY
	 */
	public String key = null;

	/**
	 * 转化成JSON数据
	 */
	public abstract JSONObject toJSONObject();

}
