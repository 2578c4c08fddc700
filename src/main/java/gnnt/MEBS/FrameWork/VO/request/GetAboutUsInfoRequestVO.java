/*
 * Builds the "getaboutusinfo" request from PINS code, market ID and session ID, and supplies a
 * GetAboutUsInfoResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetAboutUsInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GetAboutUsInfoRequestVO extends ReqVO
{

  // PINS码
  private String PINSCODE;

  private String MARKETID;

  // 用户和市场绑定的唯一标识
  private String SESSIONID;

  @Override
  protected void setProtocolName()
  {
    protocolName = "getaboutusinfo";
  }

  @Override
  public RepVO getRepVO()
  {
    return new GetAboutUsInfoResponseVO();
  }

  public String getPinsCode()
  {
    return PINSCODE;
  }

  public void setPinsCode(String pinsCode)
  {
    PINSCODE = pinsCode;

  }

  public String getMarketID()
  {
    return MARKETID;
  }

  /**
   * Market and session IDs come in as primitives and are kept as decimal text, so getMarketID
   * after setMarketID(5) returns "5".
   */
  public void setMarketID(int marketID)
  {
    MARKETID = String.valueOf(marketID);
  }

  public String getSessionID()
  {
    return SESSIONID;
  }

  public void setSessionID(long sessionID)
  {
    SESSIONID = String.valueOf(sessionID);
  }

}
