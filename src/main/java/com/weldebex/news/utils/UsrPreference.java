/*
 * Static helpers that read and write string and int values in the private "usr" preferences file;
 * the constants are the keys callers pass.
 */
package com.weldebex.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user and the last comment count, kept in SharedPreferences.
 */
public class UsrPreference {

	public static final String userid = "userid";
	public static final String pwd = "pwd";
	public static final String newsid = "newsid";
	public static final String numComm = "numComm";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("usr", Context.MODE_PRIVATE);
	}

	public static String getData(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	/**
	 * An absent key gives defValue; reading an int from a key stored as a string throws
	 * ClassCastException.
	 */
	public static int getData(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setData(Context context, String key, String value) {
		// commit writes synchronously before returning.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setData(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
