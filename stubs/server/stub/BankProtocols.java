/*
 * Stand-in for the bank-transfer server of the bank module (gnnt.MEBS.BankInterface), part of
 * the stand-in server (see StubServer): funds password, the firm's bank accounts, transfers between
 * a bank account and the trader's market funds, balances and the record of transfers.
 * Data: stubs/seed/bank.json (banks, and per trader the market funds, funds password and bank
 * accounts with balances and bank passwords), kept in memory and changed by the requests.
 * A request is served only inside a trader session opened by user_login (the platform's handler);
 * otherwise it gets -103, the code the module takes as the end of the session.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer.Reply;

public final class BankProtocols {
	/** Session ended or unknown (the module's CommConstants.ERROR_CODE_FAILED). */
	static final long SESSION_ENDED = -103;

	/** A bank the market works with; ASK_F_P / ASK_B_P "0" = that password is asked. */
	public static final class Bank {
		public String BK_ID, BK_N, ASK_F_P, ASK_B_P;
	}

	/** A trader's account at one bank. */
	public static final class BankAccount {
		public String BK_ID, ACCOUNT, BANK_PASSWORD;
		public BigDecimal BALANCE;
	}

	/** A transfer made: in (C_T 0) or out (C_T 1). */
	public static final class Record {
		public String R_NU, M_NU, T_B, C_T, ST, NOTE, DA;
		public BigDecimal MO;
	}

	/** A trader's funds at the market. */
	public static final class Firm {
		public String TRADERID;
		/** Empty while none has been set. */
		public String FUNDS_PASSWORD = "";
		public BigDecimal MARKET_FUNDS = BigDecimal.ZERO, FROZEN_FUNDS = BigDecimal.ZERO;
		public List<BankAccount> ACCOUNTS = new ArrayList<>();
		public List<Record> RECORDS = new ArrayList<>();
	}

	/** Seed and state of the bank server. */
	public static final class Data {
		public List<Bank> banks = new ArrayList<>();
		public List<Firm> firms = new ArrayList<>();
		int serial = 1000;

		public Firm firm(String traderId) {
			for (Firm f : firms) {
				if (f.TRADERID.equals(traderId)) {
					return f;
				}
			}
			return null;
		}

		Bank bank(String id) {
			for (Bank b : banks) {
				if (b.BK_ID.equals(id)) {
					return b;
				}
			}
			return null;
		}
	}

	private BankProtocols() {
	}

	/** The bank data of the running server (made from the seed on first use). */
	public static Data data(State state) {
		return state.module("bank", () -> load(state));
	}

	/** Puts the bank data back to the seed (tests start from it). */
	public static void reset(State state) {
		Data d = data(state);
		Data fresh = load(state);
		d.banks = fresh.banks;
		d.firms = fresh.firms;
		d.serial = fresh.serial;
	}

	private static Data load(State state) {
		JsonObject seed = state.seed("bank");
		return new Gson().fromJson(seed, Data.class);
	}

	public static void register(StubServer server) {
		StubServer.register("init_money_pwd", BankProtocols::initMoneyPwd);
		StubServer.register("change_funds_password", BankProtocols::changeFundsPassword);
		StubServer.register("firm_banks_query", BankProtocols::firmBanksQuery);
		StubServer.register("firm_money_query", BankProtocols::firmMoneyQuery);
		StubServer.register("in_out_funds", BankProtocols::inOutFunds);
		StubServer.register("balance_query", BankProtocols::balanceQuery);
		StubServer.register("funds_records", BankProtocols::fundsRecords);
	}

	/** The trader's funds if U has the open trader session S_I, else null. */
	private static Firm firm(Map<String, String> p, State state) {
		State.Session s = PlatformProtocols.traderSession(p, state);
		return s == null ? null : data(state).firm(s.owner);
	}

	private static Reply sessionEnded() {
		return Reply.error(SESSION_ENDED, "会话已失效，请重新登录");
	}

	private static Reply initMoneyPwd(Map<String, String> p, State state) {
		Firm f = firm(p, state);
		if (f == null) {
			return sessionEnded();
		}
		// HAS_P: 1 = no funds password yet (the client asks for one), 2 = set
		return Reply.ok().put("HAS_P", f.FUNDS_PASSWORD.isEmpty() ? "1" : "2").put("PWD", "");
	}

	private static Reply changeFundsPassword(Map<String, String> p, State state) {
		Firm f = firm(p, state);
		if (f == null) {
			return sessionEnded();
		}
		String oldPwd = p.getOrDefault("OLD_PASSWORD", "");
		String newPwd = p.getOrDefault("NEW_PASSWORD", "");
		if (!f.FUNDS_PASSWORD.equals(oldPwd)) {
			return Reply.error(-1, f.FUNDS_PASSWORD.isEmpty() ? "资金密码尚未设置" : "原资金密码错误");
		}
		if (newPwd.length() < 6) {
			return Reply.error(-2, "新密码不能少于6位");
		}
		f.FUNDS_PASSWORD = newPwd;
		return Reply.ok("资金密码设置成功");
	}

	private static Reply firmBanksQuery(Map<String, String> p, State state) {
		Firm f = firm(p, state);
		if (f == null) {
			return sessionEnded().put("TTLREC", 0).list();
		}
		Data d = data(state);
		Reply r = Reply.ok().put("TTLREC", f.ACCOUNTS.size()).list();
		for (BankAccount a : f.ACCOUNTS) {
			Bank b = d.bank(a.BK_ID);
			r.row("BK_ID", b.BK_ID, "BK_N", b.BK_N, "ASK_F_P", b.ASK_F_P, "ASK_B_P", b.ASK_B_P);
		}
		if (f.ACCOUNTS.isEmpty()) {
			r = Reply.ok("尚未签约银行").put("TTLREC", 0).list();
		}
		return r;
	}

	private static BankAccount account(Firm f, String bankId) {
		for (BankAccount a : f.ACCOUNTS) {
			if (a.BK_ID.equals(bankId)) {
				return a;
			}
		}
		return null;
	}

	/** What may leave the market: funds less the frozen part, never below 0. */
	private static BigDecimal withdrawable(Firm f) {
		return f.MARKET_FUNDS.subtract(f.FROZEN_FUNDS).max(BigDecimal.ZERO);
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static Reply firmMoneyQuery(Map<String, String> p, State state) {
		Firm f = firm(p, state);
		if (f == null) {
			return sessionEnded();
		}
		// OUT_M is the firm's, whatever the bank; an empty B_I asks for it without one
		String bankId = p.getOrDefault("B_I", "");
		if (!bankId.isEmpty() && account(f, bankId) == null) {
			return Reply.error(-1, "未签约该银行");
		}
		return Reply.ok().put("OUT_M", money(withdrawable(f)));
	}

	/** Null when the passwords the bank asks for are right, else the error reply. */
	private static Reply checkPasswords(Firm f, Bank b, BankAccount a, Map<String, String> p) {
		if ("0".equals(b.ASK_F_P)) {
			if (f.FUNDS_PASSWORD.isEmpty()) {
				return Reply.error(-1, "请先设置资金密码");
			}
			if (!f.FUNDS_PASSWORD.equals(p.getOrDefault("F_P", ""))) {
				return Reply.error(-1, "资金密码错误");
			}
		}
		if ("0".equals(b.ASK_B_P) && !a.BANK_PASSWORD.equals(p.getOrDefault("B_P", ""))) {
			return Reply.error(-1, "银行密码错误");
		}
		return null;
	}

	private static Reply inOutFunds(Map<String, String> p, State state) {
		Firm f = firm(p, state);
		if (f == null) {
			return sessionEnded();
		}
		Data d = data(state);
		BankAccount a = account(f, p.get("B_I"));
		if (a == null) {
			return Reply.error(-1, "未签约该银行");
		}
		Bank b = d.bank(a.BK_ID);
		BigDecimal amount;
		try {
			amount = new BigDecimal(p.getOrDefault("M", "").trim());
		} catch (NumberFormatException e) {
			return Reply.error(-1, "金额格式错误");
		}
		if (amount.signum() <= 0 || amount.scale() > 2) {
			return Reply.error(-1, "金额须大于0且最多两位小数");
		}
		Reply wrong = checkPasswords(f, b, a, p);
		if (wrong != null) {
			return wrong;
		}
		String type = p.get("TYPE");
		if ("0".equals(type)) {
			if (a.BALANCE.compareTo(amount) < 0) {
				return Reply.error(-1, "银行账户余额不足");
			}
			a.BALANCE = a.BALANCE.subtract(amount);
			f.MARKET_FUNDS = f.MARKET_FUNDS.add(amount);
		} else if ("1".equals(type)) {
			if (withdrawable(f).compareTo(amount) < 0) {
				return Reply.error(-1, "可出金额不足");
			}
			f.MARKET_FUNDS = f.MARKET_FUNDS.subtract(amount);
			a.BALANCE = a.BALANCE.add(amount);
		} else {
			return Reply.error(-1, "转账类型错误");
		}
		Record rec = new Record();
		d.serial++;
		rec.R_NU = "B" + d.serial;
		rec.M_NU = "M" + d.serial;
		rec.T_B = b.BK_N;
		rec.C_T = type;
		rec.MO = amount;
		rec.ST = "0";
		rec.NOTE = "0".equals(type) ? "MI" : "MO";
		rec.DA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		f.RECORDS.add(rec);
		return Reply.ok("转账成功");
	}

	private static Reply balanceQuery(Map<String, String> p, State state) {
		Firm f = firm(p, state);
		if (f == null) {
			return sessionEnded();
		}
		BankAccount a = account(f, p.get("B_I"));
		if (a == null) {
			return Reply.error(-1, "未签约该银行");
		}
		Reply wrong = checkPasswords(f, data(state).bank(a.BK_ID), a, p);
		if (wrong != null) {
			return wrong;
		}
		return Reply.ok()
				.put("A_B", money(f.MARKET_FUNDS.subtract(f.FROZEN_FUNDS)))
				.put("C_O_B", money(withdrawable(f)))
				.put("F_B", money(f.FROZEN_FUNDS))
				.put("M_B", money(f.MARKET_FUNDS))
				.put("B_B", money(a.BALANCE))
				.put("B_A", a.ACCOUNT);
	}

	private static Reply fundsRecords(Map<String, String> p, State state) {
		Firm f = firm(p, state);
		if (f == null) {
			return sessionEnded().put("TTLREC", 0).list();
		}
		String start = p.getOrDefault("START_DATE", "");
		String end = p.getOrDefault("END_DATE", "");
		if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return Reply.error(-1, "日期格式错误").put("TTLREC", 0).list();
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Record r : f.RECORDS) {
			String day = r.DA.substring(0, 10);
			if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("R_NU", r.R_NU);
				row.put("M_NU", r.M_NU);
				row.put("T_B", r.T_B);
				row.put("C_T", r.C_T);
				row.put("MO", money(r.MO));
				row.put("ST", r.ST);
				row.put("NOTE", r.NOTE);
				row.put("DA", r.DA);
				rows.add(row);
			}
		}
		Reply reply = Reply.ok().put("TTLREC", rows.size()).list();
		for (Map<String, String> row : rows) {
			reply.rowIn("RESULTLIST", row);
		}
		return reply;
	}
}
