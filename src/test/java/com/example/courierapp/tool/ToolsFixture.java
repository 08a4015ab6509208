package com.example.courierapp.tool;

import com.example.courier.bean.C_Express;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.login.UserConfig;

import server.ServerState;
import server.StubServer;

/** Shared set-up of the tools tests: the stub server, a logged-in customer, the local company table. */
public final class ToolsFixture {
	private ToolsFixture() {
	}

	public static String phone(String prefix) {
		return prefix + (10000000 + (int) (Math.random() * 8e7));
	}

	/** Starts the stub server, logs a new customer in and fills the local company table from the server's. */
	public static ServerState.Customer customer() {
		StubServer.startInProcess();
		ServerState.Customer u = ServerState.addCustomer(phone("139"), "pwd123", "李女士");
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "null", "pwd123", "0");
		C_IntentObj.setIntentExpress(null);
		for (ServerState.Company co : ServerState.COMPANIES.values()) {
			C_Express e = new C_Express();
			e.setId(co.id);
			e.setName(co.name);
			e.setLogo(co.logo);
			e.setPhone(co.phone);
			e.setWebSite(co.website);
			e.setCom(co.com);
			e.setIsPop("0");
			DatabaseBox.getInstance().getmCompanyDao().insert(e);
		}
		return u;
	}
}
