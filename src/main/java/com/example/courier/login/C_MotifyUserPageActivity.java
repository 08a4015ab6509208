/*
 * Shows one reusable form screen whose title, fields and submit action depend on a layout type
 * read from C_IntentObj: changing phone, password, name, ID number or Alipay account, withdrawing
 * a balance, resetting a password with a verification code, or setting an order's amount. initView
 * shapes the form for the type, initEvent attaches validation to the submit button or the save
 * text, and initContent creates the C_OnLineLibraryUtil client and registers the callback object.
 * For most types a valid submission calls one method on that client. The reply arrives in the
 * matching HttpCallBack method, which posts a toast through the handler and, on success, may
 * update C_UserConfig and close the screen. After a successful order-amount change the customer is
 * also sent a chat message through EMChatManager, and that message is saved in the local database.
 */
package com.example.courier.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.utils.C_ClassPathResource;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.utils.IRule;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.MessageContent;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.utils.ClassPathResource;
import com.example.courierapp.utils.IntentObj;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改信息界面
 * 
 */
public class C_MotifyUserPageActivity extends Activity implements IRule {

	private EditText mEditText1, mEditText2, mEditText3;
	private Button mSubmit;
	private C_OnLineLibraryUtil mOnline;
	/**
	 * Shared user profile: it supplies the current values used to prefill the form and the account
	 * id sent with each request, and it is written back after a successful name or Alipay change.
	 */
	private C_UserConfig mUserConfig = C_UserConfig.getInstance();
	/**
	 * Read once when the activity object is constructed, so the chooser id must be set in
	 * C_IntentObj before this screen is launched; it selects the branch in both initView and
	 * initEvent, and a type with no case keeps the default layout and gets no submit listener.
	 */
	private final int mType = C_IntentObj.getIntentChooseID();// 布局类型
	/**
	 * Created on the thread that constructs the activity; the callbacks post their toasts through
	 * it so the toasts run on that thread's looper.
	 */
	private Handler handler = new Handler();
	private TextView mTitle, back;
	private ImageView userLine2;
	private TextView save;
	/**
	 * Filled from the "code" extra only for type 4 and sent, together with userName, to
	 * setNewPasswordByVerificationCode.
	 */
	private String code;// 找回密码验证码
	private String userName;// 找回界面用户名
	/**
	 * Used by type 8: taken from the "orderId" extra, or from IntentObj when no extras were
	 * passed, and also placed in the customer chat message and the stored message row.
	 */
	private String orderId;// 设置金额的订单Id
	private String receviedid;
	private String receviedName;//客户的名字
	/**
	 * Amount in cents as text; it is replaced by the "money" extra in type 8 and only used there
	 * to build the hint.
	 */
	private String money = "0";

	/**
	 * Formats yuan with exactly two decimals, e.g. 12.5 becomes "12.50".
	 */
	DecimalFormat df3 = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_usercenter_motify_page);
		// initView must come first so the views exist when initEvent attaches listeners;
		// initContent then creates mOnline, which the listeners only read at click time.
		initView();
		initEvent();
		initContent();
	}

	@Override
	public void initView() {
		((Button) findViewById(R.id.app_back_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Both the back button and the back text just close the screen without sending anything.
		back = (TextView) findViewById(R.id.app_back_text);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.app_title_textview);
		mTitle.setText("帐号修改");
		mEditText1 = (EditText) findViewById(R.id.c_motify_input_1);
		mEditText2 = (EditText) findViewById(R.id.c_motify_input_2);
		mEditText3 = (EditText) findViewById(R.id.c_motify_input_3);
		userLine2 = (ImageView) findViewById(R.id.user_line2);
		mSubmit = (Button) findViewById(R.id.c_motify_btn);
		save = (TextView) findViewById(R.id.c_app_save_text);
		// Each case adapts the shared three-field layout; the generic title set above remains only
		// for a type with no case here.
		switch (mType) {
		case 1:
			// 修改手机号码
			mTitle.setText("修改手机号");
			mEditText1.setHint("手机号码");
			mEditText1.setText(mUserConfig.getMobile());
			// Single-field edits hide the second input and the button, and the save text in the
			// title bar becomes the submit control instead.
			mEditText2.setVisibility(View.GONE);
			mSubmit.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 修改密码
			mTitle.setText("修改密码");
			mEditText1.setHint("原密码");
			mEditText2.setHint("新密码");
			// Only the password change shows the third input, which serves as the new-password
			// confirmation.
			mEditText3.setVisibility(View.VISIBLE);
			userLine2.setVisibility(View.VISIBLE);
			mEditText1.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEditText2.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 6:
			// 修改用户名
			mTitle.setText("名字");
			mEditText1.setHint("名字");
			mEditText1.setText(mUserConfig.getName());
			mEditText2.setVisibility(View.GONE);
			mSubmit.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
			break;
		case 5:
			// 修改身份证号码
			mTitle.setText("身份证号");
			mEditText1.setHint("身份证号");
			mEditText1.setText(mUserConfig.getNumber());
			mEditText2.setVisibility(View.GONE);
			mSubmit.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
			break;
		case 0:
			// 提取资费
			mTitle.setText("提取余额");
			mEditText1.setHint("取现金额");
			// The amount comes from the "price" extra and cannot be edited, so the withdrawal is
			// for the value passed in.
			mEditText1.setEnabled(false);
			mEditText2.setHint("快递超人登录密码");
			mEditText2.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mSubmit.setText("确定");
			String price = getIntent().getExtras().getString("price");
			mEditText1.setText(price);
			break;
		case 4:
			// 重设密码界面
			mSubmit.setText("提交");
			mTitle.setText("设置新密码");
			mEditText1.setHint("新密码");
			mEditText2.setHint("新密码确认");
			mEditText1.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEditText2.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Carries the verification code and the phone number from the previous step of
			// password recovery.
			Bundle bundle = getIntent().getExtras();
			code = bundle.getString("code");
			userName = bundle.getString("phone");
			break;
		case 2:
			//修改支付宝
			mTitle.setText("支付宝账户");
			mEditText1.setHint("支付宝账户");
			// A stored account that is empty or the literal text "null" shows an empty field
			// rather than that text.
			if (mUserConfig.getAlipayCount().equals("") || mUserConfig.getAlipayCount().equals("null")) {
				mEditText1.setText("");
			}else {
				mEditText1.setText(mUserConfig.getAlipayCount());
			}
			
			mEditText2.setHint("快递超人登录密码");
			mEditText2.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
			mSubmit.setVisibility(View.VISIBLE);
			save.setVisibility(View.GONE);
			
			break;
		case 8:
			//设置订单的金额
			mTitle.setText("金额");
			mEditText1.setHint("请输入金额（单位：元）");
			// Uses the phone keypad for quick digit entry; the value is still checked on submit.
			mEditText1.setInputType(InputType.TYPE_CLASS_PHONE);
			mEditText2.setVisibility(View.GONE);
			Bundle bundle2 = getIntent().getExtras();
			if (bundle2 != null) {
				orderId = bundle2.getString("orderId");
				if (bundle2.containsKey("money")) {
					money = bundle2.getString("money");
					// The extra is a whole number of cents shown as yuan, e.g. "1250" gives
					// 1250/100.0 = 12.5 and the hint "12.50"; Integer.valueOf throws on text that
					// is not a whole number.
					mEditText1.setHint(df3.format(Integer.valueOf(money)/100.0));
				}
				// receviedid and receviedName are set only on this path. After a successful
				// setOrderMoney the customer is notified only when receviedid is present.
				receviedid = bundle2.getString("userid");
				receviedName = bundle2.getString("username");
			}else {
				// Without extras only the order id is known, so receviedid stays null and no
				// customer is notified after success.
				orderId = IntentObj.getOrderId();
			}
			break;
		}
	}

	@Override
	public void initContent() {
		mOnline = new C_OnLineLibraryUtil(this);
		// Registers the callback object so replies to every request made from this screen reach
		// the HttpCallBack methods below.
		mOnline.setHttpCallBack(callback);
	}

	/**
	 * Part of IRule; this screen builds its views in initView() instead, so this returns null.
	 */
	@Override
	public View initView(View view) {
		return null;
	}

	@Override
	public void initEvent() {
		// Branches on the same type as initView, so each listener is attached to whichever control
		// that layout left visible.
		switch (mType) {
		case 1:
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checks run in order and stop at the first failure: empty input, a format
					// rejected by isMobileNO, then a number equal to the stored one.
					String mobilePhone = mEditText1.getText().toString();
					if (mobilePhone.length() == 0) {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"未输入手机号", Toast.LENGTH_SHORT).show();
					} else if (!C_ClassPathResource.isMobileNO(mobilePhone)) {
						Toast.makeText(
								C_MotifyUserPageActivity.this,
								"手机号码格式不对，请输入正确的手机号码，这将有利于保护您的合法权益",
								Toast.LENGTH_SHORT).show();
					} else if (mUserConfig.getMobile().equals(mobilePhone)) {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"亲，你的手机号码未修改", Toast.LENGTH_SHORT).show();
					}

				}
			});
			break;
		case 3:
			mSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String pwd1 = mEditText1.getText().toString();
					String pwd2 = mEditText2.getText().toString();
					String pwd3 = mEditText3.getText().toString();
					// Checks stop at the first failure: old password empty or shorter than 6, new
					// password empty or shorter than 6, new equal to old, then confirmation
					// different from new; only when all pass is modifyPassword sent with the old
					// and new values.
					if (pwd1.length() == 0) {
						Toast.makeText(C_MotifyUserPageActivity.this, "未输入密码",
								Toast.LENGTH_SHORT).show();
					} else if (pwd1.length() > 0 && pwd1.length() < 6) {
						Toast.makeText(C_MotifyUserPageActivity.this, "密码至少6位",
								Toast.LENGTH_SHORT).show();
					} else if (pwd2.length() == 0) {
						Toast.makeText(C_MotifyUserPageActivity.this, "未输入新密码",
								Toast.LENGTH_SHORT).show();
					} else if (pwd2.length() > 0 && pwd2.length() < 6) {
						Toast.makeText(C_MotifyUserPageActivity.this, "新密码至少6位",
								Toast.LENGTH_SHORT).show();
					} else if (pwd1.equals(pwd2)) {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"亲，你的密码未修改", Toast.LENGTH_SHORT).show();
					} else if (!pwd2.equals(pwd3)) {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
					} else {
						// 正常
						mOnline.modifyPassword(mUserConfig.getAccountId(), pwd1,
								pwd2);
					}

				}
			});
			break;
		case 6:
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String name = mEditText1.getText().toString();
					// modifyName is sent only when the name is non-empty and differs from the
					// stored one.
					if (name.length() == 0) {
						Toast.makeText(C_MotifyUserPageActivity.this, "未输入名称",
								Toast.LENGTH_SHORT).show();
					} else if (mUserConfig.getName().equals(name)) {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"亲，你的名称未修改", Toast.LENGTH_SHORT).show();
					} else {
						// 正常
						mOnline.modifyName(mUserConfig.getAccountId(), name);
					}

				}
			});
			break;
		case 5:
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String number = mEditText1.getText().toString();
					if (number.length() == 0) {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"未输入身份证号码", Toast.LENGTH_SHORT).show();
					} else if (!C_ClassPathResource.isNumber(number)) {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"身份证格式不正确", Toast.LENGTH_SHORT).show();
					} else {
						// 正常
						mOnline.modifyIdNumber(mUserConfig.getAccountId(),
								number);
					}

				}
			});
			break;
		case 0:
			mSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String price = mEditText1.getText().toString();// 取现金额
					String password = mEditText2.getText().toString();// 密码
					if (price.length() == 0) {
						// 未输入提取金额
						Toast.makeText(C_MotifyUserPageActivity.this, "未输入金额",
								Toast.LENGTH_SHORT).show();
					} else if (password.length() == 0) {
						// 密码未输入
						Toast.makeText(C_MotifyUserPageActivity.this, "请输入提取密码",
								Toast.LENGTH_SHORT).show();
					} else if (mUserConfig.getAlipayCount().equals("")) {
						// 绑定支付宝账户
						Toast.makeText(C_MotifyUserPageActivity.this, "请先设置支付宝账户",
								Toast.LENGTH_SHORT).show();
					} else {
						// 符合条件
						double yuan = Double.parseDouble(price);
						// Converts yuan to whole cents: "12.34" gives 12340.0, then 1234.0,
						// rounded to 1234; "12.345" gives 1234.5, which Math.round makes 1235.
						// parseDouble throws on text that is not a number.
						double cents = yuan * 1000;
						cents = cents / 10.0;
						int encash = (int) Math.round(cents);
						mOnline.encash(mUserConfig.getAccountId(), password,
								encash);
					}
				}
			});
			break;
		case 4:
			mSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String pwd1 = mEditText1.getText().toString();
					String pwd2 = mEditText2.getText().toString();
					if (pwd1.length() == 0) {
						Toast.makeText(C_MotifyUserPageActivity.this, "未输入密码",
								Toast.LENGTH_SHORT).show();
					} else if (pwd1.length() > 0 && pwd1.length() < 6) {
						Toast.makeText(C_MotifyUserPageActivity.this, "密码至少6位",
								Toast.LENGTH_SHORT).show();
					} else if (pwd2.length() == 0) {
						Toast.makeText(C_MotifyUserPageActivity.this, "未输入新密码",
								Toast.LENGTH_SHORT).show();
					} else if (pwd2.length() > 0 && pwd2.length() < 6) {
						Toast.makeText(C_MotifyUserPageActivity.this, "新密码至少6位",
								Toast.LENGTH_SHORT).show();
					} else if (pwd1.equals(pwd2)) {
						mOnline.setNewPasswordByVerificationCode(code,
								userName, pwd1);
					} else {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"输入的密码不一致，确认后再输入", Toast.LENGTH_SHORT).show();
					}

				}
			});
			break;
		case 2:
			mSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String count = mEditText1.getText().toString();
					String password = mEditText2.getText().toString();
					if (count.length() == 0) {
						Toast.makeText(C_MotifyUserPageActivity.this, "未输入支付宝账户",
								Toast.LENGTH_SHORT).show();
					}else {
						// Only an empty account is rejected here; the password field is sent as
						// typed.
						mOnline.modifyAlipayAccount(mUserConfig.getAccountId(), count, password);
					}
				}
			});
			break;
		case 8:
			mSubmit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String price = mEditText1.getText().toString();
					if (price.length() == 0) {
						Toast.makeText(C_MotifyUserPageActivity.this, "未输入金额", Toast.LENGTH_SHORT).show();
					}else {
						//正常
						//判断输入的是否是数字
						if (ClassPathResource.isNumeric(price)) {
							//正确
							double yuan = Double.parseDouble(price);
							double cents = yuan * 100;
							int money = (int) Math.round(cents);
							mOnline.setOrderMoney(mUserConfig.getAccountId(),orderId, String.valueOf(money));
						}else {
							if (ClassPathResource.isDoubleNumeric(price)) {
								//正确
								double yuan = Double.parseDouble(price);
								double cents = yuan * 100;
								int money = (int) Math.round(cents);
								mOnline.setOrderMoney(mUserConfig.getAccountId(),orderId, String.valueOf(money));
							}else {
								Toast.makeText(C_MotifyUserPageActivity.this, "请输入正确的金额数目",Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * IRule hooks that this screen leaves empty.
	 */
	@Override
	public void initDataSet() {

	}

	@Override
	public void initHandler() {

	}
	
	/**
	 * Builds a text chat message for emname that carries the bill id, message id, sender name,
	 * content, order id and sender avatar as attributes, and sends it through EMChatManager. It
	 * then records the message as an outgoing, unread row in the local message table, tied to
	 * receviedid and the current account. A failure in either sending or storing is printed and
	 * swallowed, so the caller continues and the screen still closes.
	 */
	private void sendText(MessageContent mContent,String emname) {
		//确定付款,发送消息给客户
        System.out.println("确定付款接受者："+ emname +"发送内容："+mContent.getContent());
        final EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // 设置消息body
        msg.setReceipt(emname);
        TextMessageBody txtBody = new TextMessageBody(mContent.getContent());
        msg.addBody(txtBody);
        msg.setAttribute("billid",mContent.getBillid());
        msg.setAttribute("messageId",mContent.getMessageId());
        msg.setAttribute("sendName",mContent.getSendName());
        msg.setAttribute("content", mContent.getContent());
        msg.setAttribute("orderId", orderId); //订单id
        msg.setAttribute("isNew", "0");
        msg.setAttribute("head", mUserConfig.getHeadurl());
        try {
        	EMChatManager.getInstance().sendMessage(msg);
        	C_MessageBean mC_MessageBean = new C_MessageBean();
        	mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh());
        	mC_MessageBean.setMessage_iccome("false"); // 为发送
        	// Lower-cased and trimmed the same way as the receipt id that setOrderMoney passes in.
        	mC_MessageBean.setMessage_sender(receviedid.toLowerCase().trim());
        	mC_MessageBean.setMessage_text(mContent.getContent());
        	mC_MessageBean.setMessage_bill_id(orderId); // 订单的id
        	mC_MessageBean.setMessage_isread("0");
        	mC_MessageBean.setMessage_head(mUserConfig.getHeadurl());
        	mC_MessageBean.setMessage_name(receviedName);
        	mC_MessageBean.setMessage_count_id(mUserConfig.getAccountId());
        	DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives the server replies for requests made through mOnline; only the password reset,
	 * password change, name, order amount, ID number, withdrawal and Alipay methods react, and the
	 * rest are empty. Each reacting method turns the returned code into an int, shows its toast
	 * through handler, and on success closes the screen.
	 */
	private C_OnLineLibraryUtil.HttpCallBack callback = new C_OnLineLibraryUtil.HttpCallBack() {

		@Override
		public void userLogin(Map<String, Object> loginInfo) {
		}

		@Override
		public void sendRegisterVerificationCode(
				String sendRegisterVerificationCodeStatus) {
		}

		@Override
		public void checkRegisterVerificationCode(
				String checkRegisterVerificationCodeStatus) {
		}

		@Override
		public void userRegister(Map<String, Object> registerInfo) {
		}

		@Override
		public void reaudit(String reauditStatus) {
		}

		@Override
		public void sendFindPasswordVerificationCode(
				String setPasswordByVerificationCode) {
		}

		@Override
		public void setNewPasswordByVerificationCode(
				String status) {
			// Integer.parseInt throws on non-numeric text. No reply, or a code not listed below,
			// shows nothing and leaves the screen open.
			switch (status == null ? 0 : Integer.parseInt(status)) {
			case 1:
				// 成功
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "密码设置成功",
								Toast.LENGTH_SHORT).show();
					}
				});
				// On success the login screen is opened before this one finishes; the toast is
				// only posted, so it may appear after the switch.
				startActivity(new Intent(C_MotifyUserPageActivity.this,
						C_UserLogin.class));
				finish();
				break;
			case 2:
				// 密码修改失败
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "密码修改失败",
								Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case 3:
				// 服务器有问题
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"服务器连接失败", Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case 4:
				// 该用户不存在
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "用户不存在",
								Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case 5:
				// 验证码不正确
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "验证码不正确",
								Toast.LENGTH_SHORT).show();
					}
				});
				break;
			}
		}

		@Override
		public void getUserInfo(String getUserInfoStatus, C_UserInfo info) {
		}

		@Override
		public void modifyPassword(String modifyPasswordStatus) {
			System.out.println("modifyEmailStatus" + modifyPasswordStatus);
			// Any code other than 1, or no reply, counts as a failure.
			switch (modifyPasswordStatus == null ? 0 : Integer.parseInt(modifyPasswordStatus)) {
			case 1:
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "密码修改成功",
								Toast.LENGTH_SHORT).show();
					}
				});
				finish();
				break;
			default:
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "密码修改失败",
								Toast.LENGTH_SHORT).show();
					}
				});
				break;
			}

		}

		@Override
		public void modifyName(String modifyNameStatus) {
			// A null reply becomes 0 and lands in the failure branch, as does any code other than
			// 1.
			switch (modifyNameStatus == null ? 0 : Integer.parseInt(modifyNameStatus)) {
			case 1:
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "名字修改成功",
								Toast.LENGTH_SHORT).show();
					}
				});
				// Stores the field's text as it is when the reply arrives, not a value captured at
				// submit time.
				mUserConfig.setName(mEditText1.getText().toString());
				finish();
				break;
			default:
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "名字修改失败",
								Toast.LENGTH_SHORT).show();
					}
				});
				break;
			}
		}

		@Override
		public void modifyHeadPicture(String modifyHeadPictureStatus) {
		}

		@Override
		public void getContactBillList(String returnCode, String isLastPage,
				ArrayList<C_Billbean> map) {

		}

		@Override
		public void refuseContactBill(String code) {

		}

		@Override
		public void getRateOfCompany(String code, ArrayList<C_Rates> list) {

		}

		@Override
		public void getRateOfCourier(String code, ArrayList<C_Rates> list) {

		}

		@Override
		public void setRateOfCourier(String returnCode) {

		}

		@Override
		public void getContactBill(String accountId, C_BillInfo mBillInfo) {

		}

		@Override
		public void getUserStatus(String status) {
		}

		@Override
		public void getExpressList(String returnCode, List<C_Express> list) {
		}

		@Override
		public void getExpressBillListByContact(String returnCode,
				String isLastPage, ArrayList<ExpressBill> map) {
		}

		@Override
		public void getCourierInfo(String code, UserInfo mUserInfo) {
		}

		@Override
		public void getContactBills(String code, ArrayList<String> mList) {
		}

		@Override
		public void setOrderMoney(String returnCode) {
			// A null code counts as a failure and leaves the screen open for another try.
			switch (returnCode == null ? 0 : Integer.parseInt(returnCode)) {
			case 1://成功
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "设置金额成功",Toast.LENGTH_SHORT).show();
						//通知客户付款
						String money = mEditText1.getText().toString();
						C_IntentObj.setMoney(money);
						String content = "请付款通知:[" + orderId +"]\n待付款金额：" + money +"元";
						// Drops the first digit of the current time in milliseconds, so a 13-digit
						// value becomes its last 12 digits; the two currentTimeMillis calls are
						// separate reads.
						String messageId = String.valueOf(System.currentTimeMillis()).substring(1, String.valueOf(System.currentTimeMillis()).length());
						MessageContent mMessageContent = new MessageContent();
						mMessageContent.setBillid("");
						mMessageContent.setContent(content);
						mMessageContent.setMessageId(messageId);
						mMessageContent.setSendName(mUserConfig.getName());
						// 没有传来客户时无人可通知
						if (receviedid != null) {
							sendText(mMessageContent,receviedid.toLowerCase().trim());
						}
						// Finishing happens inside the runnable, after the notification attempt,
						// so the screen stays open until the message has been tried.
						finish();
					}
				});
				break;

			default:
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "设置金额失败,请重新设置",Toast.LENGTH_SHORT).show();
					}
				});
				break;
			}
		}

		@Override
		public void modifyIdNumber(String code) {
			// A null code does nothing, and codes outside 1 to 5 show nothing.
			if (code != null) {
				switch (Integer.parseInt(code)) {
				case 1:
					// 成功
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this, "身份证修改成功",
									Toast.LENGTH_SHORT).show();
						}
					});
					// Success opens the login screen and closes this one; the stored number in
					// C_UserConfig is not updated here.
					startActivity(new Intent(C_MotifyUserPageActivity.this,
							C_UserLogin.class));
					finish();
					
					break;
				case 2:
					// 参数异常
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this, "参数异常",
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 3:
					// 服务器连接失败
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 4:
					// 快递员不存在
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this, "快递员不存在",
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 5:
					//已通过审核不允许修改身份证号码
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this, "已通过审核不允许修改身份证号码",
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
			}
		}

		@Override
		public void encash(String returnCode) {
			// A null code is treated as a network failure and gets its own toast; non-null codes
			// outside 1 to 9 show nothing.
			if (returnCode != null) {
				switch (Integer.parseInt(returnCode)) {
				case 1:
					// 成功
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this, "提取成功",
									Toast.LENGTH_SHORT).show();
						}
					});
					// Only code 1 closes the screen; every error code leaves the form open with
					// its input.
					finish();
					break;
				case 2:
					// 使用的数据有误
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this,
									"输入的数据有误，请重新输入", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 3:
					// 服务器连接失败
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this,
									"连接服务器失败，请重新提取", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 4:
					// 快递员不存在
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this,
									"快递员编号不存在，无法提现，请联系客服",
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 5:
					// 提取密码错误
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this,
									"提取密码错误，无法提现，请联系客服",
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 6:
					// 金额格式错误
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this,
									"金额格式错误", Toast.LENGTH_SHORT)
									.show();
						}
					});
					break;
				case 7:
					//余额不足
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this,
									"余额不足，无法提现。", Toast.LENGTH_SHORT)
									.show();
						}
					});
					break;
				case 8:
					//该快递员为设置支付宝账户，无法提现，请联系客服
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this,
									"该快递员为设置支付宝账户，无法提现，请联系客服", Toast.LENGTH_SHORT)
									.show();
						}
					});
					break;
				case 9:
					//支付宝操作失败，请联系客服
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_MotifyUserPageActivity.this,
									"支付宝操作失败，请联系客服", Toast.LENGTH_SHORT)
									.show();
						}
					});
					break;
				}
			}else {
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this,
								"网络不给力", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		@Override
		public void modifyHoldingIdCardPicture(String code) {
			
		}

		@Override
		public void registers(String code, String id) {
			
		}

		@Override
		public void cancelOrder(String returnCode) {
			
		}

		@Override
		public void getOrder(String returnCode, C_Orders bean) {
			
		}

		@Override
		public void getOrderList(String returnCode, String isLastPage,
				ArrayList<C_Orders> mList) {
			
		}

		@Override
		public void writeOrder(String code) {
			
		}

		@Override
		public void planOrder(String code) {
			
		}

		@Override
		public void addEwsToOrder(String returnCode) {
			
		}

		@Override
		public void getDaybook(String returnCode, String isLastPage,
				ArrayList<DayBook> mList, String balance) {
			
		}

		@Override
		public void getEwListOfOrder(String returnCode, String isLastPage,
				String ewCount, List<String> ewNumbers) {
			
		}

		@Override
		public void getEaseToken(String tokenKey) {
			
		}

		@Override
		public void deleteEwFromOrder(String returnCode) {
			
		}

		@Override
		public void modifyEwOfOrder(String returnCode) {
			
		}

		@Override
		public void modifyAlipayAccount(String returnCode) {
			// Any code other than 1, or no reply, counts as a failure, and the local account stays
			// unchanged.
			switch (returnCode == null ? 0 : Integer.parseInt(returnCode)) {
			case 1:
				//修改成功
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "修改支付宝成功", Toast.LENGTH_SHORT).show();
					}
				});
				// Saved locally only after the server confirms, using the field's text at reply
				// time.
				mUserConfig.setAlipay(mEditText1.getText().toString());
				finish();
				break;

			default:
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(C_MotifyUserPageActivity.this, "修改失败,请重新再试。", Toast.LENGTH_SHORT).show();
					}
				});
				break;
			}
		}

		@Override
		public void scrapePrize(String code, String comments) {
		}

		@Override
		public void getPrizableOrderList(String returnValue, String isLastPage,
				String totalNumber, ArrayList<String> numList) {
			
		}

	};

}
