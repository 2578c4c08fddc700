/*
 * Stand-in for the trade server of the issue module (gnnt.MEBS.Issue), part of the stand-in
 * server (see StubServer): so far the two protocols the module needs to start, query_commodity
 * (the issue commodities, from stubs/seed/issue.json) and sys_time_query (server time, trade day,
 * trade count). A request is served only inside the trader's session opened by user_login (the
 * platform's handler); otherwise it gets -103, the code the module takes as the end of the session.
 */
package stub;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer.Reply;

public final class IssueProtocols {
	/** Session ended or unknown (IssueConfig.LOGON_ERROR_CODE). */
	static final long SESSION_ENDED = -103;

	/** Seed and state of the issue trade server. */
	public static final class Data {
		/** Commodities with the fields of query_commodity's REC rows. */
		public List<LinkedHashMap<String, String>> commodities = new ArrayList<>();
		/** Trades made per trader (sys_time_query's TD_TTL). */
		final Map<String, Integer> tradeCounts = new LinkedHashMap<>();
	}

	public static void register(StubServer server) {
		StubServer.register("query_commodity", (p, state) -> {
			if (trader(p, state) == null) {
				return Reply.error(SESSION_ENDED, "会话已失效，请重新登录");
			}
			String wanted = p.get("COMMODITY_ID");
			Reply reply = Reply.ok().list();
			int count = 0;
			for (Map<String, String> c : data(state).commodities) {
				if (wanted == null || wanted.isEmpty() || wanted.equals(c.get("CO_I"))) {
					reply.rowIn("RESULTLIST", c);
					count++;
				}
			}
			return reply.put("TTLREC", count);
		});
		StubServer.register("sys_time_query", (p, state) -> {
			String trader = trader(p, state);
			if (trader == null) {
				return Reply.error(SESSION_ENDED, "会话已失效，请重新登录");
			}
			Date now = new Date();
			Integer trades = data(state).tradeCounts.get(trader);
			return Reply.ok().put("CU_T", new SimpleDateFormat("HH:mm:ss").format(now))
					.put("CU_D", new SimpleDateFormat("yyyy-MM-dd").format(now))
					.put("TV_U", now.getTime() % 1000 * 1000)
					.put("DAY", new SimpleDateFormat("yyyyMMdd").format(now))
					.put("NEW_T", 0)
					.put("TD_TTL", trades == null ? 0 : trades)
					.put("L_ID", p.get("LAST_ID") == null ? 0 : p.get("LAST_ID"));
		});
	}

	static Data data(State state) {
		return state.module("issue", () -> new Gson().fromJson(state.seed("issue"), Data.class));
	}

	/** The trader whose open session the request names (U and S_I), or null. */
	static String trader(Map<String, String> p, State state) {
		State.Session s = state.session(p.get("S_I"), "trader");
		return s != null && s.owner.equals(p.get("U")) ? s.owner : null;
	}
}
