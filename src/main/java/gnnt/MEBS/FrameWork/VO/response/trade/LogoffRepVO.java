/*
 * Holds the reply to a logoff. The inner result stores the return code and message as strings, and
 * getRetCode parses the code into a long through StrConvertTool on each call.
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class LogoffRepVO extends RepVO
{
    private LogoffRepResult RESULT;

    public LogoffRepResult getResult()
    {
        return RESULT;
    }
    
    public class LogoffRepResult
    {
        private String RETCODE;    //返回码
        private String MESSAGE;    //信息描述
        
        public long getRetCode()
        {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage()
        {
            return MESSAGE;
        }
    }
}
