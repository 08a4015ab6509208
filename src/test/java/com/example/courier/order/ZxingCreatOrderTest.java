/*
 * Drives the courier main screen to its settings tab and clicks the QR entry, then follows the
 * intent that click started into ZxingCreatOrder. It decodes the image view's bitmap with ZXing's
 * QRCodeReader and expects the text to be the id of the courier that CmainFixture.courier()
 * supplies.
 */
package com.example.courier.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.courierapp.Await;
import com.example.courier.C_MainActivity;
import com.example.courier.CmainFixture;
import com.example.courierapp.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class ZxingCreatOrderTest {

	@Test
	public void settingsTabShowsTheCouriersOwnQrCode() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		C_MainActivity main = Robolectric.buildActivity(C_MainActivity.class).setup().get();
		main.findViewById(R.id.radio_setting).performClick();
		// The QR entry exists only once the settings tab's content has been built, so the test
		// polls the main looper until the view can be found.
		Await.until(() -> main.findViewById(R.id.c_choose_zxing) != null);
		main.findViewById(R.id.c_choose_zxing).performClick();
		// The intent is only recorded, not launched; passing it to buildActivity below gives the
		// QR screen the same component and extras.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ZxingCreatOrder.class.getName(), intent.getComponent().getClassName());

		ZxingCreatOrder zxing = Robolectric.buildActivity(ZxingCreatOrder.class, intent).setup().get();
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) zxing.findViewById(R.id.zxing_order_image)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Reads the bitmap row by row with a stride equal to its width, giving the ARGB int array
		// that RGBLuminanceSource expects.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// HybridBinarizer turns luminance into black and white; decode throws if no QR code is
		// found, which fails the test.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals(c.id, text);
	}
}
