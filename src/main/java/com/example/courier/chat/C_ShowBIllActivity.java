/*
 * Shows the express bill numbers attached to one order and, when the order status allows it, opens
 * the tracking screen for a tapped number. onCreate wires the views, listeners and the network
 * helper, then requests the numbers for the order id from the launching intent. The reply arrives
 * through the helper's callback and is posted to the main thread, where it fills both the local
 * list and the adapter. The item click handler reads the number back from that list by position,
 * so list order and adapter order have to stay the same.
 */
package com.example.courier.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.home.C_OrderListAdapter;
import com.example.courier.login.C_UserConfig;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.track.TraceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C_ShowBIllActivity extends Activity {

	/**
	 * Created when the activity is constructed, which Android does on the main thread, so each
	 * runnable posted here runs on the UI thread.
	 */
	private Handler handler = new Handler();
	private ListView mListView;
	private C_OrderListAdapter mAdapter;
	private C_UserConfig mUser=C_UserConfig.getInstance();
	private C_OnLineLibraryUtil mOnline;
	private TextView title, back, message;
	/**
	 * Holds the bill numbers in the order the adapter shows them; the click handler maps a list
	 * position to a bill id through this list.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Order status from the launching intent; only the value "3" lets a tap open tracking.
	 */
	private String mStatus;
	/**
	 * Company id from the intent, turned into a company code when a bill is tapped.
	 */
	private String companyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.c_show_bills);

		// Views are bound before the listeners that use them, and mOnline is created before the
		// request further down is sent through it.
		init();
		initListener();
		initapi();

		Bundle bundle = getIntent().getExtras();
		// Without extras no request is made, so the list stays empty and nothing can be tapped.
		if (bundle != null) {
			String orderid = bundle.getString("orderid");
			mStatus = bundle.getString("status");
			companyId = bundle.getString("companyId");
			// The order id and the two literal arguments are passed to the helper unchanged; the
			// result comes back in getEwListOfOrder of the callback set in initapi.
			mOnline.getEwListOfOrder(orderid, "20", "1");

		}
	}

	private void init() {
		mListView = (ListView) findViewById(R.id.shpw_bill_list);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("查看快递单");
		back = (TextView) findViewById(R.id.app_back_text2);
		message = (TextView) findViewById(R.id.c_show_no_bill);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Valid because list was filled from the same ewNumbers the adapter received, so a
				// position indexes the same bill in both.
				String billid = list.get(position);
				// The company code is looked up from the companyId extra and passed to the
				// tracking screen.
				String companyCode = DatabaseBox.getInstance().getmCompanyDao()
						.selectCom(companyId);
				// mStatus comes straight from the intent extra, so a missing "status" extra makes
				// this equals call throw a NullPointerException.
				if (mStatus.equals("3")) {
					Intent intent = new Intent(C_ShowBIllActivity.this,
							TraceResult.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "C");
					bundle.putString("company", companyCode);
					bundle.putString("billid", billid);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// The toast is posted through the handler, so it is shown from the main-thread
					// queue.
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_ShowBIllActivity.this, "订单未付款，暂时无法跟踪",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});

	}

	/**
	 * Registers a callback for every helper operation; only getEwListOfOrder does anything, and
	 * the other methods are empty because this screen sends no other request.
	 */
	private void initapi() {
		mOnline = new C_OnLineLibraryUtil(C_ShowBIllActivity.this);
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void userRegister(Map<String, Object> registerInfo) {

			}

			@Override
			public void userLogin(Map<String, Object> loginInfo) {

			}

			@Override
			public void setRateOfCourier(String returnCode) {

			}

			@Override
			public void setOrderMoney(String returnCode) {

			}

			@Override
			public void setNewPasswordByVerificationCode(String status) {

			}

			@Override
			public void sendRegisterVerificationCode(String status) {

			}

			@Override
			public void sendFindPasswordVerificationCode(String status) {

			}

			@Override
			public void refuseContactBill(String code) {

			}

			@Override
			public void reaudit(String status) {

			}

			@Override
			public void planOrder(String returnCode) {

			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {

			}

			@Override
			public void modifyName(String modifyNameStatus) {

			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {

			}

			@Override
			public void modifyEwOfOrder(String returnCode) {

			}

			@Override
			public void modifyAlipayAccount(String returnCode) {

			}

			@Override
			public void getUserInfo(String returnCode, C_UserInfo user) {

			}

			@Override
			public void getRateOfCourier(String code, ArrayList<C_Rates> list) {

			}

			@Override
			public void getRateOfCompany(String code, ArrayList<C_Rates> list) {

			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {

			}

			@Override
			public void getExpressList(String returnCode, List<C_Express> list) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> expressBills) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String ewCount, final List<String> ewNumbers) {
				// Any return code other than "1" is ignored, so a failed request leaves the list
				// empty with no message to the user.
				if (returnCode.equals("1")) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// Appends instead of replacing, so the list only matches the adapter
							// positions when a single reply arrives.
							list.addAll(ewNumbers);
							// The cast assumes the helper delivers an ArrayList; any other List
							// implementation would throw ClassCastException here.
							mAdapter = new C_OrderListAdapter(
									C_ShowBIllActivity.this,
									(ArrayList<String>) ewNumbers, mStatus);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					});
				}

			}

			@Override
			public void getDaybook(String returnCode, String isLastPage,
					ArrayList<DayBook> mList, String balance) {

			}

			@Override
			public void getCourierInfo(String code, UserInfo mUserInfo) {

			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {

			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage, ArrayList<C_Billbean> billList) {

			}

			@Override
			public void getContactBill(String returnCode, C_BillInfo mBillInfo) {

			}

			@Override
			public void encash(String returnCode) {

			}

			@Override
			public void deleteEwFromOrder(String returnCode) {

			}

			@Override
			public void checkRegisterVerificationCode(String status) {

			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			@Override
			public void writeOrder(String returnCode) {

			}

			@Override
			public void addEwsToOrder(String returnCode) {

			}

			@Override
			public void getEaseToken(String tokenKey) {

			}

			@Override
			public void getUserStatus(String status) {

			}

			@Override
			public void modifyHoldingIdCardPicture(String code) {

			}

			@Override
			public void registers(String code, String id) {

			}

			@Override
			public void modifyIdNumber(String code) {

			}

			@Override
			public void scrapePrize(String code, String comments) {

			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber,
					ArrayList<String> numList) {

			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
