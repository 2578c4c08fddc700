/*
 * Request for the "ad" protocol whose only own state is the public tag field; getRepVO returns a
 * new NewsADResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsADResponseVO;

/**
 * 资讯广告
 */
public class NewsADRequestVO extends ReqVO {

	public String tag;

	@Override
	protected void setProtocolName() {
		protocolName = "ad";
	}

	@Override
	public RepVO getRepVO() {
		return new NewsADResponseVO();
	}
}
