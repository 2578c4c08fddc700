package gnnt.MEBS.FrameWork.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：取系统的ANDROID_ID，取不到时生成一个并保存，之后一直使用同一个值
 */
public class DeviceIdUtil {

	public static String getDeviceId(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}
		SharedPreferences sp = context.getSharedPreferences("frameworkSharedPreferences", Context.MODE_PRIVATE);
		deviceId = sp.getString("deviceID", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("deviceID", deviceId).commit();
		}
		return deviceId;
	}
}
