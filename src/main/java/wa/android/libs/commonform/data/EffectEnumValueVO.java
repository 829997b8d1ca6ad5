/*
 * Holds an effect item key and its real value, read from a map by setAtrributes, which does
 * nothing for a null map and sets null for missing keys.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

public class EffectEnumValueVO implements Serializable{
	private String effectitemkey;
	private String realval;
	public String getEffectitemkey() {
		return effectitemkey;
	}
	public String getRealval() {
		return realval;
	}

	public void setEffectitemkey(String effectitemkey) {
		this.effectitemkey = effectitemkey;
	}
	public void setRealval(String realval) {
		this.realval = realval;
	}

	public void setAtrributes(Map map)
	{
		if(map!=null)
		{
			setEffectitemkey((String)map.get("effectitemkey"));
			setRealval((String)map.get("realval"));
			
		}
	}
	
}
