/*
 * Static helpers that turn second or millisecond timestamps into date strings or relative labels,
 * check external storage and network state, hide the soft keyboard and wrap text in a font tag.
 */
package com.weldebex.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BanDaoUtils {

	/**
	 * Both start at 0, and nothing in this class assigns them.
	 */
	public static int deviceWidth = 0;
	public static int deviceHeight = 0;
	/**
	 * Built once at class load from the external storage root.
	 */
	public static String musicFilePath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/bandao/audio/";

	/**
	 * 把秒数时间戳转换为字符串
	 * 
	 * @param seconds
	 *            时间戳的秒数
	 * @param format
	 *            日期格式
	 * @return 转化后的字符串。
	 * */
	public static String formatDateTime(long seconds, String format) {
		// Input is in seconds, e.g. 1 becomes 1000 ms; SimpleDateFormat uses the default locale
		// and time zone.
		Date date = new Date(seconds * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	public static boolean checkSDCard() {
		boolean flag = false;
		String sdStatus = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	public static String TimeStampDate(String timestampString, String formats) {
		String date = "";
		Long timestamp;
		if (timestampString != null && !timestampString.equals("")
				&& !timestampString.equals("0")) {
			// A 10-character string is taken as seconds and scaled to milliseconds; any other
			// length is used as milliseconds, and non-numeric text throws NumberFormatException.
			if (timestampString.length() == 10)
				timestamp = Long.parseLong(timestampString) * 1000;
			else
				timestamp = Long.parseLong(timestampString);
			date = new SimpleDateFormat(formats).format(new java.util.Date(
					timestamp));
		}
		return date;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param v
	 */
	public static void hideInputMethod(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 格式化时间
	 * 
	 * @param dateTime
	 * @return
	 */
	public static String formatDate(long dateTime) {
		String result = null;
		Calendar nowdate = Calendar.getInstance();
		long nowTime = nowdate.getTimeInMillis();
		dateTime = dateTime * 1000;

		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTimeInMillis(dateTime);
		int nowDay = nowdate.get(Calendar.DAY_OF_MONTH);
		int myDay = myCalendar.get(Calendar.DAY_OF_MONTH);

		// Under an hour gives whole minutes, e.g. 150 s ago gives 2分钟前; a future time also lands
		// here, with zero or negative minutes.
		if ((nowTime - dateTime) < (60 * 60 * 1000)) {
			result = ((nowTime - dateTime) / (60 * 1000)) + "分钟前";
		} else if (((nowTime - dateTime) >= (60 * 60 * 1000))
				&& ((nowTime - dateTime) <= (12 * 60 * 60 * 1000))) {
			// Covers 1 to 12 hours inclusive, truncated, e.g. 5.9 hours ago gives 5小时前.
			result = ((nowTime - dateTime) / (60 * 60 * 1000)) + "小时前";
		} else if (((nowTime - dateTime) > (12 * 60 * 60 * 1000))
				&& ((nowTime - dateTime) <= (24 * 60 * 60 * 1000)) && nowDay != myDay) {
			// Applies only when the time is over 12 and at most 24 hours ago and the day of month
			// differs; a 14-hour-old time on the same calendar day falls to the last branch and
			// shows its date.
			result = "昨天";
		} else if ((nowTime - dateTime) > (24 * 60 * 60 * 1000)) {
			result = MessageFormat.format("{0,date,MM-dd}",
					dateTime);
		} else {
			result = MessageFormat.format("{0,date,MM-dd}",
					dateTime);
		}
		return result;
	}

	/**
	 * 设置新闻字体为黑体
	 * 
	 * @param content
	 * @return
	 */
	public static Spanned formatNewsFont(String content) {
		String htmltext = String.format("<font face=\"黑体\">%s</font>", content);
		// content is not escaped, so fromHtml parses any markup it holds as well.
		return Html.fromHtml(htmltext);
	}

	/**
	 * 判断网络连接是否正常
	 * 
	 * @param context
	 *            上下文对象
	 * @return true网络可用，false网络不可用
	 */
	public static boolean isNetWorkOk(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan != null) {
			NetworkInfo[] allnets = conMan.getAllNetworkInfo();
			if (allnets != null && allnets.length > 0) {
				for (int i = 0; i < allnets.length; i++) {
					System.out.println(i + "===状态===" + allnets[i].getState());
					System.out.println(i + "===类型===" + allnets[i].getTypeName());
					// Returns true on the first network in CONNECTED state; returns false if the
					// manager is null or reports no networks.
					if (allnets[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
