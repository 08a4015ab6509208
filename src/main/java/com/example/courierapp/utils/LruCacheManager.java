/*
 * Lazily builds one process-wide bitmap cache whose capacity is in bytes. Synchronization makes
 * concurrent first calls share a single instance.
 */
package com.example.courierapp.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 全局共用的图片内存缓存
 */
public class LruCacheManager {

	private static LruCache<String, Bitmap> mLruCache;

	public static synchronized LruCache<String, Bitmap> getLruCache() {
		if (mLruCache == null) {
			// 使用最大可用内存的1/8作为缓存大小
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			mLruCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// The bytes per row times the row count match the byte-based capacity taken
					// from maxMemory / 8.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}
		return mLruCache;
	}
}
