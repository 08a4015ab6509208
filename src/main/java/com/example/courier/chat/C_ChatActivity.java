/*
 * Drives a courier's chat screen with one customer over the Easemob chat SDK. onCreate sets up
 * views, animations and server callbacks, registers a receiver for new-message broadcasts and
 * resolves the customer id. onResume reloads quick-reply sentences, asks the server for the
 * customer's info and online status, and rebuilds the message list from the local database.
 * Outgoing text goes to Easemob, the conversation and the database, then onto the list. Incoming
 * text is stored, and is added to the list on the UI thread only when it came from the current
 * customer. A new-order message opens a confirm dialog whose planOrder callback moves on to the
 * time-picking screen.
 */
package com.example.courier.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.HanziToPinyin;
import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_SentencesBean;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.chat.timepick.C_TimeActivity;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.MessageContent;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.chat.history.User;
import com.example.courierapp.common.CustomDialog;
import com.example.courierapp.tool.SentencesListAdapter;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与客户沟通页面
 */
@SuppressLint("NewApi")
public class C_ChatActivity extends Activity implements View.OnClickListener {

	/**
	 * Backing list of the adapter shown in mListView; initData clears and refills it, and send and
	 * onReceivedMessage append to it.
	 */
	private List<C_MessageBean> mDataArrays = new ArrayList<C_MessageBean>();
	private List<C_MessageBean> mDataArrayIsNew = new ArrayList<C_MessageBean>();
	/**
	 * Holds the raw DAO result; initData replaces it on every resume and copies only the current
	 * courier's rows into mDataArrays.
	 */
	private List<C_MessageBean> storedMessages = new ArrayList<C_MessageBean>();
	private C_ChatMsgViewAdapter mAdapter;
	private SentencesListAdapter mSentencesAdapter;// 常用语
	/**
	 * Quick-reply sentences; onResume swaps in a fresh list from the database, so item positions
	 * in sentencesListView index this list.
	 */
	private List<C_SentencesBean> mList = new ArrayList<C_SentencesBean>();
	private ListView mListView, sentencesListView;

	private NewMessageBroadcastReceiver msgReceiver;
	private RelativeLayout toolBottom, menu_sencences;
	private TextView title, back, c_chat_touch;
	/**
	 * Static id of the customer being chatted with, set in onCreate and used as the Easemob
	 * receipt, conversation key, server query key and local sender key.
	 */
	public static String userId = null;
	private ImageView chat_more_image;
	private Button mMenuTime, mMenuTalk, mBtnSend, mBtnBack, send_message;// 计划,常用语,添加,返回,弹窗发送
	private Animation toolTopIn, toolTopOut, toolBottomIn, toolBottomOut;
	/**
	 * Created with the activity on the main thread, so runnables posted from server callbacks and
	 * message handling run on the UI thread.
	 */
	private Handler handler = new Handler();
	private EditText mEditTextContent;
	private EMConversation conversation;
	private C_UserConfig mUser = C_UserConfig.getInstance();
	private PreferenceUtils mPreferenceUtils;
	private C_OnLineLibraryUtil mOnline;
	/**
	 * Static and reset to null in onCreate; only the getCourierInfo callback with code "1" fills
	 * it, and until then dialing is off and send falls back to the passed name.
	 */
	public static UserInfo mUserInfo;
	// 用户在线状态
	private TextView c_chat_user_status;
	private RelativeLayout c_chat_user_status_lay;
	/**
	 * Order id from the latest new-order message; read by the plan dialog's confirm button and by
	 * the planOrder callback's intent.
	 */
	String isNewOrderId;
	String name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.c_chat);
		// initView has to run first because initListener and the other setup steps dereference the
		// views it finds.
		initView();
		initAnimation();
		initListener();
		// Creates mOnline, which onResume uses, so it must run before the first resume.
		initWebApi();

		// 注册一个接收消息的BroadcastReceiver
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		// Registered here and unregistered in onDestroy, so messages arrive for the activity's
		// whole lifetime, including while paused.
		registerReceiver(msgReceiver, intentFilter);
		EMChat.getInstance().setAppInited();

		// 上一个聊天对象的信息不属于本次聊天，等本次的用户信息取到
		mUserInfo = null;
		// 获取传来的数据
		Bundle bundle = this.getIntent().getExtras();
		// Explicit extras take priority: with a bundle, userId and name come from it; without one,
		// the id comes from the shared order holder, lowercased.
		if (bundle != null) {
			userId = bundle.getString("userId");
			name = bundle.getString("name");
		} else {
			userId = C_IntentObj.getmC_Orders().getUserId().toLowerCase();

		}

		// The title prefers the order holder's user name whenever an order is held, even if the
		// bundle supplied a name.
		if (C_IntentObj.getmC_Orders() != null) {
			title.setText(C_IntentObj.getmC_Orders().getUserName());

		} else {
			title.setText(name);

		}
		// Opens the Easemob conversation keyed by userId; both onCreate and back clear its unread
		// count.
		conversation = EMChatManager.getInstance().getConversation(userId);
		// 将该conversation标志为已读
		conversation.resetUnsetMsgCount();
	}

	/**
	 * initView
	 */
	private void initView() {

		title = (TextView) findViewById(R.id.c_chat_title_textview);

		// 聊天内容listView
		mListView = (ListView) findViewById(R.id.listview);
		// 返回图标
		mBtnBack = (Button) findViewById(R.id.chat_back_btn);
		mBtnBack.setOnClickListener(this);
		// 底部添加按钮
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		// 底部待输入框
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		// Returning false leaves the editor action to the default handling, so the keyboard's
		// action key behaves as usual.
		mEditTextContent
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						return false;
					}
				});
		// 发布消息
		mMenuTime = (Button) findViewById(R.id.menu_time);
		mMenuTime.setOnClickListener(this);
		// 常用语
		mMenuTalk = (Button) findViewById(R.id.menu_talk);
		mMenuTalk.setOnClickListener(this);
		// 拨打电话
		chat_more_image = (ImageView) findViewById(R.id.chat_more);
		chat_more_image.setOnClickListener(this);
		// 菜单底部
		toolBottom = (RelativeLayout) findViewById(R.id.chat_bottom);
		// 常用语菜单
		menu_sencences = (RelativeLayout) findViewById(R.id.menu_sencences);
		// 常用语Listview
		sentencesListView = (ListView) findViewById(R.id.chat_sentencesList);
		// 返回键2
		back = (TextView) findViewById(R.id.chat_back_text2);
		// 弹窗发送按钮
		send_message = (Button) findViewById(R.id.send_message);
		// 空白区域
		c_chat_touch = (TextView) findViewById(R.id.c_chat_touch);
		c_chat_touch.setOnClickListener(this);
		// 用户状态
		c_chat_user_status_lay = (RelativeLayout) findViewById(R.id.c_chat_user_status_lay);
		c_chat_user_status = (TextView) findViewById(R.id.c_chat_user_status);
	}

	/**
	 * initListener
	 */
	private void initListener() {
		// 返回
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 发送消息
		send_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box sends nothing. Otherwise the message id is seven characters of the
				// current millis: for 1712345678901 the string's characters 1 to 7 give "7123456".
				String message = mEditTextContent.getText().toString();
				if (message.length() == 0) {
					return;
				} else {
					String id = String.valueOf(System.currentTimeMillis())
							.substring(1, 8);
					MessageContent mMessageContent = new MessageContent();
					mMessageContent.setBillid("");
					mMessageContent.setContent(message);
					mMessageContent.setMessageId(id);
					mMessageContent.setSendName(mUser.getName());
					sendText(mMessageContent, userId);

				}
			}
		});

		// 选择常用语后填入编辑框，并关闭常用语菜单
		sentencesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View witdget,
					int position, long id) {
				// Uses the clicked position against mList, which onResume replaced together with
				// the adapter, so both stay in step.
				String chooseStr = mList.get(position).getS_statement_name();
				mEditTextContent.setText(chooseStr);
				// 回到编辑框
				dissMissBottomMenu();
			}
		});
		// 用户点击了编辑框后
		mEditTextContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the transparent overlay so a tap outside the input can close the keyboard
				// and menus via the c_chat_touch click.
				if (c_chat_touch.getVisibility() == View.GONE) {
					c_chat_touch.setVisibility(View.VISIBLE);

				}
				if (toolBottom.getVisibility() == View.VISIBLE) {
					dissMissBottomMenu();
				}
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A delete key on an empty box returns false without dispatching, so neither the views nor
		// onKeyDown receive it.
		String message = mEditTextContent.getText().toString();
		// 判断message是否为空
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && message.length() == 0)
			return false;

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Builds an Easemob text message to recrvied and copies every MessageContent field into
	 * attributes, which NewMessageBroadcastReceiver reads back on the receiving side. Outgoing
	 * messages always carry isNew "0" and an empty orderId, so they never trigger the new-order
	 * dialog there.
	 */
	private void sendText(MessageContent content, String recrvied) {
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setReceipt(recrvied);
		TextMessageBody body = new TextMessageBody(content.getContent());
		msg.addBody(body);
		msg.setAttribute("billid", content.getBillid());
		msg.setAttribute("messageId", content.getMessageId());
		msg.setAttribute("sendName", content.getSendName());
		msg.setAttribute("content", content.getContent());
		msg.setAttribute("orderId", "");
		msg.setAttribute("isNew", "0");
		// 发送人（快递员）自己的头像
		msg.setAttribute("head", mUser.getHeadurl());

		// If sendMessage throws, the conversation and local database are not updated and the text
		// stays in the box; the exception is only printed.
		try {
			EMChatManager.getInstance().sendMessage(msg);
			conversation.addMessage(msg);
			send(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the sent text locally. It reads the edit box again rather than the MessageContent,
	 * and does nothing when the box is empty.
	 */
	private void send(MessageContent content) {
		// 获取本地EditText
		String contString = mEditTextContent.getText().toString();
		if (contString.length() > 0) {
			C_MessageBean mC_MessageBean = new C_MessageBean();

			mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh());
			// Marks the row as outgoing with "false"; incoming rows use "true". The sender column
			// still holds the customer id so DAO queries by userId find both directions.
			mC_MessageBean.setMessage_iccome("false");
			mC_MessageBean.setMessage_sender(userId);
			mC_MessageBean.setMessage_text(contString);
			mC_MessageBean.setMessage_bill_id("");
			mC_MessageBean.setMessage_isread("0");
			// 用户名（用户信息未取到时用传来的名字）
			mC_MessageBean.setMessage_name(mUserInfo == null ? name : mUserInfo.getName());
			// 头像
			mC_MessageBean.setMessage_head(mUserInfo == null ? null : mUserInfo.getHeadPictureUrl());
			// 当前快递员id
			mC_MessageBean.setMessage_count_id(mUser.getAccountId());
			DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
			mDataArrays.add(mC_MessageBean);
			mAdapter.notifyDataSetChanged();
			// The box is cleared only after the row is saved, so it has to come after the getText
			// read above.
			mEditTextContent.setText("");
			mListView.setSelection(mListView.getCount() - 1);
		}
	}

	// 拨打电话前的确认对话框
	private void ShowDiglog(final String phone) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this); // 我们需要Activity的this,不是Context
		builder.setIcon(R.drawable.logo72);
		builder.setTitle("将拨打电话" + phone);
		builder.setPositiveButton("取消",

		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}

		});

		builder.setNegativeButton("确定",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Logs an analytics event with both numbers and reports the call to the server
				// before the dialer starts.
				Map<String, String> phoneMap = new HashMap<String, String>();
				phoneMap.put("userPhone", phone);
				phoneMap.put("courierPhone", mUser.getMobile());
				MobclickAgent.onEvent(C_ChatActivity.this, "c_callPhone", phoneMap);
				mOnline.madeCall(mUser.getAccountId(),
						userId, phone);

				// ACTION_CALL dials directly without the dialer's own confirmation, so this dialog
				// is the only prompt.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				startActivity(intent);

			}

		});
		builder.create().show(); // 注意--不要忘记show
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		toolTopIn = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
		toolTopOut = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
		toolBottomIn = AnimationUtils
				.loadAnimation(this, R.anim.push_bottom_in);
		toolBottomOut = AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_out);
	}

	/**
	 * Called from every onResume, so the list is rebuilt from the database each time the screen
	 * returns, with a new adapter bound each time.
	 */
	private void initData() {
		// 从数据库读取与当前用户的聊天记录，只保留属于当前快递员的消息
		mDataArrays.clear();
		storedMessages = DatabaseBox.getInstance().getMessageDao()
				.getMessagesBySendId(userId, mUser.getAccountId());

		for (int i = 0; i < storedMessages.size(); i++) {
			System.out.println("storedMessages.get(i).getMessage_count_id()"
					+ storedMessages.get(i).getMessage_count_id());
			System.out.println("mUser.getAccountId()" + mUser.getAccountId());
			// Keeps only rows whose count id equals the current account, so another courier's
			// history with the same customer on this device is hidden.
			if (mUser.getAccountId().equals(
					storedMessages.get(i).getMessage_count_id())) {
				mDataArrays.add(storedMessages.get(i));
			}
		}

		mAdapter = new C_ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
		// 显示数据库中的信息
		if (mDataArrays.size() > 0) {
			mListView.setSelection(mListView.getCount() - 1); // 滑动到底部
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chat_back_btn:
			back();
			break;
		// 拨打电话
		case R.id.chat_more:

			// 用户信息取到之前没有可拨的号码
			if (mUserInfo != null) {
				String phoneNum = mUserInfo.getMobilePhone();
				ShowDiglog(phoneNum);
			}

			break;
		// 添加
		case R.id.btn_send:
			// Toggles the bottom toolbar. Opening it animates it in, swaps the icon to a keyboard,
			// hides the soft keyboard and shows the outside-tap overlay; a second tap closes it
			// through dissMissBottomMenu.
			if (toolBottom.getVisibility() == View.GONE) {
				toolBottom.startAnimation(toolBottomIn);
				toolBottom.setVisibility(View.VISIBLE);
				mBtnSend.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bottom_keyboard_ico));
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				c_chat_touch.setVisibility(View.VISIBLE);
			} else {
				dissMissBottomMenu();
			}
			break;
		// A tap on the overlay closes the menus and keyboard and then hides the overlay, so the
		// next tap in the edit box brings it back.
		case R.id.c_chat_touch:
			// 收起常用语
			dissMissBottomMenu();
			// 收起软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			c_chat_touch.setVisibility(View.GONE);
			break;
		case R.id.menu_time:
			// Opens the time screen with no extras, unlike the planOrder callback, which passes
			// the customer and order id.
			startActivity(new Intent(C_ChatActivity.this, C_TimeActivity.class));
			break;
		case R.id.menu_talk:// 常用语
			// Swaps the toolbar for the sentence panel; picking a sentence or tapping outside
			// closes it.
			toolBottom.setVisibility(View.GONE);
			menu_sencences.startAnimation(toolBottomIn);
			menu_sencences.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * The callback interface has one method per server call; this screen acts only in
	 * refuseContactBill, getCourierInfo, planOrder and getUserStatus, and leaves every other
	 * method empty.
	 */
	private void initWebApi() {
		// 在线库工具类
		mOnline = new C_OnLineLibraryUtil(C_ChatActivity.this);
		// 网络访问回调,若有需要请重载对应的方法
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
			@Override
			public void userLogin(Map<String, Object> loginInfo) {
			}

			@Override
			public void userRegister(Map<String, Object> registerInfo) {
			}

			@Override
			public void sendRegisterVerificationCode(String status) {
			}

			@Override
			public void checkRegisterVerificationCode(String status) {
			}

			@Override
			public void reaudit(String status) {
			}

			@Override
			public void sendFindPasswordVerificationCode(String status) {
			}

			@Override
			public void setNewPasswordByVerificationCode(String status) {
			}

			@Override
			public void getUserInfo(String returnCode, C_UserInfo user) {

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

			// 获取相关订单列表
			@Override
			public void getContactBillList(String returnCode,
					String isLastPage,
					ArrayList<C_Billbean> map) {
			}

			@Override
			public void refuseContactBill(String code) {
				// Code "1" posts a success toast and finishes; any other number posts an error
				// toast. A non-numeric code makes parseInt throw.
				switch (Integer.parseInt(code)) {
				case 1: {
					handler.post(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(C_ChatActivity.this, "已拒绝", Toast.LENGTH_SHORT).show();
						}
					});

					finish();

					break;
				}
				default:
					handler.post(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(C_ChatActivity.this, "数据有误，操作失败", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}

			}

			// 获取快递公司标准星级
			@Override
			public void getRateOfCompany(String code, ArrayList<C_Rates> list) {

			}

			// 获取用户评价
			@Override
			public void getRateOfCourier(String code,
					ArrayList<C_Rates> list) {

			}

			@Override
			public void setRateOfCourier(String returnCode) {

			}

			// 获取客服对应的订单信息

			@Override
			public void getContactBill(String returnCode, C_BillInfo mBillInfos) {

			}

			@Override
			public void getExpressList(String returnCode,
					List<C_Express> list) {

			}

			// 获取用户相关单据列表
			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {
			}

			// 保存查询到的用户信息
			@Override
			public void getCourierInfo(String code, UserInfo mUserInfos) {
				// Saves the customer record only on code "1", which enables dialing and supplies
				// the name and head picture used for outgoing rows.
				if ("1".equals(code)) {

					mUserInfo = mUserInfos;

				}

			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {

			}

			@Override
			public void encash(String returnCode) {

			}

			@Override
			public void setOrderMoney(String returnCode) {

			}

			@Override
			public void modifyAlipayAccount(String returnCode) {

			}

			@Override
			public void addEwsToOrder(String returnCode) {

			}

			@Override
			public void deleteEwFromOrder(String returnCode) {

			}

			@Override
			public void modifyEwOfOrder(String returnCode) {

			}

			@Override
			public void planOrder(String returnCode) {
				// On "1" the UI thread opens the time screen with the customer id, name and
				// isNewOrderId, then closes the chat; any other code keeps the chat open with a
				// retry toast.
				if ("1".equals(returnCode)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(C_ChatActivity.this,
									C_TimeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("userid", userId);
							bundle.putString("userName", name);
							bundle.putString("orderid", isNewOrderId);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();

						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(C_ChatActivity.this, "订单确认失败，请重新确定接单",
									Toast.LENGTH_SHORT).show();

						}
					});
				}
			}

			@Override
			public void writeOrder(String returnCode) {

			}

			// 获取订单列表
			@Override
			public void getOrderList(String returnCode,
					String isLastPage,
					ArrayList<C_Orders> mList) {

			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			// 获取日结表
			@Override
			public void getDaybook(String returnCode, String isLastPage,
					ArrayList<DayBook> mList,
					String balance) {

			}

			@Override
			public void getEwListOfOrder(String returnCode,
					String isLastPage, String ewCount,
					List<String> ewNumbers) {

			}

			// 获取订单详情
			@Override
			public void getOrder(String returnCode, C_Orders order) {

			}

			@Override
			public void getEaseToken(final String tokenKey) {

			}

			@Override
			public void getUserStatus(String status) {
				// 检测用户状态
				if (status != null) {
					System.out.println("status" + status);
					if (status.equals("online")) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								// 在线
								c_chat_user_status.setText("在线");
								c_chat_user_status_lay
										.setVisibility(View.GONE);
							}
						});

					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								c_chat_user_status.setText("离线");

								c_chat_user_status_lay
										.setVisibility(View.VISIBLE);
							}
						});

					}
				}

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

			// 获取可获奖订单列表
			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage,
					String totalNumber, ArrayList<String> numList) {

			}
		});
	}

	/**
	 * 设置联系人的header属性（名称首字母，数字或非字母为"#"）
	 * 
	 * @param username
	 * @param user
	 */
	protected void setUserHearder(String username, User user) {
		// The header is taken from the user's nick or username, not from the username argument,
		// which is only compared against the special key.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Uses the first letter of the first token HanziToPinyin returns for the first
			// character, uppercased, and falls back to "#" when that letter is outside a to z.
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through back(), so the unread count is cleared before finishing, and true
		// stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		conversation.resetUnsetMsgCount();
		finish();
	}

	@Override
	protected void onResume() {

		// The old list is cleared and replaced by a fresh query, and a new adapter is bound, so
		// the item click listener reads the same list the panel shows.
		mList.clear();
		mList = DatabaseBox.getInstance().getSentencesDao().getAllSentence();
		mSentencesAdapter = new SentencesListAdapter(this, mList);
		sentencesListView.setAdapter(mSentencesAdapter);

		if (userId != null) {
			// Uppercased here while the fallback in onCreate lowercased it, so the server query
			// uses the uppercase form.
			mOnline.getUserInfo(userId.toUpperCase());
		}

		// 检测当前用户状态
		mPreferenceUtils = PreferenceUtils.getInstance(this);
		// The status query needs the stored Easemob key, so it is skipped while the key is the
		// empty string.
		if (!mPreferenceUtils.getEMCKey().equals("")) {
			mOnline.getUserStatus(userId,
					mPreferenceUtils.getEMCKey());
		}

		// Rebuilding the list here means messages saved while away appear when the screen returns.
		initData();
		MobclickAgent.onResume(this);
		super.onResume();
	}
	

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {

		// The unregister is guarded so a receiver that was never registered or was already removed
		// only prints the exception.
		if (msgReceiver != null) {
			try {
				unregisterReceiver(msgReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onDestroy();
	}

	/**
	 * 消息（文字、图片等）接收被调用
	 * 
	 * @param name
	 *            发送人名字
	 * @param head
	 *            发送人头像地址
	 */
	// 将接收到的信息保存到本地库，当前会话的消息同时显示在listView中
	public void onReceivedMessage(String messageID, String senderID,
			String ownerID, String billid, final String messageContent,
			String isNew, String order, String name, String head) {

		System.out.println("C_CHAT" + messageContent);

		final C_MessageBean mC_MessageBean = new C_MessageBean();
		// userId is the customer this screen shows, so only their messages appear live; the list
		// is rebuilt from the database on resume.
		if (userId.equals(senderID)) {
			mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh());
			mC_MessageBean.setMessage_iccome("true");
			mC_MessageBean.setMessage_sender(senderID);
			mC_MessageBean.setMessage_text(messageContent);
			mC_MessageBean.setMessage_bill_id(order);
			mC_MessageBean.setMessage_isread(isNew);
			mC_MessageBean.setMessage_name(name);
			mC_MessageBean.setMessage_head(head);
			// 当前快递员id
			mC_MessageBean.setMessage_count_id(mUser.getAccountId());
			DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
			handler.post(new Runnable() {
				@Override
				public void run() {
					mDataArrays.add(mC_MessageBean);
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(mListView.getCount() - 1);
					// 新订单消息：记下订单号，请快递员确认并安排取件
					if ("1".equals(isNew)) {
						isNewOrderId = order;
						showPlanDialog(C_ChatActivity.this, true, messageContent);
					}
				}
			});

		} else {

			// 保存下最新的数据
			CommonUtils.saveMessage(messageID, senderID, ownerID, order,
					messageContent, "true", isNew, name, head,
					mUser.getAccountId());
		}
	}

	/**
	 * 收起底部菜单栏和常用语菜单
	 */
	private void dissMissBottomMenu() {
		// Hides both the toolbar and the sentence panel and puts back the add icon, so it can be
		// called whichever of the two is open.
		toolBottom.startAnimation(toolBottomOut);
		toolBottom.setVisibility(View.GONE);
		mBtnSend.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_add_ico));
		menu_sencences.setVisibility(View.GONE);
		menu_sencences.startAnimation(toolBottomOut);
	}

	/**
	 * Shows the new-order text. Cancel only dismisses; confirm sends planOrder with the account
	 * id, isNewOrderId and the current time, and the answer arrives in the planOrder callback.
	 */
	private void showPlanDialog(Context context, boolean isMutiButton,
			String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context,
				isMutiButton);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",

		new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				mOnline.planOrder(mUser.getAccountId(),
						isNewOrderId, C_CommonUtils.getTime1());
			}
		});
		builder.create().show();
	}

	/**
	 * 新消息到来广播接收者
	 * 
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Looks the message up by the broadcast's msgid extra and branches on its type.
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			Log.d("c_chatActivity", "new message id:" + msgId + " from:"
					+ message.getFrom() + " type:" + message.getType()
					+ " body:" + message.getBody());

			switch (message.getType()) {
			case TXT:
				// The displayed text comes from the "content" attribute rather than the body,
				// matching how sendText fills both.
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				txtBody.getMessage();
				// Any exception while reading the attributes or handling the message is printed,
				// and the message is neither stored nor shown.
				try {
					String messageID = message
							.getStringAttribute("messageId");
					String billid = message.getStringAttribute("billid");
					String name = message.getStringAttribute("sendName");
					String contents = message.getStringAttribute("content");
					String orderId = message.getStringAttribute("orderId");
					String isNew = message.getStringAttribute("isNew");
					String head = message.getStringAttribute("head");
					// Passes the Easemob sender as senderID and the logged-in account as owner,
					// which onReceivedMessage compares against userId.
					onReceivedMessage(messageID, message.getFrom(), mUser
							.getAccountId(), billid, contents, isNew, orderId,
							name, head);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Image, location and voice bodies are cast and then left unused, so only text
			// messages reach the screen or database.
			case IMAGE:
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
				break;
			case LOCATION:
				LocationMessageBody locBody = (LocationMessageBody) message
						.getBody();
				break;
			case VOICE:

				VoiceMessageBody voiceBody = (VoiceMessageBody) message
						.getBody();
				break;
			default:
				break;
			}

		}
	}
}
