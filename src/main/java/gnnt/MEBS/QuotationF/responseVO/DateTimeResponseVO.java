package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 市场日期时间（服务器当前日期 yyyyMMdd、时间 HHmmss）
 */
public class DateTimeResponseVO extends ResponseVO
{
	public String marketID;
	public int date;
	public int time;

	@Override
	public void setValue(DataInputStream inputStream) throws IOException
	{
		marketID = inputStream.readUTF();
		date = inputStream.readInt();
		time = inputStream.readInt();
	}

	@Override
	public byte getProtocolName()
	{
		return 9;
	}
}
