/*
 * Gathers the data held for one commodity: its identity and timestamp, real-time quote, minute
 * series, and its day, week, month and five-minute bars. It also holds the counts of remaining
 * history files, the trade bills and the sort settings.
 */
package gnnt.MEBS.QuotationF.VO;

import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.QuotetResponseVO;

import java.util.Vector;

/**
 * 商品行情模型类
 * 
 * 
 */
public class QuotationData {
	public CommodityInfo commodity;
	public long timestamp; // 时间戳
	public QuotetResponseVO.Quote quote; // 实时行情
	public Vector<MinuteData> minuteData; // 分时数据
	// K线数据
	public KLineData[] dayKLines; // 5分钟K线、日线
	public KLineData[] weekKLines; // 周线
	public KLineData[] monthKLines; // 月线
	public KLineData[] minKLines; // 5分钟K线
	// 还可下载的历史K线文件个数（日线、5分钟线），-1为未知
	public int dayHistoryCount = -1;
	public int minHistoryCount = -1;
	// 实时成交数据
	public Vector<BillDataResponseVO.BillData> bills;

	/**
	 * Both sort settings start at -1, the same unset value used by the history counts above.
	 */
	public short sortField = -1;
	public short sortDirection = -1;


}
