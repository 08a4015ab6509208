/*
 * Drives the forgotten-password screen GetCode under Robolectric against the server that Accounts,
 * SmsGateway and StubServer reach. The first test runs the whole reset path. The phone is typed
 * and a code is requested. The code the SMS gateway recorded is typed back, and the next screen
 * sets a new password and sends the user to UserLogin. A server login with the new password must
 * then return the same user id. The second test asks for a voice code for a phone that was never
 * registered and expects a dialog that offers registration with that phone.
 */
package com.example.courierapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SmsGateway;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GetCodeTest {

	@Test
	public void resetsThePasswordWithTheSmsCodeThenLogsInWithIt() throws Exception {
		String phone = Accounts.newPhone();
		String userId = Accounts.register(phone, "secret1", "小赵");
		final GetCode getCode = Robolectric.buildActivity(GetCode.class).setup().get();
		((EditText) getCode.findViewById(R.id.b_name_edit)).setText(phone);
		getCode.findViewById(R.id.send_to_email).performClick();
		// The code is read from SmsGateway only after the send button has turned disabled, which
		// gives the request time to reach the gateway.
		Await.until(() -> !getCode.findViewById(R.id.send_to_email).isEnabled());
		((EditText) getCode.findViewById(R.id.b_code_edit)).setText(SmsGateway.lastCode(phone));
		getCode.findViewById(R.id.next_btn).performClick();
		Intent next = Accounts.started(getCode, MotifyUserPageActivity.class);

		final MotifyUserPageActivity page = Robolectric.buildActivity(MotifyUserPageActivity.class, next).setup().get();
		((EditText) page.findViewById(R.id.b_motify_input_1)).setText("newpass2");
		((EditText) page.findViewById(R.id.b_motify_input_2)).setText("newpass2");
		page.findViewById(R.id.motify_btn).performClick();
		Await.until(() -> page.isFinishing() && "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(Accounts.started(page, UserLogin.class));

		assertEquals(userId, Accounts.post("login", "phone", phone, "pwd", "newpass2").getString("userId"));
	}

	@Test
	public void anUnknownPhoneAskingForAVoiceCodeIsOfferedRegistration() throws Exception {
		StubServer.startInProcess();
		final String phone = Accounts.newPhone();
		final GetCode getCode = Robolectric.buildActivity(GetCode.class).setup().get();
		((EditText) getCode.findViewById(R.id.b_name_edit)).setText(phone);
		getCode.findViewById(R.id.b_send_getcode_fail).performClick();
		Await.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.phone_title) != null);
		// The dialog must show the typed phone, and its positive button must hand that same phone
		// to UserRegister as the "phone" extra.
		assertEquals(phone, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.phone_title)).getText()
				.toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.phone_positiveButton).performClick();
		assertEquals(phone, Accounts.started(getCode, UserRegister.class).getStringExtra("phone"));
	}
}
