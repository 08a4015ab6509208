/*
 * Covers the courier's profile screen and its shared edit page. Each row click starts
 * C_MotifyUserPageActivity, which the tests build from the started Intent. Saving a field must
 * update both the server record and C_UserConfig. Some changes move the audit status back to "0".
 * The page can also be opened without extras, with C_IntentObj.setIntentChooseID picking which
 * field it edits.
 */
package com.example.courier.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.example.courierapp.Await;
import com.example.courier.C_MainActivity;
import com.example.courier.CmainFixture;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;
import com.example.courierapp.utils.IntentObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_MotifyUserActivityTest {

	/** Taps the profile row and opens the edit page it asks for. */
	private C_MotifyUserPageActivity edit(C_MotifyUserActivity profile, int row) {
		// The page is built from the Intent that the row click started, so that Intent's extras
		// decide which field the page edits.
		profile.findViewById(row).performClick();
		return Robolectric.buildActivity(C_MotifyUserPageActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
	}

	@Test
	public void changesNameAndAlipayAccount() throws Exception {
		ServerState.Courier c = Couriers.add("0");
		Couriers.signIn(c);
		C_MotifyUserActivity profile = Robolectric.buildActivity(C_MotifyUserActivity.class).setup().get();

		C_MotifyUserPageActivity name = edit(profile, R.id.motify_name_rl);
		((EditText) name.findViewById(R.id.c_motify_input_1)).setText("李四");
		// The name page saves through its save text. The alipay page below saves through its
		// button.
		name.findViewById(R.id.c_app_save_text).performClick();
		Await.until(() -> name.isFinishing());
		// The server record and the local config both hold the new name.
		assertEquals("李四", c.name);
		assertEquals("李四", C_UserConfig.getInstance().getName());

		C_MotifyUserPageActivity alipay = edit(profile, R.id.motify_alipay_rl);
		((EditText) alipay.findViewById(R.id.c_motify_input_1)).setText("ls@example.com");
		((EditText) alipay.findViewById(R.id.c_motify_input_2)).setText("123456");
		alipay.findViewById(R.id.c_motify_btn).performClick();
		Await.until(() -> alipay.isFinishing());
		assertEquals("ls@example.com", c.alipayAccount);
		assertEquals("ls@example.com", C_UserConfig.getInstance().getAlipayCount());
	}

	@Test
	public void changesHeadPicture() throws Exception {
		ServerState.Courier c = Couriers.add("1");
		Couriers.signIn(c);
		Couriers.mountStorage();
		// The controller is kept so the profile can be paused and resumed after the chooser
		// closes.
		ActivityController<C_MotifyUserActivity> shown = Robolectric.buildActivity(C_MotifyUserActivity.class).setup();
		C_MotifyUserActivity profile = shown.get();
		profile.findViewById(R.id.motify_head_rl).performClick();
		C_ChoosePictrue chooser = Robolectric.buildActivity(C_ChoosePictrue.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		// The chooser uploads the picked picture and closes.
		Couriers.pickPicture(chooser, R.id.find_local_btn, "9");
		Await.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(chooser.isFinishing());
		// The server now stores an image under the courier's new head url.
		assertNotNull(ServerState.IMAGES.get(c.headPictureUrl));
		// back on the profile, the head picture is loaded from its new address
		shown.pause().resume();
		// The image view's tag holds the full address: the image host followed by the head url.
		assertEquals("http://img.courier.example" + c.headPictureUrl, profile.findViewById(R.id.head_image).getTag());
	}

	@Test
	public void rejectedCourierAsksForAReview() throws Exception {
		// Status "2" shows the re-audit row. Tapping it sets the server status to "0" and hides
		// the row.
		ServerState.Courier c = Couriers.add("2");
		Couriers.signIn(c);
		C_MotifyUserActivity profile = Robolectric.buildActivity(C_MotifyUserActivity.class).setup().get();
		View reaudit = profile.findViewById(R.id.regedit_check);
		assertEquals(View.VISIBLE, reaudit.getVisibility());
		reaudit.performClick();
		Await.until(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, reaudit.getVisibility());
		assertEquals("0", c.auditStatus);
	}

	@Test
	public void changesPasswordAndLogsInWithTheNewOne() throws Exception {
		ServerState.Courier c = Couriers.add("1");
		Couriers.signIn(c);
		C_MotifyUserActivity profile = Robolectric.buildActivity(C_MotifyUserActivity.class).setup().get();
		C_MotifyUserPageActivity pwd = edit(profile, R.id.motify_password_rl);
		((EditText) pwd.findViewById(R.id.c_motify_input_1)).setText("123456");
		((EditText) pwd.findViewById(R.id.c_motify_input_2)).setText("654321");
		((EditText) pwd.findViewById(R.id.c_motify_input_3)).setText("654321");
		pwd.findViewById(R.id.c_motify_btn).performClick();
		Await.until(() -> pwd.isFinishing());

		// Logging in with the new password reaches the main screen, which shows the server took
		// the change.
		C_UserLogin login = Robolectric.buildActivity(C_UserLogin.class).setup().get();
		((EditText) login.findViewById(R.id.login_input_accout)).setText(c.phone);
		((EditText) login.findViewById(R.id.login_input_password)).setText("654321");
		login.findViewById(R.id.login_comfirm_button).performClick();
		Await.until(() -> login.isFinishing());
		assertEquals(C_MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changedIdNumberGoesBackToReview() throws Exception {
		// Starting from status "2", saving a new ID number sets the status back to "0".
		ServerState.Courier c = Couriers.add("2");
		Couriers.signIn(c);
		C_MotifyUserActivity profile = Robolectric.buildActivity(C_MotifyUserActivity.class).setup().get();
		C_MotifyUserPageActivity card = edit(profile, R.id.motify_identity_card_rl);
		((EditText) card.findViewById(R.id.c_motify_input_1)).setText("11010119900307123X");
		card.findViewById(R.id.c_app_save_text).performClick();
		Await.until(() -> card.isFinishing());
		assertEquals("11010119900307123X", c.idNumber);
		assertEquals("0", c.auditStatus);
	}

	@Test
	public void phonePageChecksTheNumberOnItsSaveText() throws Exception {
		ServerState.Courier c = Couriers.add("1");
		Couriers.signIn(c);
		// Choose id 1 opens the phone page without extras, filled in with the courier's current
		// phone.
		C_IntentObj.setIntentChooseID(1);
		C_MotifyUserPageActivity page = Robolectric.buildActivity(C_MotifyUserPageActivity.class).setup().get();
		assertEquals(c.phone, ((EditText) page.findViewById(R.id.c_motify_input_1)).getText().toString());
		page.findViewById(R.id.c_app_save_text).performClick();
		// Saving an unchanged number only shows a toast.
		assertEquals("亲，你的手机号码未修改", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.c_motify_input_1)).setText("1234");
		// A number that fails the format check gives a toast.
		page.findViewById(R.id.c_app_save_text).performClick();
		assertEquals("手机号码格式不对，请输入正确的手机号码，这将有利于保护您的合法权益", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amountPageWithoutExtrasSavesTheAmount() throws Exception {
		ServerState.Courier c = Couriers.add("1");
		Couriers.signIn(c);
		ServerState.Order o = ServerState.addOrder(CmainFixture.customer().id, c.id, "北京市海淀区", null);
		IntentObj.setOrder(o.id);
		// Choose id 8 opens the amount page for the order set in IntentObj just above.
		C_IntentObj.setIntentChooseID(8);
		C_MotifyUserPageActivity page = Robolectric.buildActivity(C_MotifyUserPageActivity.class).setup().get();
		((EditText) page.findViewById(R.id.c_motify_input_1)).setText("12.5");
		page.findViewById(R.id.c_motify_btn).performClick();
		Await.until(() -> page.isFinishing());
		assertEquals("设置金额成功", ShadowToast.getTextOfLatestToast());
		// The amount typed is stored in hundredths: "12.5" becomes 1250.
		assertEquals(Integer.valueOf(1250), o.orderMoney);
	}
}
