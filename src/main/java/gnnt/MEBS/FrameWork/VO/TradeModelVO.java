package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;

/**
 * 交易模块及其在本机的安装版本
 */
public class TradeModelVO {
	/** 模块信息 */
	private TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo;
	/** 已安装的版本号，-1000表示未安装 */
	private int versionCode;
	/** 已安装的版本名称 */
	private String versionName;

	public TradeModelInfoResponseVO.TradeModelInfo getTradeModelInfo() {
		return tradeModelInfo;
	}

	public void setTradeModelInfo(TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo) {
		this.tradeModelInfo = tradeModelInfo;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
