/*
 * Reads the top level of a directory tree from a response map: its type, its child nodes and its
 * parameter items. setAttributes builds each ChildNodeVO and ParamItem by handing its sub-map to
 * that object's own setAttributes, so deeper levels are parsed by ChildNodeVO.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 目录树父级
 */
public class ChildNodeListVO {

	private String type;
	private List<ChildNodeVO> childnodes;
	private List<ParamItem> paramItems;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ChildNodeVO> getChildnodes() {
		return childnodes;
	}

	public void setChildnodes(List<ChildNodeVO> childnodes) {
		this.childnodes = childnodes;
	}

	public List<ParamItem> getParamItems() {
		return paramItems;
	}

	public void setParamItems(List<ParamItem> paramItems) {
		this.paramItems = paramItems;
	}

	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			this.type = (String)mapvalue.get("type");

			// A missing childnode or paramitem key leaves that list unchanged, which is null on a
			// new object; a present key replaces it with a new list in the map's order.
			List<Map<String,Object>> archivelist = (List<Map<String,Object>>)mapvalue.get("childnode");
			if(archivelist!=null){
				childnodes = new ArrayList<ChildNodeVO>();
				for(Map<String,Object> map:archivelist){
					ChildNodeVO childnode = new ChildNodeVO();
					childnode.setAttributes(map);
					this.childnodes.add(childnode);
				}
			}

			List<Map<String,Object>> itemlist = (List<Map<String,Object>>)mapvalue.get("paramitem");
			if(itemlist!=null){
				paramItems = new ArrayList<ParamItem>();
				for(Map<String,Object> map:itemlist){
					ParamItem paramItem = new ParamItem();
					paramItem.setAttributes(map);
					this.paramItems.add(paramItem);
				}
			}
		}
	}
}
