package gnnt.MEBS.QuotationF.requestVO;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 当前页请求：服务器按该页推送数据，-100 表示不推送
 * @ClassName: SetPageRequestVO
 */
public class SetPageRequestVO extends RequestVO
{
    public byte getProtocolName()
    {
        return 13;
    }

    /** 当前页号 */
    public int curPage;

    @Override
    protected void sendRequest(DataOutputStream outputArray) throws IOException
    {
        outputArray.writeInt(this.curPage);
    }

    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("curPage:" + this.curPage + sep);
        return sb.toString();
    }
}
