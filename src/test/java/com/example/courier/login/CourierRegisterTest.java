/*
 * Drives CourierRegister's four-page form under Robolectric with the stub server, the stub SMS
 * gateway, mounted storage and a faked GPS fix. fillFourPages moves the CustomViewPager from page
 * 0 to page 3. It fills each page and presses its button, and answers the two picture choosers as
 * a gallery would. The cases then press the final register button. They check the full record on
 * the server, the refusal of a phone taken after the form was filled, and that the location lookup
 * ends when the screen is destroyed.
 */
package com.example.courier.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courier.common.CustomViewPager;
import com.example.courier.utils.C_Contast;
import com.example.courierapp.MApplication;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.ServerState;
import server.SmsGateway;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourierRegisterTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The device's location permission, and the fix given (or none). */
	private static void locate(Double longitude) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// With null the last known GPS location is set to null, so the screen finds no fix;
		// otherwise a fix at latitude 30.27 and the given longitude is set.
		Location fix = null;
		if (longitude != null) {
			fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(30.27);
			fix.setLongitude(longitude);
		}
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Fills the four pages for the phone given, up to the last page's register button; returns the company. */
	private static String fillFourPages(ActivityController<CourierRegister> controller, String phone) throws Exception {
		CourierRegister a = controller.get();
		CustomViewPager pager = (CustomViewPager) a.findViewById(R.id.vPager);

		// 1: phone, the code the SMS stand-in logged, password
		type(a, R.id.c_message_code_edit, phone);
		// The send button asks the stub gateway for a code, which arrives asynchronously, so the
		// code is polled before it is typed.
		a.findViewById(R.id.c_message_send_to_phone).performClick();
		Await.until(() -> SmsGateway.lastCode(phone) != null);
		type(a, R.id.c_register_phone_code, SmsGateway.lastCode(phone));
		type(a, R.id.c_register_phone_password, "abc123");
		a.findViewById(R.id.btn_phone).performClick();
		// Each page's button moves the pager on only after its input is accepted, so the page
		// index is polled.
		Await.until(() -> pager.getCurrentItem() == 1);

		// 2: head picture from the gallery, name, ID number, Alipay
		a.findViewById(R.id.c_register_head).performClick();
		Intent head = shadowOf(a).getNextStartedActivity();
		// The head chooser is opened with type "1"; the ID-card photo on the last page goes
		// through a separate chooser activity.
		assertEquals("1", head.getStringExtra("type"));
		C_ChoosePictrue chooser = Robolectric.buildActivity(C_ChoosePictrue.class, head).setup().get();
		Couriers.pickPicture(chooser, R.id.find_local_btn, "7");
		assertTrue(chooser.isFinishing());
		// The chosen head picture is written under the C_Contast SD-card path, which needs the
		// storage the caller mounted.
		assertTrue(new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IN_SDCARD + "reheadPictureFile.PNG").exists());
		type(a, R.id.register_input_nikename, "王五");
		type(a, R.id.register_input_number, "33010619900101123X");
		type(a, R.id.register_input_alipay, "ww@example.com");
		a.findViewById(R.id.btn_register_message).performClick();
		Await.until(() -> pager.getCurrentItem() == 2);

		// 3: company through ExpressChoose; the location fix has reached the screen
		a.findViewById(R.id.c_company_choose_lay).performClick();
		String company = Couriers.chooseCompany(a);
		// Resuming delivers the chosen company to the page, as the next line checks.
		controller.pause().resume();
		assertEquals(company, ((TextView) a.findViewById(R.id.c_register_input_company)).getText().toString());
		// 120.15 is the longitude locate set, so this shows the GPS fix has reached MApplication.
		assertEquals(120.15, MApplication.longitude, 1e-9);
		type(a, R.id.c_register_input_city, "杭州市");
		a.findViewById(R.id.btn_register_company).performClick();
		Await.until(() -> pager.getCurrentItem() == 3);

		// 4: the ID-card photo, then the registration
		a.findViewById(R.id.c_modify_take_image_btn).performClick();
		C_ChooseCardPictrue card = Robolectric.buildActivity(C_ChooseCardPictrue.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		Couriers.pickPicture(card, R.id.card_find_local_btn, "8");
		assertTrue(card.isFinishing());
		// Resuming again lets the page take up the card picture before the caller presses
		// register.
		controller.pause().resume();
		return company;
	}

	@Test
	public void registersThroughTheFourPages() throws Exception {
		StubServer.startInProcess();
		Couriers.mountStorage();
		locate(120.15);
		String phone = Couriers.newPhone();
		ActivityController<CourierRegister> controller = Robolectric.buildActivity(CourierRegister.class).setup();
		CourierRegister a = controller.get();
		String company = fillFourPages(controller, phone);
		a.findViewById(R.id.c_register_btns).performClick();
		Await.until(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(C_UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		ServerState.Courier c = ServerState.courierByPhone(phone);
		assertEquals("王五", c.name);
		assertEquals("abc123", c.pwd);
		assertEquals("33010619900101123X", c.idNumber);
		assertEquals("杭州市", c.city);
		assertEquals("ww@example.com", c.alipayAccount);
		assertEquals(company, ServerState.company(c.companyId).name);
		// A new registration is stored with audit status "0", the status the login cases treat as
		// under review.
		assertEquals("0", c.auditStatus);
		// Neither picture URL is the string "null", so both uploads reached the server record.
		assertNotEquals("null", c.holdingIdCardPictureUrl);
		assertNotEquals("null", c.headPictureUrl);
	}

	@Test
	public void aNumberTakenMeanwhileIsToldAndTheProgressGoes() throws Exception {
		StubServer.startInProcess();
		Couriers.mountStorage();
		locate(120.15);
		String phone = Couriers.newPhone();
		ActivityController<CourierRegister> controller = Robolectric.buildActivity(CourierRegister.class).setup();
		CourierRegister a = controller.get();
		fillFourPages(controller, phone);
		// another device registers the number first
		ServerState.addCourier(phone, "123456", "张三", "1", "110101199003071234", "杭州市", "zs@example.com");
		a.findViewById(R.id.c_register_btns).performClick();
		// The progress dialog is up as soon as the button is pressed, and is dismissed once the
		// refusal toast has shown.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Await.until(() -> "该手机号码 已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void leavingBeforeAFixStopsLookingForOne() throws Exception {
		StubServer.startInProcess();
		// Resetting the shared longitude to 0 makes any later write from a fix visible.
		MApplication.longitude = 0;
		locate(null);
		ActivityController<CourierRegister> controller = Robolectric.buildActivity(CourierRegister.class).setup();
		// Six seconds of main-looper time pass with no fix, so the screen is still looking when it
		// is destroyed.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		controller.pause().stop().destroy();
		// a fix comes after the courier has left the form: nothing looks for it any more
		locate(120.15);
		// A fix set only after destroy must not reach MApplication, so after the looper runs again
		// the longitude stays 0.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(0, MApplication.longitude, 1e-9);
	}
}
