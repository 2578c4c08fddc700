package gnnt.MEBS.QuotationF.requestVO;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/** 请求的VO集合基类 */
public abstract class RequestVO
{
    protected String tag = getClass().getName();

    /** 协议号 由子类来实现 */
    public abstract byte getProtocolName();

    /** 请求行情数据 解析，并且发送socket请求数据 */
    public void sendRequest(Socket socket) throws IOException
    {
    	
        // With no socket, nothing is written and no error is raised.
        if (socket == null)
        {
            return;
        }
        DataOutputStream os = new DataOutputStream(socket.getOutputStream());
        // The request is built in memory first, so the protocol byte and the body go out in a
        // single write.
        ByteArrayOutputStream array = new ByteArrayOutputStream();
        DataOutputStream outputArray = new DataOutputStream(array);
        try
        {
            outputArray.writeByte(getProtocolName());
            sendRequest(outputArray);
            outputArray.flush();
            //ByteArrayOutputStream 类 
            //实现一个输出流，其中的数据被写入一个 byte 数组。缓冲区会随着数据的不断写入而自动增长。
            //可使用 toByteArray() 和 toString() 获取数据。 
            os.write(array.toByteArray());
            os.flush();
        }
        catch (Exception e)
        {
            // Errors are logged and an IOException is passed on to the caller; a request whose
            // body could not be built is not sent.
            GnntLog.e(tag, e.toString());
            if (e instanceof IOException)
            {
                throw (IOException) e;
            }
        }
        finally
        {
            array.close();
            outputArray.close();
        }
    }

    protected abstract void sendRequest(DataOutputStream outputArray)
            throws IOException;

    /**
     * Turns null into "" for writeUTF and for the text output.
     */
    protected String delNull(String str)
    {
        return str == null ? "" : str;
    }
}
