/*
 * Groups the state of one logged-in market: its bound market info, a numeric session ID, a current
 * trade-model entry and a table of trade-model entries keyed by integer. Values are only stored
 * and returned, and nothing here links the current entry to the table.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;

import java.util.Hashtable;

public class LogonMarketInfo {

    private BindMarketInfoResponseVO.BindMarketInfo marketInfo;

    /**
     * Starts at 0 until setSessionID is called.
     */
    private long sessionID;

    private LogonTradeModelInfo logonTradeModelInfo;

    /**
     * Created with the object and never replaced, since there is no setter. Callers add and remove
     * entries through the live table the getter returns, and as a Hashtable it rejects null keys
     * and values.
     */
    private Hashtable<Integer, LogonTradeModelInfo> logonTradeModelTable = new Hashtable<Integer,LogonTradeModelInfo>();

    public BindMarketInfoResponseVO.BindMarketInfo getMarketInfo() {
        return marketInfo;
    }

    public void setMarketInfo(BindMarketInfoResponseVO.BindMarketInfo marketInfo) {
        this.marketInfo = marketInfo;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public LogonTradeModelInfo getLogonTradeModelInfo() {
        return logonTradeModelInfo;
    }

    public void setLogonTradeModelInfo(LogonTradeModelInfo logonTradeModelInfo) {
        this.logonTradeModelInfo = logonTradeModelInfo;
    }

    public Hashtable<Integer, LogonTradeModelInfo> getLogonTradeModelTable() {
        return logonTradeModelTable;
    }

}
