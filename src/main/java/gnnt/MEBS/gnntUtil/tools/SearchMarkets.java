/*
 * Filters stored markets by typed text. inputMatch replaces punctuation in the input, converts it
 * to a spelling and runs contains on each market, appending hits to one reused result array.
 * contains treats the search as a case-insensitive regex and looks for it first in the name's
 * first-letter form, then in its full spelling.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索市场
 */
public class SearchMarkets {
	private SparseArray<SimpleMarket> saData = new SparseArray<SimpleMarket>();
	private SparseArray<SimpleMarket> matchesData = new SparseArray<SimpleMarket>();

	public SearchMarkets(SparseArray<SimpleMarket> data) {
		if (data != null) {
			saData = data;
		} else {
			saData = new SparseArray<SearchMarkets.SimpleMarket>();
		}
		matchesData = new SparseArray<SearchMarkets.SimpleMarket>();
	}

	public SearchMarkets() {
		this(null);
	}

	public void setData(SparseArray<SimpleMarket> data) {
		if (data != null) {
			saData = data;
		} else {
			// A null argument empties the held array in place, so an array a caller passed in
			// earlier is emptied too, since it is kept by reference.
			saData.clear();
		}
	}

	public SparseArray<SimpleMarket> inputMatch(String strSrc) {
		// The same object is returned on every call, so a result the caller kept is cleared and
		// refilled by the next call.
		matchesData.clear();
		// 替换标点符号
		strSrc = strSrc.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm");
		ChineseSpelling finder = ChineseSpelling.getInstance();
		int j = 0, len = saData.size();
		String result;
		SimpleMarket market;
		String curStr;
		if (!TextUtils.isEmpty(strSrc)) {
			for (int i = 0; i < len; i++) {
				// The search text is converted inside the loop, before each contains call, and
				// contains itself calls setResource with the market name.
				finder.setResource(strSrc);
				result = finder.getSpelling();
				// Markets are read by key i, so the data is expected at keys 0 to size-1; hits get
				// new keys 0, 1, 2 in that order.
				market = saData.get(i);
				curStr = market.getMarketName();
				if (contains(curStr, result)) {
					matchesData.append(j++, market);
				}
			}
		}
		return matchesData;
	}

	public static boolean contains(String item, String search) {
		if (TextUtils.isEmpty(item)) {
			return false;
		}
		boolean result = false;
		// A search of 20 or more characters skips the first-letter try and is matched only against
		// the full spelling.
		if (search.length() < 20) {
			// 首字母匹配
			String trans = FirstLetterUtil.getFirstLetter(item);
			Pattern firstLetterMatcher = Pattern.compile(search, Pattern.CASE_INSENSITIVE);
			result = firstLetterMatcher.matcher(trans).find();
		}
		if (!result) {
			// 全拼匹配
			ChineseSpelling finder = ChineseSpelling.getInstance();
			finder.setResource(item);
			Pattern pattern = Pattern.compile(search, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(finder.getSpelling());
			result = matcher.find();
		}
		return result;
	}

	/**
	 * 简单实体类
	 */
	public static class SimpleMarket {
		private String marketName;
		private int srcPos;

		public String getMarketName() {
			return marketName;
		}

		public void setMarketName(String marketName) {
			this.marketName = marketName;
		}

		public int getSrcPos() {
			return srcPos;
		}

		public void setSrcPos(int srcPos) {
			this.srcPos = srcPos;
		}
	}
}
