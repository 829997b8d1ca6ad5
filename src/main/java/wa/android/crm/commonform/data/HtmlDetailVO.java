/*
 * Describes an HTML document and its resources: id, file, name and resource directory, plus a list
 * of ResourceVO objects. setAttributes fills the fields from a response map and turns each map
 * under "resource" into a ResourceVO.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HtmlDetailVO implements Serializable {
    private static final long serialVersionUID = 1L;
	private String id;			//HTML文档的ID
	private String htmlfile;	//HTML文档名称
	private String htmlname;	//HTML文档名
	private String resoucedir;	//HTML文档对应的资源文件目录
	private List<ResourceVO> resourcelist;	//HTML文档的资源列表
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHtmlfile() {
		return htmlfile;
	}
	public void setHtmlfile(String htmlfile) {
		this.htmlfile = htmlfile;
	}
	public String getHtmlname() {
		return htmlname;
	}
	public void setHtmlname(String name) {
		this.htmlname = name;
	}
	public String getResoucedir() {
    	return resoucedir;
    }
	public void setResoucedir(String resoucedir) {
    	this.resoucedir = resoucedir;
    }
	public List<ResourceVO> getResourcelist() {
    	return resourcelist;
    }
	public void setResourcelist(List<ResourceVO> resourcelist) {
    	this.resourcelist = resourcelist;
    }
	
	
	/**
	 * Scalar fields are overwritten, with null when absent. Resources are appended to any existing
	 * list, so calling this twice with two resources each leaves four entries.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setAttributes(Map mapvalue) {
		if(mapvalue!=null){
			this.id= (String)mapvalue.get("id");
			this.htmlfile=(String)mapvalue.get("htmlfile");
			this.htmlname= (String)mapvalue.get("htmlname");
			this.resoucedir=(String)mapvalue.get("resoucedir");
			List<Map> list =(List<Map>)mapvalue.get("resource");
			if(list!=null){
				if(resourcelist==null){
					resourcelist=new ArrayList<ResourceVO>();
				}
				for (Map map : list) {
					ResourceVO r=new ResourceVO();
					r.setAttributes(map);
					resourcelist.add(r);
				}
			}
		}
		
	}
}
