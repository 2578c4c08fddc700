/*
 * Lists the three kinds of interface refresh: REFRESHBTN, SHOW and DATA_CHANGE.
 */
package gnnt.MEBS.BankInterface.VO;

/**
 * 界面刷新类型
 */
public enum ERefreshDataType {
    REFRESHBTN, SHOW, DATA_CHANGE;
}
