/*
 * Exercises MotifyUserPageActivity, one screen whose mode is picked by the number given to
 * IntentObj.setIntentChooseID before it is built. The tests cover renaming with the save text,
 * renaming with the submit button, passing an order amount on to payment and changing the
 * password. For each server-side change the screen must finish with the matching toast, and the
 * change is then checked by logging in again through Accounts.post.
 */
package com.example.courierapp.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.pay.OrderPay;
import com.example.courierapp.utils.IntentObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MotifyUserPageActivityTest {

	@Test
	public void renamesTheCustomer() throws Exception {
		String phone = Accounts.newPhone();
		String userId = Accounts.register(phone, "secret1", "小孙");
		UserConfig.getInstance().setConfig(userId, phone, "小孙", phone, "", "secret1", "");
		// With 6, the first input starts out holding the stored name and app_save_text saves it.
		// Both the local UserConfig and the server must then hold the new name.
		IntentObj.setIntentChooseID(6);
		final MotifyUserPageActivity page = Robolectric.buildActivity(MotifyUserPageActivity.class).setup().get();
		assertEquals("小孙", ((EditText) page.findViewById(R.id.b_motify_input_1)).getText().toString());
		((EditText) page.findViewById(R.id.b_motify_input_1)).setText("孙先生");
		page.findViewById(R.id.app_save_text).performClick();
		Await.until(() -> page.isFinishing() && "名字修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("孙先生", UserConfig.getInstance().getName());
		assertEquals("孙先生", Accounts.post("login", "phone", phone, "pwd", "secret1").getString("name"));
	}

	@Test
	public void renamesTheCustomerInTheNameModeWithItsSubmitButton() throws Exception {
		String phone = Accounts.newPhone();
		String userId = Accounts.register(phone, "secret1", "小吴");
		UserConfig.getInstance().setConfig(userId, phone, "小吴", phone, "", "secret1", "");
		// With 0, the same rename is sent by motify_btn instead of app_save_text.
		IntentObj.setIntentChooseID(0);
		final MotifyUserPageActivity page = Robolectric.buildActivity(MotifyUserPageActivity.class).setup().get();
		assertEquals("小吴", ((EditText) page.findViewById(R.id.b_motify_input_1)).getText().toString());
		((EditText) page.findViewById(R.id.b_motify_input_1)).setText("吴先生");
		page.findViewById(R.id.motify_btn).performClick();
		Await.until(() -> page.isFinishing() && "名字修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("吴先生", UserConfig.getInstance().getName());
		assertEquals("吴先生", Accounts.post("login", "phone", phone, "pwd", "secret1").getString("name"));
	}

	@Test
	public void anUnchangedAmountInCentsGoesStraightToPayment() {
		IntentObj.setIntentChooseID(2);
		// The money extra is in cents, so "201" must show as "2.01". Submitting it unchanged
		// starts OrderPay, with the order id moved from the "orderId" extra to "orderid".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotifyUserPageActivity.class)
				.putExtra("orderId", "9").putExtra("money", "201");
		MotifyUserPageActivity page = Robolectric.buildActivity(MotifyUserPageActivity.class, intent).setup().get();
		assertEquals("2.01", ((EditText) page.findViewById(R.id.b_motify_input_1)).getText().toString());
		page.findViewById(R.id.motify_btn).performClick();
		// Nothing is awaited here, because the payment screen must be started at once by the
		// click.
		assertEquals("9", Accounts.started(page, OrderPay.class).getStringExtra("orderid"));
	}

	@Test
	public void aChangedPasswordLogsInOnTheServer() throws Exception {
		String phone = Accounts.newPhone();
		String userId = Accounts.register(phone, "secret1", "小钱");
		UserConfig.getInstance().setConfig(userId, phone, "小钱", phone, "", "secret1", "");
		// With 3, the three inputs are the old password followed by the new one twice. The new
		// password must then work for a server login.
		IntentObj.setIntentChooseID(3);
		final MotifyUserPageActivity page = Robolectric.buildActivity(MotifyUserPageActivity.class).setup().get();
		((EditText) page.findViewById(R.id.b_motify_input_1)).setText("secret1");
		((EditText) page.findViewById(R.id.b_motify_input_2)).setText("secret2");
		((EditText) page.findViewById(R.id.b_motify_input_3)).setText("secret2");
		page.findViewById(R.id.motify_btn).performClick();
		Await.until(() -> page.isFinishing() && "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(userId, Accounts.post("login", "phone", phone, "pwd", "secret2").getString("userId"));
	}
}
