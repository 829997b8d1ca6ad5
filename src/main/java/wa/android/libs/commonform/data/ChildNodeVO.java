/*
 * Holds one node of a directory tree read from a response map: id, name, two Y/N flags, nested
 * child nodes, object list items and parameter items. setAttributes calls ChildNodeVO again for
 * each "childnode" entry, so a map nested to any depth becomes a tree of the same shape. It hands
 * "itemlist" entries to ObjectListItem and "paramitemlist" entries to ParamItem.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 目录树
 */
public class ChildNodeVO {
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean ishasmore() {
		return ishasmore;
	}

	public void setIshasmore(boolean ishasmore) {
		this.ishasmore = ishasmore;
	}

	public boolean isleafnode() {
		return isleafnode;
	}

	public void setIsleafnode(boolean isleafnode) {
		this.isleafnode = isleafnode;
	}

	public List<ChildNodeVO> getChildnodes() {
		return childnodes;
	}

	public void setChildnodes(List<ChildNodeVO> childnodes) {
		this.childnodes = childnodes;
	}

	public List<ObjectListItem> getItems() {
		return items;
	}

	public void setItems(List<ObjectListItem> items) {
		this.items = items;
	}

	public List<ParamItem> getParamItems() {
		return paramItems;
	}

	public void setParamItems(List<ParamItem> paramItems) {
		this.paramItems = paramItems;
	}

	private String id;
	private String name;
	private boolean ishasmore;
	private boolean isleafnode;
	private List<ChildNodeVO> childnodes;
	private List<ObjectListItem> items;
	private List<ParamItem> paramItems;

	public void setAttributes(Map<String,Object> mapvalue) {
		if(mapvalue!=null){
			this.setId((String)mapvalue.get("id"));
			this.name = (String)mapvalue.get("name");
			// Only the exact string "Y" sets a flag; "N", "y", a missing key or any other value
			// gives false.
			this.ishasmore = "Y".equals(mapvalue.get("ishasmore"));
			this.isleafnode = "Y".equals(mapvalue.get("isleafnode"));

			// Each list is replaced only when its key is present and is otherwise left null on a
			// new node; parameter items come from paramitemlist here, not from the paramitem key
			// that ChildNodeListVO reads.
			List<Map<String,String>> childnodelist = (List<Map<String,String>>)mapvalue.get("childnode");
			if(childnodelist!=null){
				childnodes = new ArrayList<ChildNodeVO>();
				for(Map<String,String> map:childnodelist){
					ChildNodeVO childnode = new ChildNodeVO();
					childnode.setAttributes((Map)map);
					this.childnodes.add(childnode);
				}
			}

			List<Map<String,String>> itemlist = (List<Map<String,String>>)mapvalue.get("itemlist");
			if(itemlist!=null){
				items = new ArrayList<ObjectListItem>();
				for(Map<String,String> map:itemlist){
					ObjectListItem objectListItem = new ObjectListItem();
					objectListItem.setAttributes(map);
					this.items.add(objectListItem);
				}
			}

			List<Map<String,Object>> params = (List<Map<String,Object>>)mapvalue.get("paramitemlist");
			if(params!=null){
				paramItems = new ArrayList<ParamItem>();
				for(Map<String,Object> map:params){
					ParamItem paramItem = new ParamItem();
					paramItem.setAttributes(map);
					this.paramItems.add(paramItem);
				}
			}
		}
	}
}
