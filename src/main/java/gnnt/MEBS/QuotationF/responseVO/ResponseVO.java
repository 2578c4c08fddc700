/*
 * Base class for decoded quotation replies, plus the factory that picks a subclass by protocol
 * byte and fills it from the stream. getResponseVO is the entry point: it maps the byte to a new
 * subclass, calls setValue to read that reply's payload, and returns the filled object or null.
 * Each subclass shown here returns from getProtocolName the same byte that selects it in the
 * switch.
 */
package gnnt.MEBS.QuotationF.responseVO;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 抽象父类
 * 响应数据
 */
public  abstract class ResponseVO {

	/**
	 * Evaluated per instance, so it holds the runtime subclass's name rather than ResponseVO's.
	 */
	protected String tag = this.getClass().getName();
	
	public abstract byte getProtocolName() ;

	public static ResponseVO getResponseVO(byte protocolByte, DataInputStream reader) {
		ResponseVO responseVO = null;
		// An unknown byte only logs and leaves responseVO null, so nothing is read from reader and
		// null is returned.
		switch(protocolByte) {
		case 4:{//实时行情（合约数据）
			responseVO =  new QuotetResponseVO();
			break;
		}
		case 0://心跳
			responseVO =  new HeartResponseVO();
			break;
		case 3://静态信息
			responseVO = new CommodityPropertyResponseVO();
			break;
		case 9:
			responseVO = new DateTimeResponseVO();
			break;
		case 6:
			responseVO = new MinDataResponseVO();
			break;
		case 7:
			responseVO = new BillDataResponseVO();
			break;
		case 5:
			responseVO = new SortResponseVO();
			break;
		case 10:
			responseVO = new MarketSortResponseVO();
			break;
		case 8:
			responseVO = new TradeSectionResponseVO();
			break;
		case 12:
			responseVO = new MinLineIntervalResponseVO();
			break;
		case 19:
			responseVO = new MyCommodityResponseVO();
			break;
		case 14:
			responseVO = new ClearResponseVO();
			break;
		case 22:
			responseVO = new GetServicerNameResponse();
			break;
		case 15:
			responseVO = new IndustryDictResponseVO();
			break;
		case 16:
			responseVO = new RegionDictResponseVO();
			break;
		case 1://市场
			responseVO = new MarketInfoResponseVO();
			break;
		case 21:
			responseVO = new KLineResponseVO();
			break;
		default :
			GnntLog.e(ResponseVO.class.getName(), protocolByte + " Is Invalid Data!" );
		}
		// On IOException the socket is cleared and null is returned instead of the partly filled
		// object.
		if(responseVO != null) {
			try {
				// setValue reads only this reply's payload; afterwards the stream is positioned
				// wherever that subclass stopped reading.
				responseVO.setValue(reader);
			} catch (IOException e) {
				QuotationManager.getInstance().setSocket(null);
				responseVO = null;
			} 
		}
		return responseVO;
	}

	public abstract void setValue(DataInputStream reader)  throws IOException ;
}
