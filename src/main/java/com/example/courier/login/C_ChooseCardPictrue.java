/*
 * Starts the camera or the gallery, then onActivityResult turns the returned Intent into a Bitmap
 * with pictureOf. savePicture writes it as JPEG, and the screen closes only when both steps
 * succeed. Both static helpers are reused by C_ChoosePictrue.
 */
package com.example.courier.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.courier.utils.C_Contast;
import com.example.courierapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择手持身份证照片: camera or gallery, then the picture is kept as
 * SDCARD_ROOT_PATH+SAVE_PATH_IMAGE_CARD+"cardPictureFile.jpg", where CourierRegister shows it and the
 * registration sends it.
 */
public class C_ChooseCardPictrue extends Activity {

	/**
	 * Both request codes get the same handling, because onActivityResult never branches on
	 * requestCode.
	 */
	private final int REQUEST_CODE_TAKE_PICTURE = 1;
	private final int REQUEST_CODE_PICK_PICTURE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_choose_card_pictrue);
		Button take = (Button) findViewById(R.id.card_take_photo_btn);
		Button local = (Button) findViewById(R.id.card_find_local_btn);
		Button cancel = (Button) findViewById(R.id.card_cancel_btn);
		take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No output Uri is passed, so the camera returns only a small bitmap in the
				// extras, which pictureOf falls back to.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PICTURE);
			}
		});
		local.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a null Intent is ignored silently, and the chooser stays open.
		if (resultCode == RESULT_OK && data != null) {
			Bitmap bitmap = pictureOf(this, data);
			// Each save overwrites the same file name, so only the latest card picture is kept.
			if (bitmap != null && savePicture(bitmap, new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IMAGE_CARD,
					C_Contast.SAVE_PATH_IMAGE_CARD_NAME + ".jpg"), Bitmap.CompressFormat.JPEG)) {
				finish();
			} else {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The picture a camera or gallery result carries: the image behind its data Uri, or the
	 * camera's small bitmap under the extra "data". Null when there is none.
	 */
	public static Bitmap pictureOf(Activity activity, Intent data) {
		// The Uri is tried first. If opening or decoding it throws, null is returned without
		// trying the extras.
		if (data.getData() != null) {
			try {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				try {
					// decodeStream returns null for data it cannot read, and the caller reports
					// that as a read failure.
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		// The instanceof check also covers a missing "data" key, so a wrong type or a missing
		// value gives null instead of a ClassCastException.
		if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			return (Bitmap) data.getExtras().get("data");
		}
		return null;
	}

	/** Writes the bitmap to the file (folder made first); true on success. */
	public static boolean savePicture(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		// The result of mkdirs is not checked. If the folder still does not exist, the
		// FileOutputStream constructor throws and false is returned.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 90 applies only to JPEG; PNG is lossless and ignores it.
				return bitmap.compress(format, 90, out);
			} finally {
				// The stream is closed even when compress fails. A close error goes to the catch
				// and turns the result into false.
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
