package gnnt.MEBS.CommunicateService.FrameWork;

import gnnt.MEBS.CommunicateService.FrameWork.Version;

/** The host's service that the trade and quotation modules bind. */
interface IFrameWorkService {
	Version getVersion();
	void exitTrade(int marketID, int tradeModelID);
	void goTrade(String marketID, String commodityID, String pluginAction);
	void saveCustomSetting(int mode, String key, String value);
	void goQuotaionF(String commodityID, String pluginAction);
}
