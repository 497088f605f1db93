/*
 * Static accessors for the bound Bluetooth device address and the measurement interval, both
 * stored in the SP_RENRENIA preferences file through PrefsHelper.
 */
package app.lgb.com.renrenia.global;

/**App设置管理**/
public class AppSettings {

	/** 设置蓝牙的 MAC 地址 -- 绑定设备 **/
	public static void setBoundMac(String mac) {
		PrefsHelper.getInstance().putString("SP_RENRENIA", "KEY_BOUND_MAC", mac);
	}

	/** 获取蓝牙的 MAC 地址 **/
	public static String getBoundMac() {
		// Returns an empty string when no device was ever bound.
		return PrefsHelper.getInstance().getString("SP_RENRENIA", "KEY_BOUND_MAC");
	}

	/**设置间隔测量时间**/
	public static void setTime(int time) {
		PrefsHelper.getInstance().putInt("SP_RENRENIA", "KEY_TIME", time);
	}

	/**获取间隔时间**/
	public static int getTime() {
		// 单位秒，默认60秒
		return PrefsHelper.getInstance().getInt("SP_RENRENIA", "KEY_TIME", 60);
	}

	/**
	 * Interval choices in seconds.
	 */
	public static final int[] timeIntervals = {30, 60, 120, 180, 240, 300, -2};

}
