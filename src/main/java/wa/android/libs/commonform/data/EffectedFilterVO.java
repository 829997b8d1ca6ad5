/*
 * Holds a key and the list of FomulaItem entries it affects, both parsed from a map by
 * setAttributes, which ignores a null map.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 公式
 *
 */
public class EffectedFilterVO implements Serializable{
	
	private String key;
	
	private List<FomulaItem> effectedlist;

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	public List<FomulaItem> getEffectedlist() {
		return effectedlist;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @param effectedlist the effectedlist to set
	 */
	public void setEffectedlist(List<FomulaItem> effectedlist) {
		this.effectedlist = effectedlist;
	}
	
	public void setAttributes(Map map)
	{
		if(map!=null)
		{
			setKey((String)map.get("key"));
	    	List<Map> tempeffectedlist = (List<Map>)map.get("effectedlist");
	    	// Without an effectedlist key the list keeps its previous value, null on a new object;
	    	// with it, each sub-map becomes one FomulaItem in order.
	    	if(tempeffectedlist != null)
	    	{
	    		effectedlist = new ArrayList<FomulaItem>();
	    		for(Map tempeffected : tempeffectedlist)
	    		{
	    			FomulaItem effected = new FomulaItem();
	    			effected.setAttributes(tempeffected);
	    			effectedlist.add(effected);
	    		}
	    	}
		}
	}

}
