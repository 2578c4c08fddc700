package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;

/**
 * 精确的算术运算
 */
public class Arith {

	/**
	 * 判断被除数能否被除数整除（按十进制精确计算）
	 */
	public static boolean divideExactly(double dividend, double divisor) {
		if (divisor == 0) {
			return false;
		}
		BigDecimal remainder = new BigDecimal(Double.toString(dividend)).remainder(new BigDecimal(Double.toString(divisor)));
		return remainder.compareTo(BigDecimal.ZERO) == 0;
	}
}
