/*
 * Request object for the "hqjmc" protocol that carries three string values, SCBH, JYYBH and JYMM,
 * and is paired through getRepVO with a new SingleEncryptResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.SingleEncryptResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 单项加密
 */
public class SingleEncryptRequestVO extends ReqVO {

    private String SCBH;
    private String JYYBH;
    private String JYMM;

    @Override
    protected void setProtocolName() {
        protocolName = "hqjmc";
    }

    @Override
    public RepVO getRepVO() {
        return new SingleEncryptResponseVO();
    }


    public String getSCBH() {
        return SCBH;
    }

    /**
     * Each setter assigns its field directly with no conversion or check, and each getter returns
     * that same string.
     */
    public void setSCBH(String sCBH) {
        SCBH = sCBH;
    }

    public String getJYYBH() {
        return JYYBH;
    }

    public void setJYYBH(String jYYBH) {
        JYYBH = jYYBH;
    }

    public String getJYMM() {
        return JYMM;
    }

    public void setJYMM(String jYMM) {
        JYMM = jYMM;
    }


}
