/*
 * Holds the reply to a user check. Its RESULT object keeps the return code, message and module
 * number as strings, and getRetCode turns the stored code string into a long on each call.
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserRepVO extends RepVO
{
    private CheckUserRepResult RESULT;

    public CheckUserRepResult getResult()
    {
        return RESULT;
    }
    
    public class CheckUserRepResult
    {
        private String RETCODE;    //返回码
        private String MESSAGE;    //信息描述
        private String MODULE_ID;  //模块号
        
        public long getRetCode()
        {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage()
        {
            return MESSAGE;
        }

        public String getModuleID()
        {
            return MODULE_ID;
        }
    }
}
