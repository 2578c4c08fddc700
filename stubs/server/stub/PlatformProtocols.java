/*
 * Stand-in for the platform server (custommarket_tradeweb, the protocols FrameWork's VO/request
 * classes send), the trade servers' login protocols (user_login, check_user, user_logoff,
 * change_password, sent by FrameWork/VO/request/trade and the modules) and the file server's
 * market index (custommarket_index.html). Works on State; seed in stubs/seed/platform.json.
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.State.Commodity;
import stub.State.Market;
import stub.State.Session;
import stub.State.TradeModel;
import stub.State.TradeServer;
import stub.State.Trader;
import stub.State.User;
import stub.StubServer.Reply;

public final class PlatformProtocols {
	/** Tokens handed out by hqjmc / encryptstr and checked by user_login (IC): token -> TRADERID. */
	private static final String TOKENS = "platform.tokens";
	/** Random keys of the traders' last logon: TRADERID -> key. */
	private static final String KEYS = "platform.randomKeys";

	private PlatformProtocols() {
	}

	public static void register(StubServer server) {
		// The index names the platform under another host name than the app's compiled-in default
		// (both map to this machine), and its status comes from the state (platform STATUS, "0" = open).
		server.get(StubServer.FILE_PORT, "/filestore/update/custommarket_index.html", ex -> StubServer.Body.gbk(
				"{\"customMarketURL\":\"http://a.market.example:" + StubServer.PLATFORM_PORT + StubServer.PLATFORM_PATH
						+ "\",\"status\":\"" + server.state().platform.STATUS + "\",\"URL\":\"" + fileServer()
						+ "/filestore/market/87.html\"}",
				"text/html"));

		server.get(StubServer.FILE_PORT, "/filestore/logo/", ex -> picture(StubServer.path(ex)));
		server.get(StubServer.FILE_PORT, "/filestore/icon/", ex -> picture(StubServer.path(ex)));
		server.get(StubServer.FILE_PORT, "/filestore/market/", ex -> marketPage(server.state(), StubServer.path(ex)));
		server.get(StubServer.FILE_PORT, "/filestore/update/", ex -> modulePackage(server.state(), StubServer.path(ex)));
		server.get(StubServer.FILE_PORT, "/filestore/support.html", ex -> supportPage(server.state()));

		StubServer.register("custommarket", PlatformProtocols::customMarket);
		StubServer.register("trademodelinfo", PlatformProtocols::tradeModelInfo);
		StubServer.register("tradeserverinfo", PlatformProtocols::tradeServerInfo);
		StubServer.register("quotationserverinfo", PlatformProtocols::quotationServerInfo);
		StubServer.register("allmarket", PlatformProtocols::allMarket);
		StubServer.register("versioninfo", PlatformProtocols::versionInfo);
		StubServer.register("iinfo", PlatformProtocols::financing);
		StubServer.register("tzprank", PlatformProtocols::issueRank);
		StubServer.register("ddrank", PlatformProtocols::timeBargainRank);
		StubServer.register("getframeservername", PlatformProtocols::frameServerName);
		StubServer.register("getsa", PlatformProtocols::serverAddresses);

		StubServer.register("logon", PlatformProtocols::logon);
		StubServer.register("logoutuser", PlatformProtocols::logoutUser);
		StubServer.register("checkpins", PlatformProtocols::checkPins);
		StubServer.register("islogon", PlatformProtocols::isLogon);
		StubServer.register("weixinlogon", PlatformProtocols::weixinLogon);
		StubServer.register("sm", PlatformProtocols::sendMessage);
		StubServer.register("register", PlatformProtocols::register);
		StubServer.register("backpwd", PlatformProtocols::backPassword);
		StubServer.register("getuseridbyphone", PlatformProtocols::userIdByPhone);
		StubServer.register("getactivecode", PlatformProtocols::activeCode);
		StubServer.register("active", PlatformProtocols::active);
		StubServer.register("modifypassword", PlatformProtocols::modifyPassword);
		StubServer.register("feedback", PlatformProtocols::feedback);
		StubServer.register("setci", PlatformProtocols::setSetting);
		StubServer.register("getci", PlatformProtocols::getSetting);

		StubServer.register("bmi", PlatformProtocols::bindMarketInfo);
		StubServer.register("bind", PlatformProtocols::bind);
		StubServer.register("unbind", PlatformProtocols::unbind);
		StubServer.register("marketlogout", PlatformProtocols::marketLogout);
		StubServer.register("hqjmc", PlatformProtocols::encryptSingle);
		StubServer.register("encryptstr", PlatformProtocols::encrypt);

		StubServer.register("user_login", PlatformProtocols::traderLogin);
		StubServer.register("check_user", PlatformProtocols::checkTrader);
		StubServer.register("user_logoff", PlatformProtocols::traderLogoff);
		StubServer.register("change_password", PlatformProtocols::traderChangePassword);
	}

	static String fileServer() {
		return "http://" + StubServer.HOST + ":" + StubServer.FILE_PORT;
	}

	/** A plain square picture (logos, icons) whose colour follows the file name. */
	private static StubServer.Body picture(String path) {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = 0x406080 ^ (path.hashCode() & 0x3F3F3F);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			return StubServer.Body.notFound();
		}
		return new StubServer.Body(200, out.toByteArray(), "image/png");
	}

	/**
	 * A trade model's UPDATEURL or the platform's FRAMEUPDATEPATH (the app adds them to the file
	 * server's address): a small generated package file.
	 */
	private static StubServer.Body modulePackage(State s, String path) {
		boolean served = path.equals(s.platform.FRAMEUPDATEPATH);
		for (TradeModel t : s.platform.tradeModels) {
			served |= path.equals(t.UPDATEURL);
		}
		if (!served) {
			return StubServer.Body.notFound();
		}
		byte[] bytes = new byte[8192];
		new java.util.Random(path.hashCode()).nextBytes(bytes);
		return new StubServer.Body(200, bytes, "application/vnd.android.package-archive");
	}

	/** The support page getsa names (CS): the platform server and the markets' customer service. */
	private static StubServer.Body supportPage(State s) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"GBK\"><title>技术支持</title></head><body><h3>")
				.append(StubServer.escape(s.platform.SERVERNAME)).append("</h3><ul>");
		for (Market m : s.platform.markets) {
			if (!empty(m.CUSTPHONE)) {
				b.append("<li>").append(StubServer.escape(m.NAME + " " + m.CUSTPHONE + (empty(m.MAIL) ? "" : " " + m.MAIL)))
						.append("</li>");
			}
		}
		return StubServer.Body.gbk(b.append("</ul></body></html>").toString(), "text/html");
	}

	/** /filestore/market/<ID>.html (market information) and <ID>_adduser.html (opening an account). */
	private static StubServer.Body marketPage(State s, String path) {
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
		boolean addUser = name.endsWith("_adduser");
		Market m = s.market(addUser ? name.substring(0, name.length() - "_adduser".length()) : name);
		if (m == null) {
			return StubServer.Body.notFound();
		}
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"GBK\"><title>")
				.append(StubServer.escape(m.NAME)).append("</title></head><body><h3>").append(StubServer.escape(m.NAME))
				.append(addUser ? " 开户" : "").append("</h3><ul>");
		for (Commodity c : s.platform.commodities) {
			if (m.ID.equals(c.MARKETID)) {
				b.append("<li>").append(StubServer.escape(c.ID + " " + c.NAME + " " + c.PRICE + "/" + c.UNIT)).append("</li>");
			}
		}
		return StubServer.Body.gbk(b.append("</ul></body></html>").toString(), "text/html");
	}

	// ---- platform data -------------------------------------------------------------------

	private static Reply customMarket(Map<String, String> p, State s) {
		Market m = s.market(p.get("MARKETID"));
		if (m == null) {
			return Reply.error(-1, "市场不存在").list("MRESULTLIST").list("SRESULTLIST").list("QRESULTLIST");
		}
		State.Platform pf = s.platform;
		Reply r = Reply.ok().put("FILESERVER", fileServer()).put("MUPTIME", pf.MUPTIME)
				.put("FORCEDUPDATE", pf.FORCEDUPDATE).put("FRAMEVERSIONNO", pf.FRAMEVERSIONNO)
				.put("FRAMEUPDATEPATH", pf.FRAMEUPDATEPATH).put("VERSIONNAME", pf.VERSIONNAME)
				.put("PUBLISHDATE", m.PUBLISHDATE).put("ID", m.ID).put("NAME", m.NAME).put("LOGO", m.LOGO)
				.put("ISSHOW", m.ISSHOW).put("ST", m.ST).put("SORT", m.SORT).put("HQI", m.HQI).put("AURL", m.AURL)
				.put("WEBSITE", m.WEBSITE).put("MAIL", m.MAIL).put("COPYRIGHT", m.COPYRIGHT)
				.put("CUSTPHONE", m.CUSTPHONE);
		r.list("MRESULTLIST").list("SRESULTLIST").list("QRESULTLIST");
		for (String id : m.TRADEMODELS) {
			TradeModel t = s.tradeModel(id);
			r.rowIn("MRESULTLIST", "TRADEMODELID", t.TRADEMODELID, "NAME", t.NAME, "ICOURL", t.ICOURL, "MODULEID",
					t.MODULEID);
			for (TradeServer ts : t.SERVERS) {
				r.rowIn("SRESULTLIST", "TRADEMODELID", t.TRADEMODELID, "TRADENAME", ts.TRADENAME, "TRADEURL",
						State.url(ts.PATH));
			}
		}
		for (State.QuotationServer q : pf.quotationServers) {
			r.rowIn("QRESULTLIST", "IP", StubServer.HOST, "NAME", q.NAME, "SOCKETPORT", q.SOCKETPORT, "HTTPPORT",
					q.HTTPPORT);
		}
		return r;
	}

	private static Reply tradeModelInfo(Map<String, String> p, State s) {
		if (pinsSession(p, s) == null) {
			return badSession().list();
		}
		Reply r = Reply.ok().list();
		for (TradeModel t : s.platform.tradeModels) {
			Map<String, String> v = t.VERSIONS.isEmpty() ? new HashMap<>() : t.VERSIONS.get(t.VERSIONS.size() - 1);
			r.row("TRADEMODELID", t.TRADEMODELID, "NAME", t.NAME, "ICOURL", t.ICOURL, "VERSIONNO", v.get("VERSIONNO"),
					"PKGNAME", t.PKGNAME, "ACTION", t.ACTION, "FORCEDUPDATE", t.FORCEDUPDATE, "UPDATEURL",
					t.UPDATEURL, "SERVICENAME", t.SERVICENAME);
		}
		return r;
	}

	private static Reply tradeServerInfo(Map<String, String> p, State s) {
		if (pinsSession(p, s) == null) {
			return badSession().list();
		}
		Market m = s.market(p.get("MARKETID"));
		TradeModel t = s.tradeModel(p.get("TRADEMODELID"));
		if (m == null || t == null || !m.TRADEMODELS.contains(t.TRADEMODELID)) {
			return Reply.error(-1, "该市场没有此交易模式").list();
		}
		Reply r = Reply.ok().list();
		for (TradeServer ts : t.SERVERS) {
			r.row("TRADENAME", ts.TRADENAME, "TRADEURL", State.url(ts.PATH));
		}
		return r;
	}

	private static Reply quotationServerInfo(Map<String, String> p, State s) {
		if (pinsSession(p, s) == null) {
			return badSession().list();
		}
		Reply r = Reply.ok().list();
		for (State.QuotationServer q : s.platform.quotationServers) {
			r.row("IP", StubServer.HOST, "NAME", q.NAME, "HTTPPORT", q.HTTPPORT, "SOCKETPORT", q.SOCKETPORT);
		}
		return r;
	}

	private static Reply allMarket(Map<String, String> p, State s) {
		if (pinsSession(p, s) == null) {
			return badSession().list();
		}
		Reply r = Reply.ok().put("UPTIME", s.platform.MUPTIME).list();
		// The client keeps the list it got with this UPTIME; an unchanged list is not sent again.
		if (s.platform.MUPTIME.equals(p.get("UPTIME"))) {
			return r;
		}
		for (Market m : s.platform.markets) {
			r.row("ID", m.ID, "NAME", m.NAME, "LOGO", m.LOGO, "MURL", fileServer() + m.MURL, "AURL", m.AURL, "ST", m.ST,
					"SORT", m.SORT, "HQI", m.HQI, "ISSHOW", m.ISSHOW);
		}
		return r;
	}

	private static Reply versionInfo(Map<String, String> p, State s) {
		if (pinsSession(p, s) == null) {
			return badSession().list();
		}
		TradeModel t = s.tradeModel(p.get("TRADEMODELID"));
		if (t == null) {
			return Reply.error(-1, "交易模式不存在").list();
		}
		long have = number(p.get("VERSIONNO"));
		Reply r = Reply.ok().list();
		for (Map<String, String> v : t.VERSIONS) {
			if (number(v.get("VERSIONNO")) > have) {
				r.row("UPGRADEINFO", v.get("UPGRADEINFO"), "VERSIONNO", v.get("VERSIONNO"), "VERSIONNAME",
						v.get("VERSIONNAME"));
			}
		}
		return r;
	}

	private static Reply financing(Map<String, String> p, State s) {
		if (pinsSession(p, s) == null) {
			return badSession().list();
		}
		Reply r = Reply.ok().put("UPTIME", s.platform.MUPTIME).list();
		for (Map<String, String> f : s.platform.financing) {
			r.row("LID", f.get("LID"), "NAME", f.get("NAME"), "LOGO", f.get("LOGO"), "URL", fileServer() + f.get("URL"),
					"ST", f.get("ST"), "SORT", f.get("SORT"));
		}
		return r;
	}

	/** Per market: issue value V, rise U (fraction), turnover M, quantity Q of its issue commodities. */
	private static Reply issueRank(Map<String, String> p, State s) {
		Reply r = Reply.ok().list();
		for (Map<String, String> row : rank(s, limit(p.get("N")))) {
			r.row("MID", row.get("MID"), "M", row.get("M"), "Q", row.get("Q"), "S", row.get("S"), "V", row.get("V"),
					"U", row.get("U"));
		}
		return r;
	}

	/** Per market: turnover amount U, money M, holding Q. */
	private static Reply timeBargainRank(Map<String, String> p, State s) {
		Reply r = Reply.ok().list();
		for (Map<String, String> row : rank(s, limit(p.get("N")))) {
			r.row("MID", row.get("MID"), "U", row.get("Q"), "M", row.get("M"), "Q", row.get("HOLD"), "S", row.get("S"));
		}
		return r;
	}

	private static int limit(String n) {
		long v = number(n);
		return v <= 0 ? Integer.MAX_VALUE : (int) v;
	}

	/** Markets in state 2 (which the app leaves out) are not ranked. */
	private static List<Map<String, String>> rank(State s, int n) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Market m : s.platform.markets) {
			if ("2".equals(m.ST)) {
				continue;
			}
			double value = 0, prev = 0, money = 0, qty = 0, hold = 0;
			for (Commodity c : s.platform.commodities) {
				if (!m.ID.equals(c.MARKETID)) {
					continue;
				}
				double price = decimal(c.PRICE), total = decimal(c.TOTALQTY), vol = decimal(c.VOLUME);
				value += price * total;
				prev += decimal(c.PREVPRICE) * total;
				money += price * vol;
				qty += vol;
				hold += total;
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("MID", m.ID);
			row.put("V", plain(value));
			row.put("U", prev == 0 ? "0" : String.format("%.4f", (value - prev) / prev));
			row.put("M", plain(money));
			row.put("Q", plain(qty));
			row.put("HOLD", plain(hold));
			row.put("S", m.ST);
			rows.add(row);
		}
		rows.sort((a, b) -> Double.compare(decimal(b.get("M")), decimal(a.get("M"))));
		return rows.size() > n ? rows.subList(0, n) : rows;
	}

	private static Reply frameServerName(Map<String, String> p, State s) {
		if (pinsSession(p, s) == null) {
			return badSession();
		}
		return Reply.ok().put("SERVER", s.platform.SERVERNAME);
	}

	/** Server addresses: file server, news front machine (IS), information (DS), quotation HTTP (HS), support page (CS). */
	private static Reply serverAddresses(Map<String, String> p, State s) {
		String hq = s.platform.quotationServers.isEmpty() ? "" : s.platform.quotationServers.get(0).HTTPPORT;
		return Reply.ok().put("FILESERVER", fileServer()).put("DS", StubServer.newsInformationUrl())
				.put("IS", StubServer.newsUrl()).put("HS", "http://" + StubServer.HOST + ":" + hq)
				.put("CS", fileServer() + "/filestore/support.html");
	}

	// ---- platform users ------------------------------------------------------------------

	/** LOGONTYPE 2: USERID holds the mobile number. RETCODE = the user session. */
	private static Reply logon(Map<String, String> p, State s) {
		User u = "2".equals(p.get("LOGONTYPE")) ? s.userByPhone(p.get("USERID")) : s.users.get(p.get("USERID"));
		if (u == null) {
			return Reply.error(-1, "用户不存在");
		}
		if (!u.PASSWORD.equals(p.get("PASSWORD"))) {
			return Reply.error(-2, "密码错误");
		}
		Session session = s.openSession("user", u.USERID);
		// The pins code is only given to the device it was activated on.
		String device = p.get("DEVICEID");
		boolean activated = !empty(u.PINSCODE) && (empty(u.DEVICEID) || u.DEVICEID.equals(device));
		return Reply.of(session.id, "登录成功").put("USERID", u.USERID).put("NAME", u.NAME).put("PHONE", u.PHONE)
				.put("MAIL", u.MAIL).put("PINSCODE", activated ? u.PINSCODE : "");
	}

	private static Reply logoutUser(Map<String, String> p, State s) {
		Session session = s.session(p.get("SESSIONID"), "user");
		if (session == null || !session.owner.equals(p.get("USERID"))) {
			return badSession();
		}
		s.closeSession(session.id);
		return Reply.ok("退出成功");
	}

	/** RETCODE = the session of the activated device. */
	private static Reply checkPins(Map<String, String> p, State s) {
		User u = s.userByPins(p.get("PINSCODE"));
		if (u == null) {
			return Reply.error(-1, "PINS码无效，请重新激活");
		}
		Session session = s.openSession("pins", u.USERID);
		return Reply.of(session.id, "验证成功").put("USERID", u.USERID).put("NAME", u.NAME).put("PHONE", u.PHONE)
				.put("MAIL", u.MAIL);
	}

	private static Reply isLogon(Map<String, String> p, State s) {
		return s.session(p.get("SESSIONID"), "pins") == null ? badSession() : Reply.ok("已登录");
	}

	/** CODE is what WeChat hands the app; the stand-in knows it from the user's WEIXIN seed field. */
	private static Reply weixinLogon(Map<String, String> p, State s) {
		String code = p.get("CODE");
		for (User u : s.users.values()) {
			if (!empty(code) && code.equals(u.WEIXIN)) {
				if (empty(u.PINSCODE)) {
					u.PINSCODE = newPins(s, u.USERID);
				}
				u.DEVICEID = p.get("DEVICEID");
				Session session = s.openSession("user", u.USERID);
				return Reply.of(session.id, "登录成功").put("PINSCODE", u.PINSCODE);
			}
		}
		return Reply.error(-1, "微信账号未绑定用户");
	}

	/** TYPE 1 registration (phone must be new), 2 password reset, 3 user name (phone must be known). */
	private static Reply sendMessage(Map<String, String> p, State s) {
		String phone = p.get("PHONE");
		String type = p.get("TYPE");
		if (empty(phone) || !phone.matches("1\\d{10}")) {
			return Reply.error(-1, "手机号码格式错误");
		}
		User u = s.userByPhone(phone);
		if ("1".equals(type) && u != null) {
			return Reply.error(-2, "该手机号已注册");
		}
		if (("2".equals(type) || "3".equals(type)) && u == null) {
			return Reply.error(-3, "该手机号未注册");
		}
		if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
			return Reply.error(-4, "短信类型错误");
		}
		String code = s.code(6);
		s.smsCodes.put(type + "/" + phone, code);
		System.out.println("[stand-in SMS] to " + phone + " type " + type + ": " + code);
		return Reply.ok("验证码已发送");
	}

	private static boolean takeSms(State s, String type, String phone, String code) {
		String key = type + "/" + phone;
		if (code == null || !code.equals(s.smsCodes.get(key))) {
			return false;
		}
		s.smsCodes.remove(key);
		return true;
	}

	private static Reply register(Map<String, String> p, State s) {
		String id = p.get("USERID");
		if (empty(id) || empty(p.get("PASSWORD"))) {
			return Reply.error(-1, "用户名和密码不能为空");
		}
		if (s.users.containsKey(id)) {
			return Reply.error(-2, "用户名已存在");
		}
		if (s.userByPhone(p.get("PHONE")) != null) {
			return Reply.error(-3, "该手机号已注册");
		}
		if (!takeSms(s, "1", p.get("PHONE"), p.get("VALIDATECODE"))) {
			return Reply.error(-4, "验证码错误");
		}
		User u = new User();
		u.USERID = id;
		u.NAME = p.get("NAME");
		u.PASSWORD = p.get("PASSWORD");
		u.PHONE = p.get("PHONE");
		u.MAIL = p.get("MAIL");
		u.DEVICEID = p.get("DEVICEID");
		u.PINSCODE = newPins(s, id);
		s.users.put(id, u);
		return Reply.ok("注册成功").put("PINSCODE", u.PINSCODE);
	}

	private static Reply backPassword(Map<String, String> p, State s) {
		User u = s.userByPhone(p.get("PHONE"));
		if (u == null) {
			return Reply.error(-1, "该手机号未注册");
		}
		if (!takeSms(s, "2", p.get("PHONE"), p.get("VALIDATECODE"))) {
			return Reply.error(-2, "验证码错误");
		}
		if (empty(p.get("PASSWORD"))) {
			return Reply.error(-3, "新密码不能为空");
		}
		u.PASSWORD = p.get("PASSWORD");
		return Reply.ok("密码已重置");
	}

	private static Reply userIdByPhone(Map<String, String> p, State s) {
		User u = s.userByPhone(p.get("PHONE"));
		if (u == null) {
			return Reply.error(-1, "该手机号未注册");
		}
		if (!takeSms(s, "3", p.get("PHONE"), p.get("VALIDATECODE"))) {
			return Reply.error(-2, "验证码错误");
		}
		return Reply.ok().put("USERID", u.USERID);
	}

	/** Sends an activation code to the phone; needs the logon (user) session. */
	private static Reply activeCode(Map<String, String> p, State s) {
		Session session = s.session(p.get("SESSIONID"), "user");
		if (session == null || !session.owner.equals(p.get("USERID"))) {
			return badSession();
		}
		String phone = p.get("PHONE");
		if (empty(phone) || !phone.matches("1\\d{10}")) {
			return Reply.error(-1, "手机号码格式错误");
		}
		String code = s.code(6);
		s.activeCodes.put(session.owner + "/" + phone, code);
		System.out.println("[stand-in SMS] activation code to " + phone + ": " + code);
		return Reply.ok("激活码已发送");
	}

	private static Reply active(Map<String, String> p, State s) {
		Session session = s.session(p.get("SESSIONID"), "user");
		if (session == null || !session.owner.equals(p.get("USERID"))) {
			return badSession();
		}
		String key = session.owner + "/" + p.get("PHONE");
		String code = s.activeCodes.get(key);
		if (code == null || !code.equals(p.get("ACTIVECODE"))) {
			return Reply.error(-1, "激活码错误");
		}
		s.activeCodes.remove(key);
		User u = s.users.get(session.owner);
		u.PHONE = p.get("PHONE");
		u.DEVICEID = p.get("DEVICEID");
		u.PINSCODE = newPins(s, u.USERID);
		return Reply.ok("激活成功").put("PINSCODE", u.PINSCODE);
	}

	private static Reply modifyPassword(Map<String, String> p, State s) {
		User u = pinsUser(p, s);
		if (u == null) {
			return badSession();
		}
		if (!u.PASSWORD.equals(p.get("OLDPASSWORD"))) {
			return Reply.error(-2, "原密码错误");
		}
		if (empty(p.get("NEWPASSWORD"))) {
			return Reply.error(-3, "新密码不能为空");
		}
		u.PASSWORD = p.get("NEWPASSWORD");
		return Reply.ok("密码修改成功");
	}

	private static Reply feedback(Map<String, String> p, State s) {
		User u = pinsUser(p, s);
		if (u == null) {
			return badSession();
		}
		if (empty(p.get("IDEAMESSAGE"))) {
			return Reply.error(-1, "反馈内容不能为空");
		}
		Map<String, String> f = new LinkedHashMap<>();
		f.put("USERID", u.USERID);
		f.put("IDEAMESSAGE", p.get("IDEAMESSAGE"));
		f.put("CONTACT", p.get("CONTACT"));
		f.put("IDEASTYLE", p.get("IDEASTYLE"));
		s.feedback.add(f);
		return Reply.ok("感谢您的反馈");
	}

	private static String settingKey(Map<String, String> p) {
		return p.get("MARKETID") + "/" + p.get("MODEID") + "/" + p.get("KEY");
	}

	private static Reply setSetting(Map<String, String> p, State s) {
		User u = pinsUser(p, s);
		if (u == null) {
			return badSession();
		}
		u.settings.put(settingKey(p), p.get("VALUE") == null ? "" : p.get("VALUE"));
		return Reply.ok("保存成功");
	}

	private static Reply getSetting(Map<String, String> p, State s) {
		User u = pinsUser(p, s);
		if (u == null) {
			return badSession();
		}
		String v = u.settings.get(settingKey(p));
		return Reply.ok().put("VALUE", v == null ? "" : v);
	}

	// ---- markets of a user -----------------------------------------------------------------

	/** STATUS 1 markets the user has bound, 2 those not bound, other: all; of the trade model. */
	private static Reply bindMarketInfo(Map<String, String> p, State s) {
		User u = pinsUser(p, s);
		if (u == null) {
			return badSession().list();
		}
		String status = p.get("STATUS");
		String model = p.get("TRADEMODELID");
		Reply r = Reply.ok().list();
		for (Market m : s.platform.markets) {
			if (!empty(model) && !"-1".equals(model) && !m.TRADEMODELS.contains(model)) {
				continue;
			}
			String trader = u.markets.get(m.ID);
			String st = trader != null ? "1" : "2";
			if (("1".equals(status) || "2".equals(status)) && !st.equals(status)) {
				continue;
			}
			r.row("MARKETID", m.ID, "marketName", m.NAME, "logo", m.LOGO, "marketUrl", fileServer() + m.MURL, "STATUS",
					st, "TRADERID", trader == null ? "" : trader, "addUserUrl", fileServer() + m.ADDUSERURL);
		}
		return r;
	}

	private static Reply bind(Map<String, String> p, State s) {
		User u = pinsUser(p, s);
		if (u == null) {
			return badSession();
		}
		Market m = s.market(p.get("MARKETID"));
		if (m == null) {
			return Reply.error(-1, "市场不存在");
		}
		Trader t = s.traders.get(p.get("TRADERID"));
		if (t == null || !m.ID.equals(t.MARKETID)) {
			return Reply.error(-2, "交易员不存在");
		}
		if (!t.PASSWORD.equals(p.get("PASSWORD"))) {
			return Reply.error(-3, "交易员密码错误");
		}
		if (u.markets.containsKey(m.ID)) {
			return Reply.error(-4, "已绑定该市场");
		}
		u.markets.put(m.ID, t.TRADERID);
		return Reply.ok("绑定成功");
	}

	private static Reply unbind(Map<String, String> p, State s) {
		User u = pinsUser(p, s);
		if (u == null) {
			return badSession();
		}
		if (u.markets.remove(p.get("MARKETID")) == null) {
			return Reply.error(-1, "未绑定该市场");
		}
		return Reply.ok("解除绑定成功");
	}

	/** The platform's side of a trade logout: the trader's trade sessions end. */
	private static Reply marketLogout(Map<String, String> p, State s) {
		if (pinsUser(p, s) == null) {
			return badSession();
		}
		String trader = p.get("TRADERID");
		for (Iterator<Session> it = s.sessions.values().iterator(); it.hasNext();) {
			Session x = it.next();
			if ("trader".equals(x.kind) && x.owner.equals(trader)) {
				it.remove();
			}
		}
		return Reply.ok("退出成功");
	}

	/** Single market: a logon token for the trader (JYYBH) of market SCBH; JYMM is the client's cipher. */
	private static Reply encryptSingle(Map<String, String> p, State s) {
		Trader t = s.traders.get(p.get("JYYBH"));
		if (t == null || !t.MARKETID.equals(p.get("SCBH"))) {
			return Reply.error(-1, "交易员不存在");
		}
		if (empty(p.get("JYMM"))) {
			return Reply.error(-2, "密码不能为空");
		}
		return Reply.ok().put("JMC", token(s, t.TRADERID));
	}

	/** Multi market: a logon token for the trader the user has bound in the market. */
	private static Reply encrypt(Map<String, String> p, State s) {
		User u = pinsUser(p, s);
		if (u == null) {
			return badSession();
		}
		String traderId = u.markets.get(p.get("MARKETID"));
		Trader t = traderId == null ? null : s.traders.get(traderId);
		if (t == null) {
			return Reply.error(-1, "未绑定该市场");
		}
		if (!t.PASSWORD.equals(p.get("PASSWORD"))) {
			return Reply.error(-2, "交易员密码错误");
		}
		return Reply.ok().put("ENCRYPTION", token(s, t.TRADERID));
	}

	private static String token(State s, String trader) {
		String token = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase() + s.code(6);
		s.module(TOKENS, HashMap<String, String>::new).put(token, trader);
		return token;
	}

	// ---- trade servers ----------------------------------------------------------------------

	/** The trade model whose server has this path (null for the platform path). */
	private static TradeModel modelOfPath(State s, String path) {
		for (TradeModel t : s.platform.tradeModels) {
			for (TradeServer ts : t.SERVERS) {
				if (ts.PATH.equals(path)) {
					return t;
				}
			}
		}
		return null;
	}

	/** U, PASSWORD, IC (token from hqjmc/encryptstr, or empty), RANDOM_KEY. RETCODE = trade session. */
	private static Reply traderLogin(Map<String, String> p, State s) {
		Trader t = s.traders.get(p.get("U"));
		if (t == null) {
			return Reply.error(-1, "交易员不存在");
		}
		if (!t.PASSWORD.equals(p.get("PASSWORD"))) {
			return Reply.error(-2, "密码错误");
		}
		String ic = p.get("IC");
		if (!empty(ic)) {
			Map<String, String> tokens = s.module(TOKENS, HashMap<String, String>::new);
			if (!t.TRADERID.equals(tokens.remove(ic))) {
				return Reply.error(-3, "登录校验码无效");
			}
		}
		TradeModel model = modelOfPath(s, p.get("@path"));
		Session session = s.openSession("trader", t.TRADERID);
		session.moduleId = model == null ? "" : model.MODULEID;
		Map<String, String> keys = s.module(KEYS, HashMap<String, String>::new);
		String key = keys.get(t.TRADERID);
		if (key == null) {
			key = s.code(16);
			keys.put(t.TRADERID, key);
		}
		Reply r = Reply.of(session.id, "登录成功").put("MODULE_ID", session.moduleId).put("LAST_TIME", t.LAST_TIME)
				.put("LAST_IP", t.LAST_IP).put("CHG_PWD", t.CHG_PWD).put("NAME", t.NAME).put("RANDOM_KEY", key);
		t.LAST_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		t.LAST_IP = StubServer.HOST;
		return r;
	}

	/** The open trade session of trader U given as S_I, or null. */
	public static Session traderSession(Map<String, String> p, State s) {
		Session session = s.session(p.get("S_I"), "trader");
		return session != null && session.owner.equals(p.get("U")) ? session : null;
	}

	/** A logged-on trader enters another trade server with the same session. */
	private static Reply checkTrader(Map<String, String> p, State s) {
		Session session = traderSession(p, s);
		if (session == null) {
			return Reply.error(-103, "会话已失效，请重新登录");
		}
		TradeModel model = modelOfPath(s, p.get("@path"));
		return Reply.ok("验证成功").put("MODULE_ID", model == null ? session.moduleId : model.MODULEID);
	}

	private static Reply traderLogoff(Map<String, String> p, State s) {
		Session session = traderSession(p, s);
		if (session == null) {
			return Reply.error(-103, "会话已失效");
		}
		s.closeSession(session.id);
		return Reply.ok("退出成功");
	}

	private static Reply traderChangePassword(Map<String, String> p, State s) {
		Session session = traderSession(p, s);
		if (session == null) {
			return Reply.error(-103, "会话已失效，请重新登录");
		}
		Trader t = s.traders.get(session.owner);
		if (!t.PASSWORD.equals(p.get("OLD_PASSWORD"))) {
			return Reply.error(-2, "原密码错误");
		}
		if (empty(p.get("NEW_PASSWORD"))) {
			return Reply.error(-3, "新密码不能为空");
		}
		t.PASSWORD = p.get("NEW_PASSWORD");
		t.CHG_PWD = "0";
		return Reply.ok("密码修改成功");
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** The user of a valid PINSCODE + SESSIONID (checkpins session), or null. */
	public static User pinsUser(Map<String, String> p, State s) {
		Session session = pinsSession(p, s);
		return session == null ? null : s.users.get(session.owner);
	}

	private static Session pinsSession(Map<String, String> p, State s) {
		Session session = s.session(p.get("SESSIONID"), "pins");
		if (session == null) {
			return null;
		}
		User u = s.users.get(session.owner);
		return u != null && u.PINSCODE != null && u.PINSCODE.equals(p.get("PINSCODE")) ? session : null;
	}

	private static Reply badSession() {
		return Reply.error(-1008, "会话已失效，请重新登录");
	}

	private static String newPins(State s, String userId) {
		String pins;
		do {
			pins = userId + s.code(19);
		} while (s.userByPins(pins) != null);
		return pins;
	}

	static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	static long number(String v) {
		try {
			return Long.parseLong(v == null ? "" : v.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static double decimal(String v) {
		try {
			return Double.parseDouble(v == null ? "" : v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String plain(double v) {
		return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}
}
