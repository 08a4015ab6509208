/*
 * Shows the logged-in courier's name and a QR code whose content is their account id. onCreate
 * does everything once: it sets the titles, wires the back text to finish, encodes the id and
 * paints the matrix into a bitmap for the image view.
 */
package com.example.courier.order;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.courier.login.C_UserConfig;
import com.example.courierapp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 快递员的寄件二维码：内容是快递员编号，客户扫描后即可向该快递员快速下单
 */
public class ZxingCreatOrder extends Activity {

	/**
	 * Width and height in pixels of both the encoded matrix and the bitmap, so the pixel array
	 * holds 400 × 400 = 160000 entries.
	 */
	private static final int SIZE = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_creat_zxing);
		((TextView) findViewById(R.id.app_title_textview)).setText("寄件二维码");
		findViewById(R.id.app_back_text2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.zxing_title)).setText(C_UserConfig.getInstance().getName());
		try {
			BitMatrix matrix = new QRCodeWriter().encode(C_UserConfig.getInstance().getAccountId(),
					BarcodeFormat.QR_CODE, SIZE, SIZE);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// Row-major order: pixel (x, y) sits at y * SIZE + x, so (3, 1) lands at index
					// 403, and set modules become black.
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
			((ImageView) findViewById(R.id.zxing_order_image)).setImageBitmap(bitmap);
		} catch (WriterException e) {
			// If encoding fails the image view is never given a bitmap, and only the titles show.
			e.printStackTrace();
		}
	}
}
