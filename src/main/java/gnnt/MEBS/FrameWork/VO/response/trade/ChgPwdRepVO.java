/*
 * Holds the reply to a password change. Its inner result keeps the return code and message as
 * strings, and getRetcode converts the stored code to a long each time it is called.
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChgPwdRepVO extends RepVO
{
    private ChgPwdRepResult RESULT;

    public ChgPwdRepResult getResult()
    {
        return RESULT;
    }

    public class ChgPwdRepResult
    {
        private String RETCODE;    //返回码
        private String MESSAGE;    //信息描述
        
        public long getRetcode()
        {
            return StrConvertTool.strToLong(RETCODE);
        }
        
        public String getRetMessage()
        {
            return MESSAGE;
        }
    }
}
