package wa.android.marketingcam.vo;

import java.io.Serializable;
import java.util.Map;

public class PicDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String url;
	private String desc;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/** Reads the String fields from the server map under their own names. */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		name = (String) map.get("name");
		url = (String) map.get("url");
		desc = (String) map.get("desc");
	}
}
