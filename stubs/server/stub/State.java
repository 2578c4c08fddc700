/*
 * Stand-in server state (part of the stand-in for the platform and trade servers, see StubServer):
 * everything the servers would keep in their databases, in memory, loaded from stubs/seed/*.json.
 * Handlers run one at a time (StubServer locks on this object), so plain collections are enough.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

public final class State {
	/** Directory of the seed files; -Dstub.seed=... overrides. */
	public static Path seedDir() {
		return Paths.get(System.getProperty("stub.seed", "stubs/seed"));
	}

	/** A platform user (account of the app's own login). */
	public static final class User {
		public String USERID, NAME, PASSWORD, PHONE, MAIL;
		/** Activation code of the user's device; empty until activated. */
		public String PINSCODE;
		public String DEVICEID;
		/** Markets the user has bound: MARKETID -> TRADERID. */
		public Map<String, String> markets = new LinkedHashMap<>();
		/** Client settings stored by setci: "MARKETID/MODEID/KEY" -> value. */
		public Map<String, String> settings = new HashMap<>();
		public String WEIXIN;
	}

	/** A trader of a market's trade system (the trade servers' login). */
	public static final class Trader {
		public String TRADERID, NAME, PASSWORD, MARKETID;
		public String LAST_TIME = "", LAST_IP = "";
		/** "1" while the password is the default one. */
		public String CHG_PWD = "0";
	}

	public static final class Market {
		public String ID, NAME, LOGO, MURL, AURL, ST, SORT, HQI, ISSHOW, ADDUSERURL;
		public String WEBSITE, MAIL, COPYRIGHT, CUSTPHONE, PUBLISHDATE, ADPHONE;
		/** Trade models the market runs. */
		public List<String> TRADEMODELS = new ArrayList<>();
	}

	public static final class TradeModel {
		public String TRADEMODELID, NAME, MODULEID, ICOURL, PKGNAME, ACTION, SERVICENAME, FORCEDUPDATE, UPDATEURL;
		/** Trade servers' names and their paths on the platform port. */
		public List<TradeServer> SERVERS = new ArrayList<>();
		/** Versions, newest last: VERSIONNO, VERSIONNAME, UPGRADEINFO. */
		public List<Map<String, String>> VERSIONS = new ArrayList<>();
	}

	public static final class TradeServer {
		public String TRADENAME, PATH;
	}

	public static final class QuotationServer {
		public String NAME, SOCKETPORT, HTTPPORT;
	}

	public static final class Commodity {
		public String ID, NAME, MARKETID, TRADEMODELID;
		/** Last and previous closing price, traded quantity today, quantity issued. */
		public String PRICE, PREVPRICE, VOLUME, TOTALQTY, UNIT;
	}

	/** Platform-wide data read from platform.json. */
	public static final class Platform {
		public String MARKETID;
		public String FRAMEVERSIONNO, VERSIONNAME, FRAMEUPDATEPATH, FORCEDUPDATE, PUBLISHDATE, MUPTIME;
		public String SERVERNAME;
		/** Status the market index gives: "0" open, anything else closed (the app shows the index's URL). */
		public String STATUS;
		public List<Market> markets = new ArrayList<>();
		public List<TradeModel> tradeModels = new ArrayList<>();
		public List<QuotationServer> quotationServers = new ArrayList<>();
		public List<User> users = new ArrayList<>();
		public List<Trader> traders = new ArrayList<>();
		public List<Commodity> commodities = new ArrayList<>();
		/** Financing (iinfo) entries: LID, NAME, LOGO, URL, ST, SORT. */
		public List<Map<String, String>> financing = new ArrayList<>();
	}

	/** An open session; id is what the client gets as RETCODE or S_I. */
	public static final class Session {
		public final long id;
		/** "user" (logon), "pins" (checkpins), "trader" (user_login on a trade server). */
		public final String kind;
		/** USERID or TRADERID. */
		public final String owner;
		public String moduleId;

		Session(long id, String kind, String owner) {
			this.id = id;
			this.kind = kind;
			this.owner = owner;
		}
	}

	public final Platform platform;
	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, Trader> traders = new LinkedHashMap<>();
	public final Map<Long, Session> sessions = new HashMap<>();
	/** Codes "sent" by SMS: TYPE + "/" + PHONE -> code (printed to stdout, as a phone would get it). */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** Activation codes sent to a phone (getactivecode): PHONE -> code. */
	public final Map<String, String> activeCodes = new HashMap<>();
	/** Feedback messages received. */
	public final List<Map<String, String>> feedback = new ArrayList<>();
	private final Map<String, Object> modules = new HashMap<>();
	private final Random random = new Random();

	private State(Platform platform) {
		this.platform = platform;
		for (User u : platform.users) {
			users.put(u.USERID, u);
		}
		for (Trader t : platform.traders) {
			traders.put(t.TRADERID, t);
		}
	}

	static State load() {
		return new State(readSeed("platform", Platform.class));
	}

	/** Reads stubs/seed/<name>.json into the given type (UTF-8). */
	public static <T> T readSeed(String name, Class<T> type) {
		Path file = seedDir().resolve(name + ".json");
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, type);
		} catch (IOException e) {
			throw new IllegalStateException("seed file " + file.toAbsolutePath() + ": " + e, e);
		}
	}

	/** A module's seed file as a JSON tree. */
	public JsonObject seed(String name) {
		return readSeed(name, JsonObject.class);
	}

	/** A module's own in-memory objects, made once. */
	@SuppressWarnings("unchecked")
	public <T> T module(String key, Supplier<T> init) {
		return (T) modules.computeIfAbsent(key, k -> init.get());
	}

	public Session openSession(String kind, String owner) {
		long id;
		do {
			id = 100000 + random.nextInt(900000000);
		} while (sessions.containsKey(id));
		Session s = new Session(id, kind, owner);
		sessions.put(id, s);
		return s;
	}

	/** The open session of that kind with the id given as text, or null. */
	public Session session(String id, String kind) {
		long n;
		try {
			n = Long.parseLong(id == null ? "" : id.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		Session s = sessions.get(n);
		return s != null && s.kind.equals(kind) ? s : null;
	}

	public void closeSession(long id) {
		sessions.remove(id);
	}

	/** A fresh numeric code of the given length (SMS codes, pins codes). */
	public String code(int digits) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			b.append(random.nextInt(10));
		}
		return b.toString();
	}

	public User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone != null && phone.equals(u.PHONE)) {
				return u;
			}
		}
		return null;
	}

	public User userByPins(String pins) {
		if (pins == null || pins.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (pins.equals(u.PINSCODE)) {
				return u;
			}
		}
		return null;
	}

	public Market market(String id) {
		for (Market m : platform.markets) {
			if (m.ID.equals(id)) {
				return m;
			}
		}
		return null;
	}

	public TradeModel tradeModel(String id) {
		for (TradeModel m : platform.tradeModels) {
			if (m.TRADEMODELID.equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** Address of a trade server path on this machine. */
	public static String url(String path) {
		return "http://" + StubServer.HOST + ":" + StubServer.PLATFORM_PORT + path;
	}
}
