package com.example.courierapp.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.example.courier.utils.C_Contast;
import com.example.courierapp.R;
import com.example.courierapp.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择头像：拍照或从相册选一张图片，缩小后存为 headPictureFile.PNG（“我的”页面在没有网络头像时显示它），
 * 然后回到“我的”页面。
 */
public class ChoosePictrue extends Activity {

	private static final int TAKE_PICTURE = 1;
	private static final int PICK_PICTURE = 2;
	/** 头像最长边 */
	private static final int HEAD_SIZE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_pictrue);
		findViewById(R.id.choose_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
			}
		});
		findViewById(R.id.choose_btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PICTURE);
			}
		});
		findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		File file = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IN_SDCARDS + "headPictureFile" + ".PNG");
		Bitmap bitmap = readPicture(data);
		if (bitmap != null && savePicture(bitmap, file)) {
			finish();
		} else {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 相册返回图片的 Uri，相机返回 extra "data" 里的小图 */
	private Bitmap readPicture(Intent data) {
		Bitmap bitmap = null;
		try {
			if (data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} else if (data.getExtras() != null) {
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		return side > HEAD_SIZE ? CommonUtils.creatingSmallImage(bitmap, (float) HEAD_SIZE / side) : bitmap;
	}

	private boolean savePicture(Bitmap bitmap, File file) {
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
