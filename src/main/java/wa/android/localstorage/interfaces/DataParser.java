/*
 * Callback through which an implementer receives a context and an untyped data object.
 */
package wa.android.localstorage.interfaces;

import android.content.Context;

public interface DataParser {
	public void onReturnData(Context context, Object obj);
}
