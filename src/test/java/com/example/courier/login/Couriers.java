/*
 * Helpers shared by the courier account cases. Each one builds state on the in-process stub
 * server, or plays a step that other screens need, such as picking a company in ExpressChoose or
 * answering a picture chooser with PNG bytes from Pictures. chooseCompany and pickPicture read the
 * activity the caller's screen started last, so they must run right after the click that opens it.
 */
package com.example.courier.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.example.courierapp.Await;
import com.example.courier.express.ExpressChoose;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;

import java.util.concurrent.atomic.AtomicInteger;

import server.ServerState;
import server.StubServer;

/** Test aid of the courier account tests: accounts on the stub server, sign-in, waiting for replies. */
final class Couriers {

	/**
	 * Counter behind newPhone; its start depends on the clock, so runs differ, and AtomicInteger
	 * keeps each number distinct across threads.
	 */
	private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

	private Couriers() {
	}

	/** A phone number no account has yet. */
	static String newPhone() {
		// The prefix 139 is followed by eight zero-padded digits, so a counter value of 123457
		// gives 13900123457.
		return String.format("139%08d", NEXT.incrementAndGet());
	}

	/** A courier of company "1" on the (started) stub server with the audit status given. */
	static ServerState.Courier add(String auditStatus) {
		StubServer.startInProcess();
		ServerState.Courier c = ServerState.addCourier(newPhone(), "123456", "张三", "1",
				"110101199003071234", "杭州市", "zs@example.com");
		// The audit status is written under the ServerState class lock, as the order fixtures do
		// when they change server records.
		synchronized (ServerState.class) {
			c.auditStatus = auditStatus;
		}
		return c;
	}

	/** Stores the courier as the logged-in account, as a login would. */
	static void signIn(ServerState.Courier c) {
		C_UserConfig.getInstance().setConfig(c.id, c.phone, c.name, "", c.idNumber, c.companyId,
				ServerState.company(c.companyId).name, c.auditStatus, c.auditFailedReason, c.pwd, c.phone,
				"1", "null", c.alipayAccount, String.valueOf(c.balance));
	}

	/** The device: storage mounted, as the screens that keep pictures expect. */
	static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Picks the first company in ExpressChoose, which the screen has just opened; returns its name.
	 */
	static String chooseCompany(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		ExpressChoose choose = Robolectric.buildActivity(ExpressChoose.class, intent).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.excpressListView);
		// The company list fills from a server reply, so the first row is clicked only once the
		// adapter holds at least one.
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		Await.until(() -> choose.isFinishing());
		// The chosen company's name is read back from C_IntentObj's express entry once the chooser
		// has finished.
		return C_IntentObj.getIntentExpress().getName();
	}

	/**
	 * Answers the picture chooser's request as the gallery would: RESULT_OK with the picture's
	 * content Uri as the data.
	 */
	static void pickPicture(Activity chooser, int button, String name) {
		// The click must come first so that the chooser has started its gallery request, whose
		// intent receiveResult then answers.
		chooser.findViewById(button).performClick();
		Uri uri = Uri.parse("content://media/external/images/media/" + name);
		// The shadow content resolver returns the PNG bytes for this Uri, so the chooser reads a
		// real picture.
		shadowOf(chooser.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(Pictures.PNG));
		shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(uri));
	}
}
