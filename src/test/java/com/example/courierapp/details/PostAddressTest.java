/*
 * Books a pickup on PostAddress as a customer and checks the whole chain. The order reaches the
 * stub server, the courier side on the same device stores a notice, and the customer's pickup tab
 * lists the order. Both account configs are filled in, so both sides of the app act on this
 * device.
 */
package com.example.courierapp.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.easemob.chat.EMChatManager;
import com.example.courierapp.Await;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.bean.C_Orders;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courierapp.MainActivity;
import com.example.courierapp.R;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.IntentObj;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ServerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PostAddressTest {

	/** the orders under the pull-to-refresh header and footer */
	static ListAdapter orders(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	@Test
	public void bookingAPickupMakesAnOrderAndTellsTheCourier() throws Exception {
		StubServer.startInProcess();
		final ServerState.Courier courier = ServerState.addCourier("13800000031", "111111", "钱师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		ServerState.Customer u = ServerState.addCustomer("13900000031", "111111", "小孙");
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "", "111111", "男");
		UserConfig.getInstance().setToken("b0002");
		// the courier is logged in on this device too, so his side gets the message
		C_UserConfig.getInstance().setConfig(courier.id, courier.phone, courier.name, "", "", "", "", "1", "",
				"111111", courier.phone, "", "", "", "0");
		// A chat account is created for the courier's lower-case id so the notice has somewhere to
		// be delivered.
		EMChatManager.getInstance().createAccountOnServer(courier.id.toLowerCase(), "111111");
		BaiduPoiBean poi = new BaiduPoiBean();
		poi.setName("王府井百货大楼");
		poi.setUid("b0002");
		// PostAddress takes the chosen place from this static holder, not from the intent.
		IntentObj.setBaiduPoiBean(poi);

		Intent intent = new Intent().putExtra("courierid", courier.id).putExtra("courierName", courier.name)
				.putExtra("courierPhone", courier.phone).putExtra("companyUrl", "/logo/shunfeng.png")
				.putExtra("companyName", "顺丰速运");
		final PostAddress post = Robolectric.buildActivity(PostAddress.class, intent).setup().get();
		((EditText) post.findViewById(R.id.b_post_address_input)).setText("5层");
		((EditText) post.findViewById(R.id.b_post_address_pencil_input)).setText("下午来");
		post.findViewById(R.id.b_post_address_save_btn).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return post.isFinishing();
			}
		});
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		// The courier had no orders before this test, so the first one is the new order.
		String orderId = ServerState.ordersOf(courier.id).get(0).id;

		// the courier's side saved the notice of the new order
		C_MessageBean notice = null;
		for (C_MessageBean m : DatabaseBox.getInstance().getMessageDao().getMessagesBySendId(u.id.toLowerCase(), null)) {
			if (courier.id.equals(m.getMessage_count_id())) {
				notice = m;
			}
		}
		// The notice joins the order id, the place name followed by the typed extra ("王府井百货大楼" +
		// "5层"), and the message ("下午来").
		assertEquals("揽件通知  [" + orderId + "]\n地址:王府井百货大楼5层\n留言:下午来", notice.getMessage_text());
		assertEquals(orderId, notice.getMessage_bill_id());

		// and the order is in the customer's orders
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_top_radioGroup)).check(R.id.radio_lanjian);
		// Idling the main looper runs the tab switch, so the order list starts loading.
		shadowOf(Looper.getMainLooper()).idle();
		final PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.track_order_list);
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getRefreshableView().getAdapter() != null && orders(list).getCount() > 0;
			}
		});
		C_Orders first = (C_Orders) orders(list).getItem(0);
		assertEquals(orderId, first.getOrderId());
		assertEquals("钱师傅", first.getCourierName());
	}
}
