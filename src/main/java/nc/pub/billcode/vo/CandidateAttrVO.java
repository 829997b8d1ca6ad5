/*
 * Value object mapped to table pub_bcr_candiattr and keyed by pk_billcodeentityrela. It holds an
 * entitymetaid, a candidate string and a pk_nbcr, all starting null.
 */
package nc.pub.billcode.vo;

import nc.vo.pub.SuperVO;

public class CandidateAttrVO extends SuperVO {

	private static final long serialVersionUID = -9211142141492734447L;

	public CandidateAttrVO() {

	}

	private String entitymetaid = null;

	private String candidate = null;

	/**
	 * pk_nbcr is a plain string field. It is not declared as a parent key, since
	 * getParentPKFieldName returns null.
	 */
	private String pk_nbcr = null;

	private String pk_billcodeentityrela = null;

	public String getEntitymetaid() {
		return entitymetaid;
	}

	public void setEntitymetaid(String entitymetaid) {
		this.entitymetaid = entitymetaid;
	}

	public String getCandidate() {
		return candidate;
	}

	public void setCandidate(String candidate) {
		this.candidate = candidate;
	}

	public String getPk_nbcr() {
		return pk_nbcr;
	}

	public void setPk_nbcr(String pk_nbcr) {
		this.pk_nbcr = pk_nbcr;
	}

	public String getPk_billcodeentityrela() {
		return pk_billcodeentityrela;
	}

	public void setPk_billcodeentityrela(String pk_billcodeentityrela) {
		this.pk_billcodeentityrela = pk_billcodeentityrela;
	}

	@Override
	public String getPKFieldName() {
		return "pk_billcodeentityrela";
	}

	@Override
	public String getParentPKFieldName() {
		return null;
	}

	@Override
	public String getTableName() {
		return "pub_bcr_candiattr";
	}

	@Override
    public String toString() {
		// Shows only the candidate text, so the result is null when candidate is unset.
		return this.getCandidate();
	}
}
