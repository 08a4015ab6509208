/*
 * Tests the login screen UserLogin. A good password must finish the screen with a success toast,
 * open MainActivity and fill UserConfig. A wrong one must leave UserConfig without an account id,
 * and a first run must send the user through the SwitchViewActivity guide. The login helper builds
 * a fresh screen, types the phone and password and taps confirm, leaving each caller to wait for
 * the asynchronous answer.
 */
package com.example.courierapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.courierapp.Await;
import com.example.courierapp.MainActivity;
import com.example.courierapp.R;
import com.example.courierapp.SwitchViewActivity;
import com.example.courierapp.utils.LogMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

	private UserLogin login(String phone, String pwd) {
		UserLogin screen = Robolectric.buildActivity(UserLogin.class).setup().get();
		((EditText) screen.findViewById(R.id.login_input_accout)).setText(phone);
		((EditText) screen.findViewById(R.id.b_login_input_password)).setText(pwd);
		screen.findViewById(R.id.login_comfirm_button).performClick();
		return screen;
	}

	@Test
	public void logsInAndOpensTheMainScreen() throws Exception {
		final String phone = Accounts.newPhone();
		String userId = Accounts.register(phone, "secret1", "小王");
		final UserLogin screen = login(phone, "secret1");
		// The test waits for both the finishing screen and the success toast before checking what
		// was stored.
		Await.until(() -> screen.isFinishing() && "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(Accounts.started(screen, MainActivity.class));
		assertEquals(userId, UserConfig.getInstance().getAccountId());
		assertEquals("小王", UserConfig.getInstance().getName());
		// the password is not kept on the device
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_USER_TAG", 0).getAll()
				.containsValue("secret1"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String phone = Accounts.newPhone();
		Accounts.register(phone, "secret1", "小王");
		login(phone, "secret2");
		Await.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// An empty account id is how the test tells that the refused login stored nothing.
		assertEquals("", UserConfig.getInstance().getAccountId());
	}

	@Test
	public void firstRunShowsTheGuideOverTheLogin() {
		// With the not-first-use flag cleared, building the login screen must start
		// SwitchViewActivity.
		LogMessage.getInstance(RuntimeEnvironment.getApplication()).setNotFirstUse(false);
		UserLogin screen = Robolectric.buildActivity(UserLogin.class).setup().get();
		SwitchViewActivity guide = Robolectric.buildActivity(SwitchViewActivity.class,
				Accounts.started(screen, SwitchViewActivity.class)).setup().get();
		// Three taps on guide_next must finish the guide and set the flag again, so that a later
		// start skips the guide.
		for (int page = 0; page < 3; page++) {
			guide.findViewById(R.id.guide_next).performClick();
		}
		assertTrue(guide.isFinishing());
		assertTrue(LogMessage.getInstance(RuntimeEnvironment.getApplication()).notFirstUse());
	}
}
