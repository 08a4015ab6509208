/*
 * Courier login screen: checks the phone number and password typed in, shows a progress dialog and
 * sends them through mOnline.login, and the answer comes back through the HttpCallBack registered
 * in initContent. In userLogin, state 1 stores the courier's profile in the shared C_UserConfig,
 * opens C_MainActivity and closes both this screen and any open UserLogin screen. Other states
 * show a toast and clear the stored config, and state 6 also offers to verify the phone through
 * C_GetCode. The account field can be prefilled from a "phone" extra, both in onCreate and in
 * onNewIntent. initView must run before initEvent and initContent, because both use the views and
 * pd that it creates.
 */
package com.example.courier.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.example.courier.utils.C_ClassPathResource;
import com.example.courier.utils.IRule;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.common.CustomPhoneDialog;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.login.UserLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 快递员登录
 */
public class C_UserLogin extends Activity implements  IRule{

	/**
	 * Holds the phone number used as the login account; the login callback reads it again when
	 * saving the config or showing the verify dialog.
	 */
	private EditText mAccount;
	private EditText mPwd;
	private Button mLogin;							// 登陆按钮
	private TextView mRegister;				// 注册
	private TextView getPassword;					// 找回密码
	/**
	 * Shared singleton: written in full on a successful login and cleared after every failed one.
	 */
	private C_UserConfig mUser = C_UserConfig.getInstance();
	private UserConfig user = UserConfig.getInstance();
	/**
	 * Created while the activity is constructed, so Runnables posted to it run on the main thread,
	 * where Toasts and dialogs may be shown.
	 */
	private Handler handler = new Handler();
	/**
	 * Last phone number received through a "phone" intent extra.
	 */
	private String phone;
	private C_OnLineLibraryUtil mOnline;
	private Button back;
	private  TextView back_text, title;
	/**
	 * Shown when a valid login is submitted and dismissed at the start of every userLogin
	 * callback.
	 */
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initView, because findViewById returns views only from
		// the inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_user_login);
		initView();
		initEvent();
		initContent();
		// A "phone" extra prefills the account so the courier only has to type the password.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("phone")) {
			phone = bundle.getString("phone");
			mAccount.setText(phone);
		}
	}

	@Override
	public void initView() {
		mAccount = (EditText) findViewById(R.id.login_input_accout);
		mAccount.setInputType(InputType.TYPE_CLASS_PHONE);
		mPwd = (EditText) findViewById(R.id.login_input_password);
		mLogin = (Button) findViewById(R.id.login_comfirm_button);
		mRegister = (TextView) findViewById(R.id.c_register_link_touch);
		getPassword = (TextView) findViewById(R.id.get_password_touch);
		back= (Button) findViewById(R.id.login_back_btn);
		back_text = (TextView) findViewById(R.id.login_back_text);
		back_text.setText("返回");
		title = (TextView) findViewById(R.id.login_title_textview);
		title.setText("快递员登录");
		// Touching outside does not close the dialog, so the user waits until userLogin dismisses
		// it.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在登录...");
	}

	@Override
	public View initView(View view) {
		// onCreate calls only the no-argument initView, and this overload returns null.
		return null;
	}

	@Override
	public void initContent() {
		// One instance serves all requests; the callback is set here, before any login click can
		// reach mOnline.login.
		mOnline = new C_OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void userLogin(Map<String, Object> loginInfo) {
				// Dismissed before branching, so the dialog closes whatever the outcome, including
				// unknown states.
				pd.dismiss();
				// A missing loginState is reported like case 3, but here the stored config is left
				// as it is.
				if (loginInfo.get("loginState") == null) {// 出现异常
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(C_UserLogin.this, "服务器无法连接",
									Toast.LENGTH_SHORT).show();
						}
					});
					return;
				} else {
					// The value must be an Integer for this cast to work.
					int state = (Integer) loginInfo.get("loginState");
					switch (state) {
					case 1:// 登录成功
						// 保存用户登录信息到手机本地
						mUser.setConfig((String) loginInfo.get("courierId"),mAccount.getText().toString(),
								(String) loginInfo.get("name"),
								(String) loginInfo.get("headPictureUrl"),
								(String) loginInfo.get("idNumber"),
								(String) loginInfo.get("companyId"),
								(String) loginInfo.get("companyName"),
								(String) loginInfo.get("auditStatus"),
								(String) loginInfo.get("auditFailedReason"),
								mPwd.getText().toString(),
								mAccount.getText().toString(), 
								(String)loginInfo.get("withHx"),
								(String)loginInfo.get("companyLogoUrl"),
								(String)loginInfo.get("alipayAccount"),
								(String)loginInfo.get("balance"));
						// Main screen first, then any open UserLogin activity and this one are
						// finished, so Back does not return to either login screen.
						startActivity(new Intent(C_UserLogin.this,C_MainActivity.class));
						if (UserLogin.getActivity() != null) {
							UserLogin.getActivity().finish();
						}
						finish();
						break;
					case 2:// 程序异常
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(C_UserLogin.this, "程序异常",
										Toast.LENGTH_SHORT).show();
							}
						});
						// Each failure clears the stored config, so no earlier login stays saved
						// after a failed attempt.
						mUser.clearConfig();
						break;
					case 3:// 服务器无法连接
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(C_UserLogin.this, "服务器无法连接",
										Toast.LENGTH_SHORT).show();
							}
						});
						mUser.clearConfig();
						break;
					case 4:// 密码错误
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(C_UserLogin.this, "密码错误",
										Toast.LENGTH_SHORT).show();
							}
						});
						mUser.clearConfig();
						break;
					case 5:// 账户不存在
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(C_UserLogin.this, "账户不存在",
										Toast.LENGTH_SHORT).show();
							}
						});
						mUser.clearConfig();
						break;
					case 6:// 账户未验证
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Reads the account field when the Runnable runs, not when the
								// reply arrived.
								String phone = mAccount.getText().toString();
								showLoginDialog(phone);
							}
						});
						mUser.clearConfig();
						break;
					// Unknown states do nothing beyond the earlier pd.dismiss().
					default:
						break;
					}
				}
			}

			// The remaining callbacks are required by HttpCallBack but are left empty, since this
			// screen sends only login requests.
			@Override
			public void userRegister(Map<String, Object> registerInfo) {

			}

			@Override
			public void sendRegisterVerificationCode(String verificationCodeId) {

			}

			@Override
			public void checkRegisterVerificationCode(String code) {

			}

			@Override
			public void reaudit(String code) {

			}

			@Override
			public void sendFindPasswordVerificationCode(String courierId) {

			}

			@Override
			public void setNewPasswordByVerificationCode(String code) {

			}

			@Override
			public void getUserInfo(String code, C_UserInfo userInfo) {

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
			public void getContactBillList(String code, String totalNumber,
					ArrayList<C_Billbean> contactBillList) {

			}

			@Override
			public void refuseContactBill(String string) {

			}

			@Override
			public void getRateOfCompany(String code, ArrayList<C_Rates> getRateOfCompany) {
				
			}

			@Override
			public void getRateOfCourier(String code, ArrayList<C_Rates> getRateOfCourier) {
				
			}

			@Override
			public void setRateOfCourier(String code) {
				
			}

			@Override
			public void getContactBill(String code,C_BillInfo billInfo) {
				
			}

			@Override
			public void getExpressList(String code, List<C_Express> list) {
				
			}

			@Override
			public void getExpressBillListByContact(String code,String totalNumber,
					ArrayList<ExpressBill> billList) {
				
			}

			@Override
			public void getCourierInfo(String code, UserInfo userInfo) {
				
			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
				
			}

			@Override
			public void encash(String code) {
				
			}

			@Override
			public void setOrderMoney(String code) {
				
			}

			@Override
			public void modifyAlipayAccount(String code) {
				
			}

			@Override
			public void addEwsToOrder(String code) {
				
			}

			@Override
			public void deleteEwFromOrder(String code) {
				
			}

			@Override
			public void modifyEwOfOrder(String code) {
				
			}

			@Override
			public void planOrder(String code) {
				
			}

			@Override
			public void writeOrder(String code) {
				
			}

			@Override
			public void getOrderList(String code,String isLastPage,
					ArrayList<C_Orders> mList) {
				
			}

			@Override
			public void cancelOrder(String code) {
				
			}

			@Override
			public void getDaybook(String code,String isLastPage,ArrayList<DayBook> mList,String balance) {
				
			}

			@Override
			public void getEwListOfOrder(String code,String isLastPage,
					String ewCount, List<String> ewList) {
				
			}

			@Override
			public void getOrder(String returnValue,C_Orders order) {
				
			}

			@Override
			public void getEaseToken(String token) {
				
			}

			@Override
			public void getUserStatus(String string) {
				
			}
			
			@Override
			public void modifyHoldingIdCardPicture(String string) {
				
			}

			@Override
			public void registers(String string, String courierId) {
				
			}

			@Override
			public void modifyIdNumber(String string) {
				
			}

			@Override
			public void scrapePrize(String returnValue, String errorMsg) {
				
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber,
					ArrayList<String> orderCodeList) {
				
			}
		
		});
	}

	@Override
	public void initDataSet() {
	}

	/**
	 * 事件处理类
	 */
	@Override
	public void initEvent() {
		// 登陆按钮
		mLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order (empty account, phone format, empty password), and only
				// input that passes all three is sent.
				String account = mAccount.getText().toString();
				String password = mPwd.getText().toString();
				// For example, an empty account stops at the first toast, and "123" stops at the
				// format toast if isMobileNO rejects it.
				if (account.length() == 0) {
					Toast.makeText(C_UserLogin.this, "未输入手机号码",
							Toast.LENGTH_SHORT).show();
				} else if (!C_ClassPathResource.isMobileNO(account)) {

					Toast.makeText(C_UserLogin.this, "手机号码格式不对，请输入正确的手机号码，这将有利于保护您的合法权益",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(password)) {
					Toast.makeText(C_UserLogin.this, "输入的密码是空的",
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is shown before the request, so pd is open by the time userLogin
					// can dismiss it.
					pd.show();
					mOnline.login(account, password);
				}
			}
		});

		mRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens courier registration without passing the typed phone number.
				Intent intent = new Intent(C_UserLogin.this,
						CourierRegister.class);
				startActivity(intent);
			}
		});

		getPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the C_GetCode screen from the find-password link, without a phone extra.
				Intent intent = new Intent(C_UserLogin.this, C_GetCode.class);
				startActivity(intent);
			}
		});
		back_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing returns to whatever activity started this one.
				finish();
			}
		});
	}

	
	@Override
	public void initHandler() {
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when an intent is delivered to this existing instance, and applies the same "phone"
		// prefill as onCreate.
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("phone")) {
			phone = bundle.getString("phone");
			mAccount.setText(phone);
		}
		super.onNewIntent(intent);
	}

	// 未验证手机号码对话框
	private void showLoginDialog(final String phone) {
		// The phone number is shown as the dialog title.
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(C_UserLogin.this, false);
		builder.setMessage("该手机号码未验证，请验证");
		builder.setTitle(phone);
		// "否" only closes the dialog and leaves the user on the login screen.
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消
				dialog.dismiss();
			}
		});
		// "是" opens C_GetCode with the phone in a "phone" extra and closes this screen.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(C_UserLogin.this,
						C_GetCode.class);
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		// Called only from a Runnable posted to handler, so the dialog is built and shown on the
		// main thread.
		builder.create().show();
	}
}
