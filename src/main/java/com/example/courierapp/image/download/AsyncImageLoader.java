/*
 * Loads bitmaps by URL. loadImage returns a cached bitmap at once; otherwise it returns null,
 * downloads on a background pool, caches the result under the URL and posts the callback to the
 * main thread. Callers must handle both the immediate return value and the later callback.
 */
package com.example.courierapp.image.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.example.courierapp.utils.LruCacheManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步图片加载器：有缓存时直接返回图片，否则在后台下载，下载完成后通过回调交给调用者
 */
public class AsyncImageLoader {

	/**
	 * Static, so at most three downloads run at once across all loaders.
	 */
	private static ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private LruCache<String, Bitmap> mLruCache;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
		mLruCache = LruCacheManager.getLruCache();
	}

	/**
	 * @return 缓存中的图片，没有时返回null，下载完成后调用callback
	 */
	public Bitmap loadImage(final ImageView imageView, final String url,
			final ImageDownloadedCallBack callback) {
		Bitmap bitmap = mLruCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = download(url);
				// A failed download is not cached and the callback never fires, so the next call
				// for that URL tries again.
				if (bmp == null) {
					return;
				}
				mLruCache.put(url, bmp);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onImageDownloaded(imageView, bmp);
						}
					}
				});
			}
		});
		return null;
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 yields null. Separate 10-second timeouts apply to
			// connecting and to reading.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public interface ImageDownloadedCallBack {
		void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}
}
