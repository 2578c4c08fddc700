package gnnt.MEBS.QuotationF.page.Indicator;

/**
 * The window of bars the K-line chart shows, shared by the chart and its indicator: bars
 * startIndex..endIndex (inclusive) are drawn barWidth pixels apart from the left edge. endIndex is
 * below startIndex when there is nothing to show. cursorIndex is the bar under the crosshair, or
 * -1 when the crosshair is off.
 */
public class ChartLayout {
	public int startIndex = 0;
	public int endIndex = -1;
	public float barWidth = 6.0F;
	public int cursorIndex = -1;
}
