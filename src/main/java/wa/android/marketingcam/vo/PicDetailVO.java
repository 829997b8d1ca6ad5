/*
 * Read-only serializable record of three strings; it has no setters or constructor arguments, so
 * each getter returns null unless the fields are filled some other way.
 */
package wa.android.marketingcam.vo;

import java.io.Serializable;

/**
 * One picture of a campaign, as getMarketingPicZipList sends it: its id, name and Base64 content
 * (the same fields that submitMarketingPic sends).
 */
public class PicDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String picname;
	private String content;

	public String getId() {
		return id;
	}

	public String getPicname() {
		return picname;
	}

	public String getContent() {
		return content;
	}
}
