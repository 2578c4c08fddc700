/*
 * Reads the protocol-22 reply to GetServicerNameRequest. setValue takes one UTF string, which
 * getServicerName then returns; before setValue runs, getServicerName returns null.
 */
package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 获取服务器名称
 */
public class GetServicerNameResponse extends ResponseVO
{
	private String servicerName;
	
	@Override
	public void setValue(DataInputStream inputStream) throws IOException
	{
		servicerName = inputStream.readUTF();
	}
	
	@Override
	public byte getProtocolName() 
	{
		return 22;
	}
	
	public String getServicerName()
	{
		return servicerName;
	}
}
