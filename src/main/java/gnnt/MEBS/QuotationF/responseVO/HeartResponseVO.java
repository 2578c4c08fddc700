package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 心跳应答，没有内容
 */
public class HeartResponseVO extends ResponseVO
{
	@Override
	public void setValue(DataInputStream inputStream) throws IOException
	{
	}

	@Override
	public byte getProtocolName()
	{
		return 0;
	}

	public String toString()
	{
		return "**" + getClass().getName() + "**";
	}
}
