/*
 * Keeps this module's settings in one private SharedPreferences file: update time, market JSON, an
 * uptime value, the type list, the selected type and push market, and the last chosen market ID.
 * Each setter writes one key and calls commit, which writes synchronously before returning.
 */
package gnnt.MEBS.news_prodamation.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs
{
  private SharedPreferences prefs;

  public AppPrefs(Context context)
  {
    this.prefs = context.getSharedPreferences("news_prodamation_SharedPreferences", Context.MODE_PRIVATE);
  }

  public void setUpdateTime(String updateDate)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString("UpdateTime", updateDate);
    editor.commit();
  }

  public String getUpdateTime()
  {
    // Returns null when never set, so callers must handle it; the market JSON getter below
    // defaults to an empty string instead.
    return this.prefs.getString("UpdateTime", null);
  }

  public void setMarketJson(String str)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString("prodamationMarketJSON", str);
    editor.commit();
  }

  public String getMarketJson()
  {
    return this.prefs.getString("prodamationMarketJSON", "");
  }

  public long getUptime()
  {
    // Defaults to 0 when nothing has been stored.
    return this.prefs.getLong("prodamation_Uptime", 0L);
  }

  public void setUptime(long uptime)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putLong("prodamation_Uptime", uptime);
    editor.commit();
  }

  public String getProdamationType()
  {
    // Has a null default like getUpdateTime, while the two selection getters below default to an
    // empty string.
    return this.prefs.getString("prodamation_Type", null);
  }

  public void setProdamationType(String json)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString("prodamation_Type", json);
    editor.commit();
  }

  public String getSelectType()
  {
    return this.prefs.getString("select_Type", "");
  }

  public void setSelectType(String json)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString("select_Type", json);
    editor.commit();
  }
  public String getSelectPushMarket()
  {
    return this.prefs.getString("select_PushMarket", "");
  }

  public void setSelectPushMarket(String json)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString("select_PushMarket", json);
    editor.commit();
  }

  public void setLastSelectedMarket(int marketID) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putInt("last_selectedMarket", marketID);
    editor.commit();
  }

  public int getLastSelectedMarket()
  {
    // Returns -1 when no market has been saved yet.
    return this.prefs.getInt("last_selectedMarket", -1);
  }

  public void clear(String key)
  {
    // A null key removes every stored setting; otherwise only that key.
    SharedPreferences.Editor editor = this.prefs.edit();
    if (key == null)
      editor.clear();
    else
      editor.remove(key);
    editor.commit();
  }
}
