/*
 * Holds one attachment's id, name and download state, copied from a response map by setAttributes.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.Map;

public class AttachmentDetailVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String id;
	private String attachname;
	/**
	 * Kept exactly as the string read from the "downloaded" key rather than as a boolean.
	 */
	private String downloaded;

	public String getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(String downloaded) {
		this.downloaded = downloaded;
	}

	public String getAttachname() {
		return attachname;
	}

	public void setAttachname(String attachname) {
		this.attachname = attachname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	
	
	
	public AttachmentDetailVO() {
		super();
	}
	
	
	public void setAttributes(Map mapvalue){
		// A null map leaves all three fields as they were; absent keys set them to null.
		if(mapvalue!=null){
			this.downloaded = (String)mapvalue.get("downloaded");
			this.attachname = (String)mapvalue.get("attachname");
			this.id = (String)mapvalue.get("id");
		}
	}

}
