/*
 * Writes and reads the notification IQ. getChildElementXML builds the child element around an
 * escaped message, and Provider.parseIQ walks the pull parser to the notification end tag, keeping
 * the text of message.
 */
package wa.androidpn.client;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * An IQ packet of the push server carrying push messages (JSON, read by PushMsgVO.getFromJson),
 * or of the client carrying the ids of the messages received:
 * &lt;notification xmlns="wa:iq:notification"&gt;&lt;message&gt;...&lt;/message&gt;&lt;/notification&gt;.
 */
public class NotificationIQ extends IQ {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder xml = new StringBuilder();
		xml.append('<').append(Constants.NOTIFICATION_ELEMENT).append(" xmlns=\"")
				.append(Constants.NOTIFICATION_NAMESPACE).append("\">");
		// A null message yields an empty notification element with no message child.
		if (message != null) {
			xml.append("<message>").append(escape(message)).append("</message>");
		}
		xml.append("</").append(Constants.NOTIFICATION_ELEMENT).append('>');
		return xml.toString();
	}

	private static String escape(String s) {
		// & is replaced first so the entities added later are not escaped again: a<b&c becomes
		// a&lt;b&amp;c. Replacing & last would turn &lt; into &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a notification IQ out of the XMPP stream. */
	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser) throws Exception {
			NotificationIQ iq = new NotificationIQ();
			while (true) {
				int event = parser.next();
				// nextText reads the element's text and leaves the parser on its end tag. If
				// several message elements arrive, the last one wins.
				if (event == XmlPullParser.START_TAG && "message".equals(parser.getName())) {
					iq.setMessage(parser.nextText());
				} else if (event == XmlPullParser.END_TAG && Constants.NOTIFICATION_ELEMENT.equals(parser.getName())) {
					break;
				} else if (event == XmlPullParser.END_DOCUMENT) {
					break;
				}
			}
			return iq;
		}
	}
}
