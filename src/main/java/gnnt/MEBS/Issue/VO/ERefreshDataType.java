package gnnt.MEBS.Issue.VO;

/**
 * Each constant names one kind of refresh; the existing comments give their meaning, and nothing
 * in this enum orders or ranks them.
 */
public enum ERefreshDataType {
	// 全部刷新
	REFRESH,
	// 现实全部信息
	SHOW,
	// 交易数据更换
	TRADE_DATA_CHANGE,
	// 发行数据更换
	ISSUE_DATA_CHANGE,
	// 提货数据更换
	BILLLOADING_DATA_CHANGE;
}
