/*
 * Holder pairing an nbcrcode with the coding rule ID assigned to a bill type, returned by
 * IBillCodeQryTypeService.getBillType.
 */
package nc.pub.billcode;

public class LevelInfoResult {
	
	private String nbcrcode;
	private String pk_billcoderulebase;//单据类型分配的编码规则id
	
	public String getPk_billcoderulebase() {
		return pk_billcoderulebase;
	}

	public void setPk_billcoderulebase(String pk_billcoderulebase) {
		this.pk_billcoderulebase = pk_billcoderulebase;
	}

	public String getNbcrcode() {
		return nbcrcode;
	}

	public void setNbcrcode(String nbcrcode) {
		this.nbcrcode = nbcrcode;
	}

}
