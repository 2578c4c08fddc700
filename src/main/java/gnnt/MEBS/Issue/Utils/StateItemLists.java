/*
 * Holds fixed lookup lists that map numeric status codes to display text for direction, order
 * state, issue and reissue category, warehouse bills, storage fees, delivery, commodity state and
 * commodity type. initStateLists must run before any list or the "all" label is read, because
 * until then the lists are null and the label is unset. Calling it again replaces every list with
 * new objects. The helpers build sorted commodity spinner lists from IssueManager's commodity map,
 * prepend an "all" entry with ID -1, or look up text by code, returning "" when nothing matches.
 */
package gnnt.MEBS.Issue.Utils;

import android.content.Context;

import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.VO.SpinnerItem;
import gnnt.MEBS.Issue.VO.StateItem;
import gnnt.MEBS.Issue.VO.response.CommodityQueryRepVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StateItemLists {
    public static List<StateItem> directionStates; // 买卖方向状态列表
    public static List<StateItem> orderStates; // 委托状态列表
    public static List<StateItem> issueCategoryStates; // 到期类型列表
    public static List<StateItem> orderStateOptions; // 委托查询选项的状态列表
    public static List<StateItem> reissueCategoryStates; // 续期信息表，用于定时撮合的查询条件表
    public static List<StateItem> billLoadingStates; // 出入库状态列表
    public static List<StateItem> billLoadingCostStates; // 出入库仓储费状态列表
    public static List<StateItem> deliveryStates; // 用于持仓查询的交收状态列表
    public static List<StateItem> commodityStates; // 品种状态列表
    public static List<StateItem> commodityTypeStates; // 品种类型列表

    /**
     * Text of the "all" entry, read from resources in initStateLists and used by withAllOption and
     * buildCommoditySpinnerItems.
     */
    private static String allLabel;

    public static void initStateLists(Context context) {
        allLabel = context.getString(IssueResources.StringRes.all);

        directionStates = new ArrayList<StateItem>();
        directionStates.add(new StateItem(1, context.getString(IssueResources.StringRes.buy)));
        directionStates.add(new StateItem(2, context.getString(IssueResources.StringRes.sell)));

        // Codes 1, 2, 3, 5 and 6 are listed and 4 has no entry, so findStateValue(orderStates, 4)
        // returns "".
        orderStates = new ArrayList<StateItem>();
        orderStates.add(new StateItem(1, context.getString(IssueResources.StringRes.orderstate1)));
        orderStates.add(new StateItem(2, context.getString(IssueResources.StringRes.orderstate2)));
        orderStates.add(new StateItem(3, context.getString(IssueResources.StringRes.orderstate3)));
        orderStates.add(new StateItem(5, context.getString(IssueResources.StringRes.orderstate5)));
        orderStates.add(new StateItem(6, context.getString(IssueResources.StringRes.orderstate6)));

        // Only code 1 is listed here.
        issueCategoryStates = new ArrayList<StateItem>();
        issueCategoryStates.add(new StateItem(1, context.getString(IssueResources.StringRes.issuecategory1)));

        // Same codes and texts as orderStates but a separate list object, so adding to or removing
        // from one leaves the other unchanged.
        orderStateOptions = new ArrayList<StateItem>();
        orderStateOptions.add(new StateItem(1, context.getString(IssueResources.StringRes.orderstate1)));
        orderStateOptions.add(new StateItem(2, context.getString(IssueResources.StringRes.orderstate2)));
        orderStateOptions.add(new StateItem(3, context.getString(IssueResources.StringRes.orderstate3)));
        orderStateOptions.add(new StateItem(5, context.getString(IssueResources.StringRes.orderstate5)));
        orderStateOptions.add(new StateItem(6, context.getString(IssueResources.StringRes.orderstate6)));

        // This list and the bill, fee, delivery and commodity-state lists start at code 0, while
        // the direction, order and commodity-type codes start at 1.
        reissueCategoryStates = new ArrayList<StateItem>();
        reissueCategoryStates.add(new StateItem(0, context.getString(IssueResources.StringRes.reissuecategory0)));
        reissueCategoryStates.add(new StateItem(1, context.getString(IssueResources.StringRes.reissuecategory1)));

        billLoadingStates = new ArrayList<StateItem>();
        billLoadingStates.add(new StateItem(0, context.getString(IssueResources.StringRes.billloadingstatue0)));
        billLoadingStates.add(new StateItem(1, context.getString(IssueResources.StringRes.billloadingstatue1)));
        billLoadingStates.add(new StateItem(2, context.getString(IssueResources.StringRes.billloadingstatue2)));
        billLoadingStates.add(new StateItem(3, context.getString(IssueResources.StringRes.billloadingstatue3)));
        billLoadingStates.add(new StateItem(4, context.getString(IssueResources.StringRes.billloadingstatue4)));
        billLoadingStates.add(new StateItem(5, context.getString(IssueResources.StringRes.billloadingstatue5)));

        billLoadingCostStates = new ArrayList<StateItem>();
        billLoadingCostStates.add(new StateItem(0, context.getString(IssueResources.StringRes.billloadingcoststatue0)));
        billLoadingCostStates.add(new StateItem(1, context.getString(IssueResources.StringRes.billloadingcoststatue1)));
        billLoadingCostStates.add(new StateItem(2, context.getString(IssueResources.StringRes.billloadingcoststatue2)));
        billLoadingCostStates.add(new StateItem(3, context.getString(IssueResources.StringRes.billloadingcoststatue3)));
        billLoadingCostStates.add(new StateItem(4, context.getString(IssueResources.StringRes.billloadingcoststatue4)));
        billLoadingCostStates.add(new StateItem(5, context.getString(IssueResources.StringRes.billloadingcoststatue5)));

        deliveryStates = new ArrayList<StateItem>();
        deliveryStates.add(new StateItem(0, context.getString(IssueResources.StringRes.deliverystatue0)));
        deliveryStates.add(new StateItem(1, context.getString(IssueResources.StringRes.deliverystatue1)));
        deliveryStates.add(new StateItem(2, context.getString(IssueResources.StringRes.deliverystatue2)));
        deliveryStates.add(new StateItem(3, context.getString(IssueResources.StringRes.deliverystatue3)));
        deliveryStates.add(new StateItem(4, context.getString(IssueResources.StringRes.deliverystatue4)));
        deliveryStates.add(new StateItem(5, context.getString(IssueResources.StringRes.deliverystatue5)));

        commodityStates = new ArrayList<StateItem>();
        commodityStates.add(new StateItem(0, context.getString(IssueResources.StringRes.commoditystatue0)));
        commodityStates.add(new StateItem(1, context.getString(IssueResources.StringRes.commoditystatue1)));
        commodityStates.add(new StateItem(2, context.getString(IssueResources.StringRes.commoditystatue2)));

        commodityTypeStates = new ArrayList<StateItem>();
        commodityTypeStates.add(new StateItem(1, context.getString(IssueResources.StringRes.commtype1)));
        commodityTypeStates.add(new StateItem(2, context.getString(IssueResources.StringRes.commtype2)));
    }

    /**
     * 建立一个包含所有品种的SpinnerItem列表。
     *
     * @param isAddAll 是否加入“全部”选项
     * @return 新建的品种列表
     */
    public static List<SpinnerItem> buildCommoditySpinnerItems(boolean isAddAll) {
        // Read on each call, so the result reflects the commodities loaded at that moment.
        HashMap<String, CommodityQueryRepVO.M_CommodityInfo> commodityMap = IssueManager.getInstance().getCommodityMap();

        List<SpinnerItem> commodityItemList = new ArrayList<SpinnerItem>();

        if (isAddAll) {
            // The "all" entry's ID is the four-letter string "null", not a null reference, so
            // callers must compare against that text.
            commodityItemList.add(new SpinnerItem("null", StateItemLists.allLabel));
        }

        for (String commodityID : commodityMap.keySet()) {
            CommodityQueryRepVO.M_CommodityInfo m_CommodityInfo = commodityMap.get(commodityID);

            // The label is the ID followed by the name in parentheses: ID "A01" named "Wheat"
            // gives "A01(Wheat)".
            SpinnerItem spinnerItem = new SpinnerItem(commodityID,
                    m_CommodityInfo.getCommodityID() + "(" + m_CommodityInfo.getCommodityName() + ")"
            );

            commodityItemList.add(spinnerItem);
        }

        // HashMap key order is not fixed, so sorting by SpinnerItem's own ordering gives a stable
        // order; the "all" entry is sorted along with the rest rather than pinned first.
        Collections.sort(commodityItemList);

        return commodityItemList;
    }

    /**
     * 将原始StateItem列表添加一个所有选项。
     *
     * @param srcStateList 原状态列表创建者不应再操作原状态列表对象
     * @return 有所有选项的新状态列表
     */
    public static List<StateItem> withAllOption(List<StateItem> srcStateList) {
        List<StateItem> newList = new ArrayList<StateItem>();

        // ID -1 is outside every code used in initStateLists, so it cannot collide with a real
        // state. The source list itself is not changed, and its items are shared rather than
        // copied.
        newList.add(new StateItem(-1, allLabel));
        newList.addAll(srcStateList);

        return newList;
    }

    /**
     * 从一个状态列表中寻找一个ID对应项的值
     *
     * @param stateList 查询源状态列表
     * @param id        查找项目ID
     * @return 状态项目对应值。如未找到这返回“”。
     */
    public static String findStateValue(List<StateItem> stateList, int id) {
        // Linear search: the first item with a matching ID wins, so when IDs repeat, later entries
        // are never returned.
        for (int i = 0; i < stateList.size(); i++) {
            StateItem stateItem = stateList.get(i);

            if (stateItem.getID() == id) {
                return stateItem.getValue();
            }
        }

        return "";
    }

    /**
     * 查找指定ID品种的名字
     *
     * @param commodityID 品种编号
     * @return 品种名字。如未找到这返回“”。
     */
    public static String getCommodityName(String commodityID) {
        HashMap<String, CommodityQueryRepVO.M_CommodityInfo> commodityMap = IssueManager.getInstance().getCommodityMap();
        CommodityQueryRepVO.M_CommodityInfo info = commodityMap.get(commodityID);
        // Unknown IDs give "" instead of null.
        return info != null ? info.getCommodityName() : "";
    }
}
