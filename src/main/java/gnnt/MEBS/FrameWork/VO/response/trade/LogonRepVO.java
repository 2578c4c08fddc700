/*
 * Holds the reply to a logon. The inner result keeps every field as a string: the return code,
 * message, module number, last logon time and address, default-password flag, trader name and a
 * random key. Only the return code is converted, to a long, when getRetCode is called; the other
 * getters hand back the raw strings.
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class LogonRepVO extends RepVO
{
    private LogonRepResult RESULT;

    public LogonRepResult getResult()
    {
        return RESULT;
    }
    
    public class LogonRepResult
    {
        private String RETCODE;    //返回码
        private String MESSAGE;    //信息描述
        private String MODULE_ID;  //模块号
        private String LAST_TIME;  //上次登录时间
        private String LAST_IP;    //上次登录地址
        private String CHG_PWD;    //是否为缺省密码
        private String NAME;            //交易员姓名
        private String RANDOM_KEY;      //随机密钥
        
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

        public String getLastTime()
        {
            return LAST_TIME;
        }

        public String getLastIP()
        {
            return LAST_IP;
        }

        /**
         * Returns the default-password flag unparsed, so callers must interpret its string value
         * themselves.
         */
        public String getChgPWD()
        {
            return CHG_PWD;
        }
        
        public String getName()
        {
        	return NAME;
        }
        public String getRandomKey()
        {
        	return RANDOM_KEY;
        }
    }
}
