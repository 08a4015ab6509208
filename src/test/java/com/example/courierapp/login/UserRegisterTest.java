/*
 * Walks a new customer through registration. The form is filled and submitted, and MessageCheck is
 * opened from the intent the form started. The SMS code the gateway recorded is entered there, and
 * the user must land on MainActivity with UserConfig holding the phone, the name and a server-made
 * id. The test then reads the chat manager's private accounts map by reflection to check that a
 * chat account exists under the lowercased user id with the registration password.
 */
package com.example.courierapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.example.courierapp.Await;
import com.example.courierapp.MainActivity;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import server.SmsGateway;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {

	@Test
	public void registersWithTheSmsCodeAndLogsIn() throws Exception {
		StubServer.startInProcess();
		final String phone = Accounts.newPhone();
		final UserRegister form = Robolectric.buildActivity(UserRegister.class).setup().get();
		((EditText) form.findViewById(R.id.register_input_accout)).setText(phone);
		((EditText) form.findViewById(R.id.register_input_password)).setText("secret1");
		((EditText) form.findViewById(R.id.register_input_ensure_password)).setText("secret1");
		((EditText) form.findViewById(R.id.register_input_nikename)).setText("小张");
		form.findViewById(R.id.register_submit).performClick();
		// A one-element array lets the lambda store the intent it finds, since a lambda can only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		Await.until(() -> (next[0] = Accounts.started(form, MessageCheck.class)) != null);

		final MessageCheck check = Robolectric.buildActivity(MessageCheck.class, next[0]).setup().get();
		Await.until(() -> !check.findViewById(R.id.b_message_send_to_phone).isEnabled());
		// While the resend countdown runs, the button is disabled and its text is a number of
		// seconds followed by a fixed suffix.
		assertTrue(((Button) check.findViewById(R.id.b_message_send_to_phone)).getText().toString().matches("\\d+秒后重新获取"));
		((EditText) check.findViewById(R.id.message_code_edit)).setText(SmsGateway.lastCode(phone));
		check.findViewById(R.id.message_save_btn).performClick();
		Await.until(() -> check.isFinishing());
		assertNotNull(Accounts.started(check, MainActivity.class));
		assertEquals(phone, UserConfig.getInstance().getAccount());
		assertEquals("小张", UserConfig.getInstance().getName());
		assertFalse(UserConfig.getInstance().getAccountId().isEmpty());

		// the chat account is made with the password the user registered with
		Field accounts = EMChatManager.class.getDeclaredField("accounts");
		accounts.setAccessible(true);
		final Map<?, ?> chat = (Map<?, ?>) accounts.get(EMChatManager.getInstance());
		final String chatAccount = UserConfig.getInstance().getAccountId().toLowerCase();
		Await.until(() -> {
			// Reading under the manager's monitor keeps this check from running while another
			// thread holds that monitor.
			synchronized (EMChatManager.getInstance()) {
				return "secret1".equals(chat.get(chatAccount));
			}
		});
	}
}
