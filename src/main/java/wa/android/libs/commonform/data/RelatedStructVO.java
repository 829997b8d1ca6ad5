/*
 * Holds a real value and a shown value read from a map and extends ValueObject; setAttributes is
 * the only way to set them.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

public class RelatedStructVO extends ValueObject implements Serializable{

	private String realvalue = null;
    private String showValue = null;
	
    public String getRealvalue() {
		return realvalue;
	}
	
    public String getShowvalue() {
		return showValue;
	}

	public void setAttributes(Map mapvalue) {
    	if(mapvalue != null){
    		realvalue = (String) mapvalue.get("realvalue");
    		// The key read here is "showValue" with a capital V, while the getter is named
    		// getShowvalue.
    		showValue = (String) mapvalue.get("showValue");
    	}
    }
}
