/*
 * Holds the reply to the logon request as a single RESULT element. The upper-case field names
 * match the attribute names in the XML described below, and they are exposed only through
 * read-only getters.
 */
package gnnt.MEBS.HttpTrade.Test;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class LogonRepVO extends RepVO {
	/**
	 * Stays null unless something outside this class assigns it, because nothing here sets it.
	 */
	private LogonRepResult RESULT;

	public LogonRepResult getResult() {
		return RESULT;
	}

	/**
	 * <RESULT RETCODE=">0|<0" MESSAGE="错误信息"
	 * MODULE_ID="cashiertransfer|datamonitor|block_t|block|bulktrade|circulatinadm|clearingfront|compre_query|has_query|im_query|mall_query|querymallprice|trade|reg"
	 * LAST_TIME="上次登录时间" LAST_IP="上次登录IP" CHG_PWD="Y|N" RANDOM_KEY="随机数" />
	 * 
	 * 
	 *          说明: 1.RETCODE 大于0，表示逻辑成功。0，表示返回成功，但是没有记录。小于0，表示出错 2. MODULE_ID 为登录用户的模块码
	 *          3. CHG_PWD="Y" 表示需要客户修改密码。CHG_PWD="N" 表示不需要客户修改密码
	 */
	public class LogonRepResult {
		/**
		 * Each attribute starts as an empty string, so a getter returns "" rather than null when
		 * its field is never assigned.
		 */
		private String RETCODE = "";
		private String MESSAGE = "";
		private String MODULE_ID = "";
		private String LAST_TIME = "";
		private String LAST_IP = "";
		private String CHG_PWD = "";
		private String RANDOM_KEY = "";

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getModuleID() {
			return MODULE_ID;
		}

		public String getLastTime() {
			return LAST_TIME;
		}

		public String getLastIP() {
			return LAST_IP;
		}

		public String getChgPWD() {
			return CHG_PWD;
		}

		public String getRandomKey() {
			return RANDOM_KEY;
		}
	}
}
