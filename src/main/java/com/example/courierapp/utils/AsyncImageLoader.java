/*
 * Downloads one image per task from the URL passed to execute. In the background it decodes the
 * image reduced, scales it to the given size and stores it in the shared cache under its URL. It
 * then sets the image on the view on the UI thread. Callers can check getBitmapFromMemoryCache
 * first to skip the download.
 */
package com.example.courierapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步下载图片：下载后按指定宽高缩放，放入内存缓存并显示到ImageView
 */
public class AsyncImageLoader extends AsyncTask<String, Void, Bitmap> {

	private ImageView mImageView;
	private LruCache<String, Bitmap> mLruCache;
	private int mSampleSize;
	private int mWidth;
	private int mHeight;

	/**
	 * @param sampleSize 解码时的缩小倍数
	 * @param width 显示宽度
	 * @param height 显示高度
	 */
	public AsyncImageLoader(ImageView imageView, LruCache<String, Bitmap> lruCache,
			int sampleSize, int width, int height) {
		mImageView = imageView;
		mLruCache = lruCache;
		mSampleSize = sampleSize;
		mWidth = width;
		mHeight = height;
	}

	public Bitmap getBitmapFromMemoryCache(String url) {
		if (url == null) {
			return null;
		}
		return mLruCache.get(url);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String url = params[0];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inSampleSize 2, for example, an 800×600 image decodes to 400×300 before
			// scaling.
			options.inSampleSize = mSampleSize;
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			// Scaled to exactly mWidth by mHeight, so the aspect ratio is not kept.
			bitmap = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true);
			mLruCache.put(url, bitmap);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a non-200 reply or an undecodable stream, yields null and
			// leaves the view unchanged.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && mImageView != null) {
			mImageView.setImageBitmap(bitmap);
		}
	}
}
