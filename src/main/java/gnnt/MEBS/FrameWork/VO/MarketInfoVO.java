/*
 * Holds eight string fields describing a market, each with a getter and setter that store and
 * return the value unchanged.
 */
package gnnt.MEBS.FrameWork.VO;

public class MarketInfoVO {

    private String ID;

    private String NAME;

    private String ST;

    /**
     * SORT and ISSHOW are stored as strings, so any numeric or boolean meaning must be parsed by
     * the caller.
     */
    private String SORT;

    private String LOGO;

    private String ISSHOW;

    private String AURL;

    private String HQI;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    /**
     * Some accessors use mixed case (getName, getSort, getIsShow) while others keep the field's
     * capitals (getST, getLOGO, getAURL, getHQI), and renaming them changes the public method
     * names callers use.
     */
    public String getName() {
        return NAME;
    }

    public void setName(String nAME) {
        this.NAME = nAME;
    }

    public String getST() {
        return ST;
    }

    public void setST(String sT) {
        this.ST = sT;
    }

    public String getSort() {
        return SORT;
    }

    public void setSort(String sORT) {
        this.SORT = sORT;
    }

    public String getLOGO() {
        return LOGO;
    }

    public void setLOGO(String lOGO) {
        this.LOGO = lOGO;
    }

    public String getIsShow() {
        return ISSHOW;
    }

    public void setIsShow(String iSSHOW) {
        this.ISSHOW = iSSHOW;
    }

    public String getAURL() {
        return AURL;
    }

    public void setAURL(String aURL) {
        this.AURL = aURL;
    }

    public String getHQI() {
        return HQI;
    }

    public void setHQI(String hQI) {
        this.HQI = hQI;
    }

}
