/*
 * Holds a typed group of ArchiveVO records read from a map: the "type" string plus one ArchiveVO
 * for each map under "archive", kept in source order and filled by ArchiveVO.setAttributes.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArchiveListVO implements Serializable{
	private String type;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setArchivelist(List<ArchiveVO> archivelist) {
		this.archivelist = archivelist;
	}
	public List<ArchiveVO> getArchivelist() {
		return archivelist;
	}
	private List<ArchiveVO> archivelist;
	
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.type=(String)mapvalue.get("type");
			// A missing "archive" key leaves archivelist as it was, while an empty list yields an
			// empty archivelist rather than null.
			List<Map<String,String>> archivelist=(List)mapvalue.get("archive");
			if(archivelist!=null)
			{
				this.archivelist=new ArrayList<ArchiveVO>();
				for(Map<String,String> map:archivelist)
				{
					ArchiveVO archive=new ArchiveVO();
					archive.setAttributes(map);
					this.archivelist.add(archive);
				}
			}
		}		
	}

}
