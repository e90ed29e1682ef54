package com.weldebex.news.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the pictures of list rows: a loaded picture is kept and returned at once, else it is
 * fetched on a background thread and handed to the callback on the main thread.
 */
public class LiatView_AsyncLoaderImage {

	private static final Map<String, Drawable> imageCache = Collections
			.synchronizedMap(new HashMap<String, Drawable>());

	public interface ImgCallBack {
		void imgLoaded(Drawable imgDrawable, String imageUrl);
	}

	public Drawable LoadDrawable(Context context, final String imageUrl, final ImgCallBack callBack) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		Drawable cached = imageCache.get(imageUrl);
		if (cached != null) {
			return cached;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					final Drawable drawable = Drawable.createFromStream(in, imageUrl);
					in.close();
					if (drawable != null) {
						imageCache.put(imageUrl, drawable);
					}
					handler.post(new Runnable() {
						public void run() {
							callBack.imgLoaded(drawable, imageUrl);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}
}
