/*
 * Requests the server's name under protocol 22. The body is empty, so only the base class's
 * protocol byte is sent.
 */
package gnnt.MEBS.QuotationF.requestVO;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取服务器名称
 */
public class GetServicerNameRequest extends RequestVO
{
	/** 协议号 */
	public byte getProtocolName()
	{
		return 22;
	}
	
	@Override
	protected void sendRequest(DataOutputStream outputArray)
			throws IOException
	{
	}
}
