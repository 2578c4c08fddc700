/*
 * Holds the reply linking a quotation to a trading market: the return code, message, quotation ID,
 * market ID and trade model ID. The market and model IDs are parsed to int via
 * StrConvertTool.strToInt, while the quotation ID stays text.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class QueryQuoAndTradeRelResponseVO extends RepVO {

	private RelationResult RESULT;

	public RelationResult getResult() {
		return RESULT;
	}

	public class RelationResult {

		private String SIGNSTATUS;
		private String MESSAGE;
		private String QUOTATIONID;
		private String RETCODE;
		private String MARKETID;
		private String TRADEMODELID;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getQuotationID() {
			return QUOTATIONID;
		}

		public int getMarketID() {
			return StrConvertTool.strToInt(MARKETID);
		}

		public int getTradeModelID() {
			return StrConvertTool.strToInt(TRADEMODELID);
		}

		public boolean isSign() {
			// True only when SIGNSTATUS is exactly "1"; any other text gives false.
			return SIGNSTATUS.equals("1");
		}
	}

}
