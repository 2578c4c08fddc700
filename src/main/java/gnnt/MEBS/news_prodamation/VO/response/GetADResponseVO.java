/*
 * Models the reply to an ad request. The result carries a return code, a message and the ad data
 * as one raw JSON string that this class does not parse. NewsListAD and NewsTopAD are two ad
 * shapes whose fields are strings read through getters. Their time values, and a list ad's index,
 * are parsed to int on every read. List ads can be sorted by their index, while top ads have no
 * ordering. Only the ijurl fields have setters.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 广告返回VO
 * 
 */
public class GetADResponseVO extends RepVO {

	private GetADResult RESULT;

	public GetADResult getResult() {
		return RESULT;
	}

	/**
	 * Inner (non-static) class, so an instance can exist only with an enclosing GetADResponseVO.
	 */
	public class GetADResult {

		private String JSON;
		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
		
		/**
		 * Returns the JSON text exactly as stored, so the caller must parse it, for example into
		 * NewsListAD or NewsTopAD objects.
		 */
		public String getADJson() {
			return JSON;
		}
	}
	
	/**
	 * 列表广告类，按 index 排序
	 * 
	 */
	public static class NewsListAD implements Comparable<NewsListAD> {
		
		private String id;
		private String index;
		private String ajurl;
		private String ijurl;
		private String imgurl;
		private String time;
		private String title;
		private String mid;
		
		public String getIjurl() {
			return ijurl;
		}

		public void setIjurl(String ijurl) {
			this.ijurl = ijurl;
		}

		public String getId() {
			return id;
		}
		
		/**
		 * Integer.parseInt runs on each call and throws NumberFormatException when index is null
		 * or not a decimal integer.
		 */
		public int getIndex() {
			return Integer.parseInt(index);
		}
		
		public String getUrl() {
			return ajurl;
		}
		
		public String getImgUrl() {
			return imgurl;
		}
		
		/**
		 * The stored time string is parsed on each call and fails in the same way as getIndex when
		 * it is null or not numeric.
		 */
		public int getTime() {
			return Integer.parseInt(time);
		}
		
		public String getTitle() {
			return title;
		}
		
		public String getMid() {
			return mid;
		}

		/**
		 * Orders list ads by index in ascending order. For example, index "2" against index "5"
		 * gives 2 - 5 = -3, so a sort places the ad with index 2 first. Both index strings are
		 * parsed on every comparison.
		 */
		@Override
		public int compareTo(NewsListAD another) {
			
			return getIndex() - another.getIndex();
		}

		@Override
		public String toString() {
			
			StringBuffer sb = new StringBuffer("NewsListAD:[");
			sb.append("id:").append(id)
			  .append(", index").append(index)
			  .append(", ajurl:").append(ajurl)
			  .append(", imgurl:").append(imgurl)
			  .append(", time:").append(time)
			  .append(", title:").append(title)
			  .append(", mid:").append(mid)
			  .append("]");
			
			return sb.toString();
		}
	}
	
	/**
	 * 顶部广告类
	 * 
	 */
	public class NewsTopAD {
		
		/**
		 * Unlike NewsListAD, this is an inner class, so creating one needs an enclosing
		 * GetADResponseVO. It has no index and no ordering.
		 */
		private String id;
		private String ajurl;
		private String ijurl;
		private String imgurl;
		private String time;
		private String mid;
		
		public String getIjurl() {
			return ijurl;
		}

		public void setIjurl(String ijurl) {
			this.ijurl = ijurl;
		}

		public String getId() {
			return id;
		}
		
		public String getUrl() {
			return ajurl;
		}
		
		public String getImgUrl() {
			return imgurl;
		}
		
		/**
		 * Parses time on every call and throws NumberFormatException on null or non-numeric text.
		 */
		public int getTime() {
			return Integer.parseInt(time);
		}
		
		public String getMid() {
			return mid;
		}

		@Override
		public String toString() {
			
			StringBuffer sb = new StringBuffer("NewsTopAD:[");
			sb.append("id:").append(id)
			  .append(", ajurl:").append(ajurl)
			  .append(", imgurl:").append(imgurl)
			  .append(", time:").append(time)
			  .append(", mid:").append(mid)
			  .append("]");
			
			return sb.toString();
		}
	}
}
