package server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * SMS gateway stand-in of the replacement server: no message leaves the machine. It makes a random
 * six-digit code per phone, logs it, and keeps the last one so the server (and tests) can check it.
 */
public final class SmsGateway {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Map<String, String> LAST = new HashMap<String, String>();

	private SmsGateway() {
	}

	/** Makes and "sends" a new code to the phone; returns it. */
	public static synchronized String send(String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		LAST.put(phone, code);
		System.out.println("[SMS] " + phone + " 验证码: " + code);
		return code;
	}

	/** The last code sent to the phone, or null. */
	public static synchronized String lastCode(String phone) {
		return LAST.get(phone);
	}

	/** True when the code is the last one sent to the phone. */
	public static synchronized boolean check(String phone, String code) {
		String last = LAST.get(phone);
		return last != null && last.equals(code);
	}
}
