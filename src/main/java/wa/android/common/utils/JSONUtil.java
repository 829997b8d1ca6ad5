/*
 * Reads a nested object or a string from a JSONObject, returning null instead of throwing whenever
 * the lookup raises JSONException, for example on a missing key.
 */
package wa.android.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON utils
 * 
 */

public class JSONUtil {
	
	public static JSONObject getJSONObject(JSONObject jsonobj,String key){
		JSONObject obj=null;
		try {
			obj=jsonobj.getJSONObject(key);
		} catch (JSONException e) {
		}
		
		return obj;
	}
	
	public static String getJSONString(JSONObject jsonobj,String key){
		String obj=null;
		try {
			obj=jsonobj.getString(key);
		} catch (JSONException e) {
		}
		
		return obj;
	}

}
