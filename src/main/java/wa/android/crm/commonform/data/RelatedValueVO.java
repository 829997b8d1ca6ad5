/*
 * Holds a related field's path and value as parsed from a reply map.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.Map;

/** One related value of a refer: the path of the related field and its value. */
public class RelatedValueVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String relatedpath;
	private String relatedvalue;

	public String getRelatedpath() {
		return relatedpath;
	}

	public void setRelatedpath(String relatedpath) {
		this.relatedpath = relatedpath;
	}

	public String getRelatedvalue() {
		return relatedvalue;
	}

	public void setRelatedvalue(String relatedvalue) {
		this.relatedvalue = relatedvalue;
	}

	/**
	 * A null map changes nothing; a missing key sets that field to null.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		relatedpath = (String) map.get("relatedpath");
		relatedvalue = (String) map.get("relatedvalue");
	}
}
