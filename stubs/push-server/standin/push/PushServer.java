// Stand-in for the app's push server (the XMPP server of wa.androidpn.client), which can't be had here: the
// client neither registers nor logs in (it opens a stream and announces itself with a presence), which no
// served XMPP server takes. A plain loopback server for the part of XMPP that XmppManager speaks through
// smack 3.1: it opens the stream with no features (no TLS, no SASL), takes a connection's first presence
// as its registration (the status, {"devid":..,"paras":[{"appid":..,"needpush":..,"usrcode":..,"sercode":[..]}]}),
// sends that connection, in one notification IQ
//   <iq type="set"><notification xmlns="wa:iq:notification"><message>{"msgs":[..]}</message></notification></iq>,
// the messages of its messages file whose app is registered with push on (needpush not "0") and which no
// client has acknowledged yet, and records the acknowledgements (the client's notification IQs, whose
// message is ["msgid",..]), answering each with a result IQ.
// Start: java standin.push.PushServer <port> <messages file>
//   messages file: {"msgs":[{"appid":..,"msgid":..,"mnc":..,"content":..,"badge":..},..]}
package standin.push;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushServer {

	private final ServerSocket socket;
	private final File messages;
	private final Set<Socket> clients = Collections.synchronizedSet(new HashSet<Socket>());
	private final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> acknowledged = Collections.synchronizedList(new ArrayList<String>());

	/** Listens on 127.0.0.1 at the port given (0 = a free one). */
	public PushServer(int port, File messages) throws IOException {
		this.messages = messages;
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public void start() {
		Thread accept = new Thread("push stand-in") {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket client = socket.accept();
						clients.add(client);
						new Thread("push stand-in connection") {
							@Override
							public void run() {
								serve(client);
							}
						}.start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		};
		accept.start();
	}

	public void stop() throws IOException {
		socket.close();
		synchronized (clients) {
			for (Socket c : clients) {
				c.close();
			}
		}
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** The registrations received (the status of each connection's first presence), in order. */
	public List<String> getRegistrations() {
		synchronized (registrations) {
			return new ArrayList<String>(registrations);
		}
	}

	/** The message ids that the clients acknowledged, in order. */
	public List<String> getAcknowledged() {
		synchronized (acknowledged) {
			return new ArrayList<String>(acknowledged);
		}
	}

	private void serve(Socket client) {
		try {
			XmlPullParser in = new MXParser();
			in.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			in.setInput(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
			boolean registered = false;
			int iq = 0;
			for (int event = in.next(); event != XmlPullParser.END_DOCUMENT; event = in.next()) {
				if (event == XmlPullParser.END_TAG && in.getDepth() == 1) {
					send(out, "</stream:stream>");
					break;
				} else if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (in.getDepth() == 1) {
					send(out, "<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
							+ " xmlns:stream='http://etherx.jabber.org/streams' id='push" + client.getPort()
							+ "' from='" + escape(String.valueOf(in.getAttributeValue(null, "to")))
							+ "' version='1.0'><stream:features/>");
				} else if ("presence".equals(in.getName())) {
					String status = text(in, "status");
					if (!registered && status != null) {
						registered = true;
						registrations.add(status);
						JSONArray msgs = messagesFor(new JSONObject(status));
						if (msgs.length() > 0) {
							send(out, "<iq type='set' id='push" + (++iq) + "'><notification xmlns='wa:iq:notification'>"
									+ "<message>" + escape(new JSONObject().put("msgs", msgs).toString())
									+ "</message></notification></iq>");
						}
					}
				} else if ("iq".equals(in.getName())) {
					String id = in.getAttributeValue(null, "id");
					String type = in.getAttributeValue(null, "type");
					String message = text(in, "message");
					if ("set".equals(type) && message != null) {
						JSONArray ids = new JSONArray(message);
						for (int i = 0; i < ids.length(); i++) {
							acknowledged.add(ids.getString(i));
						}
						send(out, "<iq type='result' id='" + escape(String.valueOf(id)) + "'/>");
					}
				} else {
					text(in, "");
				}
			}
		} catch (IOException e) {
			// the connection ended
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			clients.remove(client);
			try {
				client.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** The messages of the file for the apps registered with push on, less those acknowledged. */
	private JSONArray messagesFor(JSONObject registration) throws IOException, JSONException {
		Set<String> apps = new HashSet<String>();
		JSONArray paras = registration.optJSONArray("paras");
		for (int i = 0; paras != null && i < paras.length(); i++) {
			JSONObject app = paras.getJSONObject(i);
			if (!"0".equals(app.optString("needpush"))) {
				apps.add(app.optString("appid"));
			}
		}
		JSONArray all = new JSONObject(new String(Files.readAllBytes(messages.toPath()), StandardCharsets.UTF_8))
				.getJSONArray("msgs");
		JSONArray msgs = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject msg = all.getJSONObject(i);
			if (apps.contains(msg.optString("appid")) && !acknowledged.contains(msg.optString("msgid"))) {
				msgs.put(msg);
			}
		}
		return msgs;
	}

	/** Reads the element the parser is on to its end; returns the text of its first child element of that name. */
	private static String text(XmlPullParser in, String name) throws XmlPullParserException, IOException {
		int depth = in.getDepth();
		String text = null;
		for (int event = in.next(); !(event == XmlPullParser.END_TAG && in.getDepth() == depth); event = in.next()) {
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new IOException("stream ended");
			}
			if (event == XmlPullParser.START_TAG && text == null && name.equals(in.getName())) {
				text = in.nextText();
			}
		}
		return text;
	}

	private static void send(Writer out, String xml) throws IOException {
		out.write(xml);
		out.flush();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: PushServer <port> <messages file>");
			System.exit(2);
		}
		PushServer s = new PushServer(Integer.parseInt(args[0]), new File(args[1]));
		s.start();
		System.out.println("push stand-in on 127.0.0.1:" + s.getPort());
	}
}
