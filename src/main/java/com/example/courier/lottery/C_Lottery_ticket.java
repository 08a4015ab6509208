/*
 * Shows one scratch ticket for the order id passed in the "orderId" extra and reveals its outcome
 * when the button is tapped. Each tap sends scrapePrize through C_OnLineLibraryUtil with the
 * account id and order id, and the first tap also posts a share prompt. The scrapePrize callback
 * is the only non-empty one. It maps the numeric result code either to a restyled button showing
 * the outcome text or to a toast, and it posts every view change to the main-thread handler. The
 * description and validity texts come from PreferenceUtils.
 */
package com.example.courier.lottery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.login.C_UserConfig;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.utils.PreferenceUtils;
import com.example.courierapp.wxapi.ShareContent;
import com.example.courierapp.wxapi.UMSocialController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C_Lottery_ticket extends Activity{
	private ImageView btn_back;
	private C_OnLineLibraryUtil mOnlines;
	private Handler handler =new Handler();
	private Button lottery_touch;
	/**
	 * Set on the first tap and never reset, so the share prompt appears at most once per activity
	 * instance.
	 */
	private boolean isTouch = false;
	private C_UserConfig mUserConfig = C_UserConfig.getInstance();
	/**
	 * Prize text from the latest scrape reply. It is written before posting, so the runnable reads
	 * it when it runs on the main thread.
	 */
	private String prizeText = null;
	/**
	 * Stays null when the launching intent has no "orderId" extra, and is then sent as null in the
	 * scrape request.
	 */
	private String orderId = null;
	private TextView lottery_text, lottery_title;
	private PreferenceUtils mPreferenceUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_ticket);
		initView();
		initListerner();
		// Runs before the intent is read; this order is harmless because no request is sent until
		// the button is tapped.
		initapi();

		// C_LotteryActivity puts the tapped order id in these extras.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			if(bundle.containsKey("orderId")) {
				 orderId = bundle.getString("orderId");
			}
		}

		mPreferenceUtils = PreferenceUtils.getInstance(this);
		lottery_text.setText(mPreferenceUtils.getPrizesDescription());
		lottery_title.setText(mPreferenceUtils.getPrizeValidityPeriod());
	}
	private void initView() {
		lottery_text = (TextView)findViewById(R.id.lottery_text);
		lottery_title = (TextView)findViewById(R.id.lottery_title);
		btn_back = (ImageView) findViewById(R.id.btn_lottery_close);
		lottery_touch = (Button) findViewById(R.id.lottery_touch);
	}
	private void initListerner() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lottery_touch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sent on every tap, including after a result is already shown. Each reply comes
				// back through the scrapePrize callback below.
				mOnlines.scrapePrize(mUserConfig.getAccountId(), orderId);
				// share prompt is shown only on the first tap
				if (!isTouch) {
					isTouch = true;
					handler.post(new Runnable() {

						@Override
						public void run() {
							// UMSocialController is configured with this activity before the
							// content is set and the share action is opened.
							ShareContent mShareContent = new ShareContent();
							mShareContent.setTitle("快递超人");
							mShareContent.setContent("我正在使用快递超人，寄快递有奖抽，赶紧来抽奖");
							UMSocialController.getInstance().umSocialConfig(C_Lottery_ticket.this);
							UMSocialController.getInstance().setShareContent(mShareContent);
							UMSocialController.getInstance().shareAppToFriend("我正在使用快递超人，寄快递有奖抽，赶紧来抽奖");
						}
					});
				}
			}
		});

	}

	private void initapi() {
		mOnlines = new C_OnLineLibraryUtil(C_Lottery_ticket.this);
		mOnlines.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

			// Every callback except scrapePrize is an empty stub, so replies for other request
			// types are ignored on this screen.
			@Override
			public void writeOrder(String returnCode) {

			}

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
			public void scrapePrize(String code, String comments) {
				// A null code is treated as a network failure and only shows a retry toast.
				if (code != null) {
					prizeText = comments;
					// code must be decimal text, because Integer.valueOf throws on anything else.
					// Numbers outside 1 to 8 fall to default and change nothing.
					switch (Integer.valueOf(code)) {
					// Code 1 shows the server's comments text on the button and switches it to the
					// scratched colour and background.
					case 1:
						handler.post(new Runnable() {

							@Override
							public void run() {
								lottery_touch.setText(prizeText);
								lottery_touch.setTextColor(getResources().getColor(R.color.lottery_item_text_in));
								lottery_touch.setBackgroundDrawable(getResources().getDrawable(R.drawable.gj_02));
							}
						});
						break;
					// Codes 2 to 5 and 8 only show a toast. The button keeps its unscratched look,
					// so it can be tapped again.
					case 2:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_Lottery_ticket.this, "参数异常",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 3:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_Lottery_ticket.this, "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 4:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_Lottery_ticket.this, "客户编号不存在",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 5:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_Lottery_ticket.this, "订单编号不存在",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					// Codes 6 and 7 restyle the button the same way as case 1, but with fixed
					// text, and they also show that text as a toast.
					case 6:
						handler.post(new Runnable() {

							@Override
							public void run() {
								lottery_touch.setText("该订单已刮奖");
								lottery_touch.setTextColor(getResources().getColor(R.color.lottery_item_text_in));
								lottery_touch.setBackgroundDrawable(getResources().getDrawable(R.drawable.gj_02));
								Toast.makeText(C_Lottery_ticket.this, "该订单已刮奖",
										Toast.LENGTH_SHORT).show();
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
								Toast.makeText(C_Lottery_ticket.this, "谢谢（未中奖）",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 8:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_Lottery_ticket.this, "刮奖已结束",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					default:
						break;
					}
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_Lottery_ticket.this, "网络不给力，请重试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void registers(String code, String id) {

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
			public void modifyIdNumber(String code) {

			}

			@Override
			public void modifyHoldingIdCardPicture(String code) {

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
			public void getUserStatus(String status) {

			}

			@Override
			public void getUserInfo(String str, C_UserInfo user) {

			}

			@Override
			public void getRateOfCourier(String code,
					ArrayList<C_Rates> list) {

			}

			@Override
			public void getRateOfCompany(String code, ArrayList<C_Rates> list) {

			}

			@Override
			public void getPrizableOrderList(String returnValue, String isLastPage, String totalNumber,
					ArrayList<String> numList) {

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
			public void getExpressBillListByContact(String returnCode, String isLastPage,
					ArrayList<ExpressBill> map) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String ewCount, List<String> ewNumbers) {

			}

			@Override
			public void getEaseToken(String tokenKey) {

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
			public void getContactBillList(String returnCode, String isLastPage,
					ArrayList<C_Billbean> map) {

			}

			@Override
			public void getContactBill(String str, C_BillInfo mBillInfo) {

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
			public void addEwsToOrder(String returnCode) {

			}
		});
	}
}
