/*
 * Helpers for a quotation chart. They format numbers and clock times, draw dashed lines, and map
 * chart bar indexes to and from clock times inside a commodity's trading sections. The trading
 * sections are joined into one continuous minute timeline, so index n is the minute that ends n+1
 * minutes after the first section begins. The K-line helpers use that timeline to add the missing
 * 5-minute bars and merge them into an existing series. Times are passed as ints in HHmm, HHmmss
 * or yyyyMMdd form, and a K-line date is yyyyMMddHHmm.
 */
package gnnt.MEBS.QuotationF.util;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.KLineData;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.responseVO.TradeSectionResponseVO.TradeSection;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class PriceFormatter {

	/**
	 * Tag passed to GnntLog when toCalendarHhmm fails to parse a date.
	 */
	private static String logTag = PriceFormatter.class.getName();

	/**
	 * Builds a pattern of "0." plus precision zeros, so precision 2 gives "0.00" and 3.14159
	 * becomes "3.14". Precision 0 uses "0" and prints no decimal point.
	 */
	public static String formatDecimal(double value, int precision) {
		DecimalFormat df = new DecimalFormat("0"); 
		if (precision != 0) {
			String pattern = "0.";
			for (int i = 0; i < precision; i++) {
				pattern += "0";
			}
			DecimalFormat dFormat = new DecimalFormat(pattern);
			return dFormat.format(value);
		} else {
			return df.format(value);
		}
	}

	/**
	 * Draws only the odd-numbered pieces, so dashes and gaps alternate along the line.
	 */
	public static void drawDashedLine(Canvas canvas, int x1, int y1, int x2,
			int y2, Paint paint) {
		int dashedLen = 3;
		int iLen = (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2));
		// The line is split into pieces about 3 pixels long. A line shorter than 3 pixels gives
		// num 0 and nothing is drawn.
		int num = iLen / dashedLen;

		if (num > 0)
			for (int i = 0; i < num; i++) {
				if (i % 2 == 1)
					canvas.drawLine((x2 - x1) * i / num + x1, (y2 - y1) * i
							/ num + y1,
							(x2 - x1) * (i + 1) / num + x1, (y2 - y1)
									* (i + 1) / num + y1, paint);
			}
	}

	/**
	 * The three Safe wrappers return 0 for a null section list and do not throw.
	 */
	public static int getHhmmByIndexSafe(int iIndex, List<TradeSection> tradeSectionList) {
		if(tradeSectionList == null) {
			return 0;
		} else {			
			return getHhmmByIndex(iIndex, tradeSectionList);
		}
	}
	
	static int getIndexByHhmmSafe(int iTime, List<TradeSection> tradeSectionList) {
		if(tradeSectionList == null) {
			return 0;
		} else {			
			return getIndexByHhmm(iTime, tradeSectionList);
		}	
	}

	public static int getIndexByDateTimeSafe(int iDate, int iTime, List<TradeSection> tradeSectionList) {
		if(tradeSectionList == null) {
			return 0;
		} else {			
			 return getIndexByDateTime(iDate, iTime, tradeSectionList);
		}	
	}

	/**
	 * 获取时间信息，用于x轴显示
	 * @param iIndex 当前k线位置序号
	 * @param tradeSectionList 交易时间段
	 * @param iMinLineInterval 给定时间间隔分钟
	 */
	public static int getHhmmssByIndex(int iIndex, List<TradeSection> tradeSectionList, int iMinLineInterval) {
		if(tradeSectionList == null) {
			return 0;
		}
		// iMinLineInterval is used as seconds per bar here. For example, 15 gives 4 bars per
		// minute, and iIndex / iNumPerMin is the minute index.
		int iNumPerMin = 60 / iMinLineInterval;
		int iHhmm = getHhmmByIndex(iIndex / iNumPerMin, tradeSectionList);
		// Gives the seconds at the end of this bar within its minute, where 0 means the bar closes
		// on the minute. With interval 15, index 5 gives (1+1)%4*15 = 30 and index 7 gives 0.
		int iSeconds = (iIndex % iNumPerMin + 1) % iNumPerMin * iMinLineInterval;
		int iHhmmss;
		// getHhmmByIndex returns the end of the minute, so a bar that ends partway through the
		// minute steps back one minute. Index 5 from 09:00 gives 0902, which steps back to 0901,
		// so the result is 090130. A value of 0000 is treated as 2400 so that it steps back to
		// 2359.
		if(iSeconds > 0) {
			if(iHhmm == 0) {
				iHhmm = 2400;
			}
			int iSum = iHhmm / 100 * 60 + iHhmm % 100 - 1;//前一分钟
			iHhmm = iSum / 60 * 100 + iSum % 60;
			iHhmmss = iHhmm * 100 + iSeconds;
		} else {
			iHhmmss = iHhmm * 100 + iSeconds;
		}
		return iHhmmss;
	}

	/**
	 * 获取时间对应的k线位置
	 * @param iHhmmss 给定时间 hhmmss
	 * @param tradeSectionList 交易时间段
	 * @param iMinLineInterval 给定时间间隔分钟
	 */
	static int getIndexByHhmmss(int iHhmmss, List<TradeSection> tradeSectionList, int iMinLineInterval) {
		if(tradeSectionList == null) {
			return 0;
		}
		// This is the reverse of getHhmmssByIndex. With sections starting at 0900 and interval 15,
		// 090130 rounds up to 0902, which is minute index 1. That gives 1*4 + (30-1)/15 = 5.
		int iHhmm = iHhmmss / 100;
		int iSeconds = iHhmmss % 100;
		if(iSeconds > 0) {//不是整数
			iHhmm = iHhmm / 100 * 60 + iHhmm % 100;
			iHhmm++;
			iHhmm = iHhmm / 60 * 100 + iHhmm % 60;
		}

		int iIndex = getIndexByHhmm(iHhmm, tradeSectionList);
		iIndex *= 60 / iMinLineInterval;
		if(iSeconds == 0) {
			iSeconds = 60;
		}
		// A whole minute counts as 60 seconds, so it maps to the last bar of the previous minute.
		// 090200 gives 1*4 + 59/15 = 7.
		iIndex = iIndex + (iSeconds - 1) / iMinLineInterval;

		if(iIndex < 0) {
			iIndex = 0;
		}
		return iIndex;
	}

	/**
	 * 获取时间对应的k线位置
	 * @param iDate 给定日期 yyyyMMdd
	 * @param iHhmmss 给定时间 hhmmss
	 * @param tradeSectionList 交易时间段
	 * @param iMinLineInterval 给定时间间隔分钟
	 */
	public static int getIndexByDateHhmmss(int iDate, int iHhmmss, List<TradeSection> tradeSectionList, int iMinLineInterval) {
		if(tradeSectionList == null) {
			return 0;
		}
		int iHhmm = iHhmmss / 100;
		int iSeconds = iHhmmss % 100;
		if(iSeconds > 0) {//不是整数
			iHhmm = iHhmm / 100 * 60 + iHhmm % 100;
			iHhmm++;
			iHhmm = iHhmm / 60 * 100 + iHhmm % 60;
			// The % 2400 keeps the rounded value a valid HHmm, so 235930 becomes 0000.
			iHhmm = iHhmm % 2400;
		}
		
		// This works the same way as getIndexByHhmmss, but it uses the section dates, so overnight
		// sections are placed in the right order.
		int iIndex = getIndexByDateTime(iDate, iHhmm, tradeSectionList);
		iIndex *= 60 / iMinLineInterval;
		if(iSeconds == 0) {
			iSeconds = 60;
		}
		iIndex = iIndex + (iSeconds - 1) / iMinLineInterval;

		if(iIndex < 0) {
			iIndex = 0;
		}
		return iIndex;
	}

	/**
	 * Returns an empty list when the market data, the market entry, its sections or the
	 * commodity's properties are missing.
	 */
	public static List<TradeSection> getTradeSections(CommodityInfo commodityInfo) {
		List<TradeSection> tradeSectionList = new ArrayList<TradeSection>();

		if (QuotationManager.getInstance().getMarketDataMap() != null) {
			TradeInfo marketDataVO = QuotationManager.getInstance().getMarketDataMap()
					.get(commodityInfo.marketID);
			if (null != marketDataVO) {
				if (null != marketDataVO.tradeSections && marketDataVO.tradeSections.size() != 0) {
					CommodityProperty commodityProperty = QuotationManager.getInstance()
							.getCommodityPropertyMap().get(commodityInfo);
					if (null != commodityProperty) {
						for (int i = 0; i < commodityProperty.tradeSecNoList
								.size(); i++) {
							for (int j = 0; j < marketDataVO.tradeSections
									.size(); j++) {
								// Keeps each market section whose orderID appears in the
								// commodity's tradeSecNoList. The result follows the order of that
								// list.
								if (commodityProperty.tradeSecNoList.get(i) == marketDataVO.tradeSections
										.get(j).orderID) {
									tradeSectionList
											.add(marketDataVO.tradeSections
													.get(j));
								}
							}
						}
					}
				}
			}
		}
		return tradeSectionList;
	}

	/**
	 * Rounds down to a 5-minute mark and then adds 5 minutes, and the result has zero seconds.
	 * 093712 gives 577 minutes, then 575, then 580, which is 094000. A time from 23:55 on gives
	 * 240000.
	 */
	public static int getNextFiveMinuteTime(int hhmmss) {
		int iMin = hhmmss / 10000 * 60 + hhmmss / 100 % 100;
		iMin = iMin / 5 * 5;// 向下取整
		iMin = iMin + 5;// 加5分钟
		return iMin / 60 * 10000 + iMin % 60 * 100;
	}

	// 获得当前时间5分钟后的时间(23：55分时返回次日0点)
	public static Calendar getNextBarCalendar(int yyyyMMdd,
			int hhmmss,
			List<TradeSection> tradeSectionList) {
		// Adds 5 minutes, removes the remainder over a 5-minute mark, and clears the seconds.
		// 09:37:12 becomes 09:42:12 and then 09:40:00.
		Calendar dateTime = toCalendarHhmmss(yyyyMMdd, hhmmss);
		dateTime.add(Calendar.MINUTE, 5); // 加5分钟
		// 如果不是5的倍数，向后移
		dateTime.add(Calendar.MINUTE, -(dateTime.get(Calendar.MINUTE) % 5));
		dateTime.add(Calendar.SECOND, -dateTime.get(Calendar.SECOND));

		// If the new bar time falls outside trading, it is moved back by the same 5 minutes.
		return rollBackToTradeTime(dateTime, tradeSectionList, 5);
	}

	// 补齐最后一根5分钟k线到当前时间之间缺少的k线
	public static List<KLineData> fillMin5KLines(CommodityInfo commodityInfo,
			KLineData[] srcMin5KLine, int date, int time, float fPreClosePrice) {
		List<KLineData> kLineDataList = new ArrayList<KLineData>();
		if (null == srcMin5KLine || 0 == srcMin5KLine.length) {
			return kLineDataList;
		}
		// Bar dates are yyyyMMddHHmm. curTime is the next 5-minute mark after the current time in
		// that form. If the last bar already reaches it, nothing is filled.
		KLineData lastKLineData = srcMin5KLine[srcMin5KLine.length - 1];
		long curTime = date * 10000L + getNextFiveMinuteTime(time) / 100;
		if (lastKLineData.date >= curTime) {
			return kLineDataList;
		}
		List<TradeSection> tradeSectionList = getTradeSections(commodityInfo);
		int hhmm = time / 100;
		int ss = time % 100;
		// Partial minutes round up to the next minute, in the same way as getIndexByDateHhmmss.
		if (ss > 0) {// 不是整数
			int iMins = hhmm / 100 * 60 + hhmm % 100;
			iMins++;
			hhmm = (iMins / 60 * 100 + iMins % 60) % 2400;
		}
		// totalLen is the number of 5-minute bars up to now, rounded up. For example, 83 elapsed
		// minutes gives 17 bars.
		int totalMin = getIndexByDateTime(date, hhmm, tradeSectionList);
		int totalLen = totalMin / 5;
		if (totalMin % 5 > 0) {
			totalLen++;
		}
		int curTotalMin = 0;
		if (null == tradeSectionList || tradeSectionList.size() < 1) {
			return kLineDataList;
		}
		// curLen stays 0 when the last bar is older than the first section, so filling then starts
		// from bar 0 with the previous close.
		if (lastKLineData.date / 10000 >= tradeSectionList.get(0).beginDate) {
			int tempDate = (int) (lastKLineData.date / 10000);
			int tempTime = (int) (lastKLineData.date % 10000);
			curTotalMin = getIndexByDateTime(tempDate, tempTime, tradeSectionList);
		}
		int curLen = curTotalMin / 5;
		if (curTotalMin % 5 > 0) {
			curLen++;
		}
		for (int i = curLen; i < totalLen; i++) {
			// Index i*5+4 is the last minute of 5-minute bar i, so the bar is stamped with its
			// closing time. Bar 0 from 09:00 is stamped 0905.
			Calendar dt = getCalendarByIndex(i * 5 + 4, tradeSectionList);
			SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
			hhmm = parseTimeValue(dateFormat.format(dt.getTime()));
			long cTime = (dt.get(Calendar.YEAR) * 10000
					+ (dt.get(Calendar.MONTH) + 1) * 100
					+ dt.get(Calendar.DAY_OF_MONTH)) * 10000L + hhmm;
			KLineData tempKLineData = new KLineData();
			tempKLineData.date = cTime;
			// Every filler bar is flat. Bar 0 uses fPreClosePrice. Later bars copy the close,
			// balance and reserve of lastKLineData, which only the index-0 bar replaces. Volume
			// and money are always 0.
			if (i == 0) {
				// 第一根k线用昨收价补齐
				tempKLineData.averagePrice = fPreClosePrice;
				tempKLineData.closePrice = fPreClosePrice;
				tempKLineData.lowPrice = fPreClosePrice;
				tempKLineData.highPrice = fPreClosePrice;
				tempKLineData.openPrice = fPreClosePrice;
				tempKLineData.tradeCount = 0;
				tempKLineData.totalAmount = 0;
				tempKLineData.totalMoney = 0;
				lastKLineData = tempKLineData;
			} else {
				tempKLineData.averagePrice = lastKLineData.averagePrice;
				float lastClosePrice = lastKLineData.closePrice;
				tempKLineData.closePrice = lastClosePrice;
				tempKLineData.lowPrice = lastClosePrice;
				tempKLineData.highPrice = lastClosePrice;
				tempKLineData.openPrice = lastClosePrice;
				tempKLineData.tradeCount = lastKLineData.tradeCount;
				tempKLineData.totalAmount = 0;
				tempKLineData.totalMoney = 0;
			}
			kLineDataList.add(tempKLineData);
		}
		return kLineDataList;
	}

	/**
	 * Both inputs are expected in ascending date order. If src is empty, dest itself is returned,
	 * even if it is null.
	 */
	public static KLineData[] mergeKLines(List<KLineData> src, KLineData[] dest) {
		KLineData [] tempKLineData = null;
		if (null == src || 0 == src.size()) {
			tempKLineData = dest;
			return tempKLineData;
		} else if (null == dest || 0 == dest.length) {
			tempKLineData = new KLineData[src.size()];
			for (int i = 0; i < src.size(); i++) {
				tempKLineData[i] = src.get(i);
			}
			return tempKLineData;
		} else if (src.get(0).date > dest[dest.length - 1].date) { // 新变量在最后
			tempKLineData = new KLineData[dest.length + src.size()];
			for (int i = 0; i < dest.length; i++) {
				tempKLineData[i] = dest[i];
			}
			for (int i = 0; i < src.size(); i++) {
				tempKLineData[dest.length + i] = src.get(i);
			}
			return tempKLineData;
		} else {
			ArrayList<KLineData> tempList = new ArrayList<KLineData>();
			int i = 0; // src
			int j = 0; // dest
			while (i < src.size() && j < dest.length) {
				// This is a two-way merge by date. When src and dest share a date, the src bar is
				// kept and the dest bar is skipped, so newer data replaces older data.
				if (src.get(i).date <= dest[j].date) {
					KLineData tempKlineData = src.get(i);
					tempList.add(tempKlineData);
					i++;
					if (tempKlineData.date == dest[j].date) {
						j++;
					}
				} else {
					tempList.add(dest[j]);
					j++;
				}
			}
			while (i < src.size()) {
				tempList.add(src.get(i));
				i++;
			}
			while (j < dest.length) {
				tempList.add(dest[j]);
				j++;
			}
			tempKLineData = new KLineData[tempList.size()];
			for (int k = 0; k < tempList.size(); k++) {
				tempKLineData[k] = tempList.get(k);
			}
			return tempKLineData;
		}
	}



	// 用tradeSectionList检查时间是否在交易时间内，不在则回退iMin分钟
	@SuppressLint("SimpleDateFormat")
	public static Calendar rollBackToTradeTime(Calendar dateTime,
			List<TradeSection> tradeSectionList,
			int iMin) {
		// Compares each pair of neighbouring sections and moves dateTime back by iMin at most
		// once. The same Calendar is changed and returned. With fewer than two sections, it is
		// returned unchanged.
		for (int i = 1; i < tradeSectionList.size(); i++) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			int curTime = PriceFormatter.parseTime(dateFormat.format(dateTime
					.getTime()));
			// curTime is HHmmss, so section HHmm times are multiplied by 100. When the two
			// sections share a date, only the gap between them counts as outside trading.
			if (tradeSectionList.get(i - 1).endDate == tradeSectionList.get(i).beginDate) {// 是可跨交易段
				if (curTime > tradeSectionList.get(i - 1).endTime * 100
						&& curTime < tradeSectionList.get(i).beginTime * 100) {
					dateTime.add(Calendar.MINUTE, -iMin);
					return dateTime;
				}
			} else { // 交易时间不是跨多交易段
				// Sections on different dates, such as a night session, count as outside when the
				// time is either after the earlier section ends or before the later one begins.
				if (curTime > tradeSectionList.get(i - 1).endTime * 100
						|| curTime < tradeSectionList.get(i).beginTime * 100) {
					dateTime.add(Calendar.MINUTE, -iMin);
					return dateTime;
				}
			}
			// On the last pair, the gap that wraps from the last section back to the first is
			// checked too.
			if (i == tradeSectionList.size() - 1) {
				if (tradeSectionList.get(tradeSectionList.size() - 1).endDate == tradeSectionList
						.get(0).beginDate) {
					if (curTime > tradeSectionList
							.get(tradeSectionList.size() - 1).endTime * 100) {
						dateTime.add(Calendar.MINUTE, -iMin);
						return dateTime;
					}
				}
				else {
					if (curTime > tradeSectionList
							.get(tradeSectionList.size() - 1).endTime * 100
							|| curTime < tradeSectionList.get(0).beginTime * 100) {
						dateTime.add(Calendar.MINUTE, -iMin);
						return dateTime;
					}
				}
			}
		}

		return dateTime;
	}


	/**
	 * Left-pads to six digits, so 93005 becomes "09:30:05".
	 */
	public static String formatHhmmss(int iTime) {
		String text = iTime + "";
		while (text.length() < 6) {
			text = "0" + text;
		}
		return text.substring(0, 2) + ":" + text.substring(2, 4) + ":"
				+ text.substring(4);
	}
	
	/**
	 * Left-pads to four digits, so 930 becomes "09:30".
	 */
	public static String formatHhmm(int iTime) {
		String text = iTime + "";
		while (text.length() < 4) {
			text = "0" + text;
		}
		return text.substring(0, 2) + ":" + text.substring(2);
	}
	
	/**
	 * 自动时间格式化
	 */
	public static String formatHhmmLoose(int iTime) {
		// Does not pad, so 905 becomes "9:5".
		return iTime / 100 + ":" + iTime % 100;
	}

	/**
	 * Removes ':' and '-' before parsing, so "09:30:05" gives 93005. Any other non-digit text
	 * makes Integer.parseInt throw.
	 */
	public static int parseTime(String strTime) {
		return Integer.parseInt(strTime.replaceAll(":", "").replaceAll("-", ""));
	}

	/**
	 * Parsing is lenient by default, so a time of 2400 becomes 00:00 of the next day. A date or
	 * time that cannot be parsed is logged, and null is returned.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Calendar toCalendarHhmm(int yyyyMMdd, int HHmm) {
		String date = yyyyMMdd + "";
		while (date.length() < 6) {
			date = "0" + date;
		}

		String time = HHmm + "";
		while (time.length() < 4) {
			time = "0" + time;
		}

		Calendar cal = Calendar.getInstance();
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
			Date dateTime = dateFormat.parse(date + time);
			cal.setTime(dateTime);
		} catch (Exception e) {
			GnntLog.e(logTag, "date=" + date + "time" + time);
			cal = null;
		}
		return cal;
	}

	/**
	 * Works like toCalendarHhmm with seconds, but a failure returns null without logging.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Calendar toCalendarHhmmss(int yyyyMMdd, int HHmmss) {
		String date = yyyyMMdd + "";
		while (date.length() < 6) {
			date = "0" + date;
		}

		String time = HHmmss + "";
		while (time.length() < 6) {
			time = "0" + time;
		}

		Calendar cal = Calendar.getInstance();
		try {
			SimpleDateFormat yyyyMMddHHmmssDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			cal.setTime(yyyyMMddHHmmssDateFormat.parse(date + time));
		} catch (Exception e) {
			cal = null;
		}
		return cal;
	}



	/**
	 * Each section is measured with its full dates, so a section from 2100 to 0230 the next day
	 * counts as 330 minutes.
	 */
	public static int getTotalTradeMinutes(List<TradeSection> tradeSectionList) {
		int iMin = 0;
		for (int i = 0; i < tradeSectionList.size(); i++) {
			Calendar beginTime = toCalendarHhmm(
					tradeSectionList.get(i).beginDate,
					tradeSectionList.get(i).beginTime);

			Calendar endTime = toCalendarHhmm(tradeSectionList.get(i).endDate,
					tradeSectionList.get(i).endTime);
			long diff = endTime.getTimeInMillis() - beginTime.getTimeInMillis();
			iMin += diff / (60 * 1000);
		}
		return iMin;

	}

	@SuppressLint("SimpleDateFormat")
	public static int getHhmmByIndex(int iIndex,
			List<TradeSection> tradeSectionList) {
		// Index n means n+1 minutes after a section begins. The loop removes whole section lengths
		// until the remainder fits into one section.
		int iIndexCur = iIndex + 1;
		for (int i = 0; i < tradeSectionList.size(); i++) {
			Calendar beginTime = toCalendarHhmm(
					tradeSectionList.get(i).beginDate,
					tradeSectionList.get(i).beginTime);

			Calendar endTime = toCalendarHhmm(tradeSectionList.get(i).endDate,
					tradeSectionList.get(i).endTime);
			long diff = endTime.getTimeInMillis() - beginTime.getTimeInMillis();
			// With sections 0900-1015 and 1030-1130, index 74 gives 1015. Index 80 gives 81-75 =
			// 6, so the result is 1036.
			int iRange = (int) diff / (60 * 1000); // k线数
			if (iRange >= iIndexCur) {
				beginTime.add(Calendar.MINUTE, iIndexCur);
				SimpleDateFormat hhmmDateFormat = new SimpleDateFormat("HHmm");
				return PriceFormatter.parseTime(hhmmDateFormat.format(beginTime
						.getTime()));
			} else {
				iIndexCur -= iRange;
			}
		}
		// -1 means the index is past the end of all sections.
		return -1;
	}

	/**
	 * Uses the same walk as getHhmmByIndex but returns the full date and time. An index past the
	 * end gives the current time.
	 */
	public static Calendar getCalendarByIndex(int iIndex,
			List<TradeSection> tradeSectionList) {
		Calendar dateTime = Calendar.getInstance();

		int iIndexCur = iIndex + 1;
		for (int i = 0; i < tradeSectionList.size(); i++) {
			Calendar beginTime = toCalendarHhmm(
					tradeSectionList.get(i).beginDate,
					tradeSectionList.get(i).beginTime);

			Calendar endTime = toCalendarHhmm(tradeSectionList.get(i).endDate,
					tradeSectionList.get(i).endTime);
			long diff = endTime.getTimeInMillis() - beginTime.getTimeInMillis();

			int iRange = (int) diff / (60 * 1000);
			if (iRange >= iIndexCur) {
				beginTime.add(Calendar.MINUTE, iIndexCur);
				return beginTime;
			} else {
				iIndexCur -= iRange;
			}
		}
		return dateTime;
	}

	public static int getIndexByDateTime(int iDate, int iTime,
			List<TradeSection> tradeSectionList) {
		// Starts at -1, so the begin minute itself maps to -1, and begin+1 minute maps to index 0.
		int iIndex = -1;
		for (int i = 0; i < tradeSectionList.size(); i++) {
			Calendar beginTime = toCalendarHhmm(
					tradeSectionList.get(i).beginDate,
					tradeSectionList.get(i).beginTime);

			Calendar endTime = toCalendarHhmm(tradeSectionList.get(i).endDate,
					tradeSectionList.get(i).endTime);

			Calendar dateTime = toCalendarHhmm(iDate, iTime);

			// A time before the first section returns -1 here without clamping. A time in the gap
			// between two sections returns the last index of the earlier section.
			if (beginTime.getTimeInMillis() - dateTime.getTimeInMillis() > 0) {
				return iIndex;
			}
			if (endTime.getTimeInMillis() - dateTime.getTimeInMillis() >= 0
					&& beginTime.getTimeInMillis()
							- dateTime.getTimeInMillis() <= 0) {
				// With the sections above, 1040 gives -1 + 75 + 10 = 84, which getHhmmByIndex
				// turns back into 1040.
				iIndex += (int) (dateTime.getTimeInMillis() - beginTime
						.getTimeInMillis()) / (60 * 1000);
				break;
			} else {
				iIndex += (int) (endTime.getTimeInMillis() - beginTime
						.getTimeInMillis()) / (60 * 1000);
			}
		}
		return iIndex < 0 ? 0 : iIndex;
	}

	/**
	 * Works like getIndexByDateTime but compares only HHmm values and ignores dates, so the
	 * sections are read in list order as if they were all on one day.
	 */
	public static int getIndexByHhmm(int iTime,
			List<TradeSection> tradeSectionList) {
		int iIndex = -1;
		for (int i = 0; i < tradeSectionList.size(); i++) {
			// The loop does not stop at the matching section. It goes on until a later section
			// begins after iTime, or until the list ends.
			if (iTime < tradeSectionList.get(i).beginTime) {
				return iIndex;
			}
			if (tradeSectionList.get(i).endTime >= iTime
					&& iTime >= tradeSectionList.get(i).beginTime) {
				int iMin = iTime / 100 * 60 + iTime % 100;
				iIndex += iMin
						- ((tradeSectionList.get(i).beginTime / 100 * 60 + tradeSectionList
								.get(i).beginTime % 100));
			} else {
				iIndex += tradeSectionList.get(i).endTime / 100 * 60
						+ tradeSectionList.get(i).endTime % 100
						- ((tradeSectionList.get(i).beginTime / 100 * 60 + tradeSectionList
								.get(i).beginTime % 100));
			}
		}
		return iIndex < 0 ? 0 : iIndex;
	}

	/**
	 * Does the same as parseTime.
	 */
	public static int parseTimeValue(String strTime) {
		return Integer.parseInt(strTime.replaceAll(":", "").replaceAll("-", ""));
	}

	/**
	 * Loads the "rc/string" bundle for the root locale and prints the value of key "s2". Any
	 * exception is printed, and str is left empty.
	 */
	public static void printResourceString(String[] args) {
		ResourceBundle rb = null;
		String str = "";

		try {
			rb = ResourceBundle.getBundle("rc/string", new Locale(""));
			String strCurrentValueKey = "s2";
			String value = rb.getString(strCurrentValueKey);

			if (null != value) {
				// Decodes the bytes of the value as ISO-8859-1 and reads them again as GBK.
				str = new String(value.getBytes("8859_1"), "GBK");
			} else {
				System.out.println("null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("rb:" + rb);
		System.out.println(str);
	}
}
