/*
 * Response to cancelling a bill loading, with a RESULT section holding a return code read as long
 * and a message read as text.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingCancelRepVO extends RepVO{
    private BillLoadingCancelResult RESULT;//查询结果

    public BillLoadingCancelResult getResult() {
        return RESULT;
    }

    public class BillLoadingCancelResult{
        private String RETCODE;//返回代码  “RETCODE”：
        private String MESSAGE;//返回信息  “MESSAGE”：

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
