package wa.android.libs.cache;

import android.content.Context;

/**
 * Callback receiving data returned to a caller with its context.
 */
public interface DataParser {
	
	/**
	 * 回调数据接口
	 * @param data 回调的数据 
	 */
	public void onReturnData(Context context,Object data);

}
