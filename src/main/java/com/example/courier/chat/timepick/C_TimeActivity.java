/*
 * Lets the courier choose an expected pickup time for an order, confirms it with the server, and
 * then sends a text notice to the customer over the chat SDK. Two number pickers update the hour
 * and min fields, and every change posts SHOW_TIEM so the handler rebuilds the notice text in the
 * message view. The confirm button calls planOrder on the network helper. When the reply code is
 * "1", the notice text on screen is sent through sendText, saved in the local message table and
 * followed by opening the chat screen. Any other code shows a retry toast.
 */
package com.example.courier.chat.timepick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.chat.C_ChatActivity;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.MessageContent;
import com.example.courierapp.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class C_TimeActivity extends Activity {
	/**
	 * Message code the handler reacts to by rebuilding the notice text from orderid, hour and min.
	 */
	private static final int SHOW_TIEM = 10;
	private NumberPicker hourPicker, minutePicker;
	private TextView title, back, message;
	private Button get;
	/**
	 * Start with the current time from getNowTime and then follow the pickers.
	 */
	private int hour, min;

	private C_UserConfig user = C_UserConfig.getInstance();
	/**
	 * Static, so the value is held at class level and stays there after this activity finishes.
	 */
	private static String orderid;
	private String recevied;
	private C_OnLineLibraryUtil mOline;
	private String userName;

	private Handler handler = new Handler() {
		// Runs on the main thread, because the handler is created while the activity is
		// constructed, so it can update the TextView directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TIEM:
				// Pads single-digit minutes with a leading zero. For example, hour 9 and min 5
				// give "9:05" and min 30 gives "9:30". Hours are never padded.
				if (String.valueOf(C_TimeActivity.this.min).length() == 1) {
					message.setText("预计揽件通知:[" + orderid + "]\n" + "预计揽件时间:"
							+ hour + ":0" + min);
				} else {
					message.setText("预计揽件通知:[" + orderid + "]\n" + "预计揽件时间:"
							+ hour + ":" + min);
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.c_time);

		// Must run before initView, because the pickers and the first notice text are set from
		// hour and min.
		getNowTime();
		initView();
		initListen();
		initApi();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userName = bundle.getString("userName");
			recevied = bundle.getString("userid");
			orderid = bundle.getString("orderid");
			// initView ran before the extras were read, so its text used the old orderid (null on
			// the first launch). This message redraws the notice with the real order id.
			Message message = new Message();
			message.what = SHOW_TIEM;
			handler.sendMessage(message);
		}

	}

	private void initView() {
		title = (TextView) findViewById(R.id.time_title_textview);
		title.setText("预计揽件时间");

		message = (TextView) findViewById(R.id.chat_time_message);
		// Same formatting as the SHOW_TIEM branch of the handler, applied once when the view is
		// bound.
		if (String.valueOf(min).length() == 1) {
			message.setText("预计揽件通知:[" + orderid + "]\n" + "预计揽件时间:" + hour + ":0"
					+ min);
		} else {
			message.setText("预计揽件通知:[" + orderid + "]\n" + "预计揽件时间:" + hour + ":"
					+ min);
		}

		back = (TextView) findViewById(R.id.time_back_text2);
		get = (Button) findViewById(R.id.time_choose_btn);

		hourPicker = (NumberPicker) findViewById(R.id.numberPicker);
		// Range 0 to 23 matches Calendar.HOUR_OF_DAY, so the current hour set just below is always
		// inside it.
		hourPicker.setMaxValue(23);
		hourPicker.setMinValue(0);
		hourPicker.setFocusable(true);
		hourPicker.setFocusableInTouchMode(true);
		hourPicker.setValue(hour);
		
		minutePicker = (NumberPicker) findViewById(R.id.numberPicker2);
		// Range 0 to 59 matches Calendar.MINUTE, so the current minute fits.
		minutePicker.setMaxValue(59);
		minutePicker.setMinValue(0);
		minutePicker.setFocusable(true);
		minutePicker.setFocusableInTouchMode(true);
		minutePicker.setValue(min);
	}

	private void initListen() {
		hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Stores the new value first, then asks the handler to redraw, so the notice
				// always shows the latest picked values.
				hour = newVal;
				Message message = new Message();
				message.what = SHOW_TIEM;
				handler.sendMessage(message);
			}
		});
		
		minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				min = newVal;
				Message message = new Message();
				message.what = SHOW_TIEM;
				handler.sendMessage(message);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		get.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends the account id, the order id and the value of C_CommonUtils.getTime1();
				// the reply is handled in planOrder of the callback set in initApi.
				mOline.planOrder(user.getAccountId(), orderid,
						C_CommonUtils.getTime1());
			}
		});
	}

	/**
	 * AddEx消息发送
	 */
	private void sendText(MessageContent content, String recrvied) {
		System.out.println("AddEx接受者：" + recrvied + "发送内容："
				+ content.getContent());
		// Builds a text message addressed to recrvied. The extra attributes carry the bill id,
		// message id, sender name, content, order id, an "isNew" flag of "0" and the courier's
		// avatar URL alongside the body.
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setReceipt(recrvied);
		TextMessageBody body = new TextMessageBody(content.getContent());
		msg.addBody(body);

		msg.setAttribute("billid", content.getBillid());
		msg.setAttribute("messageId", content.getMessageId());
		msg.setAttribute("sendName", content.getSendName());
		msg.setAttribute("content", content.getContent());
		msg.setAttribute("orderId", orderid);
		msg.setAttribute("isNew", "0");
		msg.setAttribute("head", user.getHeadurl());
		try {
			// If sending throws, the catch skips the local insert below, so only messages that
			// were sent without an exception get stored.
			EMChatManager.getInstance().sendMessage(msg);
			// Stores the outgoing message locally with incoming "false" and read "0". The sender
			// column holds the lowercased, trimmed receiver id, and the message is keyed to
			// orderid and the courier's account id.
			C_MessageBean mC_MessageBean = new C_MessageBean();
			mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh());
			mC_MessageBean.setMessage_iccome("false");
			// recevied must be non-null here, or toLowerCase throws; that exception is caught and
			// printed and nothing is stored.
			mC_MessageBean.setMessage_sender(recevied.toLowerCase()
					.trim());
			mC_MessageBean.setMessage_text(content.getContent());
			mC_MessageBean.setMessage_bill_id(orderid);
			mC_MessageBean.setMessage_isread("0");
			mC_MessageBean.setMessage_head(user.getHeadurl());
			mC_MessageBean.setMessage_name(userName);
			mC_MessageBean.setMessage_count_id(user.getAccountId());
			DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getNowTime() {
		// Reads the device's current local time to seed the pickers.
		Calendar cl = Calendar.getInstance();
		hour = cl.get(Calendar.HOUR_OF_DAY);
		min = cl.get(Calendar.MINUTE);
	}
	
	@Override
	protected void onResume() {
		// Pairs with the onPause call below so the analytics agent can track this screen's
		// sessions.
		MobclickAgent.onResume(C_TimeActivity.this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(C_TimeActivity.this);
		super.onPause();
	}

	private void initApi() {
		mOline = new C_OnLineLibraryUtil(C_TimeActivity.this);
		// Only planOrder has a body; every other callback method is empty because this screen
		// sends no other request.
		mOline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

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
			public void refuseContactBill(String code) {

			}

			@Override
			public void reaudit(String status) {

			}

			@Override
			public void planOrder(String returnCode) {
				// Only "1" counts as success; any other code, including an empty one, falls
				// through to the retry toast.
				if (returnCode.equals("1")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The chat text is exactly the notice shown on screen, so it matches
							// what the courier last saw in the pickers.
							String messages = C_TimeActivity.this.message
									.getText().toString();

							// Message id made of characters 1 to 7 of the current epoch
							// milliseconds. For example, 1700000123456 gives "7000001". The
							// leading digit and the last five are dropped.
							String id = String
									.valueOf(System.currentTimeMillis())
									.substring(1, 8);
							MessageContent mMessageContent = new MessageContent();
							mMessageContent.setBillid(orderid);
							mMessageContent.setContent(messages);
							mMessageContent.setMessageId(id);
							mMessageContent.setSendName(user.getName());

							// The receiver id is lowercased and trimmed here and for the chat
							// screen below, so both use the same id form as the stored message's
							// sender field.
							sendText(
									mMessageContent,
									recevied.toLowerCase().trim());
							Intent intent = new Intent(C_TimeActivity.this,
									C_ChatActivity.class);
							Bundle bundle = new Bundle();
							// The chat screen gets the same receiver id and display name, so it
							// opens the conversation that the notice was just sent into.
							bundle.putString("userId", recevied
									.toLowerCase().trim());
							bundle.putString("name", userName);
							intent.putExtras(bundle);
							startActivity(intent);
							// Finishes after starting the chat screen, so going back from the chat
							// skips this picker.
							finish();
						}
					});
				} else {
					// Posted through the handler so the toast is shown from the main thread.
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_TimeActivity.this, "订单确认失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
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
					String ewCount, List<String> ewNumbers) {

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

}
