/*
 * Reads and writes small settings in the "issueConfig" SharedPreferences file. The two guide flags
 * use fixed keys shared by every user. The order time, broadcast id, commodity and history values
 * are keyed by user ID and market ID, so each account and market keeps its own copy. Every setter
 * commits at once.
 */
package gnnt.MEBS.Issue.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import gnnt.MEBS.Issue.IssueManager;

public class IssuePreferences {
    private SharedPreferences prefs;
    /**
     * User and market IDs are captured once in the constructor; if either changes, a new instance
     * is needed to reach the new keys.
     */
    private String ownerId;
    private int scopeId;

    public IssuePreferences(Context context) {
        prefs = context.getSharedPreferences("issueConfig", Context.MODE_APPEND);
        ownerId = IssueManager.getInstance().getUserID();
        scopeId = IssueManager.getInstance().getMarketID();
    }

    /**
     * 判断持仓界面的教学模式提示信息是否返回了true
     *
     * @return true:不再提示
     */
    public boolean isHoldingGuide() {
        // Defaults to true when the flag was never saved.
        return prefs.getBoolean("holdingGuide", true);
    }

    /**
     * 保存持仓界面的教学模式提示更改的设置
     *
     * @param holdingGuide 是否不再提示
     */
    public void setHoldingGuide(boolean holdingGuide) {
        Editor editor = prefs.edit();
        editor.putBoolean("holdingGuide", holdingGuide);
        // commit writes synchronously on the calling thread; its boolean result is ignored here
        // and in the other setters.
        editor.commit();
    }

    /**
     * 判断商品界面的教学模式提示信息是否返回了true
     *
     * @return true:不再提示
     */
    public boolean isCommodityGuide() {
        return prefs.getBoolean("commodityGuide", true);
    }

    /**
     * 保存商品界面的教学模式提示更改的设置
     *
     * @param commodityGuide 是否不再提示
     */
    public void setCommodityGuide(boolean commodityGuide) {
        Editor editor = prefs.edit();
        editor.putBoolean("commodityGuide", commodityGuide);
        editor.commit();
    }

    /**
     * 从 SharedPreferences 取出 OrderLastUpdateTime 的值
     *
     * OrderLastUpdateTime服务器发过来的委托信息的最后一次更新时间
     *
     * @return 最后一次更新时间
     */
    public long getOrderLastUpdateTime() {
        // The key is user ID, underscore, market ID, then the name with no separator: user "u1" in
        // market 3 gives "u1_3orderLastUpdateTime". Returns 0 when nothing is stored.
        return prefs.getLong(ownerId + "_" + scopeId + "orderLastUpdateTime",
                0);
    }

    /**
     * 将OrderLastUpdateTime值写到 SharedPreferences 中
     *
     * OrderLastUpdateTime服务器发过来的委托信息的最后一次更新时间
     *
     * @param orderLastUpdateTime 最后一次更新时间
     */
    public void setOrderLastUpdateTime(long orderLastUpdateTime) {
        Editor editor = prefs.edit();
        editor.putLong(ownerId + "_" + scopeId + "orderLastUpdateTime",
                orderLastUpdateTime);
        editor.commit();
    }

    /**
     * 从 SharedPreferences 取出 LastBroadcastId 的值
     *
     * LastBroadcastId服务器发送过来的消息盒子最大ID
     *
     * @return 最大id
     */
    public long getLastBroadcastId() {
        // Returns 0 when nothing has been stored for this user and market.
        return prefs.getLong(ownerId + "_" + scopeId + "lastBroadcastID",
                0);
    }

    /**
     * 将LastBroadcastId的值存入 SharedPreferences
     *
     * LastBroadcastId服务器发送过来的消息盒子最大ID
     *
     * @param lastBroadcastID 服务器发过来的最新消息id
     */
    public void setLastBroadcastId(long lastBroadcastID) {
        Editor editor = prefs.edit();
        editor.putLong(ownerId + "_" + scopeId + "lastBroadcastID",
                lastBroadcastID);
        editor.commit();
    }

    /**
     * 从 SharedPreferences 取出 LastOrderCommodityId 最后一次委托的商品编号
     *
     * @return 商品id
     */
    public String getLastOrderCommodityId() {
        // Returns an empty string when nothing is stored.
        return prefs.getString(ownerId + "_" + scopeId + "lastOrderCommodityID", "");
    }

    /**
     * 保存最后一次委托的商品编号。
     *
     * @param lastOrderCommodityID 商品id
     */
    public void setLastOrderCommodityId(String lastOrderCommodityID) {
        Editor editor = prefs.edit();
        editor.putString(ownerId + "_" + scopeId + "lastOrderCommodityID", lastOrderCommodityID);
        editor.commit();
    }

    /**
     * 从 SharedPreferences 取出最后一次使用的商品代码
     *
     * @return 商品代码
     */
    public String getLastCommodityCode() {
        return prefs.getString(ownerId + "_" + scopeId + "lastCommodityCode", "");
    }

    public void setLastCommodityCode(String lastCommodityCode) {
        Editor editor = prefs.edit();
        editor.putString(ownerId + "_" + scopeId + "lastCommodityCode", lastCommodityCode);
        editor.commit();
    }

    /**
     * 查询历史委托下的历史委托商品的编号和名称
     */
    public String getHistoryCommodity() {
        // Number and name are kept together as one string; any split between them is left to the
        // caller.
        return prefs.getString(ownerId + "_" + scopeId + "historyCommodity", "");
    }

    /**
     * 保存查询历史委托时所选的商品编号和名称
     */
    public void setHistoryCommodity(String historyCommodity) {
        Editor editor = prefs.edit();
        editor.putString(ownerId + "_" + scopeId + "historyCommodity", historyCommodity);
        editor.commit();
    }
}
