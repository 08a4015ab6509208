/*
 * Registers a customer, taps the camera choice on ChoosePictrue and answers its
 * ACTION_IMAGE_CAPTURE request with a 400×300 red bitmap in the "data" extra. The screen must
 * upload the picture and finish with a success toast. It must also store a head path in UserConfig
 * that the image host then serves with status 200.
 */
package com.example.courierapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.login.Accounts;
import com.example.courierapp.login.UserConfig;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePictrueTest {

	@Test
	public void takesAHeadPictureAndUploadsIt() throws Exception {
		String phone = Accounts.newPhone();
		String userId = Accounts.register(phone, "secret1", "a");
		UserConfig.getInstance().setConfig(userId, phone, "a", phone, "", "secret1", "");

		final ChoosePictrue screen = Robolectric.buildActivity(ChoosePictrue.class).setup().get();
		screen.findViewById(R.id.choose_btn1).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// receiveResult delivers the camera answer to the screen's result handling as if the
		// camera app had returned.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		Await.until(() -> screen.isFinishing());
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		String head = UserConfig.getInstance().getHead();
		assertTrue(head.length() > 0);
		HttpURLConnection img = (HttpURLConnection) new URL("http://img.courierapp.example" + head).openConnection();
		assertEquals(200, img.getResponseCode());
	}
}
