package gnnt.MEBS.FrameWork.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 按用户和模块保存的个人设置（行情模块为100），可整体导出为JSON交给模块导入
 */
public class SettingStore {

	/** 需要与平台同步的全部设置项 */
	public static final String[] ALL_KEYS = new String[] { "style", "selectMarket", "noSelectMarket",
			"multiQuoteItem", "refreshTime", "myCommodity" };

	private SharedPreferences sharedPreferences;

	public SettingStore(Context context, String userID, int modeID) {
		this.sharedPreferences = context.getSharedPreferences("customSetting_" + userID + "_" + modeID, Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public Map<String, ?> getAll() {
		return this.sharedPreferences.getAll();
	}

	/**
	 * 所有设置项组成的JSON对象字符串
	 */
	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			for (Map.Entry<String, ?> entry : this.sharedPreferences.getAll().entrySet()) {
				jsonObject.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
