/*
 * Lets a customer log in with a mobile number and password. A click on the login button checks
 * that both fields are filled and that the number passes ClassPathResource.isMobileNO, then shows
 * a progress dialog and calls OnLineLibraryUtil.login. The answer comes back through the userLogin
 * callback set in initContent, which closes the dialog and branches on loginState. On success the
 * profile is saved in UserConfig and MainActivity replaces this screen; every other state clears
 * UserConfig and shows a toast or a prompt to register. A "phone" extra, whether sent at creation
 * or through onNewIntent, fills in the account field.
 */
package com.example.courierapp.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.login.C_UserLogin;
import com.example.courierapp.MainActivity;
import com.example.courierapp.R;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.common.CustomPhoneDialog;
import com.example.courier.utils.IRule;
import com.example.courierapp.utils.ClassPathResource;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLogin extends Activity implements IRule {

	/**
	 * Shared singleton; the setConfig call on success is what makes isLogined return true.
	 */
	private UserConfig mUser = UserConfig.getInstance();
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted to it run
	 * on the UI thread; the login callback uses it for toasts and the register dialog.
	 */
	private Handler handler = new Handler();

	/**
	 * Points at the live instance. onCreate sets it, and onDestroy clears it only if it still
	 * refers to that same instance.
	 */
	private static UserLogin mUserLoginActivity;

	private EditText mPwd;
	private TextView mRegister;
	private TextView getPassword;
	private EditText mAccount;

	private Button mLogin;

	private OnLineLibraryUtil mOnline;

	private TextView title;

	private ProgressDialog pd;

	private TextView courier_link;
	private TextView login_back_text;
	private Button login_back_btn;
	private String phone;

	/**
	 * Returns null before any onCreate has run and after the current instance is destroyed.
	 */
	public static UserLogin getActivity() {

		return mUserLoginActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.user_login);
		// initView must run before initEvent and initContent, because they attach listeners to the
		// views it finds and the callback reads mAccount and mPwd.
		mUserLoginActivity = this;
		initView();
		initEvent();
		initContent();
		CommonUtils.isFirstUse(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("phone")) {
			phone = bundle.getString("phone");
			 mAccount.setText(phone);
		}

	}

	@Override
	public void initView() {
		mAccount = (EditText) this.findViewById(R.id.login_input_accout);
		// Phone keypad input, because the account must be a mobile number; the number is checked
		// again when the login button is clicked.
		mAccount.setInputType(InputType.TYPE_CLASS_PHONE);
		mPwd = (EditText) this.findViewById(R.id.b_login_input_password);
		mLogin = (Button) this.findViewById(R.id.login_comfirm_button);
		mRegister = (TextView) this.findViewById(R.id.b_register_link_touch);
		getPassword = (TextView) this.findViewById(R.id.b_get_password_touch);
		title = (TextView) this.findViewById(R.id.login_title_textview);
		title.setText("客户登录");
		courier_link = (TextView) findViewById(R.id.courier_link);
		login_back_text = (TextView) findViewById(R.id.login_back_text);
		login_back_btn = (Button) findViewById(R.id.login_back_btn);
		pd = new ProgressDialog(this);
		// The dialog stays up until the login callback dismisses it; touching outside it does not
		// close it.
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在登录...");
	}

	@Override
	public View initView(View view) {
		return null;
	}

	@Override
	public void initContent() {
		// The callback is registered once. Only userLogin does any work on this screen; every
		// other method is empty.
		mOnline = new OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void userLogin(Map<String, Object> map) {
				// Dismissed before any check, so every result ends the progress dialog, including
				// one with no loginState.
				pd.dismiss();
				// When loginState is missing, the screen shows the same server-unreachable toast
				// as state 3, but UserConfig is not cleared in this branch.
				if (map.get("loginState") != null) {
					// The cast expects an Integer in the map. A value outside 1 to 6 matches no
					// case, so nothing is shown and nothing is cleared.
					int loginState = (Integer) map.get("loginState");
					switch (loginState) {
					case 1:
						// Each toast is posted through handler so that it runs on the UI thread,
						// whatever thread delivers the callback.
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(UserLogin.this, "登录成功", Toast.LENGTH_SHORT).show();
							}
						});
						// Both the account and the mobile fields take the typed account text,
						// since the login name is the mobile number. The server's userId becomes
						// the account id that isLogined checks. The typed password is passed in,
						// but setConfig stores it as empty.
						mUser.setConfig((String) map.get("userId"),
								mAccount.getText().toString(),
								(String) map.get("name"),
								mAccount.getText().toString(),
								(String) map.get("headPictureUrl"),
								mPwd.getText().toString(),
								(String) map.get("sex"));
						startActivity(new Intent(UserLogin.this,
								MainActivity.class));
						// Finishing here removes the login screen, so pressing back from
						// MainActivity does not return to it.
						UserLogin.this.finish();
						break;
					case 2:
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(UserLogin.this, "参数异常", Toast.LENGTH_SHORT).show();
							}
						});
						// Every failure state clears the stored profile, so a failed attempt also
						// logs out any earlier session.
						mUser.clearConfig();
						break;
					case 3:
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(UserLogin.this, "服务器无法连接", Toast.LENGTH_SHORT)
										.show();
							}
						});
						mUser.clearConfig();
						break;
					case 4:
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(UserLogin.this, "密码错误", Toast.LENGTH_SHORT).show();
							}
						});
						mUser.clearConfig();
						break;
					case 5:
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Reads the account text again on the UI thread and offers to
								// register that number.
								String phone = mAccount.getText().toString();
								showLoginDialog(phone);
							}
						});
						mUser.clearConfig();
						break;
						
					case 6:
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(UserLogin.this, "首次登录请验证手机号码", Toast.LENGTH_SHORT)
										.show();
							}
						});
						mUser.clearConfig();
						break;
					}
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(UserLogin.this, "服务器无法连接", Toast.LENGTH_SHORT)
									.show();
						}

					});
				}
			}

			@Override
			public void userRegister(Map<String, Object> map) {
			}

			@Override
			public void sendRegisterVerificationCode(String registerVerificationCode) {
			}

			@Override
			public void checkRegisterVerificationCode(
					String checkRegisterVerificationCode) {
			}

			@Override
			public void sendFindPasswordVerificationCode(
					String sendFindPasswordVerificationCode) {
			}

			@Override
			public void setNewPasswordByVerificationCode(
					String setNewPasswordByVerificationCode) {
			}

			@Override
			public void getUserInfo(String getUserInfoStatus, UserInfo mUserInfo) {
			}

			@Override
			public void modifyName(String modifyNameStatus) {
			}

			@Override
			public void getPopProvinces(String modifySexStatus) {
			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {
			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {
			}

			@Override
			public void getExpressList(String returnCode, List<Express> mList) {
			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> mList) {
			}

			@Override
			public void searchExpressBillList(String returnCode,
					List<ExpressBill> mBill) {

			}

			@Override
			public void getExpressBillList(String returnCode,
					String isLastPage,
					HashMap<String, ArrayList<ExpressBill>> map) {
			}

			@Override
			public void addContactBill(String returnValue, String billId) {
			}

			@Override
			public void cancelContactBill(String returnValue) {
			}

			@Override
			public void acceptContactBill(String returnValue) {
			}

			@Override
			public void getContactBill(String returnCode, BillInfo mBillInfo) {
			}

			@Override
			public void searchCourier(String returnCode, List<Couriers> mList) {
			}

			@Override
			public void addExpressBill(String returncode, String billId) {
			}

			@Override
			public void webReconciliation(String returncode) {
			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage,
					HashMap<String, ArrayList<BillListBean>> map) {
			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {

			}

			@Override
			public void getCUserInfo(String Status, C_UserInfo mC_UserInfo) {
			}

			@Override
			public void modifyExpressBill(String modifyExpressBillResult) {
			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
			}

			@Override
			public void newOrder(String result, String orderId) {
			}

			@Override
			public void preparePayOrder(String result, C_Orders orders) {
			}

			@Override
			public void payOrder(String payStatus) {
			}

			@Override
			public void getOrderList(String code, String totalNumber,
					ArrayList<C_Orders> mList) {
			}

			@Override
			public void getOrder(String code, C_Orders mC_Orders) {
			}

			@Override
			public void getEwListOfOrder(String code, String totalPage,
					String currentNumber, List<String> mList) {
			}

			@Override
			public void cancelOrder(String cancelOrderResult) {
			}

			@Override
			public void getCouriersOfExpressUnit(String code, List<Couriers> mList) {
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,ArrayList<C_Rates> rates) {
			}

			@Override
			public void getPoiFromBaidu(String returnValue,ArrayList<BaiduPoiBean> baiduPois) {
			}

			@Override
			public void getEaseToken(String usertoken) {
			}

			@Override
			public void getUserStatus(String returnCode) {
			}

			@Override
			public void auto(List<ComapnyBean> s) {
				
			}

			@Override
			public void query(String status, String message,
					ArrayList<TraceItemBean> mList, String ischeck,
					String condition, String com) {
				
			}

			@Override
			public void searchPlace(String returnValue,
					ArrayList<BaiduPoiBean> baiduPois) {
				
			}

			@Override
			public void newOrderQuickly(String code, String orderId) {
				
			}

			@Override
			public void setOrderMoney(String code) {
			}

			@Override
			public void scrapePrize(String code, String content) {
				
			}

			@Override
			public void getPrizableOrderList(String code, String comments,
					String currentPage, ArrayList<String> mList) {
				
			}

			@Override
			public void getCouponBalance(String code, String couponBalance) {
			}

		});
	}

	@Override
	public void initHandler() {
	}

	@Override
	public void initDataSet() {

	}

	@Override
	public void initEvent() {
		mLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String accountString = mAccount.getText().toString();
				String passwordString = mPwd.getText().toString();
				// The empty-field check comes first: a filled account with an empty password shows
				// the empty-field toast, and the number format is never checked.
				if (!"".equals(accountString) && !"".equals(passwordString)) {
					if(!ClassPathResource.isMobileNO(accountString)){
						Toast.makeText(UserLogin.this, "手机号码格式不对，请输入正确的手机号码，这将有利于保护您的合法权益", Toast.LENGTH_SHORT).show();
					}else{
						// The dialog is shown before the request starts, and only the userLogin
						// callback closes it.
						pd.show();
						mOnline.login(accountString, passwordString);
					}
				} else {
					Toast.makeText(UserLogin.this, "输入的账号或密码是空的", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(UserLogin.this, UserRegister.class));
			}
		});

		getPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(UserLogin.this, GetCode.class));
			}
		});
		courier_link.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the other login screen from the courier package; this activity stays on
				// the back stack.
				startActivity(new Intent(UserLogin.this, C_UserLogin.class));
			}
		});
		// Both back controls only call finish, which returns to whatever screen launched this one.
		login_back_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		login_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * Asks whether to register the unknown number. "Yes" opens UserRegister with the number in a
	 * "phone" extra; "No" only closes the dialog. Either way the login screen stays open
	 * underneath.
	 */
	private void showLoginDialog(final String phone) {
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(this,false);
		builder.setMessage("该帐号不存在，是否立即注册？");
		builder.setTitle(phone);
		builder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(UserLogin.this,
								UserRegister.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone", phone);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		
		builder.create().show();
	}

	@Override
	protected void onResume() {
		// The analytics calls come in pairs: onResume here and onPause below mark each period the
		// screen is visible.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// The reference is cleared only if it still points at this instance, so a newer instance
		// created before this one is destroyed stays reachable through getActivity.
		if (mUserLoginActivity == this) {
			mUserLoginActivity = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Handles an intent delivered to an existing instance. The same "phone" extra replaces the
		// account text without recreating the screen.
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("phone")) {
			phone = bundle.getString("phone");
			 mAccount.setText(phone);
		}
		super.onNewIntent(intent);
	}
}
