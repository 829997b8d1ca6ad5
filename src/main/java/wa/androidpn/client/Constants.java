/*
 * Holds the broadcast action and the XML names of the push client: NotificationIQ builds and
 * parses its packets with the element and namespace, and NotificationService listens for the
 * action.
 */
package wa.androidpn.client;

/**
 * Names shared by the push client's parts.
 */
public class Constants {

	/** Broadcast of one push message to be shown (extras APPID, mnc, MSGID, CONTENT, BADGE). */
	public static final String ACTION_SHOW_NOTIFICATION = "wa.androidpn.client.SHOW_NOTIFICATION";

	/** Element and namespace of the push messages' IQ packets. */
	public static final String NOTIFICATION_ELEMENT = "notification";
	public static final String NOTIFICATION_NAMESPACE = "wa:iq:notification";
}
