/*
 * Carries one submission: text, recipients, attachments and GPS entries. ResTransactionActivity
 * sets the text and appends to getAttachmentlist in place. That works because the attachment list
 * starts empty rather than null, whereas recipients and gpsinfolist stay null unless they are set.
 */
package wa.android.transaction.data;

import wa.android.nc631.message.data.AttachmentVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubmitDataVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private List<String> recipients;
	/**
	 * Replacing it through setAttachmentlist with null would break callers that append to the
	 * getter's list.
	 */
	private List<AttachmentVO> attachmentlist = new ArrayList<AttachmentVO>();
	private List<GpsInfoVO> gpsinfolist;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<String> recipients) {
		this.recipients = recipients;
	}

	public List<AttachmentVO> getAttachmentlist() {
		return attachmentlist;
	}

	public void setAttachmentlist(List<AttachmentVO> attachmentlist) {
		this.attachmentlist = attachmentlist;
	}

	public List<GpsInfoVO> getGpsinfolist() {
		return gpsinfolist;
	}

	public void setGpsinfolist(List<GpsInfoVO> gpsinfolist) {
		this.gpsinfolist = gpsinfolist;
	}
}
