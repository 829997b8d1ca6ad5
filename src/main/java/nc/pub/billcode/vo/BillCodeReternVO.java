/*
 * Value object mapped to table pub_bcr_return with key pk_billcodertn. It holds a pk_billcodebase,
 * a markstr and an rtnsn string, all null until set. The light converter does not handle this
 * type, so it never appears in the XML form.
 */
package nc.pub.billcode.vo;

import nc.vo.pub.SuperVO;

public class BillCodeReternVO extends SuperVO {
	private static final long serialVersionUID = 7221424390069649118L;

	public BillCodeReternVO() {

	}

	private String pk_billcodertn = null;

	private String pk_billcodebase = null;

	private String markstr = null;

	private String rtnsn = null;

	public String getPk_billcodertn() {
		return pk_billcodertn;
	}

	public void setPk_billcodertn(String pk_billcodertn) {
		this.pk_billcodertn = pk_billcodertn;
	}

	public String getPk_billcodebase() {
		return pk_billcodebase;
	}

	public void setPk_billcodebase(String pk_billcodebase) {
		this.pk_billcodebase = pk_billcodebase;
	}

	public String getMarkstr() {
		return markstr;
	}

	public void setMarkstr(String markstr) {
		this.markstr = markstr;
	}

	public String getRtnsn() {
		return rtnsn;
	}

	public void setRtnsn(String rtnsn) {
		this.rtnsn = rtnsn;
	}

	@Override
	public String getPKFieldName() {
		return "pk_billcodertn";
	}

	@Override
	public String getParentPKFieldName() {
		// No parent key is declared: the method returns null, as the other value objects here do.
		return null;
	}

	@Override
	public String getTableName() {
		return "pub_bcr_return";
	}
}
