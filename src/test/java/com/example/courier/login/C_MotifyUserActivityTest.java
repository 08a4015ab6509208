package com.example.courier.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.example.courierapp.Await;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_MotifyUserActivityTest {

	/** Taps the profile row and opens the edit page it asks for. */
	private C_MotifyUserPageActivity edit(C_MotifyUserActivity profile, int row) {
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
		name.findViewById(R.id.c_app_save_text).performClick();
		Await.until(() -> name.isFinishing());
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
		C_MotifyUserActivity profile = Robolectric.buildActivity(C_MotifyUserActivity.class).setup().get();
		profile.findViewById(R.id.motify_head_rl).performClick();
		C_ChoosePictrue chooser = Robolectric.buildActivity(C_ChoosePictrue.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		Couriers.pickPicture(chooser, R.id.find_local_btn, "9");
		Await.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(chooser.isFinishing());
		assertNotNull(ServerState.IMAGES.get(c.headPictureUrl));
	}

	@Test
	public void rejectedCourierAsksForAReview() throws Exception {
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
}
