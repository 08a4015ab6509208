/*
 * Sets up the shared state most courier-side tests start from: the in-process stub server, an
 * approved courier and a customer, each written into the app's login config and given a chat
 * account. Call courier() before customer(), because only courier() starts the stub server. Both
 * helpers return the server-side records, so tests can check later changes there.
 */
package com.example.courier;

import com.easemob.chat.EMChatManager;
import com.example.courier.login.C_UserConfig;
import com.example.courierapp.login.UserConfig;

import server.ServerState;
import server.StubServer;

/** Shared set-up of the courier main tests: the stub server, a logged-in courier and customer with chat accounts. */
public final class CmainFixture {
	private CmainFixture() {
	}

	private static String phone(String prefix) {
		// Math.random() * 8e7 cast to int gives 0 to 79999999, so the suffix runs from 10000000 to
		// 89999999. The result is always the prefix plus eight digits, for example "138" +
		// "10000000", and each call is very likely to give a new phone.
		return prefix + (10000000 + (int) (Math.random() * 8e7));
	}

	/** Starts the stub server and logs a new approved courier of company 1 in (app and chat). */
	public static ServerState.Courier courier() throws Exception {
		StubServer.startInProcess();
		ServerState.Courier c = ServerState.addCourier(phone("138"), "pwd123", "王师傅", "1",
				"110101199001011234", "北京", "wang@pay");
		// Approves the courier on the server, so tests begin with an audited account.
		ServerState.audit(c, true, null);
		C_UserConfig.getInstance().setConfig(c.id, c.phone, c.name, "null", c.idNumber, "1", "顺丰速运", "1",
				"null", "pwd123", c.phone, "1", "null", c.alipayAccount, "0");
		// The chat account name is the lowercased id. Chat tests pass ids in that same lowercased
		// form.
		EMChatManager.getInstance().createAccountOnServer(c.id.toLowerCase(), "111111");
		return c;
	}

	/** A new customer, logged in on this device too (both sides share the APK), with a chat account. */
	public static ServerState.Customer customer() throws Exception {
		ServerState.Customer u = ServerState.addCustomer(phone("139"), "pwd123", "李女士");
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "null", "pwd123", "0");
		EMChatManager.getInstance().createAccountOnServer(u.id.toLowerCase(), "111111");
		return u;
	}
}
