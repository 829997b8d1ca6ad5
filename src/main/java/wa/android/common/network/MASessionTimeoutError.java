/*
 * Volley error subtype that adds only a distinct type and a message.
 */
package wa.android.common.network;

import com.android.volley.VolleyError;

public class MASessionTimeoutError extends VolleyError {
	public MASessionTimeoutError(String exceptionMessage) {
		super(exceptionMessage);
	}
}
