/*
 * Converts quotation settings between delimited strings and lists, and imports a JSON settings
 * object into QuotationPreferences. joinMarkets and splitMarkets use semicolon-separated market
 * IDs, and joinMyCommodities and parseMyCommodities use "market|commodity;" entries.
 * importSettings reads each setting from the JSON under the key constants, parses list values with
 * the split and parse helpers, and writes each non-empty setting through a QuotationPreferences
 * bound to the current user and quote market. A setting whose field is missing or empty keeps its
 * stored value.
 */
package gnnt.MEBS.QuotationF.util;

import android.content.Context;
import android.text.TextUtils;

import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotationSettingUtils {
    /**
     * Matches the separator QuotationPreferences uses for stored lists.
     */
    public static final String SEPARATOR = ";";
    /**
     * Field names in the settings JSON, one per setting, read by importSettings.
     */
    public static final String MY_COMMODITY_KEY = "myCommodity";
    public static final String MULTI_QUOTE_ITEM_KEY = "multiQuoteItem";
    public static final String STYLE_KEY = "style";
    public static final String REFRESH_TIME_KEY = "refreshTime";
    public static final String SELECT_MARKET_KEY = "selectMarket";
    public static final String NO_SELECT_MARKET_KEY = "noSelectMarket";

    public static String joinMarkets(List<String> markets) {
        String ret = "";
        if (markets != null) {
            for (int i = 0; i < markets.size(); i++) {
                // No trailing separator: [A, B] gives "A;B", and a null or empty list gives "".
                if (i < markets.size() - 1) {
                    ret += markets.get(i) + SEPARATOR;
                } else {
                    ret += markets.get(i);
                }
            }
        }
        return ret;
    }

    public static String joinMyCommodities(List<MyCommodityResponseVO.MyCommodityQuote> commodities) {
        String ret = "";
        if (commodities != null) {
            for (int i = 0; i < commodities.size(); i++) {
                MyCommodityResponseVO.MyCommodityQuote commodity = commodities.get(i);
                // Unlike joinMarkets, every entry ends with the separator: [(01, CU)] gives
                // "01|CU;".
                ret += commodity.marketID + "|" + commodity.commodityID + SEPARATOR;
            }
        }
        return ret;
    }

    public static ArrayList<String> splitMarkets(String marketIDString) {
        ArrayList<String> markets = null;
        // Returns null instead of an empty list for null or empty input.
        if (TextUtils.isEmpty(marketIDString)) {
            return null;
        }
        markets = new ArrayList<String>();
        String[] marketIDs = marketIDString.split(SEPARATOR);
        // Empty entries between adjacent separators are kept, e.g. "A;;B" gives [A, , B], while
        // split drops trailing empty ones.
        for (int i = 0; i < marketIDs.length; i++) {
            markets.add(marketIDs[i]);
        }
        return markets;
    }

    public static ArrayList<MyCommodityResponseVO.MyCommodityQuote> parseMyCommodities(String commodityString) {
        ArrayList<MyCommodityResponseVO.MyCommodityQuote> commodities = null;
        if (TextUtils.isEmpty(commodityString)) {
            return null;
        }
        commodities = new ArrayList<MyCommodityResponseVO.MyCommodityQuote>();
        String[] commodityIDs = commodityString.split(SEPARATOR);
        if (commodityIDs != null) {
            for (int i = 0; i < commodityIDs.length; i++) {
                // The bar is escaped because split takes a regular expression, in which a bare |
                // matches the empty string.
                String[] string = commodityIDs[i].split("\\|");
                // Entries without exactly one bar, including an empty entry, are dropped without a
                // log, so "01|CU;bad;2|AL" yields two quotes.
                if (string != null && string.length == 2) {
                    MyCommodityResponseVO.MyCommodityQuote quote = new MyCommodityResponseVO.MyCommodityQuote();
                    quote.marketID = string[0];
                    quote.commodityID = string[1];
                    commodities.add(quote);
                }
            }
        }
        return commodities;
    }

    public static void importSettings(Context context, String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                QuotationPreferences preferences = new QuotationPreferences(context);
                // Malformed JSON throws here and is caught below, so nothing is imported; a
                // missing field does not throw, because getJsonString returns "" for it.
                JSONObject jsonObject = new JSONObject(json);
                String myCommodity = getJsonString(jsonObject, MY_COMMODITY_KEY);
                String multiQuoteItem = getJsonString(jsonObject, MULTI_QUOTE_ITEM_KEY);
                String style = getJsonString(jsonObject, STYLE_KEY);
                String refreshTime = getJsonString(jsonObject, REFRESH_TIME_KEY);
                String selectMarket = getJsonString(jsonObject, SELECT_MARKET_KEY);
                String unSelectMarket = getJsonString(jsonObject, NO_SELECT_MARKET_KEY);
                if (!TextUtils.isEmpty(myCommodity)) {
                    ArrayList<MyCommodityResponseVO.MyCommodityQuote> commodities = parseMyCommodities(myCommodity);
                    preferences.setMyCommodities(commodities);
                }
                if (!TextUtils.isEmpty(multiQuoteItem)) {
                    // Stored comma-separated, the same form getMultiQuoteItem returns.
                    String item = multiQuoteItem.replace(";", ",");
                    preferences.setMultiQuoteItem(item);
                }
                if (!TextUtils.isEmpty(style)) {
                    int styleInt = StrConvertTool.strToInt(style);
                    preferences.setStyle(styleInt);
                }
                if (!TextUtils.isEmpty(refreshTime)) {
                    // A non-numeric refresh time is skipped, and the remaining settings are
                    // still imported.
                    try {
                        // A value that is not a number is skipped here, and the settings after it
                        // are still imported.
                        int refresh = Integer.parseInt(refreshTime);
                        preferences.setAskforDataTimeSpace(refresh);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(selectMarket)) {
                    preferences.setDisplayMarkets(splitMarkets(selectMarket));
                    // Importing a market selection also marks the first login as done, so
                    // isFirstLoginQuotation then returns false.
                    preferences.setFirstLoginQuotation(false);
                }
                if (!TextUtils.isEmpty(unSelectMarket)) {
                    // splitMarkets returns a list here because the string is non-empty, so
                    // setUnDisplayMarkets stores it.
                    preferences.setUnDisplayMarkets(splitMarkets(unSelectMarket));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getJsonString(JSONObject jsonObject, String key) {
        String ret = "";
        try {
            // Android's JSONObject.getString turns numbers into text, so a numeric style or
            // refresh time still arrives as a string; a missing key throws, and ret stays "".
            ret = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
