/*
 * Loads, shrinks, scales and rotates images for display. The decode methods re-encode a decoded
 * bitmap as JPEG at the shared BITMAP_QUALITY and decode the bytes again; on OutOfMemoryError they
 * force a collection, lower that quality by 5 and call themselves again, returning null once it
 * falls below 0. getSmallBitmap samples a file down to about 360 by 600 and turns it upright from
 * its EXIF orientation, and getZoomBitmap scales a bitmap to fit a box.
 */
package com.example.courierapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具：压缩、缩放、旋转图片，内存不足时降低压缩质量重试
 * 
 *
 */
public class SlideBitmapFactory {

	/**
	 * Static and shared, so every out-of-memory retry lowers quality for all later decodes: from
	 * 40, eight failures reach 0, and the ninth makes it -5, after which every decode returns
	 * null.
	 */
	private static int BITMAP_QUALITY = 40;
	/**
	 * Platform version as a number such as 403, computed on first use in creatingSmallImage; 0
	 * means not yet computed.
	 */
	private static int androidVerson = 0;

	/**********************************************************************
	 * Funtion:根据文件名路径 压缩后返回bitmap
	 **********************************************************************/
	public static Bitmap decodeFile(String pathName) {
		Bitmap bit = null;
		Bitmap bt = null;
		// A null or empty path, or a file that does not exist, returns null without decoding.
		if (pathName != null && !"".equals(pathName)) {
			File f = new File(pathName);
			if (f.exists() == false)
				return bit;
			try {
				bt = BitmapFactory.decodeFile(pathName);
				if (bt == null) {
					return bit;
				}
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				if (BITMAP_QUALITY < 0) {
					return bit;
				}
				// Encoding as JPEG and decoding the bytes again keeps the pixel size but makes the
				// content lossy; the source is recycled before the second decode so that two full
				// bitmaps are not held at the same time.
				bt.compress(Bitmap.CompressFormat.JPEG, BITMAP_QUALITY, os);
				bt.recycle();
				bt = null;

				byte[] array = os.toByteArray();
				bt = BitmapFactory.decodeByteArray(array, 0, array.length);
				array = null;
			} catch (OutOfMemoryError oome) {
				oome.printStackTrace();
				System.gc();
				BITMAP_QUALITY -= 5;
				if (BITMAP_QUALITY < 0) {
					return bit;
				}
				bt = decodeFile(pathName);
			}
			// A null result, from the second decode or from a retry, triggers a collection, a one
			// second pause on the calling thread and another full attempt.
			if (bt == null) {
				System.gc();// force a garbage collection
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				bt = decodeFile(pathName);
			}

			return bt;

		}
		return bit;
	}

	/**********************************************************************
	 * Funtion:根据输入流 压缩后返回bitmap
	 **********************************************************************/
	public static Bitmap decodeStream(InputStream is) {
		// Same re-encoding as decodeFile but without the pause and retry on null; a retry after
		// out of memory reads the same stream object again.
		Bitmap bit = null;
		Bitmap bt = null;
		try {
			bt = BitmapFactory.decodeStream(is);
			if (bt == null) {
				return bit;
			}
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			if (BITMAP_QUALITY < 0) {
				return bit;
			}
			bt.compress(Bitmap.CompressFormat.JPEG, BITMAP_QUALITY, os);
			bt.recycle();
			bt = null;

			byte[] array = os.toByteArray();
			bt = BitmapFactory.decodeByteArray(array, 0, array.length);
			array = null;
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
			System.gc();
			BITMAP_QUALITY -= 5;
			if (BITMAP_QUALITY < 0) {
				return bit;
			}
			bt = decodeStream(is);
		}
		return bt;
	}

	/**********************************************************************
	 * Funtion:根据输入流 压缩后返回bitmap
	 **********************************************************************/
	public static Bitmap decodeStream(InputStream is, Rect outPadding,
			BitmapFactory.Options opts) {
		// opts shapes only the decode of the compressed bytes, not the first decode of the stream,
		// and outPadding is only passed on to retries.
		Bitmap bit = null;
		Bitmap bt = null;
		try {
			bt = BitmapFactory.decodeStream(is);
			if (bt == null) {
				return bit;
			}
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			if (BITMAP_QUALITY < 0) {
				return bit;
			}
			bt.compress(Bitmap.CompressFormat.JPEG, BITMAP_QUALITY, os);
			bt.recycle();
			bt = null;

			byte[] array = os.toByteArray();
			bt = BitmapFactory.decodeByteArray(array, 0, array.length, opts);
			array = null;
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
			System.gc();
			BITMAP_QUALITY -= 5;
			if (BITMAP_QUALITY < 0) {
				return bit;
			}
			bt = decodeStream(is, outPadding, opts);
		}
		return bt;
	}

	/**********************************************************************
	 * Funtion:对bitmap位图进行缩放处理
	 **********************************************************************/
	public static Bitmap getZoomBitmap(Bitmap srcBitmap, int showWidth,
			int showHeight) {
		// Works out the scale that fits the bitmap inside the showWidth by showHeight box, then
		// makes a scaled copy; on versions below 403 the source is recycled, so callers must not
		// use it afterwards.
		float zoomScale = SlideBitmapFactory.getZoomScale(srcBitmap, showWidth,
				showHeight);
		return SlideBitmapFactory.creatingSmallImage(srcBitmap, zoomScale);
	}

	private static Bitmap creatingSmallImage(Bitmap bitmap, float f) {
		Matrix matrix = new Matrix();
		matrix.postScale(f, f);
		Bitmap tarBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
		// The version is parsed only once and then cached.
		if (androidVerson == 0) {
			// 获取系统平台版本号
			String currentapiVersion = Build.VERSION.RELEASE;
			if (currentapiVersion != null) {
				// "4.0.3" gives 403, "4.1" 410, "10" 1000
				String[] v = (currentapiVersion + ".0.0").split("\\.");
				androidVerson = Integer.parseInt(v[0]) * 100 + Integer.parseInt(v[1]) * 10 + Integer.parseInt(v[2]);
			}
		}
		// createBitmap hands back the source itself when nothing changes (scale 1)
		if (androidVerson < 403 && tarBitmap != bitmap) {
			bitmap.recycle();
		}
		return tarBitmap;
	}

	private static float getZoomScale(Bitmap bitmap, int itemWeightPixels,
			int itemHeightPixels) {
		int smallImageW = itemWeightPixels;
		int smallImageH = itemHeightPixels;
		float scale;

		// A box with a zero side falls back to half size.
		if (smallImageW == 0 || smallImageH == 0) {
			scale = 0.5f;
		} else {
			float sx = ((float) smallImageW / (float) bitmap.getWidth());
			float sy = ((float) smallImageH / (float) bitmap.getHeight());
			// The smaller ratio keeps the whole image inside the box: an 800 by 600 bitmap in a
			// 400 by 400 box gives 0.5 and 0.667, so 0.5 and a 400 by 300 result.
			if (sx < sy) {
				scale = sx;
			} else {
				scale = sy;
			}
		}
		return scale;
	}

	// convert Drawable to Bitmap
	/**********************************************************************
	 * Funtion: 将drawable转为bitmap
	 **********************************************************************/
	public static Bitmap convertDrawable2Bitmap(Drawable drawable) {
		// Throws ClassCastException when the drawable is not a BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**********************************************************************
	 * Funtion: 将bitmap转为drawable
	 **********************************************************************/
	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}

	/**********************************************************************
	 * Funtion:根据尺寸返回为看清楚的图片
	 **********************************************************************/
	public static Bitmap getSmallBitmap(String filePath) {
		final int NORMAL_WIDTH = 360;
		final int NORMAL_HEIGHT = 600;
		final int NORMAL_QUALITY = 30;
		// 获得bitmap大小
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated, so the sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// 根据获得的尺寸对图片进行缩放处理
		options.inSampleSize = calculateInSampleSize(options, NORMAL_WIDTH,
				NORMAL_HEIGHT);

		options.inJustDecodeBounds = false;

		// 获得缩放大小后的bitmap
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		// A file that cannot be decoded gives null here, so the rotation step is only reached with
		// a bitmap.
		if (bm == null) {
			return null;
		}

		// 旋转图片成原来方向
		int degree = readPictureDegree(filePath);
		// Rotating by 90 or 270 swaps the width and height of the result.
		bm = rotateBitmap(bm, degree);

		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// 把压缩后的数据存放在baos中，如果想直接显示图片 则用java.io.FileOutputStream;
			bm.compress(Bitmap.CompressFormat.JPEG, NORMAL_QUALITY, baos);
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bm;
	}

	/**********************************************************************
	 * Funtion: 读取图片旋转属性
	 **********************************************************************/
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other value, including
		// flipped orientations, and any read error give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**********************************************************************
	 * Funtion: 获取缩放比例
	 **********************************************************************/
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Only images larger than the target on some side are sampled, and the larger rounded
		// ratio wins: a 2000 by 1200 image against 360 by 600 gives a widthRatio of 6 and a
		// heightRatio of 2, so 6 is used.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math
					.round((float) height / (float) reqHeight);
			final int widthRatio = Math
					.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}

		return inSampleSize;
	}

	/**********************************************************************
	 * Funtion:通过指定度数对图片进行旋转
	 **********************************************************************/
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		// A null bitmap returns null; otherwise the result is a filtered rotated bitmap, and with
		// rotate 0 createBitmap can hand back the source itself.
		if (bitmap == null)
			return null;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix mtx = new Matrix();
		mtx.postRotate(rotate);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}
}
