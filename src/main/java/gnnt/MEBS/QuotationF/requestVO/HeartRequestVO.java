package gnnt.MEBS.QuotationF.requestVO;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 心跳请求
 */
public class HeartRequestVO extends RequestVO
{
	/** 协议号 */
	public byte getProtocolName()
	{
		return 0;
	}

	/**
	 * This request has no body, so only the protocol byte is sent.
	 */
	@Override
	protected void sendRequest(DataOutputStream outputArray)
			throws IOException
	{
	}
}
