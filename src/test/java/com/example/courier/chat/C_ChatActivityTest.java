/*
 * Drives the courier's chat screen through Robolectric against the stub server. Each test logs in
 * a fresh courier and customer. Messages are checked as rows in the app's message table, which
 * holds both sides because one APK serves both roles. Some tests also drive the customer's side in
 * the same run, booking from PostAddress or sending through CustomerChatSender. Others hold the
 * ServerState lock to delay server answers while the courier taps.
 */
package com.example.courier.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courier.CmainFixture;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;
import com.example.courier.chat.timepick.C_TimeActivity;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.chat.CustomerChatSender;
import com.example.courierapp.details.PostAddress;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.IntentObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_ChatActivityTest {

	/**
	 * Returns the first stored message for this peer and owner pair whose owner id and text both
	 * match, or null. Owner is compared with message_count_id, the account a row was stored for.
	 */
	private static C_MessageBean row(String peer, String owner, String text) {
		for (C_MessageBean m : DatabaseBox.getInstance().getMessageDao().getMessagesBySendId(peer, owner)) {
			if (owner.equals(m.getMessage_count_id()) && text.equals(m.getMessage_text())) {
				return m;
			}
		}
		return null;
	}

	private static boolean stored(String peer, String owner, String text) {
		return row(peer, owner, text) != null;
	}

	/**
	 * Clears any order left in C_IntentObj and passes the customer id lowercased, as the chat
	 * account names are.
	 */
	private static C_ChatActivity open(ServerState.Customer u) {
		C_IntentObj.setmC_Orders(null);
		Intent intent = new Intent().putExtra("userId", u.id.toLowerCase()).putExtra("name", u.name);
		return Robolectric.buildActivity(C_ChatActivity.class, intent).setup().get();
	}

	@Test
	public void courierAndCustomerChatBothWays() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		final ServerState.Customer u = CmainFixture.customer();
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市", null);
		// mUserInfo is static and may still hold another customer's info from an earlier test.
		// Clearing it lets the wait below end only once this customer's info has loaded.
		C_ChatActivity.mUserInfo = null;
		C_IntentObj.setmC_Orders(null);
		Intent intent = new Intent().putExtra("userId", u.id.toLowerCase()).putExtra("name", u.name);
		C_ChatActivity chat = Robolectric.buildActivity(C_ChatActivity.class, intent).setup().get();
		assertEquals(u.name, ((TextView) chat.findViewById(R.id.c_chat_title_textview)).getText().toString());
		Await.until(() -> C_ChatActivity.mUserInfo != null);

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("马上到");
		chat.findViewById(R.id.send_message).performClick();
		final ListView list = (ListView) chat.findViewById(R.id.listview);
		// The sent message appears in the courier's list right away, before the customer side has
		// stored it.
		assertEquals(1, list.getAdapter().getCount());
		// the customer's app gets it: MApplication stores it for the customer's account
		Await.until(() -> stored(c.id.toLowerCase(), u.id, "马上到"));

		// The customer replies through the customer-side sender, tied to order o.
		CustomerChatSender.send(c.id.toLowerCase(), u.name, "好的，在楼下", o.id);
		Await.until(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		CharSequence text = ((TextView) row.findViewById(R.id.tv_chatcontent)).getText();
		// The incoming row shows the text, then a new line and a tap hint.
		assertTrue(text.toString().startsWith("好的，在楼下\n可点击查看"));
		// The first colour span in the text is checked, and it must use the chat_touch_text
		// colour.
		ForegroundColorSpan hint = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(chat.getResources().getColor(R.color.chat_touch_text), hint.getForegroundColor());
	}

	@Test
	public void aBookingFromTheOpenChatAsksTheCourierToPlanThePickup() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		final ServerState.Customer u = CmainFixture.customer();
		C_IntentObj.setmC_Orders(null);
		Intent intent = new Intent().putExtra("userId", u.id.toLowerCase()).putExtra("name", u.name);
		final C_ChatActivity chat = Robolectric.buildActivity(C_ChatActivity.class, intent).setup().get();

		// the customer books a pickup with this courier
		UserConfig.getInstance().setToken("b0002");
		BaiduPoiBean poi = new BaiduPoiBean();
		poi.setName("王府井百货大楼");
		IntentObj.setBaiduPoiBean(poi);
		Intent booking = new Intent().putExtra("courierid", c.id).putExtra("courierName", c.name)
				.putExtra("courierPhone", c.phone).putExtra("companyName", "顺丰速运");
		PostAddress post = Robolectric.buildActivity(PostAddress.class, booking).setup().get();
		post.findViewById(R.id.b_post_address_save_btn).performClick();
		// The booking reaches the open courier chat as a dialog.
		Await.until(() -> ShadowDialog.getLatestDialog() != null);
		// The courier has no other orders, so the booking just made is the first of them.
		final ServerState.Order o = ServerState.ordersOf(c.id).get(0);
		assertEquals("揽件通知  [" + o.id + "]\n地址:王府井百货大楼",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

		// Accepting closes the chat and starts the pickup-time page for that order.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Await.until(() -> chat.isFinishing());
		Intent plan = shadowOf(chat).getNextStartedActivity();
		assertEquals(o.id, plan.getStringExtra("orderid"));
		C_TimeActivity time = Robolectric.buildActivity(C_TimeActivity.class, plan).setup().get();
		// The notice is read from the time page before sending, so the stored message can be
		// matched on its exact text.
		final String notice = ((TextView) time.findViewById(R.id.chat_time_message)).getText().toString();
		time.findViewById(R.id.time_choose_btn).performClick();
		Await.until(() -> stored(c.id.toLowerCase(), u.id, notice));
		// Choosing a time sets the order status to "1" and fills in a plan time.
		assertEquals("1", o.status);
		assertTrue(notice.startsWith("预计揽件通知:[" + o.id + "]") && !"null".equals(o.planTime));
	}

	@Test
	public void beforeTheCustomerIsLoadedAMessageGoesOutAndTheCallWaits() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer earlier = CmainFixture.customer();
		final ServerState.Customer u = CmainFixture.customer();
		// A head url set here lets a later assertion trace which head picture a sent message
		// carries.
		C_UserConfig.getInstance().setHeadurl("/head/" + c.id + ".png");
		// an earlier chat with another customer, whose info has come
		C_ChatActivity.mUserInfo = null;
		C_ChatActivity first = open(earlier);
		Await.until(() -> C_ChatActivity.mUserInfo != null);
		first.finish();
		final C_ChatActivity chat;
		// a slow server: the customer's info comes only after the courier has tapped
		synchronized (ServerState.class) {
			chat = open(u);
			chat.findViewById(R.id.chat_more).performClick();
			// With no customer info yet, the "more" button opens no dialog.
			assertNull(ShadowDialog.getLatestDialog());
			((EditText) chat.findViewById(R.id.et_sendmessage)).setText("马上到");
			chat.findViewById(R.id.send_message).performClick();
			// The message is still sent and shown, even without the customer's info.
			assertEquals(1, ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());
		}
		// the customer's app gets it with the courier's own head picture
		Await.until(() -> stored(c.id.toLowerCase(), u.id, "马上到"));
		// The customer's copy carries the courier's own head url, and the courier's copy carries
		// the customer's name, once the info has come.
		assertEquals("/head/" + c.id + ".png", row(c.id.toLowerCase(), u.id, "马上到").getMessage_head());
		assertEquals(u.name, row(u.id.toLowerCase(), c.id, "马上到").getMessage_name());

		Await.until(() -> C_ChatActivity.mUserInfo != null);
		// With the info loaded, "more" offers to call the customer's phone.
		chat.findViewById(R.id.chat_more).performClick();
		assertEquals("将拨打电话" + u.phone, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void onlyTheBackKeyClosesTheChat() throws Exception {
		CmainFixture.courier();
		C_ChatActivity chat = open(CmainFixture.customer());
		// A full volume key press leaves the chat open.
		chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(chat.isFinishing());
		// Only a back key down is sent, and it alone finishes the activity.
		chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(chat.isFinishing());
	}
}
