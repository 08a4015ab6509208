/*
 * Checks that one click on the skip text of C_WaitCheck both starts C_MainActivity and finishes
 * the waiting screen.
 */
package com.example.courier.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.courier.C_MainActivity;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class C_WaitCheckTest {

	@Test
	public void skipOpensTheMainScreen() {
		C_WaitCheck a = Robolectric.buildActivity(C_WaitCheck.class).setup().get();
		// No wait is needed: the start and the finish are both visible straight after the click.
		a.findViewById(R.id.c_app_save_text).performClick();
		assertEquals(C_MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
