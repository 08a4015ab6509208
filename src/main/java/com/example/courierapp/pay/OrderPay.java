/*
 * Payment screen for one order. onCreate wires up the views and the OnLineLibraryUtil callback,
 * then calls preparePayOrder with the account id and the "orderid" extra. The preparePayOrder
 * callback stores the order and fills in the name, company and amount. Pressing pay sends payOrder
 * with the current pay type from IntentObj, and the payOrder callback reports the result and
 * closes the screen on success. The pay type is static state that is read again on every resume,
 * and the pay button does nothing until an order has arrived.
 */
package com.example.courierapp.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courierapp.R;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.pay.way.PayWayActivity;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单付款：显示订单金额，选择支付方式（现金或支付宝）后付款
 */
public class OrderPay extends Activity {

	private TextView back, title, mName, mCompany, mMoney, mFirstPay, mPayWayText;
	private RelativeLayout mPayWay;
	private Button mPay;
	private String orderId;
	/**
	 * Null until preparePayOrder succeeds; both the pay button and the discount line check it.
	 */
	private C_Orders mOrder;
	/**
	 * Created on the activity's thread. Both callbacks that this screen handles post through it,
	 * so the UI is changed on that thread whichever thread calls back.
	 */
	private Handler handler = new Handler();
	private UserConfig mUser = UserConfig.getInstance();
	private OnLineLibraryUtil mOnline;
	/**
	 * Always two decimals: after division by 100, 1250 fen formats as "12.50" and 5 fen as "0.05".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay);
		init();
		initListener();
		// initApi must run before the request below, because it creates mOnline.
		initApi();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without the extra, orderId stays null and is passed on as it is.
			orderId = bundle.getString("orderid");
		}
		mOnline.preparePayOrder(mUser.getAccountId(), orderId);
	}

	private void init() {
		back = (TextView) findViewById(R.id.app_back_text2);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("订单付款");
		mName = (TextView) findViewById(R.id.b_order_pay_name);
		mCompany = (TextView) findViewById(R.id.b_order_pay_company);
		mMoney = (TextView) findViewById(R.id.b_order_pay_money);
		mFirstPay = (TextView) findViewById(R.id.b_order_pay_first_pay_title);
		mPayWay = (RelativeLayout) findViewById(R.id.b_order_pay_way);
		mPayWayText = (TextView) findViewById(R.id.b_order_pay_way_text);
		mPay = (Button) findViewById(R.id.order_pay);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPayWay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the pay-way screen. The choice is read back from IntentObj in onResume,
				// not from an activity result.
				startActivity(new Intent(OrderPay.this, PayWayActivity.class));
			}
		});
		mPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before the preparePayOrder reply arrives sends nothing.
				if (mOrder == null) {
					return;
				}
				// The pay type is sent as its decimal text, so 0 becomes "0".
				mOnline.payOrder(mUser.getAccountId(), orderId, String.valueOf(IntentObj.getPayType()));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pay type is read again on every resume, so a change made while another screen was in
		// front is shown here. Before the order loads, the discount line is not touched.
		showPayWay();
	}

	/** 支付方式：0为现金，其他为支付宝 */
	private void showPayWay() {
		if (IntentObj.getPayType() == 0) {
			mPayWayText.setText("现金");
			mFirstPay.setVisibility(View.GONE);
		} else {
			mPayWayText.setText("支付宝");
			// The first-Alipay discount is shown only when it is positive: 300 fen gives
			// "首次支付宝付款立减 ¥ 3.00". With no order or no discount, the line keeps its current
			// visibility; switching back to cash hides it.
			if (mOrder != null && mOrder.getFirstAlipayWillDiscount() > 0) {
				mFirstPay.setText("首次支付宝付款立减 ¥ " + df.format(mOrder.getFirstAlipayWillDiscount() / 100.0));
				mFirstPay.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initDate() {
		mName.setText(mOrder.getCourierName());
		mCompany.setText(mOrder.getCourierCompanyName());
		// Called only from the preparePayOrder callback after mOrder is set. Amounts are in fen,
		// so 1250 shows as "¥ 12.50".
		mMoney.setText("¥ " + df.format(mOrder.getOrderMoney() / 100.0));
		showPayWay();
	}

	private void initApi() {
		mOnline = new OnLineLibraryUtil(this);
		// Callback object for every OnLineLibraryUtil request. This screen sends only
		// preparePayOrder and payOrder, so all the other methods are empty.
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

			// Required by the interface; this screen starts no reconciliation request.
			@Override
			public void webReconciliation(String returncode) {
				
			}

			@Override
			public void setOrderMoney(String code) {
				
			}

			@Override
			public void scrapePrize(String code, String mCommentID) {
				
			}

			@Override
			public void newOrderQuickly(String returnCode, String courierID) {
				
			}

			@Override
			public void newOrder(String returnCode, String orderId) {
				
			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {
				
			}

			@Override
			public void modifyExpressBill(String code) {
				
			}

			@Override
			public void modifyName(String modifyNameStatus) {
				
			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {
				
			}

			@Override
			public void payOrder(final String returnCode) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Return code "1" means the order is paid: a toast is shown, then the
						// screen closes.
						if ("1".equals(returnCode)) {
							Toast.makeText(OrderPay.this, "付款成功", Toast.LENGTH_SHORT).show();
							finish();
						} else if ("9".equals(returnCode)) {
							Toast.makeText(OrderPay.this, "支付宝付款未完成", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(OrderPay.this, "付款失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			// The bill and contact callbacks from here down to getExpressBillListByContact are
			// empty, because nothing on this screen asks for them.
			@Override
			public void addContactBill(String returnValue, String id) {
				
			}

			@Override
			public void addExpressBill(String returncode, String id) {
				
			}

			@Override
			public void cancelContactBill(String returnValue) {
				
			}

			@Override
			public void getContactBillList(String returnCode, String size,
					HashMap<String, ArrayList<BillListBean>> mList) {
				
			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String size, ArrayList<ExpressBill> map) {
				
			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> expressUnitsList) {
				
			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> couriersList) {
				
			}

			@Override
			public void searchCourier(String returnCode,
					List<Couriers> syncCourierList) {
				
			}

			@Override
			public void userRegister(Map<String, Object> mUserMap) {
				
			}

			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {
				
			}

			// The account, registration and order-list replies are empty here as well.
			@Override
			public void getEwListOfOrder(String returnCode, String size,
					String reason, List<String> ewList) {

			}

			@Override
			public void getCUserInfo(String code, C_UserInfo user) {
				
			}

			@Override
			public void getOrderList(String returnCode, String size,
					ArrayList<C_Orders> mList) {
				
			}

			@Override
			public void userLogin(Map<String, Object> mUserMap) {
				
			}

			@Override
			public void preparePayOrder(final String returnCode, final C_Orders mC_Orders) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This needs both a "1" code and a non-null order. Anything else shows a
						// toast and leaves mOrder null, so paying stays disabled.
						if ("1".equals(returnCode) && mC_Orders != null) {
							mOrder = mC_Orders;
							initDate();
						} else {
							Toast.makeText(OrderPay.this, "获取订单失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			// Empty: this screen never calls cancelOrder.
			@Override
			public void cancelOrder(String returnCode) {
				
			}
			
			@Override
			public void getOrder(String returnCode, C_Orders order) {
				
			}

			@Override
			public void getContactBills(String code,
					ArrayList<String> mList) {
				
			}

			@Override
			public void getContactBill(String billId, BillInfo mBillInfo) {
				
			}

			@Override
			public void getPopProvinces(String modifySexStatus) {
				
			}

			@Override
			public void searchExpressBillList(String returnCode,
					List<ExpressBill> expressBillList) {
				
			}

			@Override
			public void getExpressList(String errorCode,
					List<Express> expressList) {
				
			}

			@Override
			public void getExpressBillList(String returnCode, String size,
					HashMap<String, ArrayList<ExpressBill>> mList) {
				
			}
			@Override
			public void acceptContactBill(String returnValue) {
				
			}

			@Override
			public void query(String result, String express,ArrayList<TraceItemBean> list_item, String company, String num,String state) {
				
			}

			@Override
			public void getUserStatus(String modifySexStatus) {
				
			}

			@Override
			public void getEaseToken(String tokenKey) {
				
			}

			@Override
			public void auto(List<ComapnyBean> companyList) {
				
			}

			@Override
			public void searchPlace(String returnValue,
					ArrayList<BaiduPoiBean> beanList) {
				
			}

			// Empty like the others; rate data plays no part on this screen.
			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					final ArrayList<C_Rates> list) {
			}

			@Override
			public void getPrizableOrderList(String returnCode, String size,
					String ewCount, ArrayList<String> ewNumbers) {
				
			}

			@Override
			public void getPoiFromBaidu(String returnValue,
					ArrayList<BaiduPoiBean> beanList) {
				
			}

			@Override
			public void getCouponBalance(String code, String mCouponBalance) {
				
			}

			// The verification-code replies, through to the end of the interface, are empty too.
			@Override
			public void sendRegisterVerificationCode(String sendVerificationCodeStatus) {
				
			}

			@Override
			public void sendFindPasswordVerificationCode(String sendFindPasswordVerificationCodeStatus) {
				
			}

			@Override
			public void setNewPasswordByVerificationCode(String setNewPasswordStatus) {
				
			}

			@Override
			public void checkRegisterVerificationCode(String checkRegisterVerificationCodeStatus) {
				
			}


		});
	}
}
