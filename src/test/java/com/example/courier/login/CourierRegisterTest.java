package com.example.courier.login;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.ServerState;
import server.SmsGateway;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourierRegisterTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registersThroughTheFourPages() throws Exception {
		StubServer.startInProcess();
		Couriers.mountStorage();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.15);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		String phone = Couriers.newPhone();
		ActivityController<CourierRegister> controller = Robolectric.buildActivity(CourierRegister.class).setup();
		CourierRegister a = controller.get();
		CustomViewPager pager = (CustomViewPager) a.findViewById(R.id.vPager);

		// 1: phone, the code the SMS stand-in logged, password
		type(a, R.id.c_message_code_edit, phone);
		a.findViewById(R.id.c_message_send_to_phone).performClick();
		Await.until(() -> SmsGateway.lastCode(phone) != null);
		type(a, R.id.c_register_phone_code, SmsGateway.lastCode(phone));
		type(a, R.id.c_register_phone_password, "abc123");
		a.findViewById(R.id.btn_phone).performClick();
		Await.until(() -> pager.getCurrentItem() == 1);

		// 2: head picture from the gallery, name, ID number, Alipay
		a.findViewById(R.id.c_register_head).performClick();
		Intent head = shadowOf(a).getNextStartedActivity();
		assertEquals("1", head.getStringExtra("type"));
		C_ChoosePictrue chooser = Robolectric.buildActivity(C_ChoosePictrue.class, head).setup().get();
		Couriers.pickPicture(chooser, R.id.find_local_btn, "7");
		assertTrue(chooser.isFinishing());
		assertTrue(new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IN_SDCARD + "reheadPictureFile.PNG").exists());
		type(a, R.id.register_input_nikename, "王五");
		type(a, R.id.register_input_number, "33010619900101123X");
		type(a, R.id.register_input_alipay, "ww@example.com");
		a.findViewById(R.id.btn_register_message).performClick();
		Await.until(() -> pager.getCurrentItem() == 2);

		// 3: company through ExpressChoose; the location fix has reached the screen
		a.findViewById(R.id.c_company_choose_lay).performClick();
		String company = Couriers.chooseCompany(a);
		controller.pause().resume();
		assertEquals(company, ((TextView) a.findViewById(R.id.c_register_input_company)).getText().toString());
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
		controller.pause().resume();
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
		assertEquals("0", c.auditStatus);
		assertNotEquals("null", c.holdingIdCardPictureUrl);
		assertNotEquals("null", c.headPictureUrl);
	}
}
