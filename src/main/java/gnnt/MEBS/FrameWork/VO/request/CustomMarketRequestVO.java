/*
 * Builds the "custommarket" request from a market ID, an update time, a fixed device type and a
 * JYMM value, and supplies a CustomMarketResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.CustomMarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class CustomMarketRequestVO extends ReqVO  {
	
	private String MARKETID;
	
	/**
	 * Fixed at "2" with no setter, so every instance sends the same device type.
	 */
	private String DEVICETYPE = "2";
	
	private String MUPTIME;
	
	 private String JYMM;
	
	public CustomMarketRequestVO() {
		
	}
	

	@Override
	protected void setProtocolName() {
		
		protocolName = "custommarket";
		
	}

	@Override
	public RepVO getRepVO() {

		return new CustomMarketResponseVO();
		
	}

	public String getMarketID() {
		
		return MARKETID;
	}

	public void setMarketID(String mARKETID) {
		
		MARKETID = mARKETID;
	}

	public String getMUptime() {
		
		return MUPTIME;
	}

	/**
	 * The setter takes a long, but getMUptime returns its string form, so 0 becomes "0". The two
	 * accessor names are capitalized differently.
	 */
	public void setMuptime(long mUptime) {
		
		MUPTIME = String.valueOf(mUptime);
	}
	
	public String getDeviceType() {
		
		return DEVICETYPE;
	}
	
	
	public void setJYMM(String jymm){
		
		this.JYMM=jymm;
	}
	public String getJYMM(){
		
		return JYMM;
	}

}
