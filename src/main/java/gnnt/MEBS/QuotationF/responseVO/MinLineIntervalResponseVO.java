package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 分钟线间隔：每个分时点的秒数
 */
public class MinLineIntervalResponseVO extends ResponseVO
{
	public int timeInterval;

	@Override
	public void setValue(DataInputStream inputStream) throws IOException
	{
		timeInterval = inputStream.readInt();
	}

	@Override
	public byte getProtocolName()
	{
		return 12;
	}
}
