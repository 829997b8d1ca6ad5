/*
 * Serializable base for a keyed form field value; subclasses supply getValue and the request row,
 * and may override the emptiness check.
 */
package wa.android.libs.commonform.filed;

import java.io.Serializable;

import wa.android.common.network.WAParValueVO;

public abstract class AbsFieldValue implements Serializable{
	
	public String key=null;
	
	public AbsFieldValue(String key){
		this.key = key;
	}
	
	public boolean getRealValueEmpty() {
		return false;
	}
	
	public abstract String getValue();
	
	public abstract WAParValueVO toWAParameter();
}
