/*
 * Reads only conditiondesc from the reply value.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.Map;

/**
 * The search hint of a person list ("searchcondition" of the reply).
 */
public class SearchConditionVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String conditiondesc;

	public void setAttributes(Object value) {
		// Anything but a Map, null included, is ignored and leaves conditiondesc as it was; a
		// non-String under the key throws ClassCastException.
		if (value instanceof Map) {
			conditiondesc = (String) ((Map) value).get("conditiondesc");
		}
	}

	public String getConditiondesc() {
		return conditiondesc;
	}
}
