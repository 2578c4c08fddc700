/*
 * Stand-in for the news and notice server (the "NP" front machine and information server that the
 * host's getsa reply names, used by gnnt.MEBS.news_prodamation and the host's ad banners), part of
 * the stand-in server (see StubServer): news modes, news items of each mode, pinned (top) items,
 * ads of types 2-5, notice types, notices per market, ad-click counts and each user's notice push
 * choice.
 * Data: stubs/seed/news.json, kept in memory and changed by the requests (adstat counts,
 * getnoticeset stores; tests add items with publishNews/publishNotice, and reset() puts the seed
 * back). Numbering, as the client pages and fills gaps:
 *   - a news item's NEWSID is its serial within its mode (the k-th item of the mode in the seed);
 *   - a notice's NUMBER is its serial within the list asked for: its market's list, or for
 *     MARKETID -1 the list of all notices (platform-wide ones and those of the notice markets);
 *     its ID is its serial in the seed.
 *   Withdrawn items keep their number but are never sent, so the client sees a gap there.
 * Front machine: StubServer.newsUrl() (NEWS_PORT), the IS of the getsa reply. Information server:
 * StubServer.newsInformationUrl(), the DS of the getsa reply; the replies' relative URLs are appended
 * to it: news?mid=&id= and notice?id= (detail pages), ad?id= (an ad's landing page), img?c=RRGGBB
 * (a plain picture). The module's "ad" protocol (NewsADRequestVO) is never sent, so not served.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stub.StubServer.Body;
import stub.StubServer.Reply;

public final class NewsProtocols {
	/** Most items one getnews or getnotice reply carries. */
	public static final int PAGE = 10;
	/** MARKETID of the list of all notices (and MTID of a platform-wide notice). */
	public static final String ALL_MARKETS = "-1";

	public static final class Mode {
		public String ID, NAME;
		/** Colour of the mode's pictures, RRGGBB. */
		public String COLOR;
	}

	public static final class News {
		public String MID, TITLE, JJ, CT;
		public boolean WITHDRAWN;
		/** Serial within the mode, set on load. */
		transient long NEWSID;
	}

	/** A pinned item: a news item shown at the front of its mode's banner. */
	public static final class Top {
		public String ID, MID, NEWSID, COLOR;
	}

	/** An ad; TYPE 2 news banner, 3 host home banner, 4 ranking banner, 5 inline in a news list. */
	public static final class Ad {
		public String id, mid, title, index, time, COLOR;
		public int TYPE;
	}

	public static final class NoticeType {
		public String TYPE, NAME;
	}

	public static final class Notice {
		public String MTID, TYPE, TITLE, TIME, BODY;
		public boolean WITHDRAWN;
		/** Serial in the seed (the notice id), its market's serial and the all-notices serial. */
		transient long ID, NUMBER, ALL_NUMBER;
	}

	/** A user's push choice saved by getnoticeset. */
	public static final class PushChoice {
		public final List<Integer> types;
		public final List<Integer> markets;

		PushChoice(List<Integer> types, List<Integer> markets) {
			this.types = types;
			this.markets = markets;
		}
	}

	/** Seed and state of the news server. */
	public static final class Data {
		public String SERVER, MODE_UPTIME;
		public long TYPE_UPTIME;
		public List<Mode> modes = new ArrayList<>();
		public List<News> news = new ArrayList<>();
		public List<Top> tops = new ArrayList<>();
		public List<Ad> ads = new ArrayList<>();
		public List<NoticeType> noticeTypes = new ArrayList<>();
		/** Markets whose notices this server carries. */
		public List<String> noticeMarkets = new ArrayList<>();
		public List<Notice> notices = new ArrayList<>();
		/** Ad (or top) id -> clicks counted by adstat. */
		transient Map<String, Integer> clicks = new HashMap<>();
		/** USERID -> push choice. */
		transient Map<String, PushChoice> push = new HashMap<>();

		public int clicks(String adId) {
			return clicks.getOrDefault(adId, 0);
		}

		public PushChoice pushChoice(String userId) {
			return push.get(userId);
		}

		Mode mode(String id) {
			for (Mode m : modes) {
				if (m.ID.equals(id)) {
					return m;
				}
			}
			return null;
		}

		News news(String modeId, long newsId) {
			for (News n : news) {
				if (n.MID.equals(modeId) && n.NEWSID == newsId) {
					return n;
				}
			}
			return null;
		}

		Ad ad(String id) {
			for (Ad a : ads) {
				if (a.id.equals(id)) {
					return a;
				}
			}
			return null;
		}

		Top top(String id) {
			for (Top t : tops) {
				if (t.ID.equals(id)) {
					return t;
				}
			}
			return null;
		}

		boolean noticeType(int type) {
			for (NoticeType t : noticeTypes) {
				if (Integer.parseInt(t.TYPE) == type) {
					return true;
				}
			}
			return false;
		}

		Notice notice(long id) {
			for (Notice n : notices) {
				if (n.ID == id) {
					return n;
				}
			}
			return null;
		}
	}

	private NewsProtocols() {
	}

	/** The news data of the running server (made from the seed on first use). */
	public static Data data(State state) {
		return state.module("news", () -> load(state));
	}

	/** Puts the news data back to the seed (tests start from it). */
	public static void reset(State state) {
		Data d = data(state);
		Data fresh = load(state);
		synchronized (state) {
			d.clicks = fresh.clicks;
			d.push = fresh.push;
			d.news = fresh.news;
			d.notices = fresh.notices;
		}
	}

	/** Publishes a news item in the mode (the next NEWSID of the mode). */
	public static void publishNews(State state, String modeId, String title) {
		Data d = data(state);
		News n = new News();
		n.MID = modeId;
		n.TITLE = title;
		n.JJ = title;
		n.CT = "2026-12-18 10:00";
		for (News o : d.news) {
			n.NEWSID = o.MID.equals(modeId) ? Math.max(n.NEWSID, o.NEWSID) : n.NEWSID;
		}
		n.NEWSID++;
		d.news.add(n);
	}

	/** Publishes a notice of the market (MTID -1: platform-wide) with the next numbers. */
	public static void publishNotice(State state, String marketId, String type, String title) {
		Data d = data(state);
		Notice n = new Notice();
		n.MTID = marketId;
		n.TYPE = type;
		n.TITLE = title;
		n.TIME = "2026-12-18 10:00";
		for (Notice o : d.notices) {
			n.ID = Math.max(n.ID, o.ID);
			n.NUMBER = o.MTID.equals(marketId) ? Math.max(n.NUMBER, o.NUMBER) : n.NUMBER;
		}
		n.ID++;
		n.ALL_NUMBER = n.ID;
		n.NUMBER++;
		d.notices.add(n);
	}

	private static Data load(State state) {
		Data d = new Gson().fromJson(state.seed("news"), Data.class);
		d.clicks = new HashMap<>();
		d.push = new HashMap<>();
		Map<String, Long> serial = new HashMap<>();
		for (News n : d.news) {
			n.NEWSID = serial.merge(n.MID, 1L, Long::sum);
		}
		serial.clear();
		long id = 0;
		for (Notice n : d.notices) {
			n.ID = ++id;
			n.ALL_NUMBER = id;
			n.NUMBER = serial.merge(n.MTID, 1L, Long::sum);
		}
		for (String m : d.noticeMarkets) {
			if (state.market(m) == null) {
				System.err.println("news.json: notice market " + m + " is not in platform.json; left out");
			}
		}
		return d;
	}

	public static void register(StubServer server) {
		StubServer.register("getmode", NewsProtocols::getMode);
		StubServer.register("gettop", NewsProtocols::getTop);
		StubServer.register("getad", NewsProtocols::getAd);
		StubServer.register("getnews", NewsProtocols::getNews);
		StubServer.register("adstat", NewsProtocols::adStat);
		StubServer.register("getsname", NewsProtocols::getServerName);
		StubServer.register("supportnoticemarket", NewsProtocols::supportNoticeMarket);
		StubServer.register("gettype", NewsProtocols::getType);
		StubServer.register("getnoticeset", NewsProtocols::saveNoticeSet);
		StubServer.register("getnotice", NewsProtocols::getNotice);
		State state = server.state();
		String info = URI.create(StubServer.newsInformationUrl()).getPath();
		server.get(StubServer.NEWS_PORT, info + "news", ex -> newsPage(state, StubServer.query(ex.getRequestURI())));
		server.get(StubServer.NEWS_PORT, info + "notice", ex -> noticePage(state, StubServer.query(ex.getRequestURI())));
		server.get(StubServer.NEWS_PORT, info + "ad", ex -> adPage(state, StubServer.query(ex.getRequestURI())));
		server.get(StubServer.NEWS_PORT, info + "img", ex -> picture(StubServer.query(ex.getRequestURI()).get("c")));
	}

	// ---- news ----

	/** Modes in server order; an empty list when the client's UPTIME is the current one. */
	private static Reply getMode(Map<String, String> p, State state) {
		Data d = data(state);
		Reply r = Reply.ok().put("UPTIME", d.MODE_UPTIME).list();
		if (!d.MODE_UPTIME.equals(p.get("UPTIME"))) {
			for (Mode m : d.modes) {
				r.row("ID", m.ID, "NAME", m.NAME);
			}
		}
		return r;
	}

	private static Reply getTop(Map<String, String> p, State state) {
		Data d = data(state);
		Reply r = Reply.ok().list();
		for (Top t : d.tops) {
			News n = d.news(t.MID, Long.parseLong(t.NEWSID));
			Mode m = d.mode(t.MID);
			if (n == null || n.WITHDRAWN || m == null) {
				continue;
			}
			r.row("ID", t.ID, "T", n.TITLE, "JJ", n.JJ, "IURL", image(t.COLOR != null ? t.COLOR : m.COLOR),
					"DURL", newsUrl(n), "MID", t.MID);
		}
		return r;
	}

	/** The ads of one type as the JSON array text the client reads with Gson ("[]" for none). */
	private static Reply getAd(Map<String, String> p, State state) {
		Integer type = integer(p.get("TYPE"));
		if (type == null || type < 2 || type > 5) {
			return Reply.error(-1, "广告类型错误");
		}
		List<Map<String, String>> json = new ArrayList<>();
		for (Ad a : data(state).ads) {
			if (a.TYPE != type) {
				continue;
			}
			Map<String, String> o = new LinkedHashMap<>();
			o.put("id", a.id);
			if (type == 5) {
				o.put("index", a.index);
			}
			o.put("ajurl", StubServer.newsInformationUrl() + "ad?id=" + a.id);
			o.put("ijurl", StubServer.newsInformationUrl() + "ad?id=" + a.id);
			o.put("imgurl", image(a.COLOR));
			o.put("time", a.time);
			if (a.title != null) {
				o.put("title", a.title);
			}
			if (a.mid != null) {
				o.put("mid", a.mid);
			}
			json.add(o);
		}
		return Reply.ok().put("JSON", new GsonBuilder().disableHtmlEscaping().create().toJson(json));
	}

	/**
	 * COUNT 0: the newest (at most PAGE) items of the mode with NEWSID above ID (ID absent = 0);
	 * COUNT -n: up to n (at most PAGE) items below ID (absent = from the newest). NEWSID descending.
	 */
	private static Reply getNews(Map<String, String> p, State state) {
		Data d = data(state);
		Mode m = d.mode(p.get("MID"));
		if (m == null) {
			return Reply.error(-1, "资讯栏目不存在");
		}
		Integer count = integer(p.get("COUNT"));
		Long anchor = number(p.get("ID"));
		if (count == null || (p.get("ID") != null && anchor == null)) {
			return Reply.error(-2, "请求参数错误");
		}
		List<News> ofMode = new ArrayList<>();
		List<Long> numbers = new ArrayList<>();
		for (News n : d.news) {
			if (n.MID.equals(m.ID) && !n.WITHDRAWN) {
				ofMode.add(n);
				numbers.add(n.NEWSID);
			}
		}
		Reply r = Reply.ok().list();
		for (int i : page(numbers, anchor, count)) {
			News n = ofMode.get(i);
			r.row("NEWSID", n.NEWSID, "TITLE", n.TITLE, "JJ", n.JJ, "IURL", image(m.COLOR), "CT", n.CT, "DURL",
					newsUrl(n));
		}
		return r;
	}

	/** Counts a click on an ad or a pinned item. */
	private static Reply adStat(Map<String, String> p, State state) {
		Data d = data(state);
		String id = p.get("ADID");
		if (id == null || (d.ad(id) == null && d.top(id) == null)) {
			return Reply.error(-1, "广告不存在");
		}
		d.clicks.merge(id, 1, Integer::sum);
		return Reply.ok();
	}

	private static Reply getServerName(Map<String, String> p, State state) {
		return Reply.ok().put("SERVER", data(state).SERVER);
	}

	// ---- notices ----

	/** Markets of the seed that also exist on the platform, not in state 2 (which the app leaves out). */
	private static List<String> noticeMarkets(State state) {
		List<String> ids = new ArrayList<>();
		for (String m : data(state).noticeMarkets) {
			if (state.market(m) != null && !"2".equals(state.market(m).ST)) {
				ids.add(m);
			}
		}
		return ids;
	}

	private static Reply supportNoticeMarket(Map<String, String> p, State state) {
		return Reply.ok().put("MLIST", String.join(",", noticeMarkets(state)));
	}

	/** Notice types; an empty list when the client's UPTIME is not older than the server's. */
	private static Reply getType(Map<String, String> p, State state) {
		Data d = data(state);
		Long uptime = p.get("UPTIME") == null ? Long.valueOf(0) : number(p.get("UPTIME"));
		if (uptime == null) {
			return Reply.error(-2, "请求参数错误");
		}
		Reply r = Reply.ok().put("UPTIME", d.TYPE_UPTIME).list();
		if (uptime < d.TYPE_UPTIME) {
			for (NoticeType t : d.noticeTypes) {
				r.row("TYPE", t.TYPE, "NAME", t.NAME);
			}
		}
		return r;
	}

	/** Saves the push choice of the session's user: TYPE and MARKETID as "1,3," lists. */
	private static Reply saveNoticeSet(Map<String, String> p, State state) {
		Data d = data(state);
		State.User user = user(p, state);
		if (user == null) {
			return Reply.error(-1, "用户未登录");
		}
		Set<Integer> types = ids(p.get("TYPE"));
		Set<Integer> markets = ids(p.get("MARKETID"));
		if (types == null || markets == null) {
			return Reply.error(-2, "请求参数错误");
		}
		for (int t : types) {
			if (!d.noticeType(t)) {
				return Reply.error(-3, "公告类型不存在：" + t);
			}
		}
		List<String> supported = noticeMarkets(state);
		for (int m : markets) {
			if (!supported.contains(String.valueOf(m))) {
				return Reply.error(-4, "市场不支持公告推送：" + m);
			}
		}
		d.push.put(user.USERID, new PushChoice(new ArrayList<>(types), new ArrayList<>(markets)));
		return Reply.ok("设置成功");
	}

	/**
	 * Notices of the market (MARKETID -1: of all markets), paged by NUMBER like getnews: COUNT 0 the
	 * newest (at most PAGE) above ID, COUNT -n up to n below ID. NUMBER descending.
	 */
	private static Reply getNotice(Map<String, String> p, State state) {
		Data d = data(state);
		String market = p.get("MARKETID");
		List<String> supported = noticeMarkets(state);
		boolean all = ALL_MARKETS.equals(market);
		if (!all && !supported.contains(market)) {
			return Reply.error(-1, "该市场不支持公告");
		}
		Integer count = integer(p.get("COUNT"));
		Long anchor = number(p.get("ID"));
		if (count == null || (p.get("ID") != null && anchor == null)) {
			return Reply.error(-2, "请求参数错误");
		}
		List<Notice> list = new ArrayList<>();
		List<Long> numbers = new ArrayList<>();
		for (Notice n : d.notices) {
			boolean ofList = all ? ALL_MARKETS.equals(n.MTID) || supported.contains(n.MTID) : n.MTID.equals(market);
			if (ofList && !n.WITHDRAWN) {
				list.add(n);
				numbers.add(all ? n.ALL_NUMBER : n.NUMBER);
			}
		}
		Reply r = Reply.ok().list();
		for (int i : page(numbers, anchor, count)) {
			Notice n = list.get(i);
			r.row("ID", n.ID, "TITLE", n.TITLE, "TIME", n.TIME, "URL", "notice?id=" + n.ID, "TYPE", n.TYPE, "MTID", n.MTID,
					"MTN", marketName(state, n.MTID), "NUMBER", numbers.get(i));
		}
		return r;
	}

	// ---- information server pages ----

	private static Body newsPage(State state, Map<String, String> q) {
		Long id = number(q.get("id"));
		News n = id == null ? null : data(state).news(q.get("mid"), id);
		if (n == null || n.WITHDRAWN) {
			return Body.notFound();
		}
		return page(n.TITLE, n.CT, n.JJ);
	}

	private static Body noticePage(State state, Map<String, String> q) {
		Long id = number(q.get("id"));
		Notice n = id == null ? null : data(state).notice(id);
		if (n == null || n.WITHDRAWN) {
			return Body.notFound();
		}
		return page(n.TITLE, marketName(state, n.MTID) + " " + n.TIME, n.BODY != null ? n.BODY : n.TITLE);
	}

	private static Body adPage(State state, Map<String, String> q) {
		Ad a = q.get("id") == null ? null : data(state).ad(q.get("id"));
		if (a == null) {
			return Body.notFound();
		}
		return page(a.title != null ? a.title : "广告", "广告", a.title != null ? a.title : "");
	}

	private static Body page(String title, String line, String text) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"GBK\"><title>" + StubServer.escape(title)
				+ "</title></head><body><h1>" + StubServer.escape(title) + "</h1><p>" + StubServer.escape(line)
				+ "</p><p>" + StubServer.escape(text) + "</p></body></html>";
		return Body.gbk(html, "text/html");
	}

	/** A plain 160x90 picture of the colour RRGGBB. */
	private static Body picture(String rgb) {
		if (rgb == null || !rgb.matches("[0-9a-fA-F]{6}")) {
			return Body.notFound();
		}
		BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(Integer.parseInt(rgb, 16)));
		g.fillRect(0, 0, 160, 90);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Body(200, png.toByteArray(), "image/png");
	}

	// ---- helpers ----

	/**
	 * Indexes (into numbers, ascending) of one page: count >= 0 the newest items above anchor (at
	 * most count, or PAGE for 0), count < 0 up to -count items below anchor; newest first.
	 */
	static List<Integer> page(List<Long> numbers, Long anchor, int count) {
		List<Integer> picked = new ArrayList<>();
		int limit = count == 0 ? PAGE : Math.min(Math.abs(count), PAGE);
		for (int i = numbers.size() - 1; i >= 0 && picked.size() < limit; i--) {
			long n = numbers.get(i);
			if (count >= 0 ? n > (anchor == null ? 0 : anchor) : anchor == null || n < anchor) {
				picked.add(i);
			}
		}
		return picked;
	}

	private static String newsUrl(News n) {
		return "news?mid=" + n.MID + "&id=" + n.NEWSID;
	}

	private static String image(String rgb) {
		return "img?c=" + rgb;
	}

	private static String marketName(State state, String id) {
		if (ALL_MARKETS.equals(id)) {
			return "平台公告";
		}
		State.Market m = state.market(id);
		return m == null ? "" : m.NAME;
	}

	/** The user of the request's session (as checkpins or logon opened it) or of its pins code. */
	private static State.User user(Map<String, String> p, State state) {
		State.Session s = state.session(p.get("SESSIONID"), "pins");
		if (s == null) {
			s = state.session(p.get("SESSIONID"), "user");
		}
		if (s != null && state.users.get(s.owner) != null) {
			return state.users.get(s.owner);
		}
		return state.userByPins(p.get("PINSCODE"));
	}

	/** "1,3," -> {1, 3}; "" -> {}; null when an entry is not a number. */
	private static Set<Integer> ids(String list) {
		Set<Integer> ids = new LinkedHashSet<>();
		for (String s : (list == null ? "" : list).split(",")) {
			if (s.trim().isEmpty()) {
				continue;
			}
			Integer id = integer(s.trim());
			if (id == null) {
				return null;
			}
			ids.add(id);
		}
		return ids;
	}

	private static Integer integer(String s) {
		try {
			return s == null ? null : Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Long number(String s) {
		try {
			return s == null ? null : Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
