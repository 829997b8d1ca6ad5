/*
 * Parses an attachment group: a type string plus an "archive" list of string maps, each turned
 * into an ArchiveVO through that class's own setAttributes.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ArchiveVO;

/**
 * 附件列表
 *
 */
public class ArchiveListVO implements Serializable {
	
	private String type;
	
	private List<ArchiveVO> archivelist;//附件集合
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public void setArchivelist(List<ArchiveVO> archivelist) {
		this.archivelist=archivelist;
	}
	
	public List<ArchiveVO> getArchivelist() {	
		return archivelist;
	}

	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			// The type is overwritten even when its key is absent, leaving it null, while the list
			// is replaced only when "archive" is present.
			this.type = (String)mapvalue.get("type");
			
			List<Map<String,String>> archivelist = (List)mapvalue.get("archive");
			if(archivelist!=null){
				this.archivelist = new ArrayList<ArchiveVO>();
				for (Map<String, String> map : archivelist) {
					ArchiveVO archive = new ArchiveVO();
					archive.setAttributes(map);
					
					this.archivelist.add(archive);
				}
			}
		}
	}
}
