// Stand-in for the app's mobile (ERP) server, which can't be had here.
// A plain HTTP server on a free loopback port: it decodes each request as the app encodes it
// (wa.android.common.network.NetworkEncodeUtil, in the order the request headers name), answers
// each component id and action type from a data folder (on /servlet/waservlet and the other
// servlets of the same protocol, e.g. /servlet/wareadpushservlet for polled push messages), checks the login against the users of
// that data, and records every request so a run can read what the app sent.
//
//   java -cp <classes:jars> wa.stub.server.WAStubServer <data folder> [port] [record file]
//
// Data folder:
//   users.json                {"users":[{"usercode":..,"password":..,"login":{..}}],"loginfailed":"<message>"}
//   prelogin.json             {"headers":{name:value,..},"body":{..}}   (answer of /servlet/wapreloginservlet;
//                             headers "xmppip" and "xmppport" name a push server, sent encoded as the app
//                             reads them and under those lower-case names)
//   <componentid>/<actiontype>.json   the answer of that action, either
//        {"struct":[..]} (flag 0) with optional "flag", "desc", "servicecode", "productid",
//        {"flag":..,"desc":..} (no struct: an answer that carries no data), or
//        {"resresult":{..}} taken as it is.
//   "${name}" in a data file is filled with the setting of that name that the start gave (set), e.g. the
//   address of a server it started on a free port; by hand: -Dname=value.
//   <componentid>/<actiontype>/<name>.json   answers that depend on what the request asks: each holds
//                             "when":{key:value,..}, and answers when every key has that value in the
//                             request's action (as a field, or as a parameter's id and value or one of its
//                             list of values); the
//                             first such file by name wins, else <actiontype>.json answers
// An action with no data answers flag 1 with a message naming the action.
package wa.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.network.NetworkEncodeUtil;
import wa.android.common.network.NetworkEncodeUtil.DataProcessOrder;

public class WAStubServer {

	public static final String PRELOGIN_PATH = "/servlet/wapreloginservlet";
	public static final String WA_PATH = "/servlet/waservlet";

	/** One request as the app sent it: path, headers (names in lower case) and decoded body. */
	public static class Recorded {
		public final String path;
		public final Map<String, String> headers;
		public final String body;

		Recorded(String path, Map<String, String> headers, String body) {
			this.path = path;
			this.headers = headers;
			this.body = body;
		}

		public JSONObject json() {
			try {
				return new JSONObject(body);
			} catch (JSONException e) {
				return null;
			}
		}

		/** The actions of this request as "componentid/actiontype". */
		public List<String> actions() {
			List<String> list = new ArrayList<String>();
			JSONObject json = json();
			if (json == null) {
				return list;
			}
			JSONArray comps = json.optJSONObject("wacomponents") == null ? null
					: json.optJSONObject("wacomponents").optJSONArray("wacomponent");
			for (int i = 0; comps != null && i < comps.length(); i++) {
				JSONObject c = comps.optJSONObject(i);
				JSONArray acts = c.optJSONObject("actions") == null ? null : c.optJSONObject("actions").optJSONArray("action");
				for (int j = 0; acts != null && j < acts.length(); j++) {
					list.add(c.optString("componentid") + "/" + acts.optJSONObject(j).optString("actiontype"));
				}
			}
			return list;
		}

		@Override
		public String toString() {
			return path + " " + body;
		}
	}

	private final File dataDir;
	private final File recordFile;
	private HttpServer server;
	private ServerSocket front;
	private volatile JSONObject prelogin;
	private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<Recorded>());
	private final Map<String, JSONObject> answers = Collections.synchronizedMap(new HashMap<String, JSONObject>());
	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
	private final AtomicInteger sessionCounter = new AtomicInteger();
	private final AtomicInteger answering = new AtomicInteger();
	private final Map<String, String> settings = Collections.synchronizedMap(new HashMap<String, String>());

	public WAStubServer(File dataDir) {
		this(dataDir, null);
	}

	public WAStubServer(File dataDir, File recordFile) {
		this.dataDir = dataDir;
		this.recordFile = recordFile;
	}

	/** Listens on 127.0.0.1 at the port given (0 = a free one); returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answering.incrementAndGet();
				try {
					serve(exchange);
				} catch (RuntimeException e) {
					e.printStackTrace();
					exchange.sendResponseHeaders(500, -1);
				} finally {
					exchange.close();
					answering.decrementAndGet();
				}
			}
		});
		server.start();
		front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("stand-in server front") {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket client = front.accept();
						new Thread("stand-in server connection") {
							@Override
							public void run() {
								relay(client);
							}
						}.start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		return front.getLocalPort();
	}

	public int getPort() {
		return front.getLocalPort();
	}

	public void stop() {
		if (server != null) {
			try {
				front.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			server.stop(0);
		}
	}

	/**
	 * Passes one connection of the app on to the JDK server, which writes every header name with a
	 * capital first letter; the app reads the push server's headers by their exact names, so those two
	 * come back as the app reads them. Every answer here carries its Content-length.
	 */
	private void relay(final Socket client) {
		try (Socket back = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			Thread up = new Thread("stand-in server request") {
				@Override
				public void run() {
					try {
						copy(client.getInputStream(), back.getOutputStream(), Long.MAX_VALUE);
						back.shutdownOutput();
					} catch (IOException e) {
						// the connection ended
					}
				}
			};
			up.start();
			InputStream in = new BufferedInputStream(back.getInputStream());
			OutputStream out = new BufferedOutputStream(client.getOutputStream());
			long length = 0;
			for (String line; (line = readLine(in)) != null;) {
				String name = line.indexOf(':') < 0 ? "" : line.substring(0, line.indexOf(':'));
				if (name.equalsIgnoreCase("xmppip") || name.equalsIgnoreCase("xmppport")) {
					line = name.toLowerCase() + line.substring(name.length());
				} else if (name.equalsIgnoreCase("Content-length")) {
					length = Long.parseLong(line.substring(name.length() + 1).trim());
				}
				out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
				if (line.isEmpty()) {
					copy(in, out, length);
					out.flush();
					length = 0;
				}
			}
		} catch (IOException e) {
			// the connection ended
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c; (c = in.read()) != '\n';) {
			if (c == -1) {
				return null;
			}
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	private static void copy(InputStream in, OutputStream out, long length) throws IOException {
		byte[] buf = new byte[4096];
		for (int n; length > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, length))) != -1; length -= n) {
			out.write(buf, 0, n);
		}
	}

	/** Every request so far, in order. */
	public List<Recorded> getRequests() {
		synchronized (requests) {
			return new ArrayList<Recorded>(requests);
		}
	}

	/** Whether a request is still being answered. */
	public boolean answering() {
		return answering.get() > 0;
	}

	public void clearRequests() {
		requests.clear();
	}

	/** Sets (or, with null, removes) the answer of an action, over the data folder's. */
	public void putAnswer(String componentId, String actionType, JSONObject answer) {
		String key = componentId + "/" + actionType;
		if (answer == null) {
			answers.remove(key);
		} else {
			answers.put(key, answer);
		}
	}

	/** Answers the prelogin with this ({"headers":{..},"body":{..}}) instead of the data folder's prelogin.json. */
	public void putPrelogin(JSONObject prelogin) {
		this.prelogin = prelogin;
	}

	/** Fills "${name}" in the data files with the value. */
	public void set(String name, String value) {
		settings.put(name, value);
	}

	/** Ends every session: the next request that carries one is answered with Sessiontimout. */
	public void expireSessions() {
		sessions.clear();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
			headers.put(e.getKey().toLowerCase(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
		}
		boolean encrypt = !"N".equalsIgnoreCase(headers.get("encryption"));
		int type = parseInt(headers.get("encryptiontype"), 1);
		boolean compress = "Y".equalsIgnoreCase(headers.get("compress"));
		DataProcessOrder order = order(headers.get("comencorder"));

		byte[] raw = readAll(exchange.getRequestBody());
		byte[] plain = raw.length == 0 ? raw : NetworkEncodeUtil.decode(raw, encrypt, type, compress, order);
		String body = plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
		String path = exchange.getRequestURI().getPath();
		Recorded rec = new Recorded(path, headers, body);
		requests.add(rec);
		record(rec);

		JSONObject answer;
		try {
			if (path.endsWith(PRELOGIN_PATH)) {
				JSONObject prelogin = this.prelogin != null ? this.prelogin : readJson(new File(dataDir, "prelogin.json"));
				JSONObject h = prelogin == null ? null : prelogin.optJSONObject("headers");
				if (h != null) {
					for (Iterator<String> it = h.keys(); it.hasNext();) {
						String name = it.next();
						String value = h.optString(name);
						if (name.equals("xmppip") || name.equals("xmppport")) {
							value = Base64.getEncoder().encodeToString(NetworkEncodeUtil.encode(
									value.getBytes(StandardCharsets.UTF_8), encrypt, type, compress, order));
						}
						exchange.getResponseHeaders().set(name, value);
					}
				}
				answer = prelogin == null || prelogin.optJSONObject("body") == null ? new JSONObject()
						: prelogin.optJSONObject("body");
			} else if (path.startsWith("/servlet/")) {
				JSONObject request = new JSONObject(body);
				JSONObject wacomponents = request.getJSONObject("wacomponents");
				JSONObject session = wacomponents.optJSONObject("session");
				if (session != null && !sessions.contains(session.optString("sessionid")) && !isLogin(request)) {
					exchange.getResponseHeaders().set("Sessiontimout", "Y");
					exchange.sendResponseHeaders(200, -1);
					return;
				}
				answer = answerAll(wacomponents.getJSONArray("wacomponent"));
			} else {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
		} catch (JSONException e) {
			// not 400: to the app a 400 means plain http sent to an https port
			exchange.sendResponseHeaders(500, -1);
			return;
		}
		byte[] out = NetworkEncodeUtil.encode(answer.toString().getBytes(StandardCharsets.UTF_8), encrypt, type,
				compress, order);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static boolean isLogin(JSONObject request) {
		return new Recorded(null, null, request.toString()).actions().contains("WA00001/login");
	}

	private JSONObject answerAll(JSONArray components) throws JSONException {
		JSONObject session = null;
		JSONArray outComponents = new JSONArray();
		for (int i = 0; i < components.length(); i++) {
			JSONObject component = components.getJSONObject(i);
			String componentId = component.getString("componentid");
			JSONArray actions = component.getJSONObject("actions").getJSONArray("action");
			JSONArray outActions = new JSONArray();
			for (int j = 0; j < actions.length(); j++) {
				JSONObject action = actions.getJSONObject(j);
				String actionType = action.getString("actiontype");
				JSONObject resresult;
				if ("WA00001".equals(componentId) && "login".equals(actionType)) {
					Map<String, String> params = params(action);
					JSONObject user = findUser(params.get("usercode"), params.get("password"));
					if (user == null) {
						resresult = result(1, loginFailedMessage(), null, null, null);
					} else {
						JSONArray struct = new JSONArray();
						struct.put(new JSONObject().put("login", user.optJSONObject("login") == null ? new JSONObject()
								: user.optJSONObject("login")));
						resresult = result(0, "", user.optString("servicecode", ""), "", struct);
						String id = "S" + sessionCounter.incrementAndGet();
						sessions.add(id);
						session = new JSONObject().put("sessionid", id).put("usercode", params.get("usercode"));
					}
				} else {
					resresult = answerOf(componentId, actionType, action);
				}
				outActions.put(new JSONObject().put("actiontype", actionType).put("resresult", resresult));
			}
			outComponents.put(new JSONObject().put("componentid", componentId)
					.put("actions", new JSONObject().put("action", outActions)));
		}
		JSONObject wacomponents = new JSONObject().put("wacomponent", outComponents);
		if (session != null) {
			wacomponents.put("session", session);
		}
		return new JSONObject().put("wacomponents", wacomponents);
	}

	private JSONObject answerOf(String componentId, String actionType, JSONObject action) throws JSONException {
		JSONObject data = answers.get(componentId + "/" + actionType);
		File[] cases = new File(new File(dataDir, componentId), actionType).listFiles();
		if (data == null && cases != null) {
			Arrays.sort(cases);
			for (File f : cases) {
				JSONObject c = readJson(f);
				if (c != null && matches(c.optJSONObject("when"), action)) {
					data = c;
					break;
				}
			}
		}
		if (data == null) {
			data = readJson(new File(new File(dataDir, componentId), actionType + ".json"));
		}
		if (data == null) {
			return result(1, "no data for action " + componentId + "/" + actionType, null, null, null);
		}
		if (data.has("resresult")) {
			return data.getJSONObject("resresult");
		}
		Object struct = data.opt("struct");
		JSONArray structArray;
		if (struct instanceof JSONArray) {
			structArray = (JSONArray) struct;
		} else {
			structArray = new JSONArray();
			if (struct != null) {
				structArray.put(struct);
			}
		}
		return result(data.optInt("flag", 0), data.optString("desc", ""), data.optString("servicecode", ""),
				data.optString("productid", ""), data.has("struct") ? structArray : null);
	}

	private static JSONObject result(int flag, String desc, String servicecode, String productid, JSONArray struct)
			throws JSONException {
		JSONObject res = new JSONObject().put("flag", String.valueOf(flag)).put("desc", desc);
		if (struct != null) {
			JSONObject code = new JSONObject().put("servicecode", servicecode).put("productid", productid)
					.put("resdata", new JSONObject().put("struct", struct));
			res.put("servicecodesres", new JSONObject().put("servicecoderes", new JSONArray().put(code)));
		}
		return res;
	}

	private static boolean matches(JSONObject when, JSONObject action) {
		for (Iterator<String> keys = when == null ? null : when.keys(); keys != null && keys.hasNext();) {
			String key = keys.next();
			if (!holds(action, key, when.optString(key))) {
				return false;
			}
		}
		return when != null;
	}

	/** Whether the request's JSON has the key with that value, as a field or as a parameter's id and value. */
	private static boolean holds(Object node, String key, String value) {
		if (node instanceof JSONObject) {
			JSONObject o = (JSONObject) node;
			if (value.equals(o.opt(key) instanceof String ? o.optString(key) : null)
					|| key.equals(o.opt("id")) && (value.equals(o.opt("value"))
							|| o.opt("value") instanceof JSONArray && holds(o.opt("value"), null, value))) {
				return true;
			}
			for (Iterator<String> keys = o.keys(); keys.hasNext();) {
				if (holds(o.opt(keys.next()), key, value)) {
					return true;
				}
			}
		} else if (node instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) node).length(); i++) {
				if (key == null ? value.equals(((JSONArray) node).opt(i)) : holds(((JSONArray) node).opt(i), key, value)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Map<String, String> params(JSONObject action) {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject reqparams = action.optJSONObject("reqparams");
		JSONArray params = reqparams == null ? null : reqparams.optJSONArray("params");
		for (int i = 0; params != null && i < params.length(); i++) {
			JSONObject p = params.optJSONObject(i);
			if (p != null && p.opt("value") instanceof String) {
				map.put(p.optString("id"), p.optString("value"));
			}
		}
		return map;
	}

	private JSONObject findUser(String usercode, String password) {
		JSONObject users = readJson(new File(dataDir, "users.json"));
		JSONArray list = users == null ? null : users.optJSONArray("users");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject u = list.optJSONObject(i);
			if (u != null && u.optString("usercode").equals(usercode) && u.optString("password").equals(password)) {
				return u;
			}
		}
		return null;
	}

	private String loginFailedMessage() {
		JSONObject users = readJson(new File(dataDir, "users.json"));
		return users == null ? "login failed" : users.optString("loginfailed", "login failed");
	}

	private JSONObject readJson(File file) {
		if (!file.isFile()) {
			return null;
		}
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			synchronized (settings) {
				for (Map.Entry<String, String> e : settings.entrySet()) {
					text = text.replace("${" + e.getKey() + "}", e.getValue());
				}
			}
			return new JSONObject(text);
		} catch (IOException e) {
			throw new IllegalStateException(file + ": " + e, e);
		} catch (JSONException e) {
			throw new IllegalStateException(file + ": " + e, e);
		}
	}

	private synchronized void record(Recorded rec) {
		if (recordFile == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(recordFile, true);
			JSONObject line = new JSONObject().put("path", rec.path).put("headers", new JSONObject(rec.headers))
					.put("body", rec.body);
			out.write((line.toString() + "\n").getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static DataProcessOrder order(String header) {
		if (header == null || header.length() == 0 || "0".equals(header) || "ENCRYPT_FIRST".equals(header)) {
			return DataProcessOrder.ENCRYPT_FIRST;
		}
		if ("1".equals(header) || "COMPRESS_FIRST".equals(header)) {
			return DataProcessOrder.COMPRESS_FIRST;
		}
		return DataProcessOrder.OTHER_ORDER;
	}

	private static int parseInt(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: WAStubServer <data folder> [port] [record file]");
			System.exit(2);
		}
		WAStubServer s = new WAStubServer(new File(args[0]), args.length > 2 ? new File(args[2]) : null);
		for (String name : System.getProperties().stringPropertyNames()) {
			s.set(name, System.getProperty(name));
		}
		int port = s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("WA stand-in server on http://127.0.0.1:" + port);
	}
}
