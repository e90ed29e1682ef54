/*
 * Stand-in for xUtils 2's BitmapUtils (no registry serves xUtils): display() fetches a picture on a
 * background thread and shows it, with the configured loading and failed pictures meanwhile.
 * Pictures are kept in a memory cache shared by all instances.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {

	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	/** There is no disk cache here, so this clears what the memory cache holds. */
	public void clearCache() {
		clearMemoryCache();
	}

	public void clearMemoryCache() {
		memoryCache.clear();
	}

	public void display(final ImageView view, final String url) {
		Bitmap cached = url == null ? null : memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap loaded = bitmap;
				main.post(new Runnable() {
					public void run() {
						if (loaded != null) {
							memoryCache.put(url, loaded);
							view.setImageBitmap(loaded);
						} else if (loadFailedImage != 0) {
							view.setImageResource(loadFailedImage);
						}
					}
				});
			}
		}).start();
	}
}
