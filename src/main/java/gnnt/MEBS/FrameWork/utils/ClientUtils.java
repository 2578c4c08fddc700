/*
 * Wraps one private SharedPreferences file, "frameworkSharedPreferences", as typed getters and
 * setters for app-wide state: activation code, user and notice IDs, per-market keys and trade
 * server names, traffic counters, update times, market data and a short news search history. Every
 * setter opens an editor, writes or removes one key and commits, so each call is its own write.
 * Getters return a fixed default when a key is absent. The constructor also looks up this app's
 * ApplicationInfo, whose uid saveCurrentTraffic uses to read traffic counters.
 */
package gnnt.MEBS.FrameWork.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class ClientUtils {
  /**
   * Filled by the constructor and left null if the package lookup fails; only its uid is read
   * later, in saveCurrentTraffic.
   */
  ApplicationInfo applicationInfo = null;
  /**
   * Holds the same string as the literal key that getUpdateTime and setUpdateTime use.
   */
  public static final String UPDATE_TIME_KEY = "updateTime_18";
  private SharedPreferences sharedPreferences;

  public ClientUtils(Context context)
  {
    // The file is accessible only to this app's uid.
    this.sharedPreferences = context.getSharedPreferences(
      "frameworkSharedPreferences", 
      Context.MODE_PRIVATE);
    try {
      PackageManager pm = context.getPackageManager();
      this.applicationInfo = pm.getApplicationInfo(
        context.getPackageName(), 
        PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  public String getActiveCode()
  {
    // Unlike the other string getters this defaults to null, so callers can tell an unset
    // activation code from an empty one.
    return this.sharedPreferences.getString("ActiveCode", 
      null);
  }

  public void setActiveCode(String code)
  {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putString("ActiveCode", code);
    // commit writes synchronously on the calling thread; its boolean result is ignored here and in
    // every other setter.
    editor.commit();
  }

  public void removeActiveCode()
  {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.remove("ActiveCode");
    editor.commit();
  }

  public String getUserID()
  {
    return this.sharedPreferences.getString("userID", 
      "");
  }

  public void setUserID(String userID)
  {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putString("userID", userID);
    editor.commit();
  }

  public int getNoticeID()
  {
    return this.sharedPreferences.getInt("noticeID", 
      0);
  }

  public void setNoticeID(int noticeID)
  {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putInt("noticeID", noticeID);
    editor.commit();
  }

  public String getKeyCode(int marketID, String userID)
  {
    // The key joins market and user with an underscore, so market 5 and user "abc" give "5_abc"; a
    // missing key reads as an empty string.
    return this.sharedPreferences.getString(marketID + "_" + userID, 
      "");
  }

  /**
   * The third argument is stored as the value under the same "marketID_userID" key that getKeyCode
   * reads.
   */
  public void setKeyCode(int marketID, String userID, String noticeID)
  {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putString(marketID + "_" + userID, 
      noticeID);
    editor.commit();
  }

  /**
   * Returns true until setFirstLoad(false) is called under the current versionCode, because the
   * key embeds that code and a missing key defaults to true.
   */
  public boolean isFirstLoad(Context context)
  {
    PackageManager packageManager = context.getPackageManager();

    // If the package lookup fails the suffix stays empty and the key falls back to plain
    // "isFirstLoad".
    String version = "";
    try {
      PackageInfo info = packageManager.getPackageInfo(
        context.getPackageName(), 0);
      // With versionCode 18 the key is "isFirstLoad18", so each new versionCode starts with no
      // flag stored and reads as a first load.
      version = info.versionCode + "";
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return this.sharedPreferences.getBoolean("isFirstLoad" + version, 
      true);
  }

  /**
   * Builds its key exactly as isFirstLoad does; if the two differed they would read and write
   * different entries.
   */
  public void setFirstLoad(boolean isFirst, Context context)
  {
    PackageManager packageManager = context.getPackageManager();

    String version = "";
    try {
      PackageInfo info = packageManager.getPackageInfo(
        context.getPackageName(), 0);
      version = info.versionCode + "";
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putBoolean("isFirstLoad" + version, isFirst);
    editor.commit();
  }

  public void setTrafficStatsTotal(long trafficstatstotal)
  {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putLong("trafficstatstotal", trafficstatstotal);
    editor.commit();
  }
  /**
   * This total and currentTotal are separate keys; this class never derives one from the other.
   */
  public long getTrafficStatsTotal() {
    return this.sharedPreferences.getLong("trafficstatstotal", 
      0L);
  }

  public long getCurrentTotal() {
    return this.sharedPreferences.getLong("currentTotal", 
      0L);
  }

  public void setCurrentTotal(long currentTotal) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putLong("currentTotal", currentTotal);
    editor.commit();
  }

  public void saveCurrentTraffic()
  {
    // TrafficStats counts this uid's bytes since device boot, so the sum of received and sent
    // bytes is a running snapshot rather than one session's usage.
    long currentTraffic = TrafficStats.getUidRxBytes(this.applicationInfo.uid) + 
      TrafficStats.getUidTxBytes(this.applicationInfo.uid);
    setCurrentTotal(currentTraffic);
  }

  public void setTradeServerInfo(int marketID, String serverName)
  {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    // There is no separator here: market 5 gives the key "5tradeServerInfo".
    editor.putString(marketID + "tradeServerInfo", 
      serverName);
    editor.commit();
  }

  public String getTradeServerInfo(int marketID) {
    return this.sharedPreferences.getString(marketID + "tradeServerInfo", 
      "");
  }

  public int getWelcomeADIndex() {
    return this.sharedPreferences.getInt("welcomeADIndex", 
      0);
  }

  public void setWelcomeADIndex(int welcomeADIndex) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putInt("welcomeADIndex", welcomeADIndex);
    editor.commit();
  }

  public long getUpdateTime() {
    return this.sharedPreferences.getLong("updateTime_18", 
      0L);
  }

  public void setUpdateTime(long time) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putLong("updateTime_18", time);
    editor.commit();
  }

  public String getMarketInfo()
  {
    return this.sharedPreferences.getString("marketinfo", 
      "");
  }

  public void setMarketInfo(String marketInfo) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putString("marketinfo", marketInfo);
    editor.commit();
  }

  public void removeMarketInfo() {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.remove("marketinfo");
    editor.commit();
  }
  /**
   * Keeps at most three search keys in one comma-joined string, oldest first, newest last, with no
   * duplicates.
   */
  public void addNewsHistorySearch(String searchKey) {
    LinkedList<String> list = new LinkedList<String>();
    String str = getNewsHistorySearch();
    // Splitting an empty stored string yields one empty element, the case the check below handles
    // by storing only the new key.
    String[] histories = str.toString().split(",");

    ArrayList<String> templist = new ArrayList<String>();
    templist.addAll(Arrays.asList(histories));
    int index = -1;
    // A repeated key is removed from its old position, so adding it again moves it to the end
    // instead of duplicating it.
    for (int i = 0; i < templist.size(); i++) {
      if (templist.get(i).equals(searchKey)) {
        index = i;
        break;
      }
    }
    if (index != -1) {
      templist.remove(index);
    }
    if ((histories == null) || ((templist.size() == 1) && (templist.get(0) == "")))
      list.add(searchKey);
    else {
      // With "a,b,c" stored, adding "b" drops the match to leave a,c, which is under three, giving
      // a,c,b; adding "d" instead drops the head a, giving b,c,d.
      list.addAll(templist);

      // keep at most three entries, dropping the oldest
      if (list.size() < 3)
        list.add(searchKey);
      else {
        list.remove();

        list.add(searchKey);
      }
    }
    StringBuffer newHistory = new StringBuffer();
    // The size is read first because each remove shrinks the list; the loop drains it head first,
    // joining entries with commas.
    int size = list.size();
    for (int i = 0; i < size; i++) {
      if (i == 0)
        newHistory.append(list.remove());
      else {
        newHistory.append(",").append(list.remove());
      }
    }
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putString("NewsHistorySearch", 
      newHistory.toString());
    editor.commit();
  }

  public String getNewsHistorySearch() {
    return this.sharedPreferences.getString("NewsHistorySearch", 
      "");
  }

  public void clearNewsHistorySearch() {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.remove("NewsHistorySearch");
    editor.commit();
  }

  public void setCustomMarket(String customMarket) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putString("customMarket", customMarket);
    editor.commit();
  }

  public String getCustomMarket() {
    return this.sharedPreferences.getString("customMarket", 
      "");
  }

  /**
   * Stored under "customMarketResponseVO_update"; getCustomMarketUpdate returns 0 until this has
   * been called.
   */
  public void setCustomMarketUpdate(long time) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putLong("customMarketResponseVO_update", time);
    editor.commit();
  }

  public void removeCustomMarket() {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.remove("customMarket");
    editor.commit();
  }

  public long getCustomMarketUpdate() {
    return this.sharedPreferences.getLong("customMarketResponseVO_update", 
      0L);
  }
}
