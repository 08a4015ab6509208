/*
 * Opens the terms page from the registration form's regulations_text link, then checks the page
 * title and the address its WebView last loaded.
 */
package com.example.courierapp.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegulationsTest {

	@Test
	public void theRegisterFormOpensTheTermsPage() {
		UserRegister form = Robolectric.buildActivity(UserRegister.class).setup().get();
		form.findViewById(R.id.regulations_text).performClick();
		// Accounts.started returns the intent the form started for Regulations, so the page is
		// built from what the link actually sent.
		Regulations page = Robolectric.buildActivity(Regulations.class, Accounts.started(form, Regulations.class))
				.setup().get();
		assertEquals("服务条款和隐私政策", ((TextView) page.findViewById(R.id.regulations_titel)).getText().toString());
		assertEquals("http://courierapp.example/privacy",
				shadowOf((WebView) page.findViewById(R.id.regulations_webView)).getLastLoadedUrl());
	}
}
