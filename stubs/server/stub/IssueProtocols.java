/*
 * Stand-in for the trade server of the issue module (gnnt.MEBS.Issue), part of the stand-in
 * server (see StubServer): every protocol the module's request VOs name, working on in-memory
 * state seeded from stubs/seed/issue.json: commodities with prices, the firms' funds, orders
 * matched by price and time into trades that move holdings and funds, cancels, issue
 * subscriptions and additional placements limited by what is offered, bills of loading that move
 * through their states (0 registered, 1 in delivery, 2 delivery confirmed, 3 out of the warehouse,
 * 4 cancelled) as the actions on them are taken, warehouses and delivery numbers.
 * A request is served only inside the trader's session opened by user_login (the platform's
 * handler); otherwise it gets -103, the code the module takes as the end of the session.
 */
package stub;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stub.StubServer.Reply;

public final class IssueProtocols {
	/** Session ended or unknown (IssueConfig.LOGON_ERROR_CODE). */
	static final long SESSION_ENDED = -103;
	/** A request the server turns down (bad value, not allowed in this state, not enough). */
	static final long REFUSED = -1;

	/** A firm's money. */
	public static final class Firm {
		public String FN, TP;
		public double balance, IN_F, OU_F;
		/** Start of the day's balance (IF), order freeze, today's fees and payments. */
		double initial = Double.NaN, orderFrozen, fee, buyPaid, sellGot, issuePaid, issueFee, billFees;
		double billRegister, billUnregister, billChange, billDelivery;
	}

	public static final class Lot {
		public long QTY;
		public double PRICE;
	}

	public static final class Holding {
		public String CO_I;
		/** Bought lots, oldest first (holding detail). */
		public List<Lot> lots = new ArrayList<>();
		/** Quantity per warehouse. */
		public Map<String, Long> WH = new LinkedHashMap<>();
		/** Held back by open sell orders. */
		long frozen;

		long qty() {
			long q = 0;
			for (Lot l : lots) {
				q += l.QTY;
			}
			return q;
		}

		double average() {
			long q = qty();
			double cost = 0;
			for (Lot l : lots) {
				cost += l.QTY * l.PRICE;
			}
			return q == 0 ? 0 : cost / q;
		}
	}

	public static final class Order {
		public String trader, CO_I;
		public int TYPE;
		public double PRI;
		public long QTY;
		long no, balance, updated;
		/** 1 placed, 2 partly traded, 3 traded, 5 cancelled, 6 cancelled after a part traded. */
		int state = 1;
		String time, cancelTime = "";
	}

	static final class Trade {
		long no, orderNo;
		String trader, CO_I, time;
		int type;
		double price, holdPrice, pl, fee;
		long qty;
	}

	public static final class Issue {
		public String CO_I, CO_N, BR, PRC, CT_S, IFR, WA_I;
		public long QTY, MIN_A, MAX_A, CH_A;
		public int S_D, E_D;
		long sold, nextNo = 1;
	}

	static final class IssueOrder {
		long no, tradeNo, qty, startNo, endNo;
		String trader, CO_I, CO_N, time, day;
		double price, money, fee;
	}

	public static final class Reissue {
		public String CO_I, RE_P;
		public long RE_A;
		public double RATIO;
		public int RE_T, RE_DATE, RE_IS_DATE, RE_LI_DATE;
		long placed;
		/** Each trader's holding when he first saw the offer: his share is taken of it. */
		final Map<String, Long> base = new LinkedHashMap<>();
	}

	static final class Placement {
		String trader, CO_I, day;
		long qty;
		double money, fee;
		Reissue offer;
	}

	public static final class Warehouse {
		public String WA_I, WA_N;
		public Map<String, Long> E_QTY = new LinkedHashMap<>();
	}

	public static final class Delivery {
		public int S_E_D;
		public String S_M_Q;
		public long M_S_M_Q, NO_MIN, NO_MAX, CUT;
		public double FREIGHT;
	}

	public static final class Bill {
		public String B_ID, owner, CO_I, W_I, PASSWORD = "";
		public long D_QU, D_R;
		public int B_STA, D_DATE, R_DATE;
		String deliveryDate, registerDate;
		/** Chosen numbers, comma separated. */
		String labelled = "";
		/** The delivery form (submit_online_distribution) and its day. */
		Map<String, String> distribution;
		String distributionDay;
	}

	/** Seed and state of the issue trade server. */
	public static final class Data {
		/** Commodities with the fields of query_commodity's REC rows. */
		public List<LinkedHashMap<String, String>> commodities = new ArrayList<>();
		public Map<String, Firm> firms = new LinkedHashMap<>();
		public Map<String, List<Holding>> holdings = new LinkedHashMap<>();
		public List<Order> orders = new ArrayList<>();
		public List<Issue> issues = new ArrayList<>();
		public List<Reissue> reissues = new ArrayList<>();
		public List<Warehouse> warehouses = new ArrayList<>();
		public Map<String, Delivery> delivery = new LinkedHashMap<>();
		public Map<String, Double> billFees = new LinkedHashMap<>();
		public List<Bill> bills = new ArrayList<>();
		public String transCompany;
		public List<Map<String, String>> broadcasts = new ArrayList<>();
		/** Trade day (yyyyMMdd); null = today. A test may move it to start a new trade day. */
		public String tradeDay;
		final List<Trade> trades = new ArrayList<>();
		final List<IssueOrder> issueOrders = new ArrayList<>();
		final List<Placement> placements = new ArrayList<>();
		long nextOrder = 1, nextTrade = 1, nextBill = 2001;
		boolean ready;

		/** Dates given as days from today become dates; seed orders enter the book. */
		void init() {
			if (ready) {
				return;
			}
			ready = true;
			for (Order o : new ArrayList<>(orders)) {
				o.no = nextOrder++;
				o.balance = o.QTY;
				o.time = time();
				o.updated = stamp();
				if (o.TYPE == 2) {
					holding(o.trader, o.CO_I).frozen += o.QTY;
				} else {
					firm(o.trader).orderFrozen += o.PRI * o.QTY * size(o.CO_I);
				}
			}
			for (Bill b : bills) {
				b.deliveryDate = dash(day(b.D_DATE));
				b.registerDate = dash(day(b.R_DATE));
			}
		}

		Firm firm(String trader) {
			return firms.computeIfAbsent(trader, k -> {
				Firm f = new Firm();
				f.FN = k;
				f.TP = "1";
				return f;
			});
		}

		Holding holding(String trader, String commodity) {
			List<Holding> list = holdings.computeIfAbsent(trader, k -> new ArrayList<>());
			for (Holding h : list) {
				if (h.CO_I.equals(commodity)) {
					return h;
				}
			}
			Holding h = new Holding();
			h.CO_I = commodity;
			list.add(h);
			return h;
		}

		Map<String, String> commodity(String id) {
			for (Map<String, String> c : commodities) {
				if (c.get("CO_I").equals(id)) {
					return c;
				}
			}
			return null;
		}

		String name(String id) {
			Map<String, String> c = commodity(id);
			if (c != null) {
				return c.get("CO_N");
			}
			for (Issue i : issues) {
				if (i.CO_I.equals(id)) {
					return i.CO_N;
				}
			}
			return id;
		}

		double size(String id) {
			Map<String, String> c = commodity(id);
			return c == null ? 1 : num(c.get("CT_S"));
		}

		/** Trade fee: FE_A 1 = TE_T percent of the amount, 2 = TE_T a lot. */
		double fee(String id, long qty, double amount) {
			Map<String, String> c = commodity(id);
			if (c == null) {
				return 0;
			}
			return "1".equals(c.get("FE_A")) ? amount * num(c.get("TE_T")) / 100 : qty * num(c.get("TE_T"));
		}

		double last(String id) {
			for (int i = trades.size() - 1; i >= 0; i--) {
				if (trades.get(i).CO_I.equals(id)) {
					return trades.get(i).price;
				}
			}
			Map<String, String> c = commodity(id);
			return c == null ? 0 : num(c.get("PR_C"));
		}

		Warehouse warehouse(String id) {
			for (Warehouse w : warehouses) {
				if (w.WA_I.equals(id)) {
					return w;
				}
			}
			return null;
		}

		Bill bill(String id) {
			for (Bill b : bills) {
				if (b.B_ID.equals(id)) {
					return b;
				}
			}
			return null;
		}

		String today() {
			return tradeDay != null ? tradeDay : new SimpleDateFormat("yyyyMMdd").format(new Date());
		}
	}

	/** Path of the delivery web pages (the URL a host may hand the module for DeliveryWebFragment). */
	public static final String DELIVERY_WEB_PATH = "/issue_tradeweb/delivery";

	public static void register(StubServer server) {
		// The delivery web page: the trader's bills of loading, inside his trade session.
		server.get(StubServer.PLATFORM_PORT, DELIVERY_WEB_PATH, ex -> {
			Map<String, String> q = StubServer.query(ex.getRequestURI());
			State state = server.state();
			synchronized (state) {
				Map<String, String> p = new LinkedHashMap<>();
				p.put("S_I", q.get("sessionID"));
				p.put("U", q.get("userID"));
				String t = trader(p, state);
				StringBuilder html = new StringBuilder("<html><head><title>提货</title></head><body>");
				if (t == null) {
					html.append("<p>会话已失效，请重新登录</p>");
				} else {
					Data d = data(state);
					html.append("<h3>").append(StubServer.escape(d.firm(t).FN)).append(" 的提单</h3><table>");
					for (Bill b : d.bills) {
						if (b.owner.equals(t)) {
							html.append("<tr><td>").append(b.B_ID).append("</td><td>").append(StubServer.escape(d.name(b.CO_I)))
									.append("</td><td>").append(b.D_QU).append("</td><td>").append(b.deliveryDate).append("</td></tr>");
						}
					}
					html.append("</table>");
				}
				return StubServer.Body.gbk(html.append("</body></html>").toString(), "text/html");
			}
		});
		on("query_commodity", (p, d, t) -> {
			String wanted = p.get("COMMODITY_ID");
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Map<String, String> c : d.commodities) {
				if (empty(wanted) || wanted.equals(c.get("CO_I"))) {
					reply.rowIn("RESULTLIST", c);
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
		on("sys_time_query", IssueProtocols::sysTime);
		on("commodity_data_query", IssueProtocols::quote);
		on("query_buy_or_sell_quantity", (p, d, t) -> {
			String id = p.get("C_I");
			if (d.commodity(id) == null) {
				return Reply.error(REFUSED, "商品不存在");
			}
			if ("2".equals(p.get("B_S"))) {
				Holding h = d.holding(t, id);
				return Reply.ok().put("QUANTITY", h.qty() - h.frozen);
			}
			double price = num(p.get("PRI"));
			if (price <= 0) {
				return Reply.error(REFUSED, "请输入委托价格");
			}
			return Reply.ok().put("QUANTITY", affordable(d, t, id, price));
		});
		on("order", IssueProtocols::order);
		on("order_cancel", (p, d, t) -> {
			for (Order o : d.orders) {
				if (String.valueOf(o.no).equals(p.get("OR_N")) && o.trader.equals(t)) {
					if (o.state != 1 && o.state != 2) {
						return Reply.error(REFUSED, "委托单" + o.no + "已不能撤单");
					}
					o.state = o.state == 1 ? 5 : 6;
					o.cancelTime = time();
					o.updated = stamp();
					release(d, o);
					return Reply.ok("撤单成功");
				}
			}
			return Reply.error(REFUSED, "委托单不存在");
		});
		on("query_order", (p, d, t) -> {
			long since = (long) num(p.get("UT"));
			long latest = since;
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Order o : d.orders) {
				if (o.trader.equals(t) && o.updated > since) {
					reply.row("OR_N", o.no, "TIME", o.time, "STA", o.state, "TYPE", o.TYPE, "CO_I", o.CO_I,
							"PRI", money(o.PRI), "QTY", o.QTY, "BAL", o.balance, "WD_T", o.cancelTime);
					latest = Math.max(latest, o.updated);
					count++;
				}
			}
			return reply.put("TTLREC", count).put("UT", latest);
		});
		on("query_trade", (p, d, t) -> {
			int wanted = (int) num(p.get("RECCNT"));
			String anchor = p.get("LAST_TRADE_ID");
			long from = empty(anchor) ? (wanted > 0 ? 0 : Long.MAX_VALUE) : (long) num(anchor);
			List<Trade> mine = new ArrayList<>();
			for (Trade tr : d.trades) {
				if (tr.trader.equals(t) && (wanted > 0 ? tr.no > from : tr.no < from)) {
					mine.add(tr);
				}
			}
			// Newer: the ones next above the anchor; older: the ones next below it; newest first.
			int n = Math.min(Math.abs(wanted == 0 ? 20 : wanted), mine.size());
			List<Trade> page = wanted > 0 && !empty(anchor) ? mine.subList(0, n) : mine.subList(mine.size() - n, mine.size());
			page = new ArrayList<>(page);
			Collections.reverse(page);
			Reply reply = Reply.ok().list();
			for (Trade tr : page) {
				reply.row("TR_N", tr.no, "OR_N", tr.orderNo, "CO_I", tr.CO_I, "TY", tr.type, "PR", money(tr.price),
						"QTY", tr.qty, "TI", tr.time, "O_PR", money(tr.holdPrice), "LIQPL", money(tr.pl),
						"COMM", money(tr.fee));
			}
			return reply.put("TTLREC", page.size()).put("REW", wanted < 0 ? -1 : 1);
		});
		on("holding_query", (p, d, t) -> {
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Holding h : d.holdings.getOrDefault(t, new ArrayList<>())) {
				String id = p.get("C_I");
				if (h.qty() > 0 && (empty(id) || id.equals(h.CO_I))) {
					double size = d.size(h.CO_I), last = d.last(h.CO_I);
					reply.row("CO_I", h.CO_I, "SE_H", h.qty(), "S_V_H", h.qty() - h.frozen,
							"BU_A", money(h.average()), "MAR", money(h.qty() * h.average() * size),
							"MV", money(h.qty() * last * size), "NP_PF", money((last - h.average()) * h.qty() * size));
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
		on("holding_detail_query", (p, d, t) -> {
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Holding h : d.holdings.getOrDefault(t, new ArrayList<>())) {
				String id = p.get("C_I");
				if (empty(id) || id.equals(h.CO_I)) {
					for (Lot l : h.lots) {
						reply.row("CO_I", h.CO_I, "SE_H", l.QTY, "BU_A", money(l.PRICE),
								"MAR", money(l.QTY * l.PRICE * d.size(h.CO_I)));
						count++;
					}
				}
			}
			return reply.put("TTLREC", count);
		});
		on("firm_info", (p, d, t) -> {
			Firm f = d.firm(t);
			double mv = 0;
			for (Holding h : d.holdings.getOrDefault(t, new ArrayList<>())) {
				mv += h.qty() * d.last(h.CO_I) * d.size(h.CO_I);
			}
			return Reply.ok().put("FI", t).put("FN", f.FN).put("TP", f.TP).put("IF", money(initial(f)))
					.put("UF", money(f.balance - f.orderFrozen)).put("OR_F", money(f.orderFrozen)).put("OT_F", money(0))
					.put("SG_F", money(0)).put("FEE", money(f.fee)).put("IN_F", money(f.IN_F)).put("OU_F", money(f.OU_F))
					.put("OC", money(0)).put("MV", money(mv)).put("DQ", 0).put("IC", money(f.issuePaid))
					.put("UC", money(0)).put("SAF", money(0)).put("IS", money(f.issueFee))
					.put("BC_R", money(f.billRegister)).put("BC_U", money(f.billUnregister))
					.put("BC_C", money(f.billChange)).put("BC_D", money(f.billDelivery))
					.put("HK_S", money(f.sellGot)).put("HK_B", money(f.buyPaid)).put("JYSQY", money(f.balance + mv));
		});

		// Issue subscription
		on("issue_commodity_query", (p, d, t) -> {
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Issue i : d.issues) {
				if (empty(p.get("C_I")) || p.get("C_I").equals(i.CO_I)) {
					reply.row("CO_I", i.CO_I, "CO_N", i.CO_N, "BR", i.BR, "PRC", i.PRC, "QTY", i.QTY,
							"S_D", dash(day(i.S_D)), "E_D", dash(day(i.E_D)));
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
		on("issue_commodity_detail", (p, d, t) -> {
			Issue i = issue(d, p.get("C_I"));
			if (i == null) {
				return Reply.error(REFUSED, "发行商品不存在");
			}
			return Reply.ok().put("TTLREC", 1).put("CO_I", i.CO_I).put("CO_N", i.CO_N).put("PRC", i.PRC)
					.put("QTY", i.QTY - i.sold).put("S_D", dash(day(i.S_D))).put("E_D", dash(day(i.E_D)))
					.put("MIN_A", i.MIN_A).put("MAX_A", i.MAX_A).put("CH_A", i.CH_A).put("MAX_CA", issueLimit(d, t, i));
		});
		on("issue_order", IssueProtocols::subscribe);
		on("issue_order_query", (p, d, t) -> {
			Reply range = range(p.get("S_D"), p.get("E_D"));
			if (range != null) {
				return range;
			}
			Reply reply = Reply.ok().list();
			int count = 0;
			for (IssueOrder o : d.issueOrders) {
				if (o.trader.equals(t) && within(o.day, p.get("S_D"), p.get("E_D"))) {
					reply.row("OR_N", o.no, "CO_I", o.CO_I, "CO_N", o.CO_N, "STA", 3, "PRI", money(o.price), "QTY", o.qty,
							"IC", money(o.money), "BACK_IC", money(0), "ICF", money(o.fee), "BACK_ICF", money(0),
							"TIME", o.time, "B_D", o.day, "S_N", o.startNo, "E_N", o.endNo);
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
		on("issue_trade_query", (p, d, t) -> {
			Reply range = range(p.get("S_D"), p.get("E_D"));
			if (range != null) {
				return range;
			}
			Reply reply = Reply.ok().list();
			int count = 0;
			for (IssueOrder o : d.issueOrders) {
				if (o.trader.equals(t) && within(o.day, p.get("S_D"), p.get("E_D"))) {
					reply.row("TR_N", o.tradeNo, "OR_N", o.no, "CO_I", o.CO_I, "CO_N", o.CO_N, "PRI", money(o.price),
							"QTY", o.qty, "IC", money(o.money), "ICF", money(o.fee), "TI", o.time, "B_D", o.day, "SE_F", 1);
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});

		// Additional placement
		on("reissue_commodity", (p, d, t) -> {
			Reply reply = Reply.ok().list();
			for (Reissue r : d.reissues) {
				long placed = 0;
				double paid = 0, fee = 0;
				for (Placement pl : d.placements) {
					if (pl.offer == r && pl.trader.equals(t)) {
						placed += pl.qty;
						paid += pl.money;
						fee += pl.fee;
					}
				}
				long can = placeable(d, t, r);
				double price = num(r.RE_P), size = d.size(r.CO_I);
				reply.row("CO_I", r.CO_I, "RE_A", r.RE_A, "RE_P", r.RE_P, "P_RE_Q", can, "RE_Q", placed,
						"P_RE_M", money(can * size * price), "RE_M", money(paid),
						"P_RE_FE", money(d.fee(r.CO_I, can, can * size * price)), "RE_FE", money(fee),
						"RE_DATE", dash(day(r.RE_DATE)), "RE_IS_DATE", dash(day(r.RE_IS_DATE)),
						"RE_LI_DATE", dash(day(r.RE_LI_DATE)), "RE_T", r.RE_T);
			}
			return reply.put("TTLREC", d.reissues.size());
		});
		on("reissue_commodity_sure", (p, d, t) -> {
			Reissue r = null;
			for (Reissue x : d.reissues) {
				if (x.CO_I.equals(p.get("C_I")) && (empty(p.get("R_D")) || dash(day(x.RE_IS_DATE)).equals(p.get("R_D")))) {
					r = x;
				}
			}
			if (r == null) {
				return Reply.error(REFUSED, "没有该商品的增发");
			}
			if (r.RE_T != 0) {
				return Reply.error(REFUSED, "该增发为一次性配售，不能分批配售");
			}
			long qty = (long) num(p.get("QUANTITY"));
			if (qty <= 0) {
				return Reply.error(REFUSED, "配售数量必须大于0");
			}
			if (qty > placeable(d, t, r)) {
				return Reply.error(REFUSED, "配售数量超过可配售数量" + placeable(d, t, r));
			}
			double amount = qty * d.size(r.CO_I) * num(r.RE_P), fee = d.fee(r.CO_I, qty, amount);
			Firm f = d.firm(t);
			if (f.balance - f.orderFrozen < amount + fee) {
				return Reply.error(REFUSED, "可用资金不足");
			}
			f.balance -= amount + fee;
			f.issuePaid += amount;
			f.fee += fee;
			Placement pl = new Placement();
			pl.trader = t;
			pl.CO_I = r.CO_I;
			pl.qty = qty;
			pl.money = amount;
			pl.fee = fee;
			pl.offer = r;
			pl.day = dash(d.today());
			d.placements.add(pl);
			r.placed += qty;
			credit(d, t, r.CO_I, qty, num(r.RE_P), null);
			return Reply.ok("配售成功");
		});
		on("h_reissue_commodity", (p, d, t) -> {
			Reply range = range(p.get("S_D"), p.get("E_D"));
			if (range != null) {
				return range;
			}
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Placement pl : d.placements) {
				if (pl.trader.equals(t) && within(pl.day, p.get("S_D"), p.get("E_D"))) {
					Reissue r = pl.offer;
					reply.row("CO_I", r.CO_I, "RE_A", r.RE_A, "RE_P", r.RE_P, "P_RE_Q", placeable(d, t, r), "RE_Q", pl.qty,
							"P_RE_M", money(0), "RE_M", money(pl.money), "P_RE_FE", money(0), "RE_FE", money(pl.fee),
							"RE_DATE", pl.day, "RE_IS_DATE", dash(day(r.RE_IS_DATE)), "RE_LI_DATE", dash(day(r.RE_LI_DATE)),
							"RE_T", r.RE_T);
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});

		// Delivery: registering bills of loading and what can be done with them
		on("firm_holding_commodity_query", (p, d, t) -> {
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Holding h : d.holdings.getOrDefault(t, new ArrayList<>())) {
				Delivery rule = d.delivery.get(h.CO_I);
				if (rule != null && h.qty() - h.frozen > 0) {
					reply.row("CO_I", h.CO_I, "CO_N", d.name(h.CO_I), "S_E_D", dash(day(rule.S_E_D)), "S_M_Q", rule.S_M_Q,
							"M_S_M_Q", rule.M_S_M_Q);
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
		on("firm_holding_warehouse_query", (p, d, t) -> {
			Holding h = d.holding(t, p.get("C_I"));
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Map.Entry<String, Long> e : h.WH.entrySet()) {
				Warehouse w = d.warehouse(e.getKey());
				if (w != null && e.getValue() > 0) {
					reply.row("WA_I", w.WA_I, "WA_N", w.WA_N, "HOLD", Math.min(e.getValue(), h.qty() - h.frozen),
							"E_QTY", w.E_QTY.getOrDefault(h.CO_I, 0L));
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
		on("bill_loading_register", IssueProtocols::registerBill);
		on("bill_loading_query", (p, d, t) -> {
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Bill b : d.bills) {
				if (b.owner.equals(t) && (empty(p.get("BILL_ID")) || b.B_ID.equals(p.get("BILL_ID")))
						&& (empty(p.get("B_S")) || String.valueOf(b.B_STA).equals(p.get("B_S")))) {
					Warehouse w = d.warehouse(b.W_I);
					reply.row("B_ID", b.B_ID, "CO_I", b.CO_I, "CO_N", d.name(b.CO_I), "W_NAME", w == null ? b.W_I : w.WA_N,
							"D_QU", b.D_QU, "D_DATE", b.deliveryDate, "R_DATE", b.registerDate, "B_STA", b.B_STA,
							"D_RATE", b.D_R, "I_N", b.labelled.isEmpty() ? 0 : 1);
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
		on("bill_control_stauts", (p, d, t) -> {
			Bill b = ownBill(d, t, p.get("BILL_ID"));
			return b == null ? Reply.error(REFUSED, "提单不存在") : Reply.ok().put("STATUS", actions(d, b));
		});
		on("bill_loading_cancel", (p, d, t) -> billAction(d, t, p.get("B_ID"), "1", b -> {
			b.B_STA = 3;
			Holding h = d.holding(t, b.CO_I);
			credit(d, t, b.CO_I, b.D_QU, h.lots.isEmpty() ? d.last(b.CO_I) : h.average(), b.W_I);
			Warehouse w = d.warehouse(b.W_I);
			w.E_QTY.merge(b.CO_I, b.D_QU, Long::sum);
			charge(d, t, d.billFees.getOrDefault("BC_U", 0d), "U");
			return "提单注销成功";
		}));
		on("change_bill_password", (p, d, t) -> billAction(d, t, p.get("B_ID"), "2", b -> {
			if (empty(p.get("PASSWORD"))) {
				return null;
			}
			b.PASSWORD = p.get("PASSWORD");
			return "密码设置成功";
		}));
		on("makesure_outbound", (p, d, t) -> billAction(d, t, p.get("B_I"), "3", b -> {
			b.B_STA = 4;
			return "出库成功";
		}));
		on("submit_online_distribution", (p, d, t) -> billAction(d, t, p.get("B_I"), "4", b -> {
			if (empty(p.get("D_N")) || empty(p.get("P")) || empty(p.get("A_D"))) {
				return null;
			}
			b.distribution = new LinkedHashMap<>(p);
			b.distributionDay = dash(d.today());
			b.B_STA = 1;
			return "网上配送申请已提交";
		}));
		on("makesure_online_distribution", (p, d, t) -> billAction(d, t, p.get("B_I"), "5", b -> {
			b.B_STA = 2;
			charge(d, t, freight(d, b), "D");
			return "确认配送成功";
		}));
		on("cancle_online_distribution", (p, d, t) -> billAction(d, t, p.get("B_I"), "6", b -> {
			b.B_STA = 0;
			b.distribution = null;
			return "撤销配送成功";
		}));
		on("get_interval_number", (p, d, t) -> {
			Delivery rule = d.delivery.get(p.get("C_I"));
			if (rule == null || ownBill(d, t, p.get("B_I")) == null) {
				return Reply.error(REFUSED, "提单不存在");
			}
			return Reply.ok().put("MIN", rule.NO_MIN).put("MAX", rule.NO_MAX).put("CUT_NUMBER", rule.CUT);
		});
		on("get_labelled", (p, d, t) -> {
			Bill b = ownBill(d, t, p.get("B_I"));
			Delivery rule = b == null ? null : d.delivery.get(b.CO_I);
			if (rule == null) {
				return Reply.error(REFUSED, "提单不存在");
			}
			long from = Math.max(rule.NO_MIN, (long) num(p.get("SN"))), to = Math.min(rule.NO_MAX, (long) num(p.get("EN")));
			if (from > to) {
				return Reply.error(REFUSED, "号段不正确");
			}
			StringBuilder free = new StringBuilder();
			List<String> taken = taken(d, b.CO_I);
			for (long n = from; n <= to; n++) {
				if (!taken.contains(String.valueOf(n))) {
					free.append(free.length() == 0 ? "" : ",").append(n);
				}
			}
			return Reply.ok().put("LABELLED", free);
		});
		on("submit_labelled", (p, d, t) -> billAction(d, t, p.get("B_I"), "7", b -> {
			Delivery rule = d.delivery.get(b.CO_I);
			List<String> taken = taken(d, b.CO_I);
			List<String> chosen = new ArrayList<>();
			for (String n : (p.get("LD") == null ? "" : p.get("LD")).split(",")) {
				long v = (long) num(n.trim());
				if (!n.trim().isEmpty() && (v < rule.NO_MIN || v > rule.NO_MAX || taken.contains(String.valueOf(v))
						|| chosen.contains(String.valueOf(v)))) {
					return null;
				}
				if (!n.trim().isEmpty()) {
					chosen.add(String.valueOf(v));
				}
			}
			if (chosen.size() > b.D_QU) {
				return null;
			}
			// The rest of the bill's quantity gets the lowest free numbers.
			for (long v = rule.NO_MIN; v <= rule.NO_MAX && chosen.size() < b.D_QU; v++) {
				if (!taken.contains(String.valueOf(v)) && !chosen.contains(String.valueOf(v))) {
					chosen.add(String.valueOf(v));
				}
			}
			b.labelled = String.join(",", chosen);
			return "选号成功";
		}));
		on("bill_labelled_query", (p, d, t) -> {
			Bill b = ownBill(d, t, p.get("BILL_ID"));
			if (b == null) {
				return Reply.error(REFUSED, "提单不存在");
			}
			Reply reply = Reply.ok().list();
			int count = 0;
			for (String n : b.labelled.split(",")) {
				if (!n.isEmpty()) {
					reply.row("LABELLED", n);
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
		on("delivery_online_detail", (p, d, t) -> {
			Bill b = ownBill(d, t, p.get("BILL_ID"));
			if (b == null || b.distribution == null) {
				return Reply.error(REFUSED, "该提单没有网上配送信息");
			}
			Map<String, String> f = b.distribution;
			return Reply.ok().put("D_NAME", f.get("D_N")).put("SEX", f.get("SEX")).put("ID_CARD", f.get("ID"))
					.put("PHONE", f.get("P")).put("ADDRESS", f.get("A_D")).put("POSTCODE", f.get("P_C"))
					.put("CONSIGNEE", f.get("C_E")).put("TRANSCOMPANY", d.transCompany).put("ORDERDATE", b.distributionDay)
					.put("FREIGHT", money(freight(d, b))).put("S_STA", b.B_STA == 4 ? 4 : b.B_STA == 2 ? 3 : 1);
		});
		on("change_bill_loading_detail", (p, d, t) -> {
			Bill b = transferable(d, t, p.get("BILL_ID"), p.get("PASSWORD"));
			if (b == null) {
				return Reply.error(REFUSED, "提单号或密码错误");
			}
			Warehouse w = d.warehouse(b.W_I);
			return Reply.ok().put("B_ID", b.B_ID).put("CO_I", b.CO_I).put("CO_N", d.name(b.CO_I))
					.put("W_NAME", w == null ? b.W_I : w.WA_N).put("D_QU", b.D_QU).put("FIRMID", b.owner)
					.put("FIRMNAME", d.firm(b.owner).FN).put("UNIT", d.delivery.get(b.CO_I).S_M_Q).put("D_RATE", b.D_R);
		});
		on("change_bill_loading", (p, d, t) -> {
			Bill b = transferable(d, t, p.get("BILL_ID"), p.get("PASSWORD"));
			if (b == null) {
				return Reply.error(REFUSED, "提单号或密码错误");
			}
			b.owner = t;
			b.PASSWORD = "";
			charge(d, t, d.billFees.getOrDefault("BC_C", 0d), "C");
			return Reply.ok("提单转让成功");
		});
		on("bill_loading_cost_query", (p, d, t) -> {
			Reply range = range(p.get("S_O_D"), p.get("E_O_D"));
			if (range != null) {
				return range;
			}
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Bill b : d.bills) {
				int cost = costState(b);
				if (b.owner.equals(t) && (empty(p.get("B_I")) || b.B_ID.equals(p.get("B_I")))
						&& (empty(p.get("B_S")) || String.valueOf(cost).equals(p.get("B_S")))
						&& within(b.registerDate, p.get("S_O_D"), p.get("E_O_D"))) {
					double insure = b.D_QU * d.billFees.getOrDefault("INS_RATE", 0d);
					double trust = b.D_QU * d.billFees.getOrDefault("TRU_RATE", 0d);
					double store = b.D_QU * d.billFees.getOrDefault("ST_RATE", 0d) * Math.max(1, -b.R_DATE);
					reply.row("B_ID", b.B_ID, "C_F_ID", b.owner, "C_F_NAME", d.firm(b.owner).FN, "D_DATE", b.deliveryDate,
							"R_DATE", b.registerDate, "B_STA", cost, "INS_F", money(insure), "TRU_F", money(trust),
							"ST_F", money(store), "BL_F", money(d.billFees.getOrDefault("BC_R", 0d)));
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
	}

	interface Handler {
		Reply handle(Map<String, String> params, Data data, String trader);
	}

	interface BillStep {
		/** Applies the action; null = the request's values are refused. */
		String apply(Bill bill);
	}

	/** Registers a protocol served inside the trader's session. */
	static void on(String protocol, Handler handler) {
		StubServer.register(protocol, (p, state) -> {
			String trader = trader(p, state);
			if (trader == null) {
				return Reply.error(SESSION_ENDED, "会话已失效，请重新登录");
			}
			return handler.handle(p, data(state), trader);
		});
	}

	/** Holds the state, so that reset can bring back the seed. */
	static final class Box {
		Data data;
	}

	static Data data(State state) {
		Box box = state.module("issue", Box::new);
		if (box.data == null) {
			box.data = new Gson().fromJson(state.seed("issue"), Data.class);
		}
		box.data.init();
		return box.data;
	}

	/** Moves the server to the next trade day, as midnight would (trades made before stay). */
	public static void nextTradeDay(State state) {
		synchronized (state) {
			Data d = data(state);
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(new SimpleDateFormat("yyyyMMdd").parse(d.today()));
			} catch (java.text.ParseException e) {
				throw new IllegalStateException(e);
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
			d.tradeDay = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		}
	}

	/** Back to the seed: orders, trades, bills... made so far are dropped (tests start each job so). */
	public static void reset(State state) {
		synchronized (state) {
			state.<Box>module("issue", Box::new).data = null;
		}
	}

	/** The trader whose open session the request names (U and S_I), or null. */
	static String trader(Map<String, String> p, State state) {
		State.Session s = state.session(p.get("S_I"), "trader");
		return s != null && s.owner.equals(p.get("U")) ? s.owner : null;
	}

	static Reply sysTime(Map<String, String> p, Data d, String trader) {
		Date now = new Date();
		List<Trade> mine = new ArrayList<>();
		for (Trade t : d.trades) {
			if (t.trader.equals(trader)) {
				mine.add(t);
			}
		}
		long seen = (long) num(p.get("TD_CNT"));
		boolean first = "1".equals(p.get("CU_LG"));
		Reply reply = Reply.ok().put("CU_T", new SimpleDateFormat("HH:mm:ss").format(now))
				.put("CU_D", new SimpleDateFormat("yyyy-MM-dd").format(now)).put("TV_U", now.getTime() % 1000 * 1000)
				.put("DAY", d.today()).put("TD_TTL", mine.size());
		// Trades made since the count the client last saw (not on its first poll).
		if (!first && mine.size() > seen) {
			StringBuilder tds = new StringBuilder();
			for (Trade t : mine.subList((int) seen, mine.size())) {
				tds.append("<TDS><OR_N>").append(t.orderNo).append("</OR_N><TDQTY>").append(t.qty)
						.append("</TDQTY><CO_I>").append(StubServer.escape(t.CO_I)).append("</CO_I></TDS>");
			}
			reply.put("NEW_T", 1).put("TDRP", Reply.xml(tds.toString()));
		} else {
			reply.put("NEW_T", 0);
		}
		long last = (long) num(p.get("LAST_ID")), newest = last;
		StringBuilder bcs = new StringBuilder();
		for (Map<String, String> b : d.broadcasts) {
			long id = (long) num(b.get("ID"));
			if (id > last) {
				bcs.append("<BCS><BC>").append(StubServer.escape(b.get("BC"))).append("</BC></BCS>");
				newest = Math.max(newest, id);
			}
		}
		if (bcs.length() > 0) {
			reply.put("BCRS", Reply.xml(bcs.toString()));
		}
		return reply.put("L_ID", newest);
	}

	/** Quote of a commodity: high, low, last from today's trades and the 5-level book. */
	static Reply quote(Map<String, String> p, Data d, String trader) {
		String id = p.get("COMMODITY_ID");
		Map<String, String> c = d.commodity(id);
		if (c == null) {
			return Reply.error(REFUSED, "商品不存在");
		}
		double close = num(c.get("PR_C")), high = 0, low = 0, last = close;
		for (Trade t : d.trades) {
			if (t.CO_I.equals(id)) {
				high = high == 0 ? t.price : Math.max(high, t.price);
				low = low == 0 ? t.price : Math.min(low, t.price);
				last = t.price;
			}
		}
		TreeMap<Double, Long> buys = new TreeMap<>(Comparator.reverseOrder()), sells = new TreeMap<>();
		for (Order o : d.orders) {
			if (o.CO_I.equals(id) && (o.state == 1 || o.state == 2)) {
				(o.TYPE == 1 ? buys : sells).merge(o.PRI, o.balance, Long::sum);
			}
		}
		List<Map.Entry<Double, Long>> b = new ArrayList<>(buys.entrySet()), s = new ArrayList<>(sells.entrySet());
		StringBuilder bsl = new StringBuilder();
		for (int i = 0; i < 5 && (i < b.size() || i < s.size()); i++) {
			bsl.append("<BS><BQ>").append(i < b.size() ? b.get(i).getValue() : 0).append("</BQ><BP>")
					.append(i < b.size() ? money(b.get(i).getKey()) : "0.00").append("</BP><SQ>")
					.append(i < s.size() ? s.get(i).getValue() : 0).append("</SQ><SP>")
					.append(i < s.size() ? money(s.get(i).getKey()) : "0.00").append("</SP></BS>");
		}
		return Reply.ok().row("CO_I", id, "CO_N", c.get("CO_N"), "HIGH", money(high), "LOW", money(low),
				"LAST", money(last), "CHA", money(high == 0 ? 0 : last - close), "BSL", Reply.xml(bsl.toString()))
				.put("TTLREC", 1);
	}

	static Reply order(Map<String, String> p, Data d, String trader) {
		String id = p.get("C_I");
		Map<String, String> c = d.commodity(id);
		if (c == null) {
			return Reply.error(REFUSED, "商品不存在");
		}
		int type = (int) num(p.get("B_S"));
		double price = num(p.get("PRI"));
		long qty = (long) num(p.get("QTY"));
		if (type != 1 && type != 2) {
			return Reply.error(REFUSED, "买卖方向不正确");
		}
		if (price < num(c.get("SP_D")) || price > num(c.get("SP_U"))) {
			return Reply.error(REFUSED, "委托价格超出涨跌停板" + c.get("SP_D") + "~" + c.get("SP_U"));
		}
		if (qty <= 0) {
			return Reply.error(REFUSED, "委托数量必须大于0");
		}
		double size = d.size(id);
		Holding h = d.holding(trader, id);
		if (type == 1 && qty > affordable(d, trader, id, price)) {
			return Reply.error(REFUSED, "委托数量超过可买数量" + affordable(d, trader, id, price) + "，可用资金不足");
		}
		if (type == 2 && qty > h.qty() - h.frozen) {
			return Reply.error(REFUSED, "委托数量超过可卖持仓" + (h.qty() - h.frozen));
		}
		Order o = new Order();
		o.no = d.nextOrder++;
		o.trader = trader;
		o.CO_I = id;
		o.TYPE = type;
		o.PRI = price;
		o.QTY = qty;
		o.balance = qty;
		o.time = time();
		o.updated = stamp();
		if (type == 1) {
			d.firm(trader).orderFrozen += price * qty * size;
		} else {
			h.frozen += qty;
		}
		d.orders.add(o);
		// Price, then time priority among the other firms' open orders on the other side.
		while (o.balance > 0) {
			Order best = null;
			for (Order r : d.orders) {
				if (r.CO_I.equals(id) && r.TYPE != type && !r.trader.equals(trader) && (r.state == 1 || r.state == 2)
						&& (type == 1 ? r.PRI <= price : r.PRI >= price)
						&& (best == null || (type == 1 ? r.PRI < best.PRI : r.PRI > best.PRI))) {
					best = r;
				}
			}
			if (best == null) {
				break;
			}
			long q = Math.min(o.balance, best.balance);
			fill(d, o, q, best.PRI);
			fill(d, best, q, best.PRI);
		}
		return Reply.ok("委托成功，委托号" + o.no);
	}

	/** One side of a trade: the order's balance, state, holdings and funds. */
	static void fill(Data d, Order o, long q, double price) {
		double size = d.size(o.CO_I), amount = q * price * size, fee = d.fee(o.CO_I, q, amount);
		Firm f = d.firm(o.trader);
		Holding h = d.holding(o.trader, o.CO_I);
		Trade t = new Trade();
		t.no = d.nextTrade++;
		t.orderNo = o.no;
		t.trader = o.trader;
		t.CO_I = o.CO_I;
		t.type = o.TYPE;
		t.price = price;
		t.qty = q;
		t.fee = fee;
		t.time = time();
		if (o.TYPE == 1) {
			f.orderFrozen -= q * o.PRI * size;
			f.balance -= amount + fee;
			f.buyPaid += amount;
			t.holdPrice = price;
			credit(d, o.trader, o.CO_I, q, price, null);
		} else {
			t.holdPrice = h.average();
			t.pl = (price - t.holdPrice) * q * size;
			h.frozen -= q;
			debit(h, q);
			f.balance += amount - fee;
			f.sellGot += amount;
		}
		f.fee += fee;
		o.balance -= q;
		o.state = o.balance == 0 ? 3 : 2;
		o.updated = stamp();
		d.trades.add(t);
	}

	/** Gives back what an order still holds frozen. */
	static void release(Data d, Order o) {
		if (o.TYPE == 1) {
			d.firm(o.trader).orderFrozen -= o.balance * o.PRI * d.size(o.CO_I);
		} else {
			d.holding(o.trader, o.CO_I).frozen -= o.balance;
		}
	}

	/** Adds a lot to a holding, into the given warehouse (null: the first the holding uses). */
	static void credit(Data d, String trader, String id, long qty, double price, String warehouse) {
		Holding h = d.holding(trader, id);
		Lot lot = new Lot();
		lot.QTY = qty;
		lot.PRICE = price;
		h.lots.add(lot);
		if (warehouse == null) {
			warehouse = h.WH.isEmpty() ? firstWarehouse(d, id) : h.WH.keySet().iterator().next();
		}
		h.WH.merge(warehouse, qty, Long::sum);
	}

	static String firstWarehouse(Data d, String id) {
		for (Issue i : d.issues) {
			if (i.CO_I.equals(id) && i.WA_I != null) {
				return i.WA_I;
			}
		}
		for (Warehouse w : d.warehouses) {
			if (w.E_QTY.containsKey(id)) {
				return w.WA_I;
			}
		}
		return "";
	}

	/** Takes quantity off the oldest lots and the warehouses in order. */
	static void debit(Holding h, long qty) {
		takeLots(h, qty);
		long left = qty;
		for (Map.Entry<String, Long> e : h.WH.entrySet()) {
			long q = Math.min(left, e.getValue());
			e.setValue(e.getValue() - q);
			left -= q;
		}
	}

	static void takeLots(Holding h, long qty) {
		long left = qty;
		for (Lot l : h.lots) {
			long q = Math.min(left, l.QTY);
			l.QTY -= q;
			left -= q;
		}
		h.lots.removeIf(l -> l.QTY == 0);
	}

	/** Lots the firm's free money buys at the price, fee included. */
	static long affordable(Data d, String trader, String id, double price) {
		Firm f = d.firm(trader);
		double lot = price * d.size(id);
		double per = lot + d.fee(id, 1, lot);
		return per <= 0 ? 0 : (long) Math.floor((f.balance - f.orderFrozen) / per + 1e-9);
	}

	static Issue issue(Data d, String id) {
		for (Issue i : d.issues) {
			if (i.CO_I.equals(id)) {
				return i;
			}
		}
		return null;
	}

	/** The most the trader may still subscribe: his limit, what is left, what his money pays. */
	static long issueLimit(Data d, String trader, Issue i) {
		long had = 0;
		for (IssueOrder o : d.issueOrders) {
			if (o.trader.equals(trader) && o.CO_I.equals(i.CO_I)) {
				had += o.qty;
			}
		}
		Firm f = d.firm(trader);
		double per = num(i.PRC) * num(i.CT_S) * (1 + num(i.IFR) / 100);
		long money = (long) Math.floor((f.balance - f.orderFrozen) / per + 1e-9);
		long max = Math.min(Math.min(i.MAX_A - had, i.QTY - i.sold), money);
		return Math.max(0, max - max % Math.max(1, i.CH_A));
	}

	static Reply subscribe(Map<String, String> p, Data d, String trader) {
		Issue i = issue(d, p.get("C_I"));
		if (i == null) {
			return Reply.error(REFUSED, "发行商品不存在");
		}
		String today = d.today();
		if (today.compareTo(day(i.S_D)) < 0 || today.compareTo(day(i.E_D)) > 0) {
			return Reply.error(REFUSED, "不在申购期内");
		}
		long qty = (long) num(p.get("QTY"));
		if (qty < i.MIN_A) {
			return Reply.error(REFUSED, "申购数量不能小于" + i.MIN_A);
		}
		if (qty % Math.max(1, i.CH_A) != 0) {
			return Reply.error(REFUSED, "申购数量必须是" + i.CH_A + "的整数倍");
		}
		if (qty > issueLimit(d, trader, i)) {
			return Reply.error(REFUSED, "申购数量超过可申购数量" + issueLimit(d, trader, i));
		}
		double amount = qty * num(i.PRC) * num(i.CT_S), fee = amount * num(i.IFR) / 100;
		Firm f = d.firm(trader);
		f.balance -= amount + fee;
		f.issuePaid += amount;
		f.issueFee += fee;
		IssueOrder o = new IssueOrder();
		o.no = d.nextOrder++;
		o.tradeNo = d.nextTrade++;
		o.trader = trader;
		o.CO_I = i.CO_I;
		o.CO_N = i.CO_N;
		o.qty = qty;
		o.price = num(i.PRC);
		o.money = amount;
		o.fee = fee;
		o.time = time();
		o.day = dash(today);
		o.startNo = i.nextNo;
		o.endNo = i.nextNo + qty - 1;
		i.nextNo += qty;
		i.sold += qty;
		d.issueOrders.add(o);
		credit(d, trader, i.CO_I, qty, num(i.PRC), i.WA_I);
		return Reply.ok("申购成功，配号" + o.startNo + "~" + o.endNo);
	}

	/** What the trader may still place of an offer: his share by holding, less what he placed. */
	static long placeable(Data d, String trader, Reissue r) {
		long placed = 0;
		for (Placement pl : d.placements) {
			if (pl.offer == r && pl.trader.equals(trader)) {
				placed += pl.qty;
			}
		}
		long held = r.base.computeIfAbsent(trader, k -> d.holding(trader, r.CO_I).qty());
		long share = (long) Math.floor(held * r.RATIO) - placed;
		return Math.max(0, Math.min(share, r.RE_A - r.placed));
	}

	static Reply registerBill(Map<String, String> p, Data d, String trader) {
		String id = p.get("C_I");
		Delivery rule = d.delivery.get(id);
		Warehouse w = d.warehouse(p.get("W_I"));
		if (rule == null || w == null) {
			return Reply.error(REFUSED, "商品或仓库不存在");
		}
		String date = p.get("D_D") == null ? "" : p.get("D_D").replace("-", "");
		if (date.length() != 8 || date.compareTo(d.today()) < 0) {
			return Reply.error(REFUSED, "提货日期不能早于今天");
		}
		if (date.compareTo(day(rule.S_E_D)) < 0) {
			return Reply.error(REFUSED, "提货日期不能早于" + dash(day(rule.S_E_D)));
		}
		long pieces = (long) num(p.get("D_R")), qty = (long) num(p.get("D_Q"));
		if (pieces <= 0 || qty != pieces * rule.M_S_M_Q) {
			return Reply.error(REFUSED, "提货数量必须是" + rule.M_S_M_Q + "的整数倍");
		}
		Holding h = d.holding(trader, id);
		long inWarehouse = Math.min(h.WH.getOrDefault(w.WA_I, 0L), h.qty() - h.frozen);
		if (qty > inWarehouse) {
			return Reply.error(REFUSED, "提货数量超过该仓库可用持仓" + inWarehouse);
		}
		if (qty > w.E_QTY.getOrDefault(id, 0L)) {
			return Reply.error(REFUSED, "仓库库存不足");
		}
		// The goods leave the holding for the bill, from this warehouse.
		takeLots(h, qty);
		h.WH.merge(w.WA_I, -qty, Long::sum);
		w.E_QTY.merge(id, -qty, Long::sum);
		Bill b = new Bill();
		b.B_ID = "B" + d.nextBill++;
		b.owner = trader;
		b.CO_I = id;
		b.W_I = w.WA_I;
		b.D_QU = qty;
		b.D_R = pieces;
		b.deliveryDate = dash(date);
		b.registerDate = dash(d.today());
		b.R_DATE = 0;
		d.bills.add(b);
		charge(d, trader, d.billFees.getOrDefault("BC_R", 0d), "R");
		return Reply.ok("提单注册成功，提单号" + b.B_ID);
	}

	/** The actions a bill's state allows, as the codes the bill list shows buttons for. */
	static String actions(Data d, Bill b) {
		Delivery rule = d.delivery.get(b.CO_I);
		boolean numbered = rule != null && rule.NO_MAX > 0;
		switch (b.B_STA) {
		case 0:
			return "1,2,3,4" + (numbered && b.labelled.isEmpty() ? ",7" : "");
		case 1:
			return "5,6";
		case 2:
			return "3";
		default:
			return "";
		}
	}

	/** Runs an action on the trader's bill if its state allows it. */
	static Reply billAction(Data d, String trader, String billId, String action, BillStep step) {
		Bill b = ownBill(d, trader, billId);
		if (b == null) {
			return Reply.error(REFUSED, "提单不存在");
		}
		if (!("," + actions(d, b) + ",").contains("," + action + ",")) {
			return Reply.error(REFUSED, "提单当前状态不能进行此操作");
		}
		String done = step.apply(b);
		return done == null ? Reply.error(REFUSED, "提交的信息不正确") : Reply.ok(done);
	}

	static Bill ownBill(Data d, String trader, String id) {
		Bill b = d.bill(id == null ? "" : id);
		return b != null && b.owner.equals(trader) ? b : null;
	}

	/** Another firm's registered bill whose password matches. */
	static Bill transferable(Data d, String trader, String id, String password) {
		Bill b = d.bill(id == null ? "" : id);
		if (b == null || b.owner.equals(trader) || b.B_STA != 0 || b.PASSWORD.isEmpty() || !b.PASSWORD.equals(password)) {
			return null;
		}
		return b;
	}

	static List<String> taken(Data d, String commodity) {
		List<String> taken = new ArrayList<>();
		for (Bill b : d.bills) {
			if (b.CO_I.equals(commodity) && !b.labelled.isEmpty()) {
				Collections.addAll(taken, b.labelled.split(","));
			}
		}
		return taken;
	}

	static double freight(Data d, Bill b) {
		Delivery rule = d.delivery.get(b.CO_I);
		return rule == null ? 0 : rule.FREIGHT * b.D_QU;
	}

	/** Fee state of a bill (billloadingcoststatue): paid while it lives, then out, cancelled. */
	static int costState(Bill b) {
		return b.B_STA == 4 ? 3 : b.B_STA == 3 ? 4 : b.B_STA == 5 ? 5 : 1;
	}

	static void charge(Data d, String trader, double fee, String kind) {
		Firm f = d.firm(trader);
		f.balance -= fee;
		f.billFees += fee;
		switch (kind) {
		case "R":
			f.billRegister += fee;
			break;
		case "U":
			f.billUnregister += fee;
			break;
		case "C":
			f.billChange += fee;
			break;
		default:
			f.billDelivery += fee;
		}
	}

	static double initial(Firm f) {
		if (Double.isNaN(f.initial)) {
			f.initial = f.balance;
		}
		return f.initial;
	}

	/** Null when the dates (yyyy-MM-dd) are in order, else the refusal. */
	static Reply range(String from, String to) {
		if (!empty(from) && !empty(to) && from.compareTo(to) > 0) {
			return Reply.error(REFUSED, "开始日期不能大于结束日期");
		}
		return null;
	}

	static boolean within(String day, String from, String to) {
		String v = dash(day.replace("-", ""));
		return (empty(from) || v.compareTo(from) >= 0) && (empty(to) || v.compareTo(to) <= 0);
	}

	/** Today plus the days, yyyyMMdd. */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** yyyyMMdd to yyyy-MM-dd. */
	static String dash(String day) {
		return day.length() == 8 ? day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) : day;
	}

	static String time() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static long lastStamp;

	/** Update times, strictly increasing. */
	static synchronized long stamp() {
		lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
		return lastStamp;
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", Math.abs(v) < 0.005 ? 0 : v);
	}

	static double num(String s) {
		try {
			return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
