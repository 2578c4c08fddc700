package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 清空行情缓存，没有内容
 */
public class ClearResponseVO extends ResponseVO
{
	@Override
	public void setValue(DataInputStream inputStream) throws IOException
	{
	}

	@Override
	public byte getProtocolName()
	{
		return 14;
	}
}
