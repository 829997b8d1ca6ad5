/*
 * Describes one archive record (id, name, type, referto and a selection flag) together with two
 * child lists parsed from a map: ConfigureItem entries under "configureitem" and ObjectListItem
 * entries under "item". setAttributes fills id, name and both lists, but never type or referto,
 * which only their setters change. Equality depends on id and ordering on name, so lookups and
 * sorts over these objects need those two fields set first.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArchiveVO implements Serializable,Comparable{

	private String type;
	private String referto;
	private Boolean isSelected=false;
	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	private String id;
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getReferto() {
		return referto;
	}
	public void setReferto(String referto) {
		this.referto = referto;
	}

	private String name;
	private List<ConfigureItem> configureitemlist;
	private List<ObjectListItem> objectListItemList;
	
	public List<ConfigureItem> getConfigureitemlist() {
		return configureitemlist;
	}

	public void setConfigureitemlist(List<ConfigureItem> configureitemlist) {
		this.configureitemlist = configureitemlist;
	}
	
	public List<ObjectListItem> getObjectListItemList() {
		return objectListItemList;
	}

	public void setObjectListItemList(List<ObjectListItem> objectListItemList) {
		this.objectListItemList = objectListItemList;
	}

	/**
	 * @param id 设置次对象Id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return 获取次对象id
	 */
	public String getId() {
		return id;
	}

	
	public String getName()
	{
		return name;		
	}
	public void setName(String name)
	{
		this.name=name;		
	}

	
	/**
	 * Each child list is rebuilt only when its key is present, so a missing key keeps the list
	 * from any earlier call; entries keep the order of the source list.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.setId((String) mapvalue.get("id"));
			this.name=(String)mapvalue.get("name");
			
			List<Map<String,String>> configlist=(List)mapvalue.get("configureitem");
			if(configlist!=null)
			{
				configureitemlist=new ArrayList<ConfigureItem>();
				for(Map<String,String> map:configlist)
				{
					ConfigureItem configure=new ConfigureItem();
					configure.setAttributes(map);
					configureitemlist.add(configure);
				}
			}
			
			List<Map<String,String>> itemlist=(List<Map<String,String>>)mapvalue.get("item");
			if(itemlist!=null)
			{
				objectListItemList=new ArrayList<ObjectListItem>();
				for(Map<String,String> map:itemlist)
				{
					ObjectListItem objectListItem=new ObjectListItem();
					objectListItem.setAttributes(map);
					objectListItemList.add(objectListItem);
				}
			}
		}
	}
	
	@Override
	public boolean equals(Object o){
		// The argument is cast without a type check, so a non-ArchiveVO throws ClassCastException
		// and null throws NullPointerException; an argument whose id is null compares unequal even
		// to an object whose id is also null.
		ArchiveVO person = (ArchiveVO) o;  
	    return person.getId()==null?false:person.getId().equals(this.getId());  
	}
	@Override
	public int compareTo(Object another) {
		ArchiveVO person = (ArchiveVO ) another;
		
        // The raw String.compareTo difference is reduced to -1, 0 or 1, so names "Apple" and
        // "Banana" give -1; a null name on either side throws NullPointerException.
        return this.name.compareTo(person.getName()) > 0 ? 1 : ( this.name.compareTo(person.getName()) < 0 ? -1 : 0);
	}
	

}
