/*
 * Response for market customization in four parts. RESULT holds the return code, message, update
 * and version data, and the market's display and contact fields. MRESULTLIST, SRESULTLIST and
 * QRESULTLIST each wrap a REC list of ModelInfo, ServerInfo or HqServerInfo records. Every nested
 * class is inner and non-static, so its instances belong to an enclosing response. Apart from the
 * return code, which is parsed to long, every value is kept and returned as text.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CustomMarketResponseVO extends RepVO {
	private CustomMarketResult RESULT;

	private MResultList MRESULTLIST;

	private SResultList SRESULTLIST;

	private QResultList QRESULTLIST;

	public CustomMarketResult getResult() {
		return RESULT;
	}

	public MResultList getMResultList() {
		return MRESULTLIST;
	}

	public SResultList getSResultList() {
		return SRESULTLIST;
	}

	public QResultList getQResultList() {
		return QRESULTLIST;
	}

	public class CustomMarketResult {

		private String RETCODE;
		private String MESSAGE;
		private String FILESERVER;
		private String MUPTIME;
		private String FORCEDUPDATE;
		private String FRAMEVERSIONNO;
		private String FRAMEUPDATEPATH;
		private String VERSIONNAME;
		private String PUBLISHDATE;

		private String ID;
		private String NAME;
		private String LOGO;
		private String ISSHOW;
		private String ST;
		private String SORT;
		private String HQI;
		private String AURL;
		private String WEBSITE;
		private String MAIL;
		private String COPYRIGHT;
		private String CUSTPHONE;

		/**
		 * Only this getter converts its value; each other getter in this class returns the stored
		 * string.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		public String getMuptime() {
			return MUPTIME;
		}

		public String getID() {
			return ID;
		}

		public void setID(String id) {
			this.ID = id;
		}

		public String getName() {
			return NAME;
		}

		public void setName(String name) {
			this.NAME = name;
		}

		public String getST () {
			return ST;
		}

		public void setST(String status) {
			this.ST = status;
		}

		public String getSort(){
			return SORT;
		}

		public void setSort(String sort) {
			this.SORT = sort;
		}

		public String getLOGO() {
			return LOGO;
		}

		public void setLOGO(String logo) {
			this.LOGO = logo;
		}

		public String getIsShow() {
			return ISSHOW;
		}

		public void setIsShow(String show){
			this.ISSHOW = show;
		}

		public String getAURL() {
			return AURL;
		}

		public void setAURL(String aurl) {
			this.AURL = aurl;
		}

		public String getHQI() {
			return HQI;
		}

		public void setHQI(String hqi) {
			this.HQI = hqi;
		}

		public String getFileServer() {
			return FILESERVER;
		}

		/**
		 * FORCEDUPDATE is returned as raw text, so callers must compare the string themselves.
		 */
		public String getForcedUpdate() {
			return FORCEDUPDATE;
		}

		public String getFrameVersionNO() {
			return FRAMEVERSIONNO;
		}

		public String getVersionName() {
			return VERSIONNAME;
		}

		public String getFrameUpdatePath() {
			return FRAMEUPDATEPATH;
		}

		public String getWebsite(){ return WEBSITE; }

		public String getCopyRight(){ return COPYRIGHT; }

		public String getCustPhone() { return CUSTPHONE; }

		public String getMail(){ return MAIL; }

		public String getPublishDate(){ return PUBLISHDATE; }
	}

	public class MResultList {
		private ArrayList<CustomMarketResponseVO.ModelInfo> REC;

		/**
		 * Returns the REC list reference itself, not a copy, so edits through it change this
		 * response; the same holds for the other two lists.
		 */
		public ArrayList<CustomMarketResponseVO.ModelInfo> getRecords() {
			return REC;
		}
	}

	/**
	 * ModelInfo and ServerInfo both carry TRADEMODELID as a string, so comparing records across
	 * the two lists needs string equality, not numeric equality.
	 */
	public class ModelInfo {

		private String TRADEMODELID;
		private String NAME;
		private String ICOURL;
		private String MODULEID;

		public String getTradeModelID() {
			return TRADEMODELID;
		}

		public String getName(){
			return NAME;
		}

		public String getIconURL(){
			return ICOURL;
		}

		public String getModuleID(){
			return MODULEID;
		}

	}

	public class SResultList {
		private ArrayList<CustomMarketResponseVO.ServerInfo> REC;
		public ArrayList<CustomMarketResponseVO.ServerInfo> getRecords() {
			return REC;
		}
	}

	public class ServerInfo {
		private String TRADEMODELID;
		private String TRADENAME;
		private String TRADEURL;

		public String getTradeModelID() {
			return TRADEMODELID;
		}

		public String getTradeName() {
			return TRADENAME;
		}

		public String getTradeURL() {
			return TRADEURL;
		}
	}

	public class QResultList {
		private ArrayList<CustomMarketResponseVO.HqServerInfo> REC;

		public ArrayList<CustomMarketResponseVO.HqServerInfo> getRecords() {
			return REC;
		}
	}

	/**
	 * The ports are kept as strings, so a caller opening a connection must parse them first, for
	 * example Integer.parseInt on SOCKETPORT, and handle bad text there.
	 */
	public class HqServerInfo {
		private String IP;
		private String NAME;
		private String SOCKETPORT;
		private String HTTPPORT;

		public String getIP() {
			return IP;
		}

		public String getName() {
			return NAME;
		}

		public String getSocketPort() {
			return SOCKETPORT;
		}

		public String getHttpPort() {
			return HTTPPORT;
		}
	}

}
