/*
 * Holds the flags and text for an action as plain strings, which this class never parses. Every
 * field starts as "", so a getter returns null only after its setter has been given null.
 */
package wa.android.v63task.data;

public class DefaultActionVO {
	/**
	 * Defaults of "" let callers compare with equals without a null check until a setter stores
	 * null.
	 */
	private String isassign = "";
	private String issingleassign = "";
	private String assigntype = "";
	private String isupload = "";
	private String isbeforeaddassign = "";
	private String isafteraddassign = "";
	private String iscansend = "";
	private String ishastext = "";
	private String text = "";
	private String ishasnote = "";
	private String opinion = "";

	public String getIsassign() {
		return isassign;
	}

	public void setIsassign(String isassign) {
		this.isassign = isassign;
	}

	public String getIssingleassign() {
		return issingleassign;
	}

	public void setIssingleassign(String issingleassign) {
		this.issingleassign = issingleassign;
	}

	public String getAssigntype() {
		return assigntype;
	}

	public void setAssigntype(String assigntype) {
		this.assigntype = assigntype;
	}

	public String getIsupload() {
		return isupload;
	}

	public void setIsupload(String isupload) {
		this.isupload = isupload;
	}

	public String getIscansend() {
		return iscansend;
	}

	public void setIscansend(String iscansend) {
		this.iscansend = iscansend;
	}

	public String getIshastext() {
		return ishastext;
	}

	public void setIshastext(String ishastext) {
		this.ishastext = ishastext;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIshasnote() {
		return ishasnote;
	}

	public void setIshasnote(String ishasnote) {
		this.ishasnote = ishasnote;
	}

	public String getIsbeforeaddassign() {
		return isbeforeaddassign;
	}

	public void setIsbeforeaddassign(String isbeforeaddassign) {
		this.isbeforeaddassign = isbeforeaddassign;
	}

	public String getIsafteraddassign() {
		return isafteraddassign;
	}

	public void setIsafteraddassign(String isafteraddassign) {
		this.isafteraddassign = isafteraddassign;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

}
