/*
 * Holds the response listing the warehouses where a firm has stock. It has a RESULT header with
 * the return code, the message and the total record count, and a RESULTLIST of per-warehouse
 * records. The stock quantities HOLD and E_QTY are kept as Strings and converted to long by
 * StrConvertTool on each getter call, while the warehouse ID and name are returned as text.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class FirmHoldingWarehouseQueryRepVO extends RepVO{
	
	private FirmHoldingWarehouseQueryResult RESULT;
	private FirmHoldingWarehouseQueryResultList RESULTLIST;
	
	public FirmHoldingWarehouseQueryResult getResult(){
		return this.RESULT;
	}
	
	public FirmHoldingWarehouseQueryResultList getResultList(){
		return this.RESULTLIST;
	}
	
	/**
	 * 			仓库信息
	 */
	public class FirmHoldingWarehouseQueryInfo{
		
		private String HOLD;//库存
		private String WA_I;//仓库编号
		private String WA_N;//仓库名称
		private String E_QTY;//仓单生成库存
		
		public String getWareHouseID(){
			return this.WA_I;
		}
		
		public String getWareHouseName(){
			return this.WA_N;
		}
		
		public long getHolding(){
			return StrConvertTool.strToLong(this.HOLD);
		}
		
		/**
		 * Reads E_QTY, the stock noted as already turned into warehouse receipts, and not HOLD.
		 */
		public long getWareHouseQuantity(){
			return StrConvertTool.strToLong(this.E_QTY);
		}
		
	}
	
	public class FirmHoldingWarehouseQueryResult{
		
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
	
	public class FirmHoldingWarehouseQueryResultList{
		
		private ArrayList<FirmHoldingWarehouseQueryInfo> REC;
		
		public ArrayList<FirmHoldingWarehouseQueryInfo> getRecords(){
			return this.REC;
		}
	}

}
