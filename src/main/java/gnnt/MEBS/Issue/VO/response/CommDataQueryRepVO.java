/*
 * Response to a commodity market-data query. RESULT holds the return code, message and total
 * record count, and RESULTLIST holds one M_CommData per commodity. Each commodity carries its ID
 * and name, its high, low and last prices and its change, plus a BSL block whose BS list gives
 * levels of buy and sell quantity and price. All values arrive as text, and the price and quantity
 * getters parse them to double.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 *商品行情查询 报文
 */
public class CommDataQueryRepVO extends RepVO{
	private  CommDataQueryRepResult RESULT;
	private  CommDataResultList RESULTLIST; //列表区
	public  CommDataQueryRepResult getResult() {
		return RESULT;
	}
	public  CommDataResultList getResultList() {
		return RESULTLIST;
	}
	 /**
	  * One quote level pairing a buy quantity and price with a sell quantity and price, so a row
	  * with BP "10.2" and SP "10.3" reads back as 10.2 and 10.3.
	  */
	 public class BSInfo {
	        private String BQ;// 买数量
	        private String BP;// 买价格
	        private String SQ;// 卖数量
	        private String SP;// 卖价格
	        public double getBuyQuantity() {
	            return StrConvertTool.strToDouble(BQ);
	        }
	        public double getBuyPrice() {
	            return StrConvertTool.strToDouble(BP);
	        }
	        public double getSellQuantity() {
	            return StrConvertTool.strToDouble(SQ);
	        }
	        public double getSellPrice() {
	            return StrConvertTool.strToDouble(SP);
	        }
	    }

	    /**
	     * Wrapper around the BS list, which getBSInfoData returns as the same list object.
	     */
	    public class BSLInfo {
	        private ArrayList<BSInfo> BS;
	        public ArrayList<BSInfo> getBSInfoData() {
	            return BS;
	        }
	    }
	    
	    public class CommDataQueryRepResult {//响应区
	        private String RETCODE;    // 返回代码"RETCODE"
	        private String MESSAGE;        // 返回信息   “MESSAGE”
	        private String TTLREC;    // 总记录数“TTLREC”
	        public long getRetcode() {
	            return StrConvertTool.strToLong(RETCODE);
	        }
	        public String getRetMessage() {
	            return MESSAGE;
	        }
	        /**
	         * Named after the key, unlike getTotalRecords in the other responses; it parses TTLREC
	         * to int.
	         */
	        public int getTTLREC(){
	            return StrConvertTool.strToInt(TTLREC);
	        }
	    }

	    public class CommDataResultList {
	        private ArrayList<M_CommData> REC;
	        public ArrayList<M_CommData> getCommDataList() {
	            return REC;
	        }
	    }
	    
	    public class M_CommData {
	    	private BSLInfo BSL;
	    	private String CO_I;    // 商品ID 	“CO_I”
	    	private String CO_N;  // 商品名称   “CO_N”
	    	private String HIGH;// 最高价     “HIGH”
	    	private String LOW;// 最低价    “LOW”
	    	private String LAST;// 最新价	“LAST”
	    	private String CHA;//涨跌 “CHA”
	        
	        public BSLInfo getBSL() {
					return BSL;
				}
				public String getCommodityID() {
					return CO_I;
				}
				public String getCommodityName() {
					return CO_N;
				}
				public double getHigh() {
					return StrConvertTool.strToDouble(HIGH);
				}
				public double getLow() {
					return StrConvertTool.strToDouble(LOW);
				}
				public double getLast() {
					return StrConvertTool.strToDouble(LAST);
				}
				public double getChange() {
					return StrConvertTool.strToDouble(CHA);
				}
				
	    }
}
