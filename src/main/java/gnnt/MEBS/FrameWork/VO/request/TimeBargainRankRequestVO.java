/*
 * Request object for the "ddrank" protocol whose only value is a count N, stored as text that
 * defaults to "-1", and is paired through getRepVO with a new TimeBargainRankResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.TimeBargainRankResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 交易排行
 */
public class TimeBargainRankRequestVO extends ReqVO {
    private String N = "-1";

    @Override
    protected void setProtocolName() {
        protocolName = "ddrank";
    }

    @Override
    public RepVO getRepVO() {
        return new TimeBargainRankResponseVO();
    }


    /**
     * Unlike IssueRankRequestVO, which parses the count to an int, this returns the raw string.
     */
    public String getCount() {
        return N;
    }

    public void setCount(int count) {
        this.N = String.valueOf(count);
    }


}
