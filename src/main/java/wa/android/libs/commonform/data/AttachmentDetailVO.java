/*
 * Holds four strings about one attachment, namely its id, name, a downloaded marker and a detail
 * URL, all filled from a map by setAttributes or set one by one through the accessors.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

public class AttachmentDetailVO implements Serializable {

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String detailurl;
	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}
	
	public String getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(String downloaded) {
		this.downloaded = downloaded;
	}

	private String downloaded;
	private String attachname;

	private String id;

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
	/**
	 * Every call overwrites all four fields, so keys missing from the map become null; only a null
	 * map leaves them as they were.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			downloaded= (String) mapvalue.get("downloaded");
			attachname= (String) mapvalue.get("attachname");
			id=(String) mapvalue.get("id");
			detailurl=(String) mapvalue.get("detailurl");
			
		}
	}

}
