/*
 * Collects a courier's registration details, checks them on the device, asks the server to send a
 * verification code to the phone number and, when the server answers with status 1, passes all the
 * entries on to C_MessageCheck. onCreate runs initView, initEvent and initContent in that order.
 * Views are looked up first, then listeners are attached to them, and then the C_OnLineLibraryUtil
 * is created whose callback receives the server replies. The submit click shows the progress
 * dialog before sending, and the code-sent callback dismisses it. The chosen express company
 * passes through C_IntentObj: onResume shows its name and the success path sends its id.
 */
package com.example.courier.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.C_MainActivity;
import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.express.ExpressChoose;
import com.example.courier.utils.C_ClassPathResource;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.utils.IRule;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.login.Regulations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C_UserRegister extends Activity implements IRule {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_usercenter_register);
		// Order matters: initEvent attaches listeners to the fields that initView fills, so those
		// fields would still be null if it ran first.
		initView();// 初始化控件
		initEvent();// 初始化控件事件
		initContent();// 设置初始化内容
	}

	@Override
	public void initContent() {
		// 设置用户注册结果回调方法
		mOnline = new C_OnLineLibraryUtil(this);
		// Every reply from mOnline arrives through this one callback object. Only
		// sendRegisterVerificationCode, userRegister and userLogin act on their replies here.
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
			// 验证码发送是否成功,成功就跳转到相应页面
			@Override
			public void sendRegisterVerificationCode(String status) {
				// The dialog is dismissed before the status is inspected, so the one shown by the
				// submit click closes on every reply, including a null one.
				pd.dismiss();
				if (status != null) {
					// status must be a numeric string. Codes 1 to 5 are handled, and any other
					// number only closes the dialog, with no message.
					switch (Integer.parseInt(status)) {
					case 1:
						// 验证码发送成功
						Bundle bundle = new Bundle();
						// The values are read from the fields at the time of the reply and are
						// forwarded under these keys for the next screen.
						bundle.putString("phone", mAccount.getText().toString());
						bundle.putString("password", mPwd.getText().toString());
						bundle.putString("nickname", mNikename.getText().toString());
						bundle.putString("number", mIsNumber.getText().toString());
						bundle.putString("company", mCompany.getText().toString());
						// The Alipay field is not checked on submit, so it may be passed on empty.
						bundle.putString("alipay", mAlipay.getText().toString());
						// The company id comes from the same C_IntentObj entry whose name onResume
						// put into mCompany.
						bundle.putString("companyid", C_IntentObj.getIntentExpress()
								.getId());

						Intent intent = new Intent(C_UserRegister.this,
								C_MessageCheck.class);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 2:
						// Toasts are posted to handler, which was created with the activity on the
						// main thread, so they display even if this callback runs on another
						// thread.
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_UserRegister.this, "输入数据异常", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 3:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_UserRegister.this, "服务器连接失败", Toast.LENGTH_SHORT)
										.show();
							}
						});

						break;
					case 4:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_UserRegister.this, "该手机号码已被注册", Toast.LENGTH_SHORT)
										.show();
							}
						});
						break;
					case 5:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_UserRegister.this, "手机号码格式不正确", Toast.LENGTH_SHORT)
										.show();
							}
						});
						break;
					}
				} else {
					// A null status is treated as no network reply at all.
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_UserRegister.this,
									"请检查您的手机是否连接正常的网络", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			// 注册是否成功
			@Override
			public void userRegister(Map<String, Object> registerInfo) {
				// Here loginState is expected as a String, while userLogin casts the same key to
				// Integer.
				int state = Integer.parseInt((String) registerInfo.get("loginState"));
				switch (state) {
				// State 1 shows nothing. State 2 shows a failure message, and every other value is
				// reported as a server connection failure.
				case 1:
					break;
				case 2:
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_UserRegister.this, "注册失败", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				default:
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_UserRegister.this, "服务器连接失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
					break;
				}

			}

			/**
			 * 已登陆过，设置配置文件
			 */
			@Override
			public void userLogin(Map<String, Object> loginInfo) {
				// Throws ClassCastException if the value is not an Integer. No reply (null)
				// counts as 3, the server unreachable.
				int state = loginInfo.get("loginState") == null ? 3 : (Integer) loginInfo.get("loginState");
				switch (state) {
				case 1:// 登录成功
					// On success the server's profile is stored through the shared C_UserConfig.
					// The typed phone number is passed in two positions, with the typed password
					// between them.
					mUser.setConfig(
							(String) loginInfo.get("courierId"),
							mAccount.getText().toString(),
							(String) loginInfo.get("name"),
							(String) loginInfo.get("headPictureUrl"),
							(String) loginInfo.get("idNumber"),
							(String) loginInfo.get("companyId"),
							(String) loginInfo.get("companyName"),
							(String) loginInfo.get("auditStatus"),
							(String) loginInfo.get("auditFailedReason"),
							mPwd.getText().toString(),
							mAccount.getText().toString(),
							(String) loginInfo.get("withHx"),
							(String) loginInfo.get("companyLogoUrl"),
							(String) loginInfo.get("alipayAccount"),
							(String) loginInfo.get("balance"));
					// finish() removes this screen, so pressing back from the main activity does
					// not return to registration.
					startActivity(new Intent(C_UserRegister.this, C_MainActivity.class));
					finish();
					break;
				case 2:
					// Every state from 2 to 5 ends with the stored configuration cleared. Any
					// other state leaves it untouched.
					mUser.clearConfig();
					break;
				case 3:
					mUser.clearConfig();
				case 4:
					mUser.clearConfig();
				case 5:
					mUser.clearConfig();
					break;

				}
			}

			// The remaining overrides are required by HttpCallBack and ignore their replies on
			// this screen.
			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {
			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {
			}

			@Override
			public void modifyName(String modifyNameStatus) {
			}

			@Override
			public void sendFindPasswordVerificationCode(
					String sendFindPasswordVerificationCodeStatus) {
			}

			@Override
			public void setNewPasswordByVerificationCode(
					String setNewPasswordByVerificationCodeStatus) {
			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {
			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage, ArrayList<C_Billbean> list) {
			}

			@Override
			public void refuseContactBill(String returnCode) {
			}

			@Override
			public void getRateOfCompany(String returnCode,
					ArrayList<C_Rates> list) {
			}

			@Override
			public void getRateOfCourier(String returnCode,
					ArrayList<C_Rates> list) {
			}

			@Override
			public void setRateOfCourier(String returnCode) {
			}

			@Override
			public void getContactBill(String returnCode, C_BillInfo mBillInfo) {
			}

			@Override
			public void getExpressList(String returnCode, List<C_Express> list) {
			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {
			}

			@Override
			public void getCourierInfo(String returnCode, UserInfo mUserInfo) {
			}

			@Override
			public void getContactBills(String returnCode,
					ArrayList<String> mList) {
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
			}

			@Override
			public void writeOrder(String returnCode) {
			}

			@Override
			public void cancelOrder(String returnCode) {
			}

			@Override
			public void getDaybook(String returnCode, String isLastPage,
					ArrayList<DayBook> mList, String remainder) {
			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String ewCount, List<String> ewNumbers) {
			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {
			}

			@Override
			public void modifyHoldingIdCardPicture(String modifyStatus) {
			}

			@Override
			public void modifyIdNumber(String modifyStatus) {
			}

			@Override
			public void registers(String modifyStatus, String number) {
			}

			@Override
			public void scrapePrize(String returnCode, String status) {
			}

			@Override
			public void checkRegisterVerificationCode(String checkRegisterVerificationCodeStatus) {
			}

			@Override
			public void getUserInfo(String returnCode, C_UserInfo bean) {
			}

			@Override
			public void getEaseToken(String easeMobTokenKey) {
			}

			@Override
			public void getUserStatus(String status) {
			}

			@Override
			public void reaudit(String reauditReturnValue) {
			}

			@Override
			public void getPrizableOrderList(String getPrizableOrderListReturnValue,
					String isLastPage, String ewCount, ArrayList<String> ewNumbers) {
			}
		});
	}

	private EditText mAccount, mPwd, mEnsurePwd, mNikename, mIsNumber, mAlipay;
	private TextView mCompany, backText;
	private RelativeLayout company_choose_lay;
	private ImageView choose_company;
	private Button mSubmit;
	private TextView c_regulations_text;
	private C_OnLineLibraryUtil mOnline;
	/**
	 * This shared singleton holds the stored user profile, which userLogin writes or clears.
	 */
	private C_UserConfig mUser = C_UserConfig.getInstance();
	/**
	 * Created during construction, so it posts to the main thread's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Built in initView and shown by the submit click, then dismissed by the code-sent callback.
	 */
	private ProgressDialog pd;

	/**
	 * Required by IRule. This activity uses the no-argument initView instead, so this overload
	 * returns null.
	 */
	@Override
	public View initView(View v) {
		return null;
	}

	@Override
	public void initView() {
		// 实现点击返回页面操作
		((Button) findViewById(R.id.app_back_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.app_title_textview))
				.setText("快递员注册");
		mAccount = (EditText) findViewById(R.id.register_input_accout);
		// The account is the phone number, so the phone input type brings up a numeric keypad.
		mAccount.setInputType(InputType.TYPE_CLASS_PHONE);
		mPwd = (EditText) findViewById(R.id.register_input_password);
		mEnsurePwd = (EditText) findViewById(R.id.register_input_ensure_password);
		choose_company = (ImageView) findViewById(R.id.company_choose);
		mNikename = (EditText) findViewById(R.id.register_input_nikename);
		mCompany = (TextView) findViewById(R.id.register_input_company);
		mIsNumber = (EditText) findViewById(R.id.register_input_number);
		mAlipay = (EditText) findViewById(R.id.register_input_alipay);
		mSubmit = (Button) findViewById(R.id.register_submit);
		company_choose_lay = (RelativeLayout) findViewById(R.id.company_choose_lay);
		backText = (TextView) findViewById(R.id.app_back_text);
		c_regulations_text = (TextView) findViewById(R.id.c_regulations_text);
		pd = new ProgressDialog(this);
		// Touches outside the dialog do not close it while the code request is pending.
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在验证手机号码，请稍候...");
	}

	@Override
	public void initEvent() {
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in field order and stop at the first failure with its own toast, so
				// each click reports only one problem.
				String account = mAccount.getText().toString();
				if (account.length() == 0) {
					Toast.makeText(C_UserRegister.this, "未输入手机号", Toast.LENGTH_SHORT).show();
					return;
				} else if (!C_ClassPathResource.isMobileNO(account)) {
					Toast.makeText(C_UserRegister.this, "手机号码格式不对，请输入正确的手机号码，这将有利于保护您的合法权益", Toast.LENGTH_SHORT).show();
					return;
				}
				String pwd = mPwd.getText().toString();
				if (pwd.length() == 0) {
					Toast.makeText(C_UserRegister.this, "未输入密码", Toast.LENGTH_SHORT).show();
					return;
				} else if (pwd.length() > 0 && pwd.length() < 6) {
					Toast.makeText(C_UserRegister.this, "密码至少6位", Toast.LENGTH_SHORT).show();
					return;
				}
				String surepwd = mEnsurePwd.getText().toString();
				if (surepwd.length() == 0) {
					Toast.makeText(C_UserRegister.this, "未输入确认密码", Toast.LENGTH_SHORT).show();
					return;
				} else if (surepwd.length() > 0 && surepwd.length() < 6) {
					Toast.makeText(C_UserRegister.this, "确认密码密码至少6位", Toast.LENGTH_SHORT).show();
					return;
				} else if (!pwd.equals(surepwd)) {
					Toast.makeText(C_UserRegister.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				String name = mNikename.getText().toString();
				if (name.length() == 0) {
					Toast.makeText(C_UserRegister.this, "未输入名称", Toast.LENGTH_SHORT).show();
					return;
				}
				String company = mCompany.getText().toString();
				// mCompany is a TextView and not an input, and in this code its text is set only
				// in onResume from C_IntentObj.
				if (company.length() == 0) {
					Toast.makeText(C_UserRegister.this, "未选择快递公司", Toast.LENGTH_SHORT).show();
					return;
				}
				String num = mIsNumber.getText().toString();
				if (num.length() == 0) {
					Toast.makeText(C_UserRegister.this, "未输入身份证号码", Toast.LENGTH_SHORT).show();
					return;
				} else if (!C_ClassPathResource.isNumber(num)) {
					Toast.makeText(C_UserRegister.this, "输入的身份证号码格式不正确，请重新核对输入", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The dialog is shown before the request so that it covers the wait, and the
				// sendRegisterVerificationCode callback closes it.
				pd.show();
				// Only the phone number goes to the server at this step. The other entries are
				// forwarded later from the callback.
				mOnline.sendRegisterVerificationCode(account, "1");

			}
		});

		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		company_choose_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Opens the company list. Any express that C_IntentObj holds afterwards is shown
				// by onResume when this screen returns to the front.
				startActivity(new Intent(C_UserRegister.this,ExpressChoose.class));
			}
		});
		c_regulations_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(C_UserRegister.this,Regulations.class));
			}
		});

	}

	@Override
	public void initDataSet() {
	}

	@Override
	public void initHandler() {
	}

	@Override
	protected void onResume() {
		// This also runs on the first start, so any express C_IntentObj already holds at that
		// point is shown straight away.
		if (C_IntentObj.getIntentExpress() != null) {
			mCompany.setText(C_IntentObj.getIntentExpress().getName());
		}
		super.onResume();
	}
}
