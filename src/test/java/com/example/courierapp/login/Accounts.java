/*
 * Helpers for customer-account tests: fresh phone numbers, form posts to the stub's customer API,
 * and registration through an SMS code the stub logged. It also finds a screen's started intent by
 * its target class.
 */
package com.example.courierapp.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import server.SmsGateway;
import server.StubServer;

/** Test helper: customer accounts on the stub server, and waiting for the screens' replies. */
public final class Accounts {

	/**
	 * The counter starts from the nanosecond clock, so different runs usually begin at different
	 * numbers.
	 */
	private static int next = (int) (System.nanoTime() % 1000000);

	/** A phone number no other test uses. */
	public static synchronized String newPhone() {
		// The number is "139" followed by the counter padded to 8 digits. For example, 4521 gives
		// "13900004521". The method is synchronized so two callers never get the same value.
		return String.format("139%08d", next++);
	}

	/** A request the customer client would send, answered by the stub server. */
	public static JSONObject post(String method, String... params) throws Exception {
		StubServer.startInProcess();
		StringBuilder body = new StringBuilder();
		// The parameters are read as name/value pairs, so their count must be even. Only values
		// are URL-encoded; names are sent as given.
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.courier.example/customer/" + method).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// The reply is parsed as one JSON object from the UTF-8 body.
		return new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** Registers the phone with the SMS code the stub logged; returns the user id. */
	public static String register(String phone, String pwd, String name) throws Exception {
		post("sendRegisterVerificationCode", "phone", phone, "mode", "1");
		// The registration uses the code the stub logged for this phone in the previous step, so
		// these calls must run in this order.
		post("register", "nickName", name, "phone", phone, "pwd", pwd, "smsCode", SmsGateway.lastCode(phone));
		return post("login", "phone", phone, "pwd", pwd).getString("userId");
	}

	/** The next activity the screen started that is of the class, or null. */
	public static Intent started(Activity activity, Class<?> cls) {
		// Each check takes the intent off the shadow's started list. Intents for other classes
		// before the match are therefore used up and not returned again.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}
}
