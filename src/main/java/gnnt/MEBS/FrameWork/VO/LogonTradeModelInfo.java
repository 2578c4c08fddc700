/*
 * Pairs one trade model with its trade server info, a module ID string and the HTTPCommunicate
 * instance used for it. Every field is set and read through plain accessors with no checks, and
 * each starts null until set.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

public class LogonTradeModelInfo {

    private TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo;

    private TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo;

    private String moduleID;

    /**
     * Stays null until setHttpCommunicate is called, so callers must set it before they rely on
     * getHttpCommunicate.
     */
    private HTTPCommunicate httpCommunicate;

    public HTTPCommunicate getHttpCommunicate() {
        return httpCommunicate;
    }

    public void setHttpCommunicate(HTTPCommunicate httpCommunicate) {
        this.httpCommunicate = httpCommunicate;
    }

    public TradeServerInfoResponseVO.TradeServerInfo getTradeServerInfo() {
        return tradeServerInfo;
    }

    public void setTradeServerInfo(TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo) {
        this.tradeServerInfo = tradeServerInfo;
    }

    /**
     * These accessors are named with VO but read and write the tradeModelInfo field.
     */
    public TradeModelInfoResponseVO.TradeModelInfo getTradeModelVO() {
        return tradeModelInfo;
    }

    public void setTradeModelVO(TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo) {
        this.tradeModelInfo = tradeModelInfo;
    }

    /**
     * 获得模块标识
     */
    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }
}
