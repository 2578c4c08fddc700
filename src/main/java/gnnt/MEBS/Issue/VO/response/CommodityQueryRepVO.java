/*
 * Holds the response to a commodity query. A RESULT header carries the return code, the message
 * and the total record count, and a RESULTLIST wraps the per-commodity records. Every field is
 * kept as a raw String, and each getter converts its field with StrConvertTool on every call, so
 * nothing is cached and repeated calls parse again. The nested types are inner, non-static
 * classes, so each instance of them belongs to an enclosing CommodityQueryRepVO. No setters exist,
 * and the fields are only read here.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CommodityQueryRepVO extends RepVO{
	
	/**
	 * Header block; its TTLREC is the total count reported by the response, not a count taken from
	 * the size of REC.
	 */
	private CommodityQueryRepResult RESULT;
	private CommodityQueryResultList RESULTLIST;
	
	public CommodityQueryRepResult getResult(){
		return this.RESULT;
	}
	
	public CommodityQueryResultList getResultList(){
		return this.RESULTLIST;
	}
	
	public class CommodityQueryRepResult{
		
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;//总记录数
		
		public long getRetcode(){
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage(){
			return this.MESSAGE;
		}
		
		public int getTotalRecords(){
			return StrConvertTool.strToInt(this.TTLREC);
		}
		
	}
	
	public class CommodityQueryResultList{
		
		/**
		 * getCommodityList returns this list itself, not a copy, so a caller that changes the list
		 * changes this object's state.
		 */
		private ArrayList<M_CommodityInfo> REC;
		
		public ArrayList<M_CommodityInfo> getCommodityList(){
			return this.REC;
		}
	}
	
	public class M_CommodityInfo{
		
		private String BURF;//单边一次性补齐满足下一次不足单边过户费 Double
		private String BRF;//入库回单费 Double
		private String SCE;//转让冲减卖出单一客户保证金 Double
		private String CO_I;//商品总匹配ID String
		private String CO_N;//商品名
		private String L_SET;//交收时间（格式：YYYY-MM）
		/**
		 * getStatus reads this as a short; per the field note, 0 means suspended, 1 normal, 2 last
		 * trading, 3 removed and 4 delisted.
		 */
		private String STA;//状态 0-停牌 1-正常 2-最后交易 3-剔除 4-摘牌 Short
		private String CT_S;//规格 Double
		private String SPREAD;//点差 Double
		private String SP_U;//次日涨停价 Double
		private String SP_D;//次日跌停价 Double
		private String PR_C;//前一日结算价 Double
		/**
		 * FE_A and SFE_A are noted as Byte but are read through strToShort, which holds the same
		 * range of values.
		 */
		private String FE_A;//补齐商品过户费 Byte
		private String TE_T;//补齐商品交易费 Double
		private String SFE_A;//交收费率类型 Byte
		private String QTY;//会员总库存 Long (long类型 8位)
		private String O_QTY;//转卖库存 Long
		private String IFR;//管理费收费标准 Double
		
		/**
		 * Each getter here returns one field converted on demand, whatever its name suggests; for
		 * example, getBillUnRegisterFees returns BURF and getBOpenComm returns TE_T.
		 */
		public double getBillUnRegisterFees(){
			return StrConvertTool.strToDouble(this.BURF);
		}
		
		public double getBillRegisterFees(){
			return StrConvertTool.strToDouble(this.BRF);
		}
		
		public double getSellChangeBail(){
			return StrConvertTool.strToDouble(this.SCE);
		}
		
		public String getCommodityID(){
			return this.CO_I;
		}
		
		public String getCommodityName(){
			return this.CO_N;
		}
		
		public String getDeliveryDate(){
			return this.L_SET;
		}
		
		public short getStatus(){
			return StrConvertTool.strToShort(this.STA);
		}
		
		public double getCtrtSize(){
			return StrConvertTool.strToDouble(this.CT_S);
		}
		
		public double getSpread(){
			return StrConvertTool.strToDouble(this.SPREAD);
		}
		
		public double getSpreadUp(){
			return StrConvertTool.strToDouble(this.SP_U);
		}
		
		public double getSpreadDown(){
			return StrConvertTool.strToDouble(this.SP_D);
		}
		
		public double getPrevClear(){
			return StrConvertTool.strToDouble(this.PR_C);
		}
		
		public short getCommType(){
			return StrConvertTool.strToShort(this.FE_A);
		}
		
		public double getBOpenComm(){
			return StrConvertTool.strToDouble(this.TE_T);
		}
		
		public short getDeliveryCommType(){
			return StrConvertTool.strToShort(this.SFE_A);
		}
		
		public long getQuantity(){
			return StrConvertTool.strToLong(this.QTY);
		}
		
		public long getOQuantity(){
			return StrConvertTool.strToLong(this.O_QTY);
		}
		
		public double getIssueServiceFees(){
			return StrConvertTool.strToDouble(this.IFR);
		}
		
	}

}
