/*
 * Prefixes request paths with the push_server_url string resource.
 */
package cn.jalmetia.eight.utils;

import android.content.Context;

import cn.dianzhi.eightgrid_15687.R;

public class JalmetiaUtils {

	private final Context context;

	private JalmetiaUtils(Context context) {
		// Keeps the application context rather than a passed-in activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Creates a new instance on every call; none is cached.
	 */
	public static JalmetiaUtils getInstance(Context context) {
		return new JalmetiaUtils(context);
	}

	/**
	 * The push server address setting followed by path.
	 */
	public String buildPushMessageUrl(String path) {
		return context.getString(R.string.push_server_url) + path;
	}
}
