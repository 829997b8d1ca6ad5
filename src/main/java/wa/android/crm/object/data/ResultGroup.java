/*
 * Named group of RowVO rows, built by HSPRelateObjectVO. setAttributes reads only "groupname" and
 * leaves the rows to setListgroup.
 */
package wa.android.crm.object.data;

import java.util.List;
import java.util.Map;

import wa.android.nc631.message.data.RowVO;

/**
 * 关联找对象VO
 *
 */
public class ResultGroup {
	    private List<RowVO> listgroup;
	    private String groupname;
		public List<RowVO> getListgroup() {
			return listgroup;
		}
		public void setListgroup(List<RowVO> listgroup) {
			this.listgroup = listgroup;
		}
		public String getGroupname() {
			return groupname;
		}
		public void setGroupname(String groupname) {
			this.groupname = groupname;
		}
		public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			// A missing key sets the name to null.
			groupname=(String)mapvalue.get("groupname");
		}
	}
	
}
