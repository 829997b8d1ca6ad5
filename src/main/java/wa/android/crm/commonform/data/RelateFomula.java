/*
 * A serializable holder of three strings, rfkey, rfvalue and position, which toParam packs into a
 * WAParValueVO.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;

import wa.android.common.network.WAParValueVO;

public class RelateFomula implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String rfkey;
	private String rfvalue;
	private String position;

	public String getRfkey() {
		return rfkey;
	}

	public void setRfkey(String rfkey) {
		this.rfkey = rfkey;
	}

	public String getRfvalue() {
		return rfvalue;
	}

	public void setRfvalue(String rfvalue) {
		this.rfvalue = rfvalue;
	}

	/**
	 * Builds a new WAParValueVO on each call, adding the three fields under their own names in the
	 * order rfkey, rfvalue, position. Null fields are passed to addField unchanged.
	 */
	public WAParValueVO toParam() {
		WAParValueVO parValueVO = new WAParValueVO();
		parValueVO.addField("rfkey", this.rfkey);
		parValueVO.addField("rfvalue", this.rfvalue);
		parValueVO.addField("position", this.position);
		return parValueVO;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
