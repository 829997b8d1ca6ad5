/*
 * Collects what one mini mail send carries: ids, type and send types, text, recipients,
 * attachments and GPS info. Every setter stores the reference it is given, so a list set here
 * stays the caller's list, and later changes to it show in this object. Only attachmentlist starts
 * non-null; every other list, and yyattachmentlist, is null until set.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendMiniMailVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String messageid;
	private String messagetype;
	private String type;
	private List<String> sendtype;
	private String content;
	private String maclientid;
	/**
	 * Recipients come both as PersonVO objects here and as plain strings in recipients; the two
	 * lists are independent and nothing here keeps them in step.
	 */
	private List<PersonVO> personlist;
	/** Starts empty: the mail screens clear and fill it before each send. */
	private List<AttachmentVO> attachmentlist = new ArrayList<AttachmentVO>();
	/**
	 * Maps a key to its own attachment list, kept apart from attachmentlist.
	 */
	private HashMap<String, List<AttachmentVO>> yyattachmentlist;
	private List<String> recipients;
	private List<GpsInfoVO> gpsinfolist;

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getSendtype() {
		return sendtype;
	}

	public void setSendtype(List<String> sendtype) {
		this.sendtype = sendtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMaclientid() {
		return maclientid;
	}

	public void setMaclientid(String maclientid) {
		this.maclientid = maclientid;
	}

	public List<PersonVO> getPersonlist() {
		return personlist;
	}

	public void setPersonlist(List<PersonVO> personlist) {
		this.personlist = personlist;
	}

	public List<AttachmentVO> getAttachmentlist() {
		return attachmentlist;
	}

	/**
	 * Passing null here makes getAttachmentlist return null, undoing the empty list the field
	 * starts with.
	 */
	public void setAttachmentlist(List<AttachmentVO> attachmentlist) {
		this.attachmentlist = attachmentlist;
	}

	public HashMap<String, List<AttachmentVO>> getYyattachmentlist() {
		return yyattachmentlist;
	}

	public void setYyattachmentlist(HashMap<String, List<AttachmentVO>> yyattachmentlist) {
		this.yyattachmentlist = yyattachmentlist;
	}

	public List<String> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<String> recipients) {
		this.recipients = recipients;
	}

	public List<GpsInfoVO> getGpsinfolist() {
		return gpsinfolist;
	}

	public void setGpsinfolist(List<GpsInfoVO> gpsinfolist) {
		this.gpsinfolist = gpsinfolist;
	}
}
