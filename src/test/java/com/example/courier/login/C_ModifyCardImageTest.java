/*
 * Tests replacing the courier's ID card photo. A helper signs in and opens the screen, then
 * answers the camera request with a written JPEG, as the camera app would. Upload results depend
 * on the courier's audit status: status "0" is accepted and stored, and status "1" is refused with
 * a toast.
 */
package com.example.courier.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.courierapp.Await;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_ModifyCardImageTest {

	/** Opens the screen and takes a photo with the camera, as the courier given would. */
	private static C_ModifyCardImage photographed(ServerState.Courier c) throws Exception {
		// Signs in and mounts storage, since the camera needs a path on storage to write to.
		Couriers.signIn(c);
		Couriers.mountStorage();
		ActivityController<C_ModifyCardImage> controller = Robolectric.buildActivity(C_ModifyCardImage.class).setup();
		C_ModifyCardImage a = controller.get();
		a.findViewById(R.id.c_modify_take_image_btn).performClick();
		// the camera writes its picture where the request asks and answers RESULT_OK
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// The camera is told to write to the file named in EXTRA_OUTPUT. The fixed Pictures.JPEG
		// bytes are written there, so the upload can be compared byte for byte.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream fos = new FileOutputStream(new File(out.getPath()))) {
			fos.write(Pictures.JPEG);
		}
		// Answers the camera request with RESULT_OK and no data, so the screen reads the file it
		// named itself.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Pauses and resumes the screen, as happens on returning from the camera.
		controller.pause().resume();
		return a;
	}

	@Test
	public void replacesTheIdCardPhoto() throws Exception {
		// Status "0": the upload is accepted, the screen closes, and the server holds the exact
		// bytes under the courier's card picture url.
		ServerState.Courier c = Couriers.add("0");
		C_ModifyCardImage a = photographed(c);

		a.findViewById(R.id.c_modify_image_btn).performClick();
		Await.until(() -> "身份证照片上传成功，正在审核".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		assertArrayEquals(Pictures.JPEG, ServerState.IMAGES.get(c.holdingIdCardPictureUrl));
	}

	@Test
	public void anApprovedCourierIsToldAndTheProgressGoes() throws Exception {
		ServerState.Courier c = Couriers.add("1");
		C_ModifyCardImage a = photographed(c);
		a.findViewById(R.id.c_modify_image_btn).performClick();
		// The progress dialog shows while the upload runs. After the refusal toast it is closed,
		// and the screen stays open.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Await.until(() -> "已通过审核不允许修改".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}
}
