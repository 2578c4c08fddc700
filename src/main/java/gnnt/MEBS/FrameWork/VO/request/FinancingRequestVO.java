/*
 * Builds the "iinfo" request from PINS code, session ID, market ID and an update time, and
 * supplies a FinancingResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.FinancingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class FinancingRequestVO extends ReqVO
{

  // PINS码
  private String PINSCODE;

  private String SESSIONID;

  private String MARKETID;

  private String UPTIME;

  @Override
  protected void setProtocolName()
  {
    protocolName = "iinfo";
  }

  @Override
  public RepVO getRepVO()
  {
    return new FinancingResponseVO();
  }

  public String getPinsCode()
  {
    return PINSCODE;
  }

  public void setPinsCode(String pinsCode)
  {
    PINSCODE = pinsCode;
  }

  public String getSessionID()
  {
    return SESSIONID;
  }

  /**
   * This is the class's only converting setter: a primitive long becomes decimal text, so null
   * cannot be passed.
   */
  public void setSessionID(long sessionID)
  {
    SESSIONID = String.valueOf(sessionID);
  }

  public String getMarketID()
  {
    return MARKETID;
  }

  public void setMarketID(String marketID)
  {
    MARKETID = marketID;
  }

  public String getUpTime()
  {
    return UPTIME;
  }

  /**
   * The update time is passed in and returned as a String, and no format is checked.
   */
  public void setUpTime(String upTime)
  {
    this.UPTIME = upTime;
  }

}
