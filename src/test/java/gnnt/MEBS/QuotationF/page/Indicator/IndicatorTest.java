package gnnt.MEBS.QuotationF.page.Indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gnnt.MEBS.QuotationF.VO.KLineData;

/**
 * Indicator values on short known series; the moving averages come from IndicatorBase.calcMa.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndicatorTest {

	/** n flat bars (high = low = close) with closes 1..n and amounts 1000..n*1000. */
	private static KLineData[] bars(int n) {
		KLineData[] bars = new KLineData[n];
		for (int i = 0; i < n; i++) {
			KLineData k = new KLineData();
			k.openPrice = k.closePrice = k.highPrice = k.lowPrice = i + 1;
			k.totalAmount = 1000L * (i + 1);
			bars[i] = k;
		}
		return bars;
	}

	@Test
	public void biasComparesTheCloseWithItsMovingAverage() {
		BiasIndicator bias = new BiasIndicator(new ChartLayout(), 2);
		bias.klines = bars(7);
		bias.calculate();
		// BIAS6: MA6 of 1..6 is 3.5, of 2..7 is 4.5.
		assertEquals((6 - 3.5f) / 3.5f * 100, bias.lines[0][5], 1e-3);
		assertEquals((7 - 4.5f) / 4.5f * 100, bias.lines[0][6], 1e-3);
		// Twelve bars are needed for BIAS12.
		assertNull(bias.lines[1]);
	}

	@Test
	public void wvadSumsOverItsPeriodInPlace() {
		WvadIndicator wvad = new WvadIndicator(new ChartLayout(), 2);
		wvad.klines = bars(8);
		for (KLineData k : wvad.klines) {
			k.openPrice = k.lowPrice = k.closePrice - 1;
		}
		wvad.calculate();
		// Bars that rise from low to high add amount/1000 = 1..8; the 6-bar average times 6 is
		// the 6-bar sum.
		assertEquals(21f, wvad.lines[0][5], 1e-3);
		assertEquals(33f, wvad.lines[0][7], 1e-3);
	}

	@Test
	public void dmaIsTheDifferenceOfTwoAveragesWithItsOwnAverage() {
		DmaIndicator dma = new DmaIndicator(new ChartLayout(), 2);
		dma.klines = bars(60);
		dma.calculate();
		// Closes rise by 1 per bar, so MA10 - MA50 = 20 wherever both exist, and so is AMA.
		assertEquals(20f, dma.lines[0][49], 1e-3);
		assertEquals(20f, dma.lines[0][59], 1e-3);
		assertEquals(20f, dma.lines[1][58], 1e-3);
	}
}
