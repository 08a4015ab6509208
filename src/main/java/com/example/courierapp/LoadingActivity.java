/*
 * Shows the loading layout, then after a one-second delay decides which screen to open from two
 * stored configurations: UserConfig, which leads to MainActivity, and C_UserConfig, the courier
 * side. onCreate first builds the network helper through initContent, may request the company
 * list, and then posts the routing runnable. When a stored courier account still has audit "0",
 * the runnable calls login instead of opening a screen. The userLogin callback then saves the
 * returned fields and picks the next screen, or clears the courier config on failure. Each path
 * that opens a screen also finishes this activity, so Back does not return to it.
 */
package com.example.courierapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.example.courier.C_MainActivity;
import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courier.login.C_UserLogin;
import com.example.courier.login.C_WaitCheck;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.login.UserLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoadingActivity extends Activity {
	/**
	 * Both configs are singletons fetched when the activity is constructed. The routing below
	 * compares their account IDs, status and audit values against plain strings.
	 */
	private UserConfig mUserConfig = UserConfig.getInstance();
	private C_UserConfig mC_UserConfig = C_UserConfig.getInstance();
	/**
	 * Created in initContent and null until then, so nothing may use it before that call.
	 */
	private C_OnLineLibraryUtil mOnline;
	private Handler mHandler;
	/**
	 * Courier account copied in onCreate; userLogin passes it as the second argument of setConfig.
	 */
	private String account;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		// Must run before the company check below, which calls mOnline.getExpressList and would
		// otherwise dereference a null helper.
		initContent();
		// 新安装时快递公司表为空：取一次公司列表，parseExpressList 把它存入 s_company
		if (DatabaseBox.getInstance().getmCompanyDao().getAllExpress().size() == 0) {
			mOnline.getExpressList();
		}
		C_IntentObj.setIntentExpress(null);
		account = mC_UserConfig.getAccount();
		// Created on the UI thread, so runnables posted to it run on that thread: both the delayed
		// routing and the toasts in userLogin.
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Neither side has a stored account. A non-empty UserConfig status still opens
				// MainActivity; otherwise the user login screen opens.
				if (mUserConfig.getAccountId().equals("")
						&& mC_UserConfig.getAccountId().equals("")) {
					if (!mUserConfig.getStatus().equals("")) {
						startActivity(new Intent(LoadingActivity.this,
								MainActivity.class));
						LoadingActivity.this.finish();
					} else {
						startActivity(new Intent(LoadingActivity.this,
								UserLogin.class));
						LoadingActivity.this.finish();
					}
				} else {
					// The courier side is checked first. An audit value other than "0" opens the
					// courier main screen at once. A value of "0" starts a fresh login, so the
					// callback can route by the audit status in the login reply.
					if (!mC_UserConfig.getAccountId().equals("")) {
						if (!mC_UserConfig.getAudit().equals("0")) {
							startActivity(new Intent(LoadingActivity.this,
									C_MainActivity.class));
							LoadingActivity.this.finish();
						} else {
							mOnline.login(mC_UserConfig.getAccount(),
									mC_UserConfig.getPWD());
						}
					}
					// Not an else of the courier check: with both account IDs set, both starts
					// run, and MainActivity is started last.
					if (!mUserConfig.getAccountId().equals("")) {
						startActivity(new Intent(LoadingActivity.this,
								MainActivity.class));
						LoadingActivity.this.finish();
					}
				}

			}
		}, DELAY_TIME);
	}

	private void initContent() {
		mOnline = new C_OnLineLibraryUtil(this);
		// Only userLogin does any work here. This screen sends just the login request and the
		// company-list request, and the other callbacks are left empty.
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void userRegister(Map<String, Object> registerInfo) {

			}

			@Override
			public void userLogin(Map<String, Object> loginInfo) {
				// States 1 to 5 are handled; no reply (null) counts as 3, the server unreachable.
				// Any other value leaves the config untouched and the screen open.
				int state = loginInfo.get("loginState") == null ? 3 : (Integer) loginInfo.get("loginState");
				// 1: login succeeded; 2-5: login failed, stored config is cleared
				switch (state) {
				case 1:
					// Stores the reply fields. The password and the stored account come from the
					// current config rather than from the reply, and the account argument comes
					// from the field read in onCreate.
					mC_UserConfig.setConfig((String) loginInfo.get("courierId"),
							account, (String) loginInfo.get("name"),
							(String) loginInfo.get("headPictureUrl"),
							(String) loginInfo.get("idNumber"),
							(String) loginInfo.get("companyId"),
							(String) loginInfo.get("companyName"),
							(String) loginInfo.get("auditStatus"),
							(String) loginInfo.get("auditFailedReason"),
							mC_UserConfig.getPWD(),
							mC_UserConfig.getAccount(),
							(String) loginInfo.get("withHx"),
							(String) loginInfo.get("companyLogoUrl"),
										(String) loginInfo.get("alipayAccount"),
										(String) loginInfo.get("balance"));
					// A reply auditStatus of "0" sends the courier to C_WaitCheck and any other
					// value to C_MainActivity. This is the same rule as the stored-audit check in
					// the routing runnable.
					if (loginInfo.get("auditStatus").equals("0")) {
						startActivity(new Intent(LoadingActivity.this,
								C_WaitCheck.class));
					} else {
						startActivity(new Intent(LoadingActivity.this,
								C_MainActivity.class));
					}
					LoadingActivity.this.finish();
					break;

				case 2:
					// The toast goes through mHandler so it is shown on the UI thread, whichever
					// thread delivers this callback. mHandler is already assigned, because login
					// is called only from the delayed runnable.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoadingActivity.this, "程序异常",
									Toast.LENGTH_SHORT).show();
						}
					});
					// Failed logins clear the stored config and open the courier's login screen.
					mC_UserConfig.clearConfig();
					startActivity(new Intent(LoadingActivity.this, C_UserLogin.class));
					LoadingActivity.this.finish();
					break;
				case 3:
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoadingActivity.this, "服务器无法连接",
									Toast.LENGTH_SHORT).show();
						}
					});
					// After clearing, the next launch finds no courier account ID. It then follows
					// the no-account route unless UserConfig holds one.
					mC_UserConfig.clearConfig();
					startActivity(new Intent(LoadingActivity.this, C_UserLogin.class));
					LoadingActivity.this.finish();
					break;
				case 4:
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoadingActivity.this, "手机号码或密码错误",
									Toast.LENGTH_SHORT).show();
						}
					});
					mC_UserConfig.clearConfig();
					startActivity(new Intent(LoadingActivity.this, C_UserLogin.class));
					LoadingActivity.this.finish();
					break;
				case 5:
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoadingActivity.this, "账户不存在",
									Toast.LENGTH_SHORT).show();
						}
					});
					mC_UserConfig.clearConfig();
					startActivity(new Intent(LoadingActivity.this, C_UserLogin.class));
					LoadingActivity.this.finish();
					break;
				}

			}

			@Override
			public void sendRegisterVerificationCode(
					String verificationCodeStatus) {

			}

			@Override
			public void checkRegisterVerificationCode(String checkStatus) {

			}

			@Override
			public void reaudit(String reauditStatus) {

			}

			@Override
			public void sendFindPasswordVerificationCode(
					String verificationCodeStatus) {

			}

			@Override
			public void setNewPasswordByVerificationCode(
					String setNewPasswordStatus) {

			}

			@Override
			public void getUserInfo(String userInfoStatus, C_UserInfo mUserInfo) {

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
			public void getContactBillList(String getContactBillListStatus,
					String isLastPage, ArrayList<C_Billbean> mapList) {

			}

			@Override
			public void refuseContactBill(String refuseContactBillStatus) {

			}

			@Override
			public void getRateOfCompany(String getRateOfCompanyStatus,
					ArrayList<C_Rates> list) {

			}

			@Override
			public void getRateOfCourier(String getRateOfCourierStatus,
					ArrayList<C_Rates> list) {

			}

			@Override
			public void setRateOfCourier(String setRateOfCourierStatus) {

			}

			@Override
			public void getContactBill(String contactBillStatus,
					C_BillInfo mBillInfo) {

			}

			// Empty, so the company list requested in onCreate gets no handling from this screen's
			// callback.
			@Override
			public void getExpressList(String expressListStatus,
					List<C_Express> list) {

			}

			@Override
			public void getExpressBillListByContact(
					String getExpressBillListByContactStatus,
					String isLastPage, ArrayList<ExpressBill> mapList) {

			}

			@Override
			public void getCourierInfo(String getCourierInfoStatus,
					UserInfo mUserInfo) {

			}

			@Override
			public void getContactBills(String getContactBillsStatus,
					ArrayList<String> mList) {

			}

			@Override
			public void encash(String encashStatus) {

			}

			@Override
			public void setOrderMoney(String setOrderMoneyStatus) {

			}

			@Override
			public void modifyAlipayAccount(String modifyAlipayAccountStatus) {

			}

			@Override
			public void getEaseToken(String token) {

			}

			@Override
			public void addEwsToOrder(String result) {

			}

			@Override
			public void deleteEwFromOrder(String result) {

			}

			@Override
			public void modifyEwOfOrder(String result) {

			}

			@Override
			public void planOrder(String returnCode) {

			}

			@Override
			public void writeOrder(String returnCode) {

			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mOrderList) {

			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			@Override
			public void getDaybook(String returnCode, String isLastPage,
					ArrayList<DayBook> mDayBookList, String balance) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String orderWeight, List<String> list) {

			}

			@Override
			public void getPrizableOrderList(String returnCode,
					String isLastPage, String prizableNumber, ArrayList<String> list) {

			}

			@Override
			public void scrapePrize(String returnCode, String prizeNumber) {

			}

			@Override
			public void getUserStatus(String userStatusLibrary) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders mOrderInfo) {

			}

			@Override
			public void registers(String returnCode, String couriertelephoneNumber) {

			}

			@Override
			public void modifyIdNumber(String returnCode) {

			}

			@Override
			public void modifyHoldingIdCardPicture(String returnCode) {

			}
			});

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Splash delay in milliseconds before routing. It is an instance field set at construction, so
	 * it already holds 1000 when onCreate posts the runnable, even though it is declared last.
	 */
	private final long DELAY_TIME = 1000;
}
