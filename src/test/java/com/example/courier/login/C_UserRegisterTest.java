/*
 * Walks the older registration path, where C_UserRegister's form is filled and submitted and
 * C_MessageCheck opens. The SMS code the stub gateway recorded for the phone is typed there. On
 * success the login screen starts, and the stub server holds the courier with the name, company
 * and alipayAccount entered.
 */
package com.example.courier.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.courierapp.Await;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;
import server.SmsGateway;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class C_UserRegisterTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registersThroughFormAndMessageCheck() throws Exception {
		StubServer.startInProcess();
		// A phone no courier has yet, so the server accepts the registration.
		String phone = Couriers.newPhone();
		ActivityController<C_UserRegister> controller = Robolectric.buildActivity(C_UserRegister.class).setup();
		C_UserRegister a = controller.get();
		type(a, R.id.register_input_accout, phone);
		type(a, R.id.register_input_password, "abc123");
		type(a, R.id.register_input_ensure_password, "abc123");
		type(a, R.id.register_input_nikename, "赵六");
		type(a, R.id.register_input_number, "330106199001011234");
		type(a, R.id.register_input_alipay, "zl@example.com");
		// Opens ExpressChoose; chooseCompany must follow at once, as it reads the next started
		// activity.
		a.findViewById(R.id.company_choose_lay).performClick();
		String company = Couriers.chooseCompany(a);
		// Pausing and resuming lets the form take up the company just chosen before it is
		// submitted.
		controller.pause().resume();
		a.findViewById(R.id.register_submit).performClick();
		// Submission goes through the server, so the next started activity is polled rather than
		// read at once.
		Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent check = shadowOf(a).getNextStartedActivity();
		assertEquals(C_MessageCheck.class.getName(), check.getComponent().getClassName());

		C_MessageCheck m = Robolectric.buildActivity(C_MessageCheck.class, check).setup().get();
		// The code is read back from the stub gateway, the only place it is kept.
		type(m, R.id.c_message_code_edit, SmsGateway.lastCode(phone));
		m.findViewById(R.id.c_message_save_btn).performClick();
		Await.until(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(C_UserLogin.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		ServerState.Courier c = ServerState.courierByPhone(phone);
		assertEquals("赵六", c.name);
		assertEquals(company, ServerState.company(c.companyId).name);
		assertEquals("zl@example.com", c.alipayAccount);
	}
}
