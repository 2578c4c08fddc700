/*
 * Stand-in for the servers the app talks to and that can't be had here: the file server
 * (files.example / a.market.example:30300, index JSON), the platform server
 * (m.market.example:30900/custommarket_tradeweb/communicateServlet) and the trade servers it names.
 * It listens on 127.0.0.1 only; stubs/hosts maps the code's host names there.
 * Start: mvn -B -q test-compile exec:java -Dexec.mainClass=stub.StubServer -Dexec.classpathScope=test
 *        (add -Djdk.net.hosts.file=stubs/hosts only to the client JVM; the server needs none).
 * In tests: StubServer.start() (once per JVM, idempotent). The ports are fixed, so one JVM at a time
 * runs it: start() waits (up to 10 min) while another process's stand-in runs (lock file
 * stub-server.lock in java.io.tmpdir).
 *
 * API for module files (stubs/server/stub/<Module>Protocols.java):
 *   - a class with  public static void register(StubServer server)  listed in MODULES below; start()
 *     loads each listed class by reflection if it is present (so a module file needs no core edit
 *     when its name is already listed; add your name to MODULES otherwise). They run in that order,
 *     PlatformProtocols first (it also answers the trade servers' user_login/check_user/user_logoff/
 *     change_password; a module wraps them with handler(...) to add its own reply fields).
 *   - StubServer.register("protocol", (params, state) -> Reply...) adds an XML protocol handler.
 *     Every POST to any path on any port this server listens on is dispatched by the REQ name.
 *     params = the REQ's child elements and attributes, plus "@path" (request path) and
 *     "@JSESSIONID" (the client's session cookie). Handlers run one at a time (locked on state).
 *   - Reply.ok() / Reply.ok(msg) / Reply.error(code, msg) / Reply.of(retcode, msg), then
 *     .put(field, value) for RESULT fields, .list() for an (empty) RESULTLIST, .row(k1, v1, k2, v2...)
 *     for a REC row in RESULTLIST, .rowIn("MRESULTLIST", k1, v1...) / .list("MRESULTLIST") for another list.
 *     Reply.xml("<A><B>1</B></A>") as a value writes nested elements unescaped.
 *   - StubServer.handler("protocol") returns the registered handler, e.g. to add fields to a reply.
 *   - server.listen(port) opens another port with the same XML dispatcher; server.get(port, path, fn)
 *     serves GET requests (fn returns Body: bytes + content type; a path ending in '/' is a prefix);
 *     server.state() the State. Ports: FILE_PORT 30300, PLATFORM_PORT 30900 (trade servers are paths
 *     on it, see platform.json), NEWS_PORT 30200; quotation servers at the ports in platform.json.
 *   - State: platform data from stubs/seed/platform.json (users, traders, markets, trade models,
 *     commodities, sessions); state.seed("bank") parses stubs/seed/bank.json; state.module(key, init)
 *     keeps a module's own in-memory objects. Trade sessions: PlatformProtocols.traderSession(params,
 *     state) gives the open session of trader U with id S_I (opened by user_login), or null.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class StubServer {
	public static final String HOST = "127.0.0.1";
	/** File server (index JSON, files). */
	public static final int FILE_PORT = 30300;
	/** Platform server; trade servers of the trade models are paths on it too. */
	public static final int PLATFORM_PORT = 30900;
	public static final String PLATFORM_PATH = "/custommarket_tradeweb/communicateServlet";
	/** News/notice front machine (same XML dispatcher). */
	public static final int NEWS_PORT = 30200;
	public static final String NEWS_PATH = "/news_notice/communicateServlet";
	public static final Charset GBK = Charset.forName("GBK");

	/** Module registrations loaded by reflection when present. */
	private static final String[] MODULES = { "stub.PlatformProtocols", "stub.BankProtocols",
			"stub.IssueProtocols", "stub.NewsProtocols", "stub.QuotationServer" };

	public interface Handler {
		Reply handle(Map<String, String> params, State state);
	}

	/** Raw reply of a GET handler. */
	public static final class Body {
		final byte[] bytes;
		final String contentType;
		final int status;

		public Body(int status, byte[] bytes, String contentType) {
			this.status = status;
			this.bytes = bytes;
			this.contentType = contentType;
		}

		public static Body gbk(String text, String contentType) {
			return new Body(200, text.getBytes(GBK), contentType + ";charset=GBK");
		}

		public static Body notFound() {
			return new Body(404, new byte[0], "text/plain");
		}
	}

	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
	private static StubServer instance;
	/** Held while this JVM's stand-in runs. */
	private static FileLock portLock;

	private final State state;
	private final Map<Integer, HttpServer> servers = new LinkedHashMap<>();
	private final Map<Integer, Map<String, Function<HttpExchange, Body>>> getters = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final List<Runnable> stoppers = new java.util.concurrent.CopyOnWriteArrayList<>();

	private StubServer(State state) {
		this.state = state;
	}

	public static void register(String protocol, Handler handler) {
		HANDLERS.put(protocol, handler);
	}

	/** The handler registered for the protocol (to wrap it), or null. */
	public static Handler handler(String protocol) {
		return HANDLERS.get(protocol);
	}

	public static String newsUrl() {
		return "http://" + HOST + ":" + NEWS_PORT + NEWS_PATH;
	}

	/** Base of the news information pages. */
	public static String newsInformationUrl() {
		return "http://" + HOST + ":" + NEWS_PORT + "/news_notice/";
	}

	public static synchronized StubServer start() {
		if (instance != null) {
			return instance;
		}
		waitForPorts();
		StubServer server = new StubServer(State.load());
		try {
			server.listen(FILE_PORT);
			server.listen(PLATFORM_PORT);
			server.listen(NEWS_PORT);
			for (String name : MODULES) {
				Class<?> c;
				try {
					c = Class.forName(name);
				} catch (ClassNotFoundException absent) {
					continue;
				}
				c.getMethod("register", StubServer.class).invoke(null, server);
			}
		} catch (Exception e) {
			server.stopAll();
			throw new IllegalStateException("stand-in server failed to start: " + e, e);
		}
		instance = server;
		// A test class run under Robolectric loads its own copy of this class: the copy that
		// holds the ports hands them over when another copy in this JVM starts.
		System.getProperties().put(HANDOVER, (Runnable) StubServer::stopInstance);
		return server;
	}

	private static final String HANDOVER = "stub.server.handover";

	private static synchronized void stopInstance() {
		if (instance != null) {
			instance.stopAll();
			instance = null;
		}
		try {
			if (portLock != null) {
				portLock.channel().close();
			}
		} catch (IOException ignored) {
			// the lock goes with the channel
		}
		portLock = null;
	}

	/** Runs when the stand-in stops (modules' own listeners). */
	public void onStop(Runnable stop) {
		stoppers.add(stop);
	}

	/**
	 * The ports are fixed (the app names them), so only one stand-in can run on this machine at a
	 * time: a JVM holds a lock file while its stand-in runs and others wait for it (up to 10 min).
	 */
	private static void waitForPorts() {
		if (portLock != null) {
			return;
		}
		File file = new File(System.getProperty("java.io.tmpdir"), "stub-server.lock");
		long until = System.currentTimeMillis() + 600_000L;
		try {
			FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
			boolean told = false;
			while ((portLock = tryLock(channel)) == null) {
				if (System.currentTimeMillis() > until) {
					throw new IllegalStateException("another stand-in server keeps running (lock " + file + ")");
				}
				if (!told) {
					System.out.println("waiting for the stand-in server of another process to end");
					told = true;
				}
				Thread.sleep(500);
			}
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("lock " + file + ": " + e, e);
		}
	}

	private static FileLock tryLock(FileChannel channel) throws IOException {
		try {
			return channel.tryLock();
		} catch (java.nio.channels.OverlappingFileLockException heldHere) {
			Object handover = System.getProperties().get(HANDOVER);
			if (handover instanceof Runnable) {
				((Runnable) handover).run();
			}
			return null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer server = start();
		System.out.println("stand-in server on " + HOST + " ports " + server.servers.keySet());
		Thread.currentThread().join();
	}

	public State state() {
		return state;
	}

	/** Opens the port (once) with the XML dispatcher on every path. */
	public synchronized HttpServer listen(int port) {
		HttpServer http = servers.get(port);
		if (http != null) {
			return http;
		}
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 50);
		} catch (IOException e) {
			throw new IllegalStateException("port " + port + ": " + e.getMessage(), e);
		}
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::serve);
		http.start();
		servers.put(port, http);
		return http;
	}

	/** The request target's path, before the query, with repeated slashes as one, as on a web server ("//a/b" names no host here). */
	public static String path(HttpExchange ex) {
		return ex.getRequestURI().toString().split("[?#]", 2)[0].replaceAll("/{2,}", "/");
	}

	/** Exact path, else the longest registered prefix ending in '/'. */
	private static Function<HttpExchange, Body> match(Map<String, Function<HttpExchange, Body>> g, String path) {
		Function<HttpExchange, Body> fn = g.get(path);
		String best = null;
		if (fn == null) {
			for (String key : g.keySet()) {
				if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
					best = key;
				}
			}
		}
		return best == null ? fn : g.get(best);
	}

	/** Serves GET requests for the path on the port (opened if needed); a path ending in '/' is a prefix. */
	public void get(int port, String path, Function<HttpExchange, Body> fn) {
		listen(port);
		getters.computeIfAbsent(port, p -> new ConcurrentHashMap<>()).put(path, fn);
	}

	private void stopAll() {
		for (HttpServer s : servers.values()) {
			s.stop(0);
		}
		servers.clear();
		for (Runnable stop : stoppers) {
			stop.run();
		}
		stoppers.clear();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				servePost(ex);
				return;
			}
			Map<String, Function<HttpExchange, Body>> g = getters.get(ex.getLocalAddress().getPort());
			Function<HttpExchange, Body> fn = g == null ? null : match(g, path(ex));
			Body body;
			if (fn == null) {
				body = Body.notFound();
			} else {
				synchronized (state) {
					body = fn.apply(ex);
				}
			}
			send(ex, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, new Body(500, String.valueOf(e).getBytes(GBK), "text/plain;charset=GBK"));
		} finally {
			ex.close();
		}
	}

	private void servePost(HttpExchange ex) throws IOException {
		byte[] in;
		try (InputStream is = ex.getRequestBody()) {
			in = is.readAllBytes();
		}
		String session = cookie(ex, "JSESSIONID");
		if (session == null) {
			session = Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase(Locale.ENGLISH);
		}
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		Map<String, String> params = new LinkedHashMap<>();
		String protocol = parseRequest(in, params);
		Reply reply;
		if (protocol == null) {
			reply = Reply.error(-3, "请求报文格式错误");
			protocol = "";
		} else {
			params.put("@path", path(ex));
			params.put("@JSESSIONID", session);
			Handler h = HANDLERS.get(protocol);
			if (h == null) {
				reply = Reply.error(-9, "不支持的协议：" + protocol);
			} else {
				synchronized (state) {
					reply = h.handle(params, state);
				}
			}
		}
		send(ex, new Body(200, reply.toXml(protocol).getBytes(GBK), "text/xml;charset=GBK"));
	}

	private static void send(HttpExchange ex, Body body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", body.contentType);
		ex.sendResponseHeaders(body.status, body.bytes.length == 0 ? -1 : body.bytes.length);
		if (body.bytes.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body.bytes);
			}
		}
	}

	private static String cookie(HttpExchange ex, String name) {
		List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers == null) {
			return null;
		}
		for (String header : headers) {
			for (String part : header.split(";")) {
				int eq = part.indexOf('=');
				if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
					return part.substring(eq + 1).trim();
				}
			}
		}
		return null;
	}

	/** Reads the first REQ element (by its name attribute); returns the protocol or null. */
	static String parseRequest(byte[] xml, Map<String, String> params) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder b = f.newDocumentBuilder();
			Document doc;
			try {
				doc = b.parse(new ByteArrayInputStream(xml));
			} catch (org.xml.sax.SAXException undeclaredGbk) {
				doc = b.parse(new org.xml.sax.InputSource(new java.io.StringReader(new String(xml, GBK)
						.replaceFirst("^<\\?xml[^>]*\\?>", ""))));
			}
			Element root = doc.getDocumentElement();
			Element req = "REQ".equals(root.getTagName()) ? root : null;
			if (req == null) {
				NodeList reqs = root.getElementsByTagName("REQ");
				if (reqs.getLength() == 0) {
					return null;
				}
				req = (Element) reqs.item(0);
			}
			NamedNodeMap attrs = req.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Node a = attrs.item(i);
				if (!"name".equals(a.getNodeName())) {
					params.put(a.getNodeName(), a.getNodeValue());
				}
			}
			for (Node n = req.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					params.put(n.getNodeName(), n.getTextContent());
				}
			}
			return req.getAttribute("name");
		} catch (Exception e) {
			return null;
		}
	}

	/** A reply: RESULT fields (RETCODE and MESSAGE first) and named lists of REC rows. */
	public static final class Reply {
		private static final String RAW_XML = "\u0000xml:";
		private final Map<String, String> result = new LinkedHashMap<>();
		private final Map<String, List<Map<String, String>>> lists = new LinkedHashMap<>();

		private Reply(long retcode, String message) {
			result.put("RETCODE", String.valueOf(retcode));
			result.put("MESSAGE", message == null ? "" : message);
		}

		public static Reply of(long retcode, String message) {
			return new Reply(retcode, message);
		}

		public static Reply ok() {
			return new Reply(0, "成功");
		}

		public static Reply ok(String message) {
			return new Reply(0, message);
		}

		public static Reply error(long retcode, String message) {
			return new Reply(retcode, message);
		}

		public String retcode() {
			return result.get("RETCODE");
		}

		/** Sets a RESULT field (null becomes an empty element). */
		public Reply put(String field, Object value) {
			result.put(field, value == null ? "" : String.valueOf(value));
			return this;
		}

		/** Makes the RESULTLIST present even without rows. */
		public Reply list() {
			return list("RESULTLIST");
		}

		public Reply list(String listName) {
			lists.computeIfAbsent(listName, k -> new ArrayList<>());
			return this;
		}

		/** Adds a REC row to RESULTLIST: row("ID", "1", "NAME", "x"). */
		public Reply row(Object... keyValues) {
			return rowIn("RESULTLIST", keyValues);
		}

		/** Adds a REC row to the named list (e.g. "MRESULTLIST"). */
		public Reply rowIn(String listName, Object... keyValues) {
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				row.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
			}
			return rowIn(listName, row);
		}

		public Reply rowIn(String listName, Map<String, String> row) {
			lists.computeIfAbsent(listName, k -> new ArrayList<>()).add(new LinkedHashMap<>(row));
			return this;
		}

		/** A value written as ready XML (nested elements such as BSL/BS in a REC row), not as text. */
		public static String xml(String elements) {
			return RAW_XML + elements;
		}

		public String toXml(String protocol) {
			StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><GNNT><REP name=\"")
					.append(escape(protocol)).append("\"><RESULT>");
			element(x, result);
			x.append("</RESULT>");
			for (Map.Entry<String, List<Map<String, String>>> list : lists.entrySet()) {
				x.append('<').append(list.getKey()).append('>');
				for (Map<String, String> row : list.getValue()) {
					x.append("<REC>");
					element(x, row);
					x.append("</REC>");
				}
				x.append("</").append(list.getKey()).append('>');
			}
			return x.append("</REP></GNNT>").toString();
		}

		private static void element(StringBuilder x, Map<String, String> fields) {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				String v = e.getValue();
				x.append('<').append(e.getKey()).append('>')
						.append(v.startsWith(RAW_XML) ? v.substring(RAW_XML.length()) : escape(v)).append("</")
						.append(e.getKey()).append('>');
			}
		}
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Query parameters of a GET request. */
	public static Map<String, String> query(URI uri) {
		Map<String, String> q = new LinkedHashMap<>();
		String raw = uri.getRawQuery();
		if (raw != null) {
			for (String part : raw.split("&")) {
				int eq = part.indexOf('=');
				String k = eq < 0 ? part : part.substring(0, eq);
				String v = eq < 0 ? "" : part.substring(eq + 1);
				q.put(java.net.URLDecoder.decode(k, GBK), java.net.URLDecoder.decode(v, GBK));
			}
		}
		return q;
	}
}
