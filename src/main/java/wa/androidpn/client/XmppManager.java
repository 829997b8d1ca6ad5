/*
 * Keeps one XMPP connection to a push server, with TLS and SASL turned off. connect() builds it on
 * a background thread, installs a NotificationPacketListener for NotificationIQ packets and sends
 * an available presence whose status is the registration string. sendHeartBeat repeats that
 * presence, and sendReplyMsg answers with a SET NotificationIQ. All methods share the volatile
 * connection field and read it once into a local, and they do nothing while it is null or closed.
 * After disconnect, heartbeats and replies are skipped silently until connect() succeeds again.
 */
package wa.androidpn.client;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * The connection to one push server (XMPP): connects in the background, announces which apps and
 * users of this device want push (the registration string, as the presence status), hands push
 * messages to {@link NotificationPacketListener}, keeps the connection alive and acknowledges the
 * messages received.
 */
public class XmppManager {

	private static final String LOGTAG = LogUtil.makeLogTag(XmppManager.class);

	static {
		// Runs once, when the class loads and before any connection exists, so incoming
		// notification elements in that namespace are parsed into NotificationIQ objects that the
		// PacketTypeFilter in connect() can match.
		ProviderManager.getInstance().addIQProvider(Constants.NOTIFICATION_ELEMENT,
				Constants.NOTIFICATION_NAMESPACE, new NotificationIQ.Provider());
	}

	private final NotificationService service;
	private final String ip;
	private final int port;
	/**
	 * Sent as the presence status both when connecting and on every heartbeat, so the server gets
	 * the same registration each time.
	 */
	private final String registString;

	/**
	 * Written by the connect thread and read by callers on other threads. Each method copies it
	 * into a local first, so its null check and its use see the same object.
	 */
	private volatile XMPPConnection connection;
	private volatile boolean connecting;

	public XmppManager(NotificationService service, String ip, int port, String registString) {
		this.service = service;
		this.ip = ip;
		this.port = port;
		this.registString = registString;
	}

	public Context getContext() {
		return service;
	}

	public boolean isConnected() {
		XMPPConnection c = connection;
		return c != null && c.isConnected();
	}

	/** Connects in the background, then registers; once, while a connection is being made. */
	public void connect() {
		// A call made while the connect thread is still running returns at once. The flag is
		// cleared in finally whether connecting worked or failed, so a later call can retry.
		if (connecting) {
			return;
		}
		connecting = true;
		new Thread("xmpp-" + ip) {
			@Override
			public void run() {
				try {
					ConnectionConfiguration config = new ConnectionConfiguration(ip, port);
					config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
					// No login call follows connect(), so the registration presence is the only
					// thing that identifies this client to the server.
					config.setSASLAuthenticationEnabled(false);
					XMPPConnection c = new XMPPConnection(config);
					c.connect();
					connection = c; // before the registration: its messages are acknowledged through it
					c.addPacketListener(new NotificationPacketListener(XmppManager.this),
							new PacketTypeFilter(NotificationIQ.class));
					Presence regist = new Presence(Presence.Type.available);
					regist.setStatus(registString);
					c.sendPacket(regist);
				} catch (Exception e) {
					// Any failure only logs. If connect() itself threw, the field keeps its
					// previous value, so isConnected() reports whatever that value says.
					Log.w(LOGTAG, "push server " + ip + ":" + port + " not reached", e);
				} finally {
					connecting = false;
				}
			}
		}.start();
	}

	public void disconnect() {
		XMPPConnection c = connection;
		// The field is cleared before the socket is closed, so a heartbeat or reply running at the
		// same time finds null and sends nothing.
		connection = null;
		if (c != null) {
			c.disconnect();
		}
	}

	/** Tells the server this client is still there. */
	public void sendHeartBeat() {
		XMPPConnection c = connection;
		if (c != null && c.isConnected()) {
			Presence beat = new Presence(Presence.Type.available);
			beat.setStatus(registString);
			c.sendPacket(beat);
		}
	}

	/** Acknowledges the messages received (their ids, as a JSON array). */
	public void sendReplyMsg(List<String> msgIds) {
		XMPPConnection c = connection;
		if (c != null && c.isConnected()) {
			NotificationIQ reply = new NotificationIQ();
			reply.setType(IQ.Type.SET);
			// The ids become one JSON string such as ["a1","b2"]. An empty list still sends "[]".
			reply.setMessage(new JSONArray(msgIds).toString());
			c.sendPacket(reply);
		}
	}
}
