/*
 * Parses the protocol-15 industry dictionary reply. setValue reads an int count and then that many
 * code/name UTF string pairs, appending each as an IndustryDict to industryDictList; toString
 * prints every entry.
 */
package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndustryDictResponseVO extends ResponseVO
{
    /** 行业字典列表 */
    List<IndustryDict> industryDictList = new ArrayList<IndustryDict>();
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 15;
    }
    
    @Override
    public void setValue(DataInputStream reader)
            throws IOException
    {
        int numIndustryDict = reader.readInt();
        // A zero or negative count adds nothing. Each pair is read code first, then name.
        for (int i = 0; i < numIndustryDict; i++)
        {
            IndustryDict industryDict = new IndustryDict();
            industryDict.industryCode = reader.readUTF();
            industryDict.industryName = reader.readUTF();
            industryDictList.add(industryDict);
        }
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        for (int i = 0; i < industryDictList.size(); i++)
        {
            sb.append(industryDictList.get(i).toString());
            sb.append(sep);
        }
        return sb.toString();
    }
    
    /**
     * As a non-static inner class, it can only be created through an enclosing response object.
     */
    public class IndustryDict
    {
        public String industryCode;
        public String industryName;
        public String toString()
        {
            String sep = "\n";
            StringBuffer sb = new StringBuffer();
            sb.append("**" + getClass().getName() + "**" + sep);
            sb.append("industryCode:" + industryCode + sep);
            sb.append("industryName:" + industryName + sep);
            return sb.toString();
        }
    }
}
