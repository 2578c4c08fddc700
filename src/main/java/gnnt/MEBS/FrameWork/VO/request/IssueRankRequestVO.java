/*
 * Request object for the "tzprank" protocol whose only value is a count N, held as a string that
 * starts at "-1" until setCount replaces it.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.IssueRankResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * @see 涨跌排行
 */
public class IssueRankRequestVO extends ReqVO {
    private String N = "-1";

    @Override
    protected void setProtocolName() {
        protocolName = "tzprank";
    }

    @Override
    public RepVO getRepVO() {
        return new IssueRankResponseVO();
    }

    /**
     * Reads N back through StrConvertTool.strToInt instead of returning the stored string.
     */
    public int getCount() {
        return StrConvertTool.strToInt(N);
    }

    public void setCount(int count) {
        this.N = String.valueOf(count);
    }


}
