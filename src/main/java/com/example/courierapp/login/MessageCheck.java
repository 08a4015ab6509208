/*
 * Runs the SMS-code step of sign-up. It takes the phone, password and nickname from the launching
 * Intent, starts a 60-second countdown on the send button, and on submit passes the typed code
 * with those values to the web library's register call. Results come back through the HttpCallBack
 * set in initWebApi: register state 1 starts a login with the same phone and password, and login
 * state 1 creates the chat account, fills UserConfig and opens MainActivity. init must run before
 * initBundle, because initBundle writes into the message view that init looks up.
 */
package com.example.courierapp.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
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
import com.example.courierapp.common.CustomCodeDialog;
import com.example.courierapp.common.CustomPhoneDialog;
import com.example.courierapp.utils.CountDownButton;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信验证
 *
 */
public class MessageCheck extends Activity {
	/**
	 * Shared user-config singleton: a successful login writes the account into it, and login
	 * states 2 and 3 clear it.
	 */
	private UserConfig mUser = UserConfig.getInstance();
	/**
	 * Created in initWebApi; every network request on this screen and every reply to it goes
	 * through this object.
	 */
	private OnLineLibraryUtil mOnline;
	private TextView back;
	/**
	 * Counts down 60000 ms in 1000 ms steps, which is 60 ticks, and is bound to the send button in
	 * init.
	 */
	private CountDownButton time;
	private Button back_btn;
	private RelativeLayout b_message_getcode_fail;
	private Button send,summit,up;
	private TextView message;
	private EditText checkNum ;
	/**
	 * Taken from the extras and used three ways: sent with register, reused for the follow-up
	 * login, and used as the chat account password.
	 */
	private String password,nikeName;
	private TextView title;
	/**
	 * Stays null when the extras lack the "phone" key, and is passed unchecked to every server
	 * call.
	 */
	private String phone;
	/**
	 * Built with the activity, so toasts that callbacks post through it run on the thread that
	 * created the activity.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_check);
		init();
		initListener();
		initWebApi();
		// getExtras can return null here; initBundle checks for that itself.
		initBundle(getIntent().getExtras());
	}
	private void initBundle(Bundle bundle){
		// All three values are read only when the "phone" key exists, so without it password and
		// nikeName also stay null.
		if(bundle!=null&&bundle.containsKey("phone")){
			phone = bundle.getString("phone");
			// A key that maps to null leaves the prompt text as the layout set it.
			if(phone != null){
				message.setText("已向您的手机号码"+phone+"发送了验证码，收到短信后请填入验证码\n若要修改手机号码，请至上一步");
			}
			password = bundle.getString("password");
			nikeName = bundle.getString("nickname");
		}
	}
	private void init() {
		b_message_getcode_fail = (RelativeLayout) findViewById(R.id.b_message_getcode_fail);
		message = (TextView) findViewById(R.id.message_title);
		
		title  = (TextView) findViewById(R.id.app_title_textview);
		title.setText("短信验证");
		back = (TextView) findViewById(R.id.app_back_text2);
		up = (Button) findViewById(R.id.message_up_btn);
		summit = (Button) findViewById(R.id.message_save_btn);
		back_btn = (Button) findViewById(R.id.app_back_btn);
		checkNum  = (EditText) findViewById(R.id.message_code_edit);
		// A phone-class input type brings up a phone-style keypad for the numeric code.
		checkNum.setInputType(InputType.TYPE_CLASS_PHONE);
		send = (Button) findViewById(R.id.b_message_send_to_phone);
		time = new CountDownButton(60000, 1000);
		// Binds the countdown to the send button and starts it before any tap.
		time.init(this, send);
		time.start();
	}
	private void initListener() {
		back.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		up.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		send.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks for a new code with type "1" and restarts the 60-second countdown each time
				// the button is tapped.
				mOnline.sendRegisterVerificationCode(phone, "1");
				time.start();
				
			}
		});
		summit.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mcheckNum = checkNum.getText().toString();
				// Only an empty field is rejected; any other text is sent to the server as typed.
				if(mcheckNum.length()==0){
					Toast.makeText(MessageCheck.this, "未输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}else {
					// Nothing is returned here; the outcome arrives later in the userRegister
					// callback.
					mOnline.register(nikeName, phone, password, mcheckNum);
				}
			}
		});
		b_message_getcode_fail.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "didn't get a code" row requests a code with type "2" and also shows an
				// information dialog.
				mOnline.sendRegisterVerificationCode(phone, "2");
				showPhoneDialog();
				
			}
		});
		
	}
	private void showPhoneDialog() {
		// The dialog has one button, and that button only dismisses it.
		CustomCodeDialog.Builder builder = new CustomCodeDialog.Builder(
				this,false);
		builder.setTitle("获取验证码");
		builder.setPositiveButton("我知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						
					}
				});
		builder.create().show();
		
	}
	private void initWebApi(){
		mOnline = new OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {
			
			@Override
			public void userRegister(Map<String, Object> returnValue) {
				// The state arrives as a string and is parsed. State 1 chains straight into a
				// login with the stored phone and password; state 2 and every other value only
				// post a toast.
				int loginState = Integer.parseInt((String) returnValue.get("loginState"));
				switch (loginState) {
				case 1:
					mOnline.login(phone, password);
					break;
				case 2:
					// Toasts are posted through handler rather than shown directly from the
					// callback.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(MessageCheck.this, "注册失败", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				default:
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(MessageCheck.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
				
			}
			
			@Override
			public void userLogin(final Map<String, Object> loginInfo) {
				// No reply (null) counts as 3, the server unreachable.
				int loginState = loginInfo.get("loginState") == null ? 3 : (Integer) loginInfo.get("loginState");
				// Only state 1 moves on. States 2 and 3 drop any stored config, and any other
				// value does nothing.
				switch (loginState) {
				case 1:
					// Account creation runs on its own thread, and an error is only printed.
					// UserConfig is filled and MainActivity opens whether or not the chat account
					// was created.
					new Thread(new Runnable() {
						
						public void run() {
							try {
								// The chat account name is the userId lowercased and trimmed,
								// while UserConfig below gets the userId unchanged.
								EMChatManager.getInstance().createAccountOnServer(loginInfo.get("userId").toString().toLowerCase().trim(), password);
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
					}).start();
					// phone is passed in both the second and fourth argument positions.
					mUser.setConfig((String)loginInfo.get("userId"),phone,(String)loginInfo.get("name"),phone,(String)loginInfo.get("headPictureUrl"),password, (String)loginInfo.get("sex"));
					startActivity(new Intent(MessageCheck.this, MainActivity.class));
					// Finishing removes this screen, so Back from MainActivity does not return to
					// code entry.
					finish();
					break;
				case 2:
					mUser.clearConfig();
					break;
				case 3:
					mUser.clearConfig();
					break;
				}
				
			}
			
			// The interface has to be implemented in full. This callback and every one after it is
			// empty, so their replies are ignored on this screen.
			@Override
			public void sendRegisterVerificationCode(String returnCode) {
				
				
			}
			
			@Override
			public void checkRegisterVerificationCode(String returnCode) {
				
				
			}
			
			@Override
			public void sendFindPasswordVerificationCode(
					String sendFindPVCReturnValue) {
				
				
			}
			
			@Override
			public void setNewPasswordByVerificationCode(
					String sNPBVCReturnValue) {
				
				
			}
			
			@Override
			public void getUserInfo(String returnCode, UserInfo userInfo) {
				
				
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
			public void getExpressList(String returnValue,
					List<Express> expressList) {
				
				
			}
			
			@Override
			public void getNearbyExpressUnits(String returnValue,
					List<ExpressUnits> expressUnitsList) {
				
				
			}
			
			@Override
			public void searchExpressBillList(String returnValue,
					List<ExpressBill> expressBill) {
				
				
			}
			
			@Override
			public void getExpressBillList(String returnValue, String isLastPage,
					HashMap<String, ArrayList<ExpressBill>> mHashMap) {
				
				
			}
			
			@Override
			public void addContactBill(String returnValue,
					String MCommunicationId) {
				
				
			}
			
			@Override
			public void cancelContactBill(String returnCode) {
				
				
			}
			
			@Override
			public void acceptContactBill(String returnCode) {
				
				
			}
			
			@Override
			public void getContactBill(String returnCode, BillInfo billInfo) {
				
				
			}
			
			@Override
			public void searchCourier(String returnValue,
					List<Couriers> courierList) {
				
				
			}
			
			@Override
			public void addExpressBill(String returnCode,
					String expressBillId) {
				
				
			}
			
			@Override
			public void webReconciliation(String returnValue) {
				
				
			}
			
			@Override
			public void getContactBillList(String returnValue,
					String isLastPage, HashMap<String, ArrayList<BillListBean>> mHashMap) {
				
				
			}
			
			@Override
			public void getExpressBillListByContact(String returnValue,
					String isLastPage,
					ArrayList<ExpressBill> mExpressBillList) {
				
				
			}

			@Override
			public void getCUserInfo(String returnCode, C_UserInfo userInfo) {
				
			}

			@Override
			public void modifyExpressBill(String returnCode) {
				
			}

			@Override
			public void getContactBills(String returnValue,
					ArrayList<String> mContactBillList) {
				
			}

			@Override
			public void newOrder(String returnValue, String OrderId) {
				
			}

			@Override
			public void preparePayOrder(String returnValue, C_Orders mC_Orders) {
				
			}

			@Override
			public void payOrder(String returnValue) {
				
			}

			@Override
			public void getOrderList(String returnValue, String isLastPage,
					ArrayList<C_Orders> mOrderToMeList) {
				
			}

			@Override
			public void getOrder(String returnValue, C_Orders order) {
				
			}

			@Override
			public void getEwListOfOrder(String returnValue, String isLastPage,
					String ewCount, List<String> mList) {
				
			}

			@Override
			public void cancelOrder(String returnValue) {
				
			}

			@Override
			public void getCouriersOfExpressUnit(String returnValue,
					List<Couriers> courierList) {
				
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					ArrayList<C_Rates> mRateList) {
				
			}

			@Override
			public void getPoiFromBaidu(String returnCode, ArrayList<BaiduPoiBean> pois) {
				
			}


			@Override
			public void getEaseToken(String returnCode) {
				
			}

			@Override
			public void getUserStatus(String returnCode) {
				
			}

			@Override
			public void auto(List<ComapnyBean> sList) {
				
			}

			@Override
			public void query(String code, String number, ArrayList<TraceItemBean> traceArray, String isCheck,String com, String state) {
				
			}

			@Override
			public void searchPlace(String returnValue, ArrayList<BaiduPoiBean> places) {
				
			}

			@Override
			public void newOrderQuickly(String returnCode, String Object) {
				
			}

			@Override
			public void setOrderMoney(String returnCode) {
				
			}

			@Override
			public void scrapePrize(String returnCode, String prize) {
				
			}

			@Override
			public void getPrizableOrderList(String returnCode, String isLastPage,
					String prizable, ArrayList<String> mOrderList) {
				
			}

			@Override
			public void getCouponBalance(String returnCode, String balance) {
				
			}

			
		});
	}
	/**
	 * "No" only dismisses. "Yes" opens UserLogin with the phone in its extras and finishes this
	 * screen.
	 */
	private void showLoginDialog(final String phone) {
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(
				this,false);
		builder.setMessage("该帐号已注册，是否现在登录？");
		builder.setTitle(phone);
		builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						
						Intent intent = new Intent(MessageCheck.this, UserLogin.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone",phone);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				});
		builder.create().show();
		
	}
	@Override
	protected void onPause() {
		// Each analytics pause call pairs with the resume call in onResume.
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	
}
