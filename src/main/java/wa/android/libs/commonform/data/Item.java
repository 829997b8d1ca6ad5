/*
 * Describes one form item with a name, a type, a display value and a list of ParamItem decoded
 * from its "paramitem" entries. setAttributes fills all of these from a map, where the key "value"
 * feeds displayvalue.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Item implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String type;
	private String displayvalue;
    private List<ParamItem> paramitemlist;
	
	public Item() {
		super();
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplayvalue() {
		return displayvalue;
	}

	public void setDisplayvalue(String displayvalue) {
		this.displayvalue = displayvalue;
	}

	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.name = (String) mapvalue.get("name");
			this.type = (String) mapvalue.get("type");
			this.displayvalue = (String) mapvalue.get("value");
            // A new list replaces any earlier one on every call, so only this map's params remain;
            // if an element fails partway through, the items already added are kept.
            paramitemlist = new ArrayList<ParamItem>();
            try{
                // This local variable shadows the field of the same name, which is why the add
                // below goes through this.
                List<Map<String,Object>> paramitemlist = (List<Map<String,Object>>)mapvalue.get("paramitem");
                for(Map<String,Object> parammap:paramitemlist){
                    ParamItem paramItem = new ParamItem();
                    paramItem.setAttributes(parammap);
                    this.paramitemlist.add(paramItem);
                }
            }catch(Exception ex){
                // a missing or malformed "paramitem" leaves the list empty
            }
		}
	}
    public List<ParamItem> getParamitemlist() {
        return paramitemlist;
    }
    public void setParamitemlist(List<ParamItem> paramitemlist) {
        this.paramitemlist = paramitemlist;
    }


}
