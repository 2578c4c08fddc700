/*
 * Stand-in for the quotation server of the quotation module (gnnt.MEBS.QuotationF), part of the
 * stand-in server (see StubServer). The host gives the module its address and ports from its
 * custommarket / quotationserverinfo replies (State.platform.quotationServers: SOCKETPORT, HTTPPORT;
 * SOCKET_PORT / HTTP_PORT below when the platform seed names none).
 *
 * TCP on 127.0.0.1: the module's binary protocol, big-endian (Java DataInput/DataOutput, strings as
 * writeUTF), every message one protocol byte followed by its body, with no length. On connect the
 * server pushes the market list (1); it answers heartbeats (0) and every request (3 commodity
 * properties, 4 quote, 5 sorted list, 6 minute line, 7 trades, 8 trade sections, 9 date/time,
 * 10 market rankings, 12 minute-line interval, 15/16 industry/region names, 19 my commodities,
 * 21 K-lines, 22 operator name) from the state of QuotationMarket, whose prices move with the clock.
 * 13 (page) switches the connection to push mode: every few seconds the server sends that page's data
 * again (only what is new for trades, minute points and bars); -100 stops it. When a new trading day
 * starts, 14 tells the clients to drop their caches, and 8 gives them the new day's sections.
 *
 * HTTP: the daily K-line history files under hqApplet/ on the HTTP port,
 * data/split/<market>/<commodity>/day/<k>.zip (gzip; k = 1 oldest .. preFileNO of the day K-line
 * reply). Five-minute history (.../5min/<k>.zip) is not served and its preFileNO is 0: the file
 * format dates a bar as an int offset from 1997-00-00 00:00, which cannot hold minutes after 2018.
 */
package stub;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.ToDoubleFunction;
import java.util.zip.GZIPOutputStream;

import stub.QuotationMarket.Bar;
import stub.QuotationMarket.Bill;
import stub.QuotationMarket.Item;
import stub.QuotationMarket.Market;
import stub.QuotationMarket.Point;

public final class QuotationServer {
	/** Ports used when the platform seed gives no quotation server. */
	public static final int SOCKET_PORT = 30600;
	public static final int HTTP_PORT = 30700;
	/** Page id of SetPageRequestVO that stops pushing. */
	static final int PAGE_NONE = -100;
	/** Most trades in one reply. */
	static final int MAX_BILLS = 2000;

	final QuotationMarket market;
	private final List<ServerSocket> listeners = new ArrayList<>();
	private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "quotation-timer");
		t.setDaemon(true);
		return t;
	});
	private int pushCountdown;
	/** The market's trading day count the clients were last told of. */
	private int tradingDays;

	QuotationServer(QuotationMarket market) {
		this.market = market;
		this.tradingDays = market.days();
		timer.scheduleWithFixedDelay(this::onTimer, 1, 1, TimeUnit.SECONDS);
	}

	/** Hook of StubServer.start(): the quotation server on the ports the platform gives out. */
	public static void register(StubServer server) {
		Set<Integer> socketPorts = new LinkedHashSet<>();
		Set<Integer> httpPorts = new LinkedHashSet<>();
		List<State.QuotationServer> infos = server.state().platform.quotationServers;
		if (infos != null) {
			for (State.QuotationServer info : infos) {
				socketPorts.add(Integer.parseInt(info.SOCKETPORT.trim()));
				httpPorts.add(Integer.parseInt(info.HTTPPORT.trim()));
			}
		}
		if (socketPorts.isEmpty()) {
			socketPorts.add(SOCKET_PORT);
			httpPorts.add(HTTP_PORT);
		}
		QuotationServer q = new QuotationServer(QuotationMarket.load(Clock.systemDefaultZone()));
		for (int port : socketPorts) {
			q.listen(port);
		}
		server.onStop(q::close);
		for (int port : httpPorts) {
			q.serveHistory(server, port);
		}
		System.out.println("quotation server on " + StubServer.HOST + " socket ports " + socketPorts
				+ ", history on http ports " + httpPorts);
	}

	/** Listens on 127.0.0.1 (0 = any free port); returns the port. */
	synchronized int listen(int port) {
		ServerSocket ss;
		try {
			ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(InetAddress.getByName(StubServer.HOST), port), 50);
		} catch (IOException e) {
			throw new IllegalStateException("quotation port " + port + ": " + e.getMessage(), e);
		}
		listeners.add(ss);
		Thread t = new Thread(() -> accept(ss), "quotation-accept-" + ss.getLocalPort());
		t.setDaemon(true);
		t.start();
		return ss.getLocalPort();
	}

	/** Serves the daily history files under hqApplet/ on the HTTP port of the core server. */
	void serveHistory(StubServer server, int port) {
		String prefix = "/hqApplet/data/split/";
		server.get(port, prefix, ex -> {
			// <market>/<commodity>/day/<k>.zip
			String[] p = ex.getRequestURI().getPath().substring(prefix.length()).split("/");
			byte[] body = null;
			if (p.length == 4 && "day".equals(p[2]) && p[3].matches("\\d{1,4}\\.zip")) {
				body = dayHistoryFile(p[0], p[1], Integer.parseInt(p[3].substring(0, p[3].length() - 4)));
			}
			return body == null ? StubServer.Body.notFound() : new StubServer.Body(200, body, "application/octet-stream");
		});
	}

	/** Stops listening and drops every connection. */
	synchronized void close() {
		timer.shutdownNow();
		for (ServerSocket ss : listeners) {
			try {
				ss.close();
			} catch (IOException ignored) {
			}
		}
		listeners.clear();
		for (Connection c : connections) {
			c.close();
		}
	}

	private void accept(ServerSocket ss) {
		while (!ss.isClosed()) {
			try {
				Socket s = ss.accept();
				s.setTcpNoDelay(true);
				Connection c = new Connection(s);
				connections.add(c);
				Thread t = new Thread(c, "quotation-client-" + s.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!ss.isClosed()) {
					System.out.println("quotation server: accept failed: " + e);
				}
			}
		}
	}

	private void onTimer() {
		try {
			market.advance();
			int days = market.days();
			if (days != tradingDays) {
				tradingDays = days;
				for (Connection c : connections) {
					c.clear();
				}
			}
			if (--pushCountdown <= 0) {
				pushCountdown = Math.max(1, market.seed.pushSeconds);
				for (Connection c : connections) {
					c.push();
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- requests

	static final class Commodity {
		final String marketId, commodityId;

		Commodity(String marketId, String commodityId) {
			this.marketId = marketId;
			this.commodityId = commodityId;
		}

		String key() {
			return marketId + "/" + commodityId;
		}
	}

	/** 3 CommodityPropertyRequestVO. */
	static final class PropertyRequest {
		String marketId, commodityId;
		int date, time;
	}

	/** 5 SortRequestVO. */
	static final class SortRequest {
		String marketId;
		int sortType, sequence, start, end;
	}

	/** 6 MinDataRequestVO. */
	static final class MinuteRequest {
		final List<Commodity> commodities = new ArrayList<>();
		int date, time;
	}

	/** 7 BillDataRequestVO. */
	static final class BillRequest {
		Commodity commodity;
		boolean join;
		long start, end;
	}

	/** 10 MarketSortRequestVO. */
	static final class RankRequest {
		String marketIds;
		int num;
	}

	/** 21 KLineRequestVO. */
	static final class KLineRequest {
		Commodity commodity;
		int type;
		long start;
	}

	/** One client: reads its requests, answers them, pushes its page's data. */
	final class Connection implements Runnable {
		private final Socket socket;
		private final DataOutputStream out;
		private volatile int page = PAGE_NONE;
		/** The last request of each kind that a pushed page repeats. */
		private final Map<Integer, Object> last = new ConcurrentHashMap<>();
		/** What this client was last sent, so pushes send only what is new. */
		private final Map<String, Long> sentBill = new ConcurrentHashMap<>();
		private final Map<String, int[]> sentMinute = new ConcurrentHashMap<>();
		private final Map<String, Long> sentBar = new ConcurrentHashMap<>();
		/** Markets whose trade sections the client holds. */
		private final Set<String> sectionMarkets = ConcurrentHashMap.newKeySet();

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		@Override
		public void run() {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
				send(marketList());
				while (true) {
					int protocol = in.readByte();
					if (!serve(protocol, in)) {
						System.out.println("quotation server: unknown request " + protocol + ", connection closed");
						break;
					}
				}
			} catch (EOFException | SocketException closed) {
				// the client went away
			} catch (IOException e) {
				System.out.println("quotation server: " + e);
			} finally {
				close();
			}
		}

		void close() {
			connections.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}

		private void send(byte[] message) {
			if (message == null) {
				return;
			}
			try {
				synchronized (out) {
					out.write(message);
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		/** Reads the body of one request and answers it; false for an unknown protocol. */
		private boolean serve(int protocol, DataInputStream in) throws IOException {
			switch (protocol) {
			case 0:
				send(message(0, o -> {
				}));
				return true;
			case 3: {
				PropertyRequest r = new PropertyRequest();
				r.marketId = in.readUTF();
				r.commodityId = in.readUTF();
				r.date = in.readInt();
				r.time = in.readInt();
				send(properties(r));
				return true;
			}
			case 4: {
				Commodity c = new Commodity(in.readUTF(), in.readUTF());
				in.readUTF(); // the client's quote time: the answer is always the current quote
				last.put(4, c);
				send(quote(c));
				return true;
			}
			case 5: {
				SortRequest r = new SortRequest();
				r.marketId = in.readUTF();
				r.sortType = in.readByte();
				r.sequence = in.readByte();
				r.start = in.readInt();
				r.end = in.readInt();
				in.readInt(); // date and time of the previous answer: every answer is complete
				in.readInt();
				last.put(5, r);
				send(sorted(r));
				return true;
			}
			case 6: {
				MinuteRequest r = new MinuteRequest();
				in.readByte(); // one or many: the list says which
				int n = in.readByte() & 0xFF;
				for (int i = 0; i < n; i++) {
					r.commodities.add(new Commodity(in.readUTF(), in.readUTF()));
				}
				r.date = in.readInt();
				r.time = in.readInt();
				last.put(6, r);
				for (Commodity c : r.commodities) {
					sendMinutes(c, r.date, r.time);
				}
				return true;
			}
			case 7: {
				BillRequest r = new BillRequest();
				r.commodity = new Commodity(in.readUTF(), in.readUTF());
				r.join = in.readByte() == 1;
				r.start = in.readLong();
				r.end = in.readLong();
				in.readUTF();
				last.put(7, r);
				sendBills(r.commodity, r.join, r.start, r.end);
				return true;
			}
			case 8: {
				String marketId = in.readUTF();
				sectionMarkets.add(marketId);
				send(sections(marketId));
				return true;
			}
			case 9:
				send(dateTime(in.readUTF()));
				return true;
			case 10: {
				RankRequest r = new RankRequest();
				r.marketIds = in.readUTF();
				r.num = in.readInt();
				last.put(10, r);
				send(rankings(r));
				return true;
			}
			case 12:
				send(message(12, o -> o.writeInt(market.seed.minLineInterval)));
				return true;
			case 13:
				page = in.readInt();
				return true;
			case 15:
				send(dictionary(15, market.seed.industries));
				return true;
			case 16:
				send(dictionary(16, market.seed.regions));
				return true;
			case 19: {
				// An empty list is sent as the protocol byte alone; the request comes in one write.
				List<Commodity> list = new ArrayList<>();
				if (in.available() > 0) {
					int n = in.readInt();
					for (int i = 0; i < n; i++) {
						list.add(new Commodity(in.readUTF(), in.readUTF()));
					}
				}
				last.put(19, list);
				send(myCommodities(list));
				return true;
			}
			case 21: {
				KLineRequest r = new KLineRequest();
				r.commodity = new Commodity(in.readUTF(), in.readUTF());
				r.type = in.readInt();
				r.start = in.readLong();
				last.put(21, r);
				sendKLines(r.commodity, r.type, r.start);
				return true;
			}
			case 22:
				send(message(22, o -> o.writeUTF(market.seed.operator)));
				return true;
			default:
				return false;
			}
		}

		private void sendMinutes(Commodity c, int date, int time) {
			byte[] m = minutes(c, date, time, sentMinute);
			send(m);
		}

		private void sendBills(Commodity c, boolean join, long start, long end) {
			send(bills(c, join, start, end, sentBill));
		}

		private void sendKLines(Commodity c, int type, long start) {
			send(kLines(c, type, start, sentBar));
		}

		/**
		 * A new trading day: the client drops its caches and gets the new day's trade sections;
		 * the pushes start over.
		 */
		void clear() {
			sentBill.clear();
			sentMinute.clear();
			sentBar.clear();
			send(message(14, o -> {
			}));
			for (String marketId : sectionMarkets) {
				send(sections(marketId));
			}
		}

		/** Sends again what the shown page (SetPageRequestVO) shows; trades, points, bars only when new. */
		void push() {
			int p = page;
			if (p == PAGE_NONE) {
				return;
			}
			Commodity quoted = (Commodity) last.get(4);
			BillRequest bills = (BillRequest) last.get(7);
			switch (p) {
			case 0:
				if (last.get(5) != null) {
					send(sorted((SortRequest) last.get(5)));
				}
				break;
			case 5:
				if (last.get(10) != null) {
					send(rankings((RankRequest) last.get(10)));
				}
				break;
			case 7:
				if (last.get(19) != null) {
					@SuppressWarnings("unchecked")
					List<Commodity> list = (List<Commodity>) last.get(19);
					send(myCommodities(list));
				}
				break;
			case 1:
			case 2:
			case 4:
				if (quoted != null) {
					send(quote(quoted));
				}
				if (bills != null) {
					Long sent = sentBill.get(bills.commodity.key());
					if (sent == null) {
						sendBills(bills.commodity, bills.join, bills.start, bills.end);
					} else if (sent < lastBill(bills.commodity)) {
						sendBills(bills.commodity, bills.join, sent + 1, -1);
					}
				}
				if (p == 1 && last.get(6) != null) {
					MinuteRequest m = (MinuteRequest) last.get(6);
					for (Commodity c : m.commodities) {
						int[] point = sentMinute.get(c.key());
						sendMinutes(c, point == null ? m.date : point[0], point == null ? m.time : point[1]);
					}
				}
				if (p == 2 && last.get(21) != null) {
					KLineRequest k = (KLineRequest) last.get(21);
					Long bar = sentBar.get(k.commodity.key() + "/" + k.type);
					sendKLines(k.commodity, k.type, bar == null ? k.start : bar);
				}
				break;
			default:
				break;
			}
		}
	}

	/** Number of the commodity's last trade (0 for none or an unknown commodity). */
	long lastBill(Commodity c) {
		synchronized (market) {
			Item item = market.item(c.marketId, c.commodityId);
			return item == null ? 0 : item.bills.size();
		}
	}

	// ---------------------------------------------------------------- replies

	interface Body {
		void write(DataOutputStream o) throws IOException;
	}

	/** One message: the protocol byte and the body. */
	static byte[] message(int protocol, Body body) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		try {
			o.writeByte(protocol);
			body.write(o);
			o.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** 1 MarketInfoResponseVO. */
	byte[] marketList() {
		synchronized (market) {
			return message(1, o -> {
				o.writeInt(market.markets.size());
				for (Market m : market.markets.values()) {
					o.writeUTF(m.id);
					o.writeUTF(m.name);
					o.writeInt(m.type);
					o.writeInt(m.items.size());
				}
				o.writeInt(market.seed.minLineInterval);
			});
		}
	}

	/**
	 * 3 CommodityPropertyResponseVO: one commodity, or the whole market; none when the client's
	 * date/time already equal the market's code table.
	 */
	byte[] properties(PropertyRequest r) {
		synchronized (market) {
			market.advance();
			Market m = market.markets.get(r.marketId);
			List<Item> items = new ArrayList<>();
			int[] now = market.now();
			int date = m == null ? now[0] : m.versionDate;
			int time = m == null ? now[1] : m.versionTime;
			if (m != null) {
				if (r.commodityId != null && r.commodityId.length() > 0) {
					Item item = m.items.get(r.commodityId);
					if (item != null) {
						items.add(item);
					}
				} else if (r.date != m.versionDate || r.time != m.versionTime) {
					items.addAll(m.items.values());
				}
			}
			return message(3, o -> {
				o.writeInt(date);
				o.writeInt(time);
				o.writeInt(items.size());
				for (Item item : items) {
					o.writeUTF(item.seed.id);
					o.writeUTF(item.market.id);
					o.writeFloat((float) item.seed.unit);
					o.writeUTF(item.seed.name);
					o.writeInt(item.seed.status);
					o.writeUTF(nz(item.seed.industry));
					o.writeUTF(nz(item.seed.region));
					o.writeInt(item.seed.pinyin.size());
					for (String p : item.seed.pinyin) {
						o.writeUTF(p);
					}
					o.writeInt(item.market.sections.size());
					for (QuotationMarket.Section s : item.market.sections) {
						o.writeInt(s.orderId);
					}
					o.writeFloat((float) item.seed.tick);
				}
			});
		}
	}

	/** 4 QuotetResponseVO (null for an unknown commodity). */
	byte[] quote(Commodity c) {
		synchronized (market) {
			market.advance();
			Item item = market.item(c.marketId, c.commodityId);
			if (item == null) {
				return null;
			}
			int second = market.second();
			int time = item.lastTime != 0 ? item.lastTime : QuotationMarket.hhmmss(second);
			return message(4, o -> {
				o.writeUTF(c.marketId);
				o.writeUTF(c.commodityId);
				o.writeInt(item.date);
				o.writeInt(time / 100);
				prices(o, item, second);
				o.writeFloat(item.yesterBalance);
				o.writeInt(item.reserve - item.yesterReserve);
				o.writeInt((int) item.inAmount);
				o.writeInt((int) item.outAmount);
				int levels = item.index ? 0 : 5;
				o.writeInt(levels);
				for (int i = 0; i < levels; i++) {
					o.writeFloat(item.bidPrice[i]);
					o.writeInt(item.bidAmount[i]);
					o.writeFloat(item.askPrice[i]);
					o.writeInt(item.askAmount[i]);
				}
				o.writeUTF("");
			});
		}
	}

	/** The price and volume fields that the quote and the quote row share, in their order. */
	private static void prices(DataOutputStream o, Item item, int second) throws IOException {
		o.writeFloat(item.cur);
		o.writeFloat(item.open);
		o.writeFloat(item.high);
		o.writeFloat(item.low);
		o.writeFloat(item.cur);
		o.writeLong(item.totalAmount);
		o.writeDouble(item.totalMoney);
		o.writeInt(item.curAmount);
		o.writeFloat(item.consignRate());
		o.writeFloat(item.amountRate(second));
		o.writeFloat(item.balance());
		o.writeInt(item.reserve);
	}

	/** The quote row of the sorted list and of my commodities. */
	private void row(DataOutputStream o, Item item, int second) throws IOException {
		o.writeUTF(item.market.id);
		o.writeUTF(item.seed.id);
		o.writeFloat(item.yesterBalance);
		prices(o, item, second);
		o.writeInt(item.bidAmount[0]);
		o.writeInt(item.askAmount[0]);
		o.writeFloat(item.bidPrice[0]);
		o.writeFloat(item.askPrice[0]);
		o.writeUTF("");
	}

	/** 5 SortResponseVO: rows startNum..endNum (1-based) of the market sorted by the column. */
	byte[] sorted(SortRequest r) {
		synchronized (market) {
			market.advance();
			int second = market.second();
			Market m = market.markets.get(r.marketId);
			List<Item> items = m == null ? new ArrayList<>() : new ArrayList<>(m.items.values());
			Comparator<Item> byCode = Comparator.comparing(i -> i.seed.id);
			Comparator<Item> order;
			switch (r.sortType) {
			case 1:
				order = by(i -> i.cur);
				break;
			case 2:
				order = by(i -> i.cur == 0 ? 0 : i.cur - i.yesterBalance);
				break;
			case 3:
				order = by(Item::upRate);
				break;
			case 5:
				order = by(i -> i.amountRate(second));
				break;
			case 6:
				order = by(i -> i.totalMoney);
				break;
			case 7:
				order = by(Item::consignRate);
				break;
			case 9:
				order = by(i -> i.totalAmount);
				break;
			default:
				order = byCode;
				break;
			}
			order = order.thenComparing(byCode);
			items.sort(r.sequence == 1 ? order.reversed() : order);
			int from = Math.max(1, r.start);
			int to = Math.min(items.size(), r.end);
			List<Item> page = from <= to ? items.subList(from - 1, to) : new ArrayList<>();
			int[] now = market.now();
			return message(5, o -> {
				o.writeInt(page.size());
				for (Item item : page) {
					row(o, item, second);
				}
				o.writeInt(now[0]);
				o.writeInt(now[1]);
			});
		}
	}

	private static Comparator<Item> by(ToDoubleFunction<Item> key) {
		return Comparator.comparingDouble(key);
	}

	/**
	 * 6 MinDataResponseVO: the day's points from the slot of date/time on (0/0 = all); the last one
	 * sent is noted in sent.
	 */
	byte[] minutes(Commodity c, int date, int time, Map<String, int[]> sent) {
		synchronized (market) {
			market.advance();
			Item item = market.item(c.marketId, c.commodityId);
			List<Point> points = new ArrayList<>();
			if (item != null) {
				int from = date == item.date ? time / 10000 * 60 + time / 100 % 100 + (time % 100 > 0 ? 1 : 0) : 0;
				for (Point p : item.minutes) {
					if (p.minute >= from) {
						points.add(p);
					}
				}
				if (!points.isEmpty() && sent != null) {
					Point p = points.get(points.size() - 1);
					sent.put(c.key(), new int[] { p.date, p.time });
				}
			}
			return message(6, o -> {
				o.writeUTF(c.marketId);
				o.writeUTF(c.commodityId);
				o.writeInt(points.size());
				for (Point p : points) {
					o.writeInt(p.date);
					o.writeInt(p.time);
					o.writeFloat(p.price);
					o.writeLong(p.totalAmount);
					o.writeFloat(p.average);
					o.writeInt(p.reserve);
				}
			});
		}
	}

	/**
	 * 7 BillDataResponseVO. startNum -1: the last endNum trades; otherwise trades startNum..endNum,
	 * or from startNum to the last when endNum is 0 or -1. The highest number sent is noted in sent.
	 */
	byte[] bills(Commodity c, boolean join, long start, long end, Map<String, Long> sent) {
		synchronized (market) {
			market.advance();
			Item item = market.item(c.marketId, c.commodityId);
			List<Bill> list = new ArrayList<>();
			if (item != null) {
				long size = item.bills.size();
				long from;
				long to;
				if (start < 0) {
					to = size;
					from = end > 0 ? size - end + 1 : 1;
					from = Math.max(from, to - MAX_BILLS + 1);
				} else if (end > 0) {
					to = Math.min(size, end);
					from = Math.max(Math.max(1, start), to - MAX_BILLS + 1);
				} else {
					from = Math.max(1, start);
					to = Math.min(size, from + MAX_BILLS - 1);
				}
				for (long n = Math.max(1, from); n <= to; n++) {
					list.add(item.bills.get((int) n - 1));
				}
				if (!list.isEmpty() && sent != null) {
					long top = list.get(list.size() - 1).num;
					sent.merge(c.key(), top, Math::max);
				}
			}
			return message(7, o -> {
				o.writeUTF(c.marketId);
				o.writeUTF(c.commodityId);
				o.writeByte(join ? 1 : 0);
				o.writeLong(start);
				o.writeLong(end);
				o.writeInt(list.size());
				for (Bill b : list) {
					o.writeInt(b.date);
					o.writeInt(b.time);
					o.writeLong(b.num);
					o.writeInt(b.reserve);
					o.writeFloat(b.buy);
					o.writeFloat(b.cur);
					o.writeFloat(b.sell);
					o.writeLong(b.totalAmount);
					o.writeDouble(b.totalMoney);
					o.writeInt(b.openAmount);
					o.writeInt(b.closeAmount);
					o.writeFloat(b.balance);
					o.writeUTF("");
				}
				o.writeUTF("");
			});
		}
	}

	/** 8 TradeSectionResponseVO: the sections of the current trading day. */
	byte[] sections(String marketId) {
		synchronized (market) {
			market.advance();
			Market m = market.markets.get(marketId);
			int date = market.date();
			List<QuotationMarket.Section> list = m == null ? new ArrayList<>() : m.sections;
			return message(8, o -> {
				o.writeUTF(marketId);
				o.writeInt(list.size());
				for (QuotationMarket.Section s : list) {
					o.writeInt(s.orderId);
					o.writeInt(date);
					o.writeInt(s.begin / 60 * 100 + s.begin % 60);
					o.writeInt(date);
					o.writeInt(s.end / 60 * 100 + s.end % 60);
					o.writeInt(date);
					o.writeInt(1);
				}
			});
		}
	}

	/** 9 DateTimeResponseVO: the server's date (yyyyMMdd) and time (HHmmss). */
	byte[] dateTime(String marketId) {
		int[] now = market.now();
		return message(9, o -> {
			o.writeUTF(marketId);
			o.writeInt(now[0]);
			o.writeInt(now[1]);
		});
	}

	/**
	 * 10 MarketSortResponseVO: nine rankings of num rows each over the markets named ("" = all;
	 * indexes are not ranked): up-rate, down-rate, swing, 5-minute up, 5-minute down, volume ratio,
	 * consign rate high and low, turnover. num is cut to the number of commodities.
	 */
	byte[] rankings(RankRequest r) {
		synchronized (market) {
			market.advance();
			int second = market.second();
			Set<String> ids = new LinkedHashSet<>();
			for (String id : nz(r.marketIds).split("[,;]")) {
				if (id.trim().length() > 0) {
					ids.add(id.trim());
				}
			}
			List<Item> items = new ArrayList<>();
			for (Market m : market.markets.values()) {
				if (ids.isEmpty() || ids.contains(m.id)) {
					for (Item item : m.items.values()) {
						if (!item.index) {
							items.add(item);
						}
					}
				}
			}
			int num = r.num > 0 ? Math.min(r.num, items.size()) : items.size();
			List<ToDoubleFunction<Item>> values = new ArrayList<>();
			values.add(Item::upRate);
			values.add(Item::upRate);
			values.add(Item::swing);
			values.add(i -> i.fiveMinuteRate(second));
			values.add(i -> i.fiveMinuteRate(second));
			values.add(i -> i.amountRate(second));
			values.add(Item::consignRate);
			values.add(Item::consignRate);
			values.add(i -> i.totalMoney);
			boolean[] descending = { true, false, true, true, false, true, true, false, true };
			Map<Integer, List<Item>> blocks = new TreeMap<>();
			for (int b = 0; b < 9; b++) {
				Comparator<Item> order = by(values.get(b));
				List<Item> sorted = new ArrayList<>(items);
				sorted.sort((descending[b] ? order.reversed() : order).thenComparing(i -> i.key()));
				blocks.put(b, sorted.subList(0, num));
			}
			return message(10, o -> {
				o.writeInt(num);
				o.writeInt(num * 9);
				for (int b = 0; b < 9; b++) {
					for (Item item : blocks.get(b)) {
						o.writeUTF(item.market.id);
						o.writeUTF(item.seed.id);
						o.writeFloat(item.cur);
						o.writeByte(item.cur == 0 || item.cur == item.yesterBalance ? 2 : item.cur > item.yesterBalance ? 0 : 1);
						o.writeFloat((float) values.get(b).applyAsDouble(item));
					}
				}
			});
		}
	}

	/** 15 IndustryDictResponseVO / 16 RegionDictResponseVO. */
	static byte[] dictionary(int protocol, List<QuotationMarket.Dict> list) {
		return message(protocol, o -> {
			o.writeInt(list.size());
			for (QuotationMarket.Dict d : list) {
				o.writeUTF(d.code);
				o.writeUTF(d.name);
			}
		});
	}

	/** 19 MyCommodityResponseVO: the rows of the commodities asked for that exist. */
	byte[] myCommodities(List<Commodity> list) {
		synchronized (market) {
			market.advance();
			int second = market.second();
			List<Item> items = new ArrayList<>();
			for (Commodity c : list) {
				Item item = market.item(c.marketId, c.commodityId);
				if (item != null) {
					items.add(item);
				}
			}
			return message(19, o -> {
				o.writeInt(items.size());
				for (Item item : items) {
					row(o, item, second);
				}
			});
		}
	}

	/**
	 * 21 KLineResponseVO. Type 0 day bars (startTime 0: the last socketDays days and today, older
	 * days in preFileNO history files), 2 month bars (dated yyyyMM01), 5 today's 5-minute bars
	 * (dated yyyyMMddHHmm, the bar's end); with a startTime, the bars from that date on. Other types
	 * get no bars. The last bar sent is noted in sent.
	 */
	byte[] kLines(Commodity c, int type, long start, Map<String, Long> sent) {
		synchronized (market) {
			market.advance();
			Item item = market.item(c.marketId, c.commodityId);
			List<Bar> bars = new ArrayList<>();
			int files = 0;
			if (item != null) {
				List<Bar> all;
				if (type == 0) {
					all = new ArrayList<>(item.days);
					files = dayFiles(item);
					if (start == 0) {
						all = new ArrayList<>(all.subList(Math.max(0, all.size() - market.seed.socketDays), all.size()));
					}
					if (item.today() != null) {
						all.add(item.today());
					}
				} else if (type == 2) {
					all = months(item);
				} else if (type == 5) {
					all = item.fiveMinutes;
				} else {
					all = new ArrayList<>();
				}
				for (Bar b : all) {
					if (b.date >= start) {
						bars.add(b);
					}
				}
				if (!bars.isEmpty() && sent != null) {
					sent.put(c.key() + "/" + type, bars.get(bars.size() - 1).date);
				}
			}
			short preFileNo = (short) files;
			return message(21, o -> {
				o.writeUTF(c.marketId);
				o.writeUTF(c.commodityId);
				o.writeShort(preFileNo);
				o.writeInt(type);
				o.writeInt(bars.size());
				for (Bar b : bars) {
					o.writeLong(b.date);
					o.writeFloat(b.high);
					o.writeFloat(b.low);
					o.writeFloat(b.open);
					o.writeFloat(b.close);
					o.writeLong(b.amount);
					o.writeDouble(b.money);
					o.writeFloat(b.average);
					o.writeLong(b.reserve);
				}
			});
		}
	}

	/** Number of daily history files: the days before the last socketDays, fileDays to a file. */
	private int dayFiles(Item item) {
		int older = item.days.size() - market.seed.socketDays;
		int per = Math.max(1, market.seed.fileDays);
		return older <= 0 ? 0 : (older + per - 1) / per;
	}

	private List<Bar> months(Item item) {
		Map<Long, Bar> months = new LinkedHashMap<>();
		List<Bar> days = new ArrayList<>(item.days);
		if (item.today() != null) {
			days.add(item.today());
		}
		for (Bar d : days) {
			long key = d.date / 100 * 100 + 1;
			Bar m = months.get(key);
			if (m == null) {
				m = new Bar();
				m.date = key;
				m.open = d.open;
				m.high = d.high;
				m.low = d.low;
				months.put(key, m);
			}
			m.high = Math.max(m.high, d.high);
			m.low = Math.min(m.low, d.low);
			m.close = d.close;
			m.amount += d.amount;
			m.money += d.money;
			m.average = m.amount == 0 ? d.average : (float) (m.money / m.amount / item.seed.unit);
			m.reserve = d.reserve;
		}
		return new ArrayList<>(months.values());
	}

	/**
	 * Daily history file k (1 = oldest) as the module's HttpThread reads it: gzip of int n, then
	 * per bar int date (yyyyMMdd - 19970000), float open, high, low, close, average, long volume,
	 * float turnover, int open interest. Null when there is no such file.
	 */
	byte[] dayHistoryFile(String marketId, String commodityId, int k) {
		List<Bar> bars;
		synchronized (market) {
			market.advance();
			Item item = market.item(marketId, commodityId);
			if (item == null) {
				return null;
			}
			int files = dayFiles(item);
			if (k < 1 || k > files) {
				return null;
			}
			int per = Math.max(1, market.seed.fileDays);
			int end = item.days.size() - market.seed.socketDays - (files - k) * per;
			bars = new ArrayList<>(item.days.subList(Math.max(0, end - per), end));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream o = new DataOutputStream(new GZIPOutputStream(bytes))) {
			o.writeInt(bars.size());
			for (Bar b : bars) {
				o.writeInt((int) (b.date - 19970000));
				o.writeFloat(b.open);
				o.writeFloat(b.high);
				o.writeFloat(b.low);
				o.writeFloat(b.close);
				o.writeFloat(b.average);
				o.writeLong(b.amount);
				o.writeFloat((float) b.money);
				o.writeInt((int) b.reserve);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
