/*
 * Holds the reply mapping trading markets to quotations. RESULT gives the return code and message,
 * and RESULTLIST gives the REC list of RelationInfo rows. Each row returns its market, quotation
 * and trade model IDs as raw text, unlike QueryQuoAndTradeRelResponseVO, which parses the market
 * and model IDs to int.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class QueryTradeAndQuoRelResponseVO extends RepVO {

	private RelationResult RESULT;
	private RelationResultList RESULTLIST;

	public RelationResult getResult() {
		return RESULT;
	}

	public RelationResultList getResultList() {
		return RESULTLIST;
	}
	
	public class RelationInfo {
		private String MARKETID;
		private String QUOTATIONID;
		private String TRADEMODELID;


		public String getQuotationID() {
			return QUOTATIONID;
		}

		public String getMarketID() {
			return MARKETID;
		}

		public String getTradeModelID() {
			return TRADEMODELID;
		}
		

	}

	public class RelationResultList {
		private ArrayList<RelationInfo> REC;

		public ArrayList<RelationInfo> getRelationInfoList() {
			return REC;
		}
	}

	public class RelationResult {

		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
