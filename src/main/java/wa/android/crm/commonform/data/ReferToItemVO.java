package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.List;

/**
 * A refer field whose related fields are to be filled: the field key, the refer it points to, the
 * chosen primary key and the paths of the related values wanted.
 */
public class ReferToItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemkey;
	private String referto;
	private String pkvalue;
	private List<String> relatedpathlist;

	public String getItemkey() {
		return itemkey;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public String getReferto() {
		return referto;
	}

	public void setReferto(String referto) {
		this.referto = referto;
	}

	public String getPkvalue() {
		return pkvalue;
	}

	public void setPkvalue(String pkvalue) {
		this.pkvalue = pkvalue;
	}

	public List<String> getRelatedpathlist() {
		return relatedpathlist;
	}

	public void setRelatedpathlist(List<String> relatedpathlist) {
		this.relatedpathlist = relatedpathlist;
	}
}
