/*
 * Stores quotation display settings for the current user and quote market in a private
 * SharedPreferences file and reads them back. Every getter and setter builds its key from a
 * setting prefix plus QuotationManager's user ID and quote-market ID, joined by underscores, so
 * the same call reads different entries once either ID changes. Scalar getters return a fixed
 * default when no entry exists, and list getters return null. Setters write through an editor and
 * commit at once. Lists are stored as single semicolon-joined strings, and the favourite-commodity
 * list is split across a value entry and a length entry that are written together.
 */
package gnnt.MEBS.QuotationF.util;

import android.content.Context;
import android.content.SharedPreferences;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;

public class QuotationPreferences
{
  private SharedPreferences preferences;
  /**
   * Log tag taken from the runtime class name, used when getMyCommodities skips a malformed entry.
   */
  private String TAG = getClass().getName();

  /**
   * Joins list entries in the stored strings; getMultiQuoteItem turns it into COMMA on read.
   */
  static final String SEPARATOR = ";";
  /**
   * Separates the two numbers in each pair of the length entry and, in the older commodity layout,
   * the market and commodity IDs once underscores are replaced.
   */
  static final String COMMA = ",";

  public QuotationPreferences(Context ctx)
  {
    // Every instance opens the same named file, so settings written through one instance are read
    // by any other.
    preferences = ctx.getSharedPreferences(
        "QuotationFSharedPreferences",
        Context.MODE_PRIVATE);
  }

  // 获得当前style
  public int getStyle()
  {
    String key = "Style_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    // Returns 0 when no style has been stored for this user and market.
    return preferences.getInt(key, 0);
  }

  public void setStyle(int style)
  {
    SharedPreferences.Editor editor = preferences.edit();
    String key = "Style_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putInt(key, style);
    // commit writes synchronously; its boolean result is ignored here and in the other setters.
    editor.commit();
  }

  // 获得MultiQuoteItem
  public String getMultiQuoteItem()
  {
    String ret = null;
    String key = "MultiQuoteItem_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    String value = preferences.getString(key, null);
    // An empty stored string is treated like a missing one, and null is returned.
    if (value != null && value.length() != 0)
    {
      // Semicolon-separated values come back comma-separated, e.g. "a;b;c" becomes "a,b,c";
      // importSettings already stores the comma form.
      if ( value.contains( SEPARATOR ) ) {
        value = value.replace( SEPARATOR, COMMA );
      }
      ret = value;
    }
    return ret;
  }

  public void setMultiQuoteItem(String multiQuoteItem)
  {
    SharedPreferences.Editor editor = preferences.edit();
    String key = "MultiQuoteItem_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putString(key, multiQuoteItem);
    editor.commit();
  }

  // 获得当前显示市场
  public ArrayList<String> getDisplayMarkets()
  {
    ArrayList<String> ret = null;
    String key = "DisplayMarketSet_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    String value = preferences.getString(key, null);
    if (value != null && value.length() != 0)
    {
      ret = new ArrayList<String>();
      String[] sst = value.split(SEPARATOR);
      for (String s : sst)
      {
        // split keeps empty strings between adjacent separators, so "1;;2" would otherwise yield
        // an empty market; here it gives [1, 2].
        if (!s.isEmpty())
          ret.add(s);
      }
    }
    return ret;
  }

  public void setDisplayMarkets(ArrayList<String> displayMarket)
  {
    // A null or empty list returns without writing, so the earlier selection stays stored;
    // setUnDisplayMarkets treats an empty list differently.
    if (displayMarket == null || displayMarket.size() == 0)
      return;
    SharedPreferences.Editor editor = preferences.edit();
    String value = "";
    for (int i = 0; i < displayMarket.size(); i++)
    {
      // No separator follows the last entry: [A, B, C] becomes "A;B;C".
      if (i < displayMarket.size() - 1)
        value += displayMarket.get(i) + SEPARATOR;
      else
        value += displayMarket.get(i);
    }
    String key = "DisplayMarketSet_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putString(key, value);
    editor.commit();
  }

  // 获得当前不显示的市场
  public ArrayList<String> getUnDisplayMarkets()
  {
    ArrayList<String> ret = null;
    String key = "UnDisplayMarketSet_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    String value = preferences.getString(key, null);
    if (value != null && value.length() != 0)
    {
      ret = new ArrayList<String>();
      String[] sst = value.split(SEPARATOR);
      for (String s : sst)
      {
        if (!s.isEmpty())
          ret.add(s);
      }
    }
    return ret;
  }

  public void setUnDisplayMarkets(ArrayList<String> unDisplayMarket)
  {
    // Only null is ignored; an empty list falls through and clears the entry below.
    if (unDisplayMarket == null)
      return;
    SharedPreferences.Editor editor = preferences.edit();
    String value = "";
    for (int i = 0; i < unDisplayMarket.size(); i++)
    {
      if (i < unDisplayMarket.size() - 1)
        value += unDisplayMarket.get(i) + SEPARATOR;
      else
        value += unDisplayMarket.get(i);
    }
    String key = "UnDisplayMarketSet_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    // An empty list leaves value as "", so the key is removed and getUnDisplayMarkets returns null
    // afterwards.
    if ("".equals(value) || value == null)
    {
      editor.remove(key);
    }
    else
    {
      editor.putString(key, value);
    }
    editor.commit();
  }

  /**
   * Rebuilds the favourite-commodity list from the value entry, using whether a length entry
   * exists to choose the layout; returns null when the value entry is missing or empty.
   */
  public ArrayList<MyCommodityResponseVO.MyCommodityQuote> getMyCommodities()
  {
    ArrayList<MyCommodityResponseVO.MyCommodityQuote> data = null;
    String key = "MyCommodity_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    String value = preferences.getString(key, null);
    String keyResolve = "MyCommodityResolve_" +
            QuotationManager.getInstance().getUserId() +
            "_"
            + QuotationManager.getInstance().getHqMarketId();
    String resolveData = preferences.getString(keyResolve, null);

    if (value == null || value.length() == 0)
      return data;
    data = new ArrayList<MyCommodityResponseVO.MyCommodityQuote>();
    // Old format: "market_commodity" entries separated by ';'.
    // New format: concatenated IDs, with their lengths kept in the resolve entry.
    boolean isOld = false;
    // A stored value without a resolve entry is read as the older "market_commodity;..." layout.
    // The newer layout always writes its resolve entry, so its IDs may contain any character.
    if ( resolveData == null || resolveData.length() == 0 ) {
      isOld = true;
      // An older value such as "1_CU;2_AL" becomes "1,CU;2,AL", so each entry then splits on COMMA
      // into a market and a commodity.
      value = value.replace( "_", COMMA );
    }
    if ( isOld ) {
      String[] sst = value.split( SEPARATOR );

      for (String s : sst) {
        if (!s.isEmpty()) {
          String[] ones = s.split( COMMA );
          // An entry with an extra underscore or comma splits into more than two parts and is
          // logged and skipped.
          if (ones.length == 2) {
            MyCommodityResponseVO.MyCommodityQuote quote = new MyCommodityResponseVO.MyCommodityQuote ();
            quote.marketID = ones[0];
            quote.commodityID = ones[1];
            data.add( quote );
          } else {
            GnntLog.w(TAG, "value =" + s + " is invalid");
          }
        }
      }
    } else {
      // Each semicolon-terminated pair in the length entry holds the market and commodity ID
      // lengths of one quote, in list order.
      String[] length = resolveData.split( SEPARATOR );
      // Cursor into value; it moves past each ID as that ID is cut out.
      int totalLength = 0;

      for ( String one : length ) {
        if (!one.isEmpty()) {
          String[] strLength = one.split( COMMA );
          if ( strLength.length == 2 ) {
            MyCommodityResponseVO.MyCommodityQuote quote = new MyCommodityResponseVO.MyCommodityQuote();
            // With value "01CU2AL" and lengths "2,2;1,2;", the first pair cuts "01" and "CU"
            // (cursor 0 to 4), and the second cuts "2" and "AL" (4 to 7). Lengths that are not
            // numbers, or that run past the end, make parseInt or substring throw, and this method
            // does not catch the exception.
            quote.marketID = value.substring( totalLength, totalLength + Integer.parseInt( strLength[ 0 ] ) );
            totalLength += Integer.parseInt( strLength[ 0 ] );
            quote.commodityID = value.substring( totalLength, totalLength + Integer.parseInt( strLength[ 1 ] ) );
            totalLength += Integer.parseInt( strLength[ 1 ] );

            data.add( quote );
          } else {
            GnntLog.w(TAG, "value =" + one + " is invalid" );
          }
        }
      }
    }
    return data;
  }

  public void setMyCommodities(ArrayList<MyCommodityResponseVO.MyCommodityQuote> commodityList)
  {
    SharedPreferences.Editor editor = preferences.edit();
    // A null or empty list removes the value entry, since putting null acts as a remove, and then
    // returns. The length entry keeps its old content, but getMyCommodities returns null because
    // the value entry is gone.
    if (commodityList == null || commodityList.size() == 0)
    {
      String key = "MyCommodity_"
          + QuotationManager.getInstance().getUserId()
          + "_"
          + QuotationManager.getInstance().getHqMarketId();
      editor.putString(key, null);
      editor.commit();
      return;
    }
    String value = "";
    String resolveData = "";
    for (int i = 0; i < commodityList.size(); i++)
    {
      MyCommodityResponseVO.MyCommodityQuote li = commodityList.get(i);
      // IDs are concatenated with no separator, so they may contain any character; the recorded
      // lengths let getMyCommodities cut them apart again. E.g. [(01, CU), (2, AL)] gives
      // "01CU2AL" and "2,2;1,2;".
      value += li.marketID + li.commodityID;
      resolveData += li.marketID.length() + COMMA + li.commodityID.length() + SEPARATOR;
    }
    String key = "MyCommodity_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putString(key, value);

    key = "MyCommodityResolve_" +
            QuotationManager.getInstance().getUserId() +
            "_"
            + QuotationManager.getInstance().getHqMarketId();
    // Both entries go out in one commit so the value and its lengths stay paired; lengths that do
    // not match the value would split it in the wrong places.
    editor.putString( key, resolveData );
    editor.commit();
  }

  // 获得当前页面刷新时间
  public int getAskforDataTimeSpace()
  {
    String key = "AskforDataTimeSpace_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    // Returns 3000 when no refresh spacing has been stored for this user and market.
    return preferences.getInt(key, 3000);
  }

  public void setAskforDataTimeSpace(int askforDataTimeSpace)
  {
    SharedPreferences.Editor editor = preferences.edit();
    String key = "AskforDataTimeSpace_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putInt(key, askforDataTimeSpace);
    editor.commit();
  }

  public int getKLineCycle()
  {
    String key = "KLineCycle_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    // Returns 1 when no cycle has been stored.
    return preferences.getInt(key, 1);
  }

  public void setKLineCycle(int kLineCycle)
  {
    SharedPreferences.Editor editor = preferences.edit();
    String key = "KLineCycle_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putInt(key, kLineCycle);
    editor.commit();
  }

  public int getKLineIndicator()
  {
    String key = "KLineIndicator_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    // Returns 22 when no indicator has been stored.
    return preferences.getInt(key, 22);
  }

  public void setKLineIndicator(int kLineIndicator)
  {
    SharedPreferences.Editor editor = preferences.edit();
    String key = "KLineIndicator_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putInt(key, kLineIndicator);
    editor.commit();
  }

  public int getKLineType()
  {
    String key = "KLineType_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    // Returns 0 when no type has been stored.
    return preferences.getInt(key, 0);
  }

  public void setKLineType(int kLineType)
  {
    SharedPreferences.Editor editor = preferences.edit();
    String key = "KLineType_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putInt(key, kLineType);
    editor.commit();
  }

  public boolean isFirstLoginQuotation()
  {
    String key = "IsFirstLoginQuotation_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    // Stays true until false is stored, which importSettings does when it imports a market
    // selection.
    return preferences.getBoolean(key, true);

  }

  public void setFirstLoginQuotation(boolean isFirstLoginQuotation)
  {
    SharedPreferences.Editor editor = preferences.edit();
    String key = "IsFirstLoginQuotation_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putBoolean(key, isFirstLoginQuotation);
    editor.commit();
  }

  public boolean isShowGuide()
  {
    String key = "isShowGuide_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    // Returns true until a value has been stored for this user and market.
    return preferences.getBoolean(key, true);

  }

  public void setShowGuide(boolean isFlag)
  {
    SharedPreferences.Editor editor = preferences.edit();
    String key = "isShowGuide_"
        + QuotationManager.getInstance().getUserId()
        + "_"
        + QuotationManager.getInstance().getHqMarketId();
    editor.putBoolean(key, isFlag);
    editor.commit();
  }

  // Returns whether this is the first settings sync and clears the flag.
  public boolean takeFirstSyncSetting()
  {
    String key = "firstSyncSetting_" +
        QuotationManager.getInstance().getUserId() +
        "_" +
        QuotationManager.getInstance().getHqMarketId();
    // The flag is read before it is overwritten, so the first call for a user and market returns
    // true and every later call returns false.
    boolean isFirstSync = preferences.getBoolean( key, true );
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean( key, false );
    editor.commit();
    return isFirstSync;
  }
}
