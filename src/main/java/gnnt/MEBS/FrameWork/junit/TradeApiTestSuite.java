/*
 * Wraps one anonymous GnntApiTestCase whose runTest calls the pins-based tests in a fixed order,
 * with testCheckPins first so that the later tests receive its session ID.
 */
package gnnt.MEBS.FrameWork.junit;

import junit.framework.TestSuite;

public class TradeApiTestSuite extends TestSuite
{
	public TradeApiTestSuite()
	{
		addTest(new GnntApiTestCase()
		{
			@Override
			protected void runTest()
			{
				// A failing assertion stops this run, so the calls after it do not run.
				testCheckPins();
				testTradeModelInfo();
				testGetEncryptStr();
				testCheckUser();

				testBindMarketInfo();
				testQuotationServerInfo();
				testTradeServerInfo();
				testUnBinding();

			}
		});
	}
}
