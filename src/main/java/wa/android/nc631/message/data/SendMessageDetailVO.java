/*
 * Parses a sent-message response map into the receiver list, the send time and the content.
 */
package wa.android.nc631.message.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class SendMessageDetailVO extends ValueObject {
	private List<PersonVO> receivers;
	private String sendtime;
	private String content;
	public void setReceivers(List<PersonVO> receivers) {
		this.receivers = receivers;
	}
	public List<PersonVO> getReceivers() {
		return receivers;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setAttributes(Map mapvalue) {
		// mapvalue must not be null, since it is read without a check. Receivers come from
		// "person", one PersonVO per entry, and a missing key keeps the previous list. sendtime
		// and content are always overwritten, with null when their keys are absent.
		List<Map<String,String>> receiverlist =(List<Map<String,String>>)mapvalue.get("person");
		if(receiverlist!=null){
			this.receivers = new ArrayList<PersonVO>();
			PersonVO person;
			for(Map<String,String> receiver:receiverlist){
				person = new PersonVO();
				person.setAttributes(receiver);
				this.receivers.add(person);
			}
		}
		this.sendtime = (String)mapvalue.get("sendtime");
		this.content=(String)mapvalue.get("content");
		
	}
	

}
