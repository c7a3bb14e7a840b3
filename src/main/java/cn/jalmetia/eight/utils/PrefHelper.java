package cn.jalmetia.eight.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dianzhi.eightgrid_15687.R;

/**
 * Reads the saved preferences of the app.
 */
public class PrefHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jalmetia", Context.MODE_PRIVATE);
	}

	/**
	 * The saved site id, else the site_id setting.
	 */
	public static String getSiteId(Context context) {
		return prefs(context).getString("siteId", context.getString(R.string.site_id));
	}

	public static String getUserName(Context context) {
		return prefs(context).getString("userName", null);
	}

	public static String getUserPassword(Context context) {
		return prefs(context).getString("userPassword", null);
	}
}
