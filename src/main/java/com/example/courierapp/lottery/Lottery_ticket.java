/*
 * Shows one order's scratch ticket, sends a scratch request for it, and shows the outcome on the
 * button or in a toast. The order id comes from the launching intent's extras under "orderId", and
 * the prize description and validity period are read from PreferenceUtils. A tap calls scrapePrize
 * on the web client, sets isTouch so later taps do nothing, and posts a share to friends through
 * UMSocialController. The reply comes back through the callback's scrapePrize, which posts every
 * UI change to the main thread through handler.
 */
package com.example.courierapp.lottery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.courierapp.utils.PreferenceUtils;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.example.courierapp.wxapi.ShareContent;
import com.example.courierapp.wxapi.UMSocialController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lottery_ticket extends Activity {

	private ImageView btn_back;
	private Button lottery_touch;
	//奖券的描述和期限
	private TextView lottery_text,lottery_title;
	/**
	 * Created with the activity on the main thread; callback results are posted here before any
	 * view is touched.
	 */
	private Handler handler = new Handler();
	/** 是否点击 */
	private boolean isTouch = false;
	private OnLineLibraryUtil mOnlines;
	private UserConfig mUserConfig = UserConfig.getInstance();
	/**
	 * Stays null when the intent has no "orderId" extra, and a tap then sends scrapePrize with a
	 * null id.
	 */
	private String orderId;
	//奖品的描述
	private PreferenceUtils mPreferenceUtils; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_ticket);
		// initView must run before the listeners and setText calls, and initapi creates mOnlines
		// before any tap can use it.
		initView();
		initListerner();
		initapi();
		mPreferenceUtils = PreferenceUtils.getInstance(Lottery_ticket.this);
		Bundle bundle = getIntent().getExtras(); 
		// getExtras() returns null when the intent carries no extras, so that is checked before
		// reading the key.
		if (bundle!=null&&bundle.containsKey("orderId")) {
			orderId = bundle.getString("orderId");
		}
		lottery_text.setText(mPreferenceUtils.getPrizesDescription());
		lottery_title.setText(mPreferenceUtils.getPrizeValidityPeriod());
		
	}

	/**
	 * 初始化
	 */
	private void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_lottery_close);
		lottery_touch = (Button) findViewById(R.id.lottery_touch);
		lottery_text = (TextView) findViewById(R.id.lottery_text);
		lottery_title = (TextView) findViewById(R.id.lottery_title);
	}
	/**
	 * 监听
	 */
	private void initListerner() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Lottery_ticket.this.finish();
			}
		});
		lottery_touch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTouch==false) {
					// The reply is asynchronous; the flag is set right after the call, so a second
					// tap made before the reply arrives is already blocked.
					mOnlines.scrapePrize(mUserConfig.getAccountId(),orderId);
					isTouch=true;
					// The share is posted at tap time whatever the scratch result turns out to be,
					// once for each tap that sends a request; it runs after this click handler
					// returns.
					handler.post(new Runnable() {
						@Override
						public void run() {
							ShareContent mShareContent = new ShareContent();
							mShareContent.setTitle("快递超人");
							mShareContent.setContent("我正在使用快递超人，寄快递有奖抽，赶紧来抽奖");
							UMSocialController.getInstance().umSocialConfig(Lottery_ticket.this);
							UMSocialController.getInstance().setShareContent(mShareContent);
							UMSocialController.getInstance().shareAppToFriend("我正在使用快递超人，寄快递有奖抽，赶紧来抽奖");
						}
					});
				}
			}
		});
	}
	/**
	 * api
	 */
	private void initapi() {
		mOnlines = new OnLineLibraryUtil(Lottery_ticket.this);
		// Only scrapePrize is handled; every other callback method is empty.
		mOnlines.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {
			@Override
			public void webReconciliation(String returncode) {}
			@Override
			public void userRegister(Map<String, Object> registerInfo) {}
			@Override
			public void userLogin(Map<String, Object> loginInfo) {}
			@Override
			public void setOrderMoney(String code) {}
			@Override
			public void setNewPasswordByVerificationCode(String status) {}
			@Override
			public void sendRegisterVerificationCode(String status) {}
			@Override
			public void sendFindPasswordVerificationCode(String status) {}
			@Override
			public void searchPlace(String returnValue, ArrayList<BaiduPoiBean> list) {}
			@Override
			public void searchExpressBillList(String returnCode, List<ExpressBill> list) {}
			@Override
			public void searchCourier(String returnCode, List<Couriers> list) {}

			@Override
			public void scrapePrize(String code, String comments) {
				// A null code is treated as no answer; any other code leaves isTouch true.
				if (code!=null) {
					// Kept in a field because the posted runnable reads it later; it reads the
					// field when it runs, not the value at post time.
					prizeComments = comments;
					// Integer.valueOf throws NumberFormatException for a code that is not a
					// decimal integer, and nothing here catches it.
					int statusCode = Integer.valueOf(code);
					switch (statusCode) {
					// Code 1: the button shows the returned comments and takes the scratched text
					// colour and the gj_02 background.
					case 1:
						handler.post(new Runnable() {
							@Override
							public void run() {
								lottery_touch.setText(prizeComments);
								lottery_touch.setTextColor(getResources().getColor(R.color.lottery_item_text_in));
								lottery_touch.setBackgroundDrawable(getResources().getDrawable(R.drawable.gj_02));
							}
						});
						break;
					// Codes 2 to 5 and 8 only show a toast, leaving the button as it was and still
					// blocked by isTouch.
					case 2:
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Lottery_ticket.this, "参数异常", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 3:
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Lottery_ticket.this, "服务器异常", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 4:
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Lottery_ticket.this, "客户编号不存在", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 5:
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Lottery_ticket.this, "订单编号不存在", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					// Codes 6 (already scratched, by its toast text) and 7 (no prize) restyle the
					// button like code 1 but with fixed text, and also show that text as a toast.
					case 6:
						handler.post(new Runnable() {
							@Override
							public void run() {
								lottery_touch.setText("该订单已刮奖");
								lottery_touch.setTextColor(getResources().getColor(R.color.lottery_item_text_in));
								lottery_touch.setBackgroundDrawable(getResources().getDrawable(R.drawable.gj_02));
								Toast.makeText(Lottery_ticket.this, "该订单已刮奖", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 7:
						handler.post(new Runnable() {
							@Override
							public void run() {
								lottery_touch.setText("谢谢（未中奖）");
								lottery_touch.setTextColor(getResources().getColor(R.color.lottery_item_text_in));
								lottery_touch.setBackgroundDrawable(getResources().getDrawable(R.drawable.gj_02));
								Toast.makeText(Lottery_ticket.this, "谢谢（未中奖）", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 8:
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Lottery_ticket.this, "刮奖已结束", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					// Any other code changes nothing on screen.
					default:
						break;
					}
				}else{
					// Posted so that the flag reset and the toast happen on the main thread, in
					// order with the other UI updates.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 请求没有结果，按钮可以再点
							isTouch = false;
							Toast.makeText(Lottery_ticket.this, "网络不给力，请重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			@Override
			public void query(String code, String message, ArrayList<TraceItemBean> list, String num, String com, String state) {}
			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {}
			@Override
			public void payOrder(String returnCode) {}
			@Override
			public void newOrderQuickly(String returnCode, String courierID) {}
			@Override
			public void newOrder(String returnCode, String orderId) {}
			@Override
			public void modifyPassword(String modifyPasswordStatus) {}
			@Override
			public void modifyName(String modifyNameStatus) {}
			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {}
			@Override
			public void modifyExpressBill(String code) {}
			@Override
			public void getUserStatus(String status) {}
			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {}
			@Override
			public void getRateOfCourierFromTheCity(String returnValue, ArrayList<C_Rates> list) {}
			@Override
			public void getPrizableOrderList(String returnValue, String isLastPage, String totalNumber, ArrayList<String> numList) {}
			@Override
			public void getPopProvinces(String modifySexStatus) {}
			@Override
			public void getPoiFromBaidu(String returnValue, ArrayList<BaiduPoiBean> list) {}
			@Override
			public void getOrderList(String returnCode, String isLastPage, ArrayList<C_Orders> mList) {}
			@Override
			public void getOrder(String returnCode, C_Orders order) {}
			@Override
			public void getNearbyExpressUnits(String returnCode, List<ExpressUnits> list) {}
			@Override
			public void getExpressList(String returnCode, List<Express> list) {}
			@Override
			public void getExpressBillListByContact(String returnCode, String isLastPage, ArrayList<ExpressBill> map) {}
			@Override
			public void getExpressBillList(String returnCode, String isLastPage, HashMap<String, ArrayList<ExpressBill>> map) {}
			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage, String ewCount, List<String> ewNumbers) {}
			@Override
			public void getEaseToken(String tokenKey) {}
			@Override
			public void getCouriersOfExpressUnit(String returnCode, List<Couriers> list) {}
			@Override
			public void getContactBills(String code, ArrayList<String> mList) {}
			@Override
			public void getContactBillList(String returnCode, String isLastPage, HashMap<String, ArrayList<BillListBean>> map) {}
			@Override
			public void getContactBill(String returnCode, BillInfo mBillInfo) {}
			@Override
			public void getCUserInfo(String returnCode, C_UserInfo user) {}
			@Override
			public void checkRegisterVerificationCode(String status) {}
			@Override
			public void cancelOrder(String returnCode) {}
			@Override
			public void cancelContactBill(String returnValue) {}
			@Override
			public void auto(List<ComapnyBean> sList) {}
			@Override
			public void addExpressBill(String returncode, String id) {}
			@Override
			public void addContactBill(String returnValue, String id) {}
			@Override
			public void acceptContactBill(String returnValue) {}
			@Override
			public void getCouponBalance(String code, String mCouponBalance) {}
		});
	}
	/**
	 * Initialised with the activity even though it is declared last; it stays null until the first
	 * reply that has a non-null code.
	 */
	private String prizeComments = null;
}
