/*
 * Request object for the "getsa" protocol that sets only its protocol name and is paired through
 * getRepVO with a new GetServiceResponseVO on each call.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetServiceResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GetServerRequestVO extends ReqVO {

    public String NULL;

    @Override
    protected void setProtocolName() {
        protocolName = "getsa";
    }

    @Override
    public RepVO getRepVO() {
        return new GetServiceResponseVO();
    }
}
