package server;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in of the online pay provider (Alipay), a billing service that can't be had here: it never
 * takes money, so every order counts as unpaid. Only a test's own call may mark an order paid.
 */
public final class CustomerAlipay {

	private static final Set<String> PAID = new HashSet<String>();

	private CustomerAlipay() {
	}

	/** True when the provider reports the order paid. */
	static synchronized boolean isPaid(String orderId) {
		return PAID.contains(orderId);
	}

	/** Test hook: the provider reports the order paid from now on. */
	public static synchronized void setPaidForTest(String orderId) {
		PAID.add(orderId);
	}
}
