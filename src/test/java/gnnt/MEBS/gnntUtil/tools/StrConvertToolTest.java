package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

/**
 * The conversions the reply VOs and screens rest on: numbers from missing or bad text never throw.
 */
public class StrConvertToolTest {

	@Test
	public void missingOrBadNumbersGiveMinusOneOrTheGivenDefault() {
		assertEquals(-1L, StrConvertTool.strToLong(null));
		assertEquals(-1L, StrConvertTool.strToLong("abc"));
		assertEquals(-1, StrConvertTool.strToInt(""));
		assertEquals(-1, StrConvertTool.strToShort("70000"));
		assertEquals(-1.0, StrConvertTool.strToDouble("1,5"), 0);
		assertEquals(1, StrConvertTool.strToInt(null, 1));
		assertEquals(12L, StrConvertTool.strToLong("12"));
	}

	@Test
	public void wholeNumbersFormatWithoutGroupingSoTheyParseBack() {
		assertEquals(123457, Integer.parseInt(StrConvertTool.fmtDoublen(123456.7, 0)));
		assertEquals("1,234,567.89", StrConvertTool.fmtDouble2(1234567.891));
	}

	@Test
	public void datesRoundTripAndBadTextGivesNull() {
		Date day = StrConvertTool.strToDate("2026-12-18");
		assertEquals("2026-12-18", StrConvertTool.fmtDate(day));
		assertNull(StrConvertTool.strToDate("18/12/2026"));
	}
}
