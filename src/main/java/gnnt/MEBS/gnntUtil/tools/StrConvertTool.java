package gnnt.MEBS.gnntUtil.tools;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串与数字、日期之间的转换；数字转换不抛异常，空或无法解析的文字得到默认值（不指定时为-1）。
 */
public class StrConvertTool {

	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String TIME_PATTERN = "HH:mm:ss";

	public static long strToLong(String str) {
		return strToLong(str, -1);
	}

	public static long strToLong(String str, long defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int strToInt(String str) {
		return strToInt(str, -1);
	}

	public static int strToInt(String str, int defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static short strToShort(String str) {
		return strToShort(str, (short) -1);
	}

	public static short strToShort(String str, short defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Short.parseShort(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static double strToDouble(String str) {
		return strToDouble(str, -1);
	}

	public static double strToDouble(String str, double defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 保留两位小数，带千位分隔符
	 */
	public static String fmtDouble2(double d) {
		return new DecimalFormat("#,##0.00").format(d);
	}

	/**
	 * 保留两位小数，不带千位分隔符
	 */
	public static String fmtDouble2WithoutSparator(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	/**
	 * 保留n位小数，不带千位分隔符
	 */
	public static String fmtDoublen(double d, int n) {
		StringBuilder pattern = new StringBuilder("0");
		if (n > 0) {
			pattern.append('.');
			for (int i = 0; i < n; i++) {
				pattern.append('0');
			}
		}
		return new DecimalFormat(pattern.toString()).format(d);
	}

	/**
	 * 大数字缩写：万以上以“万”、亿以上以“亿”为单位，保留两位小数
	 */
	public static String formatBigNumber(double d) {
		double abs = Math.abs(d);
		if (abs >= 100000000d) {
			return fmtDouble2WithoutSparator(d / 100000000d) + "亿";
		} else if (abs >= 10000d) {
			return fmtDouble2WithoutSparator(d / 10000d) + "万";
		}
		return new DecimalFormat("0.##").format(d);
	}

	/**
	 * 超过一亿的数字以“亿”为单位，保留两位小数；否则原样显示
	 */
	public static String formatBigNumberThanHundredMillion(long l) {
		if (Math.abs(l) >= 100000000L) {
			return fmtDouble2WithoutSparator(l / 100000000d) + "亿";
		}
		return String.valueOf(l);
	}

	/**
	 * 解析 yyyy-MM-dd 格式的日期；空或格式不符时返回null
	 */
	public static Date strToDate(String str) {
		if (str == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 日期格式化为 yyyy-MM-dd
	 */
	public static String fmtDate(Date date) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).format(date);
	}

	/**
	 * 时间格式化为 HH:mm:ss
	 */
	public static String fmtOnlyTime(Date date) {
		return new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH).format(date);
	}

	/**
	 * 服务器给出的路径：反斜杠换成斜杠，并以一个斜杠开头；空值得到空串
	 */
	public static String strToPath(String str) {
		if (str == null || str.trim().length() == 0) {
			return "";
		}
		String path = str.trim().replace('\\', '/');
		return path.startsWith("/") ? path : "/" + path;
	}
}
