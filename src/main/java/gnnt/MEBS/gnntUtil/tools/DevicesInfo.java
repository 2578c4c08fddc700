package gnnt.MEBS.gnntUtil.tools;

/**
 * 设备信息
 */
public class DevicesInfo {

	/**
	 * 返回CPU核数
	 */
	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}
}
