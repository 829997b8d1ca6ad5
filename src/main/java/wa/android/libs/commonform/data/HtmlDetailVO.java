/*
 * Holds one HTML page entry decoded from a map with string keys: an id, a file, a name, a resource
 * directory, and a list of ResourceVO built from the elements of the "resource" list. Callers fill
 * it either through setAttributes, which reads every field from the map in one pass, or through
 * the individual setters.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HtmlDetailVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String htmlfile;
	private String htmlname;
	private String resoucedir;
	private List<ResourceVO> resourcelist;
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
	public void setHtmlname(String htmlname) {
		this.htmlname = htmlname;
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
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.id = (String) mapvalue.get("id");
			this.htmlfile = (String) mapvalue.get("htmlfile");
			this.htmlname = (String) mapvalue.get("htmlname");
			this.resoucedir = (String)mapvalue.get("resoucedir");
			List<Map> list = (List<Map>) mapvalue.get("resource");
			if (list != null) {
				// The list is created only when it is first needed, so calling setAttributes twice
				// appends the second map's resources after the first ones instead of replacing
				// them.
				if (resourcelist == null) {
					resourcelist = new ArrayList<ResourceVO>();
				}
				for (Map map : list) {
					ResourceVO r = new ResourceVO();
					r.setAttributes(map);
					resourcelist.add(r);
				}
			}
			
		}
	}
}
