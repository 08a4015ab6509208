/*
 * Runs a customer sign-up screen that checks the entered phone number, password, password
 * confirmation and nickname on the device, then asks the server to send a registration
 * verification code. onCreate builds the views, wires the listeners and registers the server
 * callback, in that order, and then fills in the phone number if the launching intent carries one.
 * When the server answers through sendRegisterVerificationCode, a status of 1 opens MessageCheck
 * with the credentials, 4 offers to switch to login, and other results show a toast. The input
 * fields are read at submit time and read again when the reply arrives.
 */
package com.example.courierapp.login;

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
import com.example.courierapp.common.CustomPhoneDialog;
import com.example.courier.utils.IRule;
import com.example.courierapp.utils.ClassPathResource;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRegister extends Activity implements IRule{

	/**
	 * These inputs are read again when the server replies, so whatever they hold at that moment,
	 * not at submit time, is what gets passed on.
	 */
	private EditText mAccount,mPwd,mEnsurePwd,mNikeName;
	private TextView mRegulations_text,backText;
	private Button mSubmit;
	
	private OnLineLibraryUtil mOnline;
	
	/**
	 * Created during construction, so it is bound to the main thread's looper, and the Runnables
	 * posted to it touch the UI there.
	 */
	private Handler handler = new Handler();
	/**
	 * Shown just before the request is sent and dismissed at the top of the reply callback.
	 */
	private ProgressDialog pd;
	
	/**
	 * Set only from the "phone" intent extra and used to prefill the account field.
	 */
	private String phone;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_register);
		// initView must run first because initEvent attaches listeners to the views it looks up,
		// and the prefill below writes into mAccount.
		initView();
		initEvent();
		initContent();
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null && bundle.containsKey("phone")) {
			phone = bundle.getString("phone");
			mAccount.setText(phone);
		}
	}
	
	@Override
	public void initView() {
		((Button) findViewById(R.id.app_back_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.app_title_textview)).setText("客户注册");
		mAccount = (EditText)findViewById(R.id.register_input_accout);
		// Brings up a phone keypad for the account field, because the account must pass the
		// mobile-number check on submit.
		mAccount.setInputType(InputType.TYPE_CLASS_PHONE);
		mPwd = (EditText)findViewById(R.id.register_input_password);
		mEnsurePwd = (EditText)findViewById(R.id.register_input_ensure_password);
		mRegulations_text = (TextView)findViewById(R.id.regulations_text);
		mNikeName = (EditText)findViewById(R.id.register_input_nikename);
		mSubmit = (Button)findViewById(R.id.register_submit);
		backText = (TextView)findViewById(R.id.app_back_text2);
		
		// Built once and reused for every submit, and it cannot be closed by touching outside it
		// while the request is pending.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在验证手机号码，请稍候...");
	}

	@Override
	public void initContent() {
		// Of all the callback methods registered here, only sendRegisterVerificationCode does
		// anything, and every other callback is left empty.
		mOnline = new OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {
			
			@Override
			public void userRegister(Map<String, Object> msg) {
			}
			
			@Override
			public void userLogin(Map<String, Object> msg) {		
			}
			
			@Override
			public void setNewPasswordByVerificationCode(String verifycode) {
			}

			@Override
			public void sendRegisterVerificationCode(String sendmessagestatus) {
				// Dismissed before any branching, so every reply, including a null status, closes
				// the progress dialog.
				pd.dismiss();
				if (sendmessagestatus!=null) {
					// The status string is parsed as a number. For example, "4" selects the
					// already-registered branch, and values other than 1 to 5 do nothing.
					switch (Integer.valueOf(sendmessagestatus)) {
					case 1://注册保存验证信息
						//保存用户登录信息
						Bundle bundle = new Bundle();
						// The credentials are taken from the fields as they are now and passed on
						// as the "phone", "password" and "nickname" extras to MessageCheck.
						bundle.putString("phone", mAccount.getText().toString());
						bundle.putString("password", mPwd.getText().toString());
						bundle.putString("nickname", mNikeName.getText().toString());
						Intent intent = new Intent(UserRegister.this, MessageCheck.class);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 2://输入数据有误
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(UserRegister.this, "输入数据有误", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 3://服务器连接失败
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(UserRegister.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 4://该手机号已经被注册，请前往登录，或者更换注册手机号码
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// Reads the field's current text rather than the phone extra, so
								// the dialog shows the number that was actually submitted.
								String phone = mAccount.getText().toString();
								showLoginDialog(phone);
							}
						});
						
						
						break;
					case 5://手机号码格式不正确
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(UserRegister.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					default:
						break;
					}
				}else {
					// A null status is treated as having no network and shows a connectivity
					// toast.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(UserRegister.this, "请检查您的手机是否连接正常的网络", Toast.LENGTH_SHORT).show();	
						}
					});
				}
			}
			
			@Override
			public void sendFindPasswordVerificationCode(String sendmessagestatus) {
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
			public void getUserInfo(String getUserInfoStatus, UserInfo mUserInfo) {
			}
			
			@Override
			public void getPopProvinces(String getPopProvincesStatus) {				
			}
			
			@Override
			public void checkRegisterVerificationCode(String verifycode) {
		
			}

			@Override
			public void getExpressList(String returnCode, List<Express> mList) {
				
			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> eList) {
				
			}

			@Override
			public void searchExpressBillList(String returnCode,List<ExpressBill> list) {
			
			}

			@Override
			public void getExpressBillList(String returnCode, String addressDistance,
					HashMap<String, ArrayList<ExpressBill>> data) {
			
			}

			@Override
			public void addContactBill(String strResult, String pickUpCode) {
			}

			@Override
			public void cancelContactBill(String cancelContactBillByKey) {
			}

			@Override
			public void acceptContactBill(String acceptContactBillByKey) {
				
			}

			@Override
			public void getContactBill(String strResult, BillInfo info) {
				
			}

			@Override
			public void searchCourier(String returnCode, List<Couriers> cList) {
				
			}

			@Override
			public void addExpressBill(String returncode, String accountBalance) {
				
			}

			@Override
			public void webReconciliation(String reconciliation) {

			}

			@Override
			public void getContactBillList(String returnCode,
					String addressDistance,
					HashMap<String, ArrayList<BillListBean>> data) {
				
			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String addressDistance, ArrayList<ExpressBill> data) {
				
			}

			@Override
			public void getCUserInfo(String returnCode, C_UserInfo info) {
				
			}

			@Override
			public void modifyExpressBill(String returncode) {
				
			}

			@Override
			public void getContactBills(String returnCode, ArrayList<String> list) {
			}

			@Override
			public void newOrder(String returnCode, String orderID) {
			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders result) {
			}

			@Override
			public void payOrder(String returnCode) {
			}

			@Override
			public void getOrderList(String returnCode, String addressDistance,
					ArrayList<C_Orders> data) {
			}

			@Override
			public void getOrder(String returnCode, C_Orders result) {
			}

			@Override
			public void getEwListOfOrder(String returnCode,
					String addressDistance, String totalPages,
					List<String> datas) {
			}

			@Override
			public void cancelOrder(String returnCode) {
			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> sClist) {
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnCode,
					ArrayList<C_Rates> data) {
			}

			@Override
			public void getPoiFromBaidu(String returnCode,
					ArrayList<BaiduPoiBean> data) {
			}

			@Override
			public void getEaseToken(String key) {
			}

			@Override
			public void getUserStatus(String status) {
			}

			@Override
			public void auto(List<ComapnyBean> comaplist) {
			}

			@Override
			public void query(String name, String no,
					ArrayList<TraceItemBean> traceItemBeans, String state,
					String rawdata, String result) {
			}

			@Override
			public void searchPlace(String returnCode,
					ArrayList<BaiduPoiBean> data) {
			}

			@Override
			public void newOrderQuickly(String returnCode, String jsonMsg) {
			}
			
			@Override
			public void setOrderMoney(String returncode) {
			}

			@Override
			public void scrapePrize(String returnValue, String prizeMoney) {			
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String pagenation, String newOrderNum,
					ArrayList<String> orderNumList) {				
			}

			@Override
			public void getCouponBalance(String returnValue,
					String couponBalance) {			
			}
		});
	}

	/**
	 * This screen sets its own layout in onCreate, so the view-based setup from IRule returns
	 * null.
	 */
	@Override
	public View initView(View view) {
		return null;
	}

	@Override
	public void initDataSet() {
	}

	@Override
	public void initEvent() {
		// The checks run in a fixed order, and the first one that fails shows its toast and stops;
		// no request is sent unless all of them pass.
		mSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String account = mAccount.getText().toString();
				if (account.length()==0) {
					Toast.makeText(UserRegister.this, "未输入账户", Toast.LENGTH_SHORT).show();
				}else if (!ClassPathResource.isMobileNO(account)){
					Toast.makeText(UserRegister.this, "手机号码格式不对，请输入正确的手机号码，这将有利于保护您的合法权益", Toast.LENGTH_SHORT).show();
				}else {
					String pwd = mPwd.getText().toString();
					if (pwd.length()==0) {
						Toast.makeText(UserRegister.this, "未输入密码", Toast.LENGTH_SHORT).show();
					}else if (pwd.length()>0 && pwd.length()<6) {
						Toast.makeText(UserRegister.this, "密码至少6位", Toast.LENGTH_SHORT).show();
					}else {
						String surepwd = mEnsurePwd.getText().toString();
						if (surepwd.length()==0) {
							Toast.makeText(UserRegister.this, "未输入确认密码", Toast.LENGTH_SHORT).show();
						}else if (surepwd.length()>0 && surepwd.length()<6) {
							Toast.makeText(UserRegister.this, "确认密码密码至少6位", Toast.LENGTH_SHORT).show();
						}else {
							// A case-sensitive exact match, so "Abcdef" and "abcdef" count as
							// different passwords.
							if (!pwd.equals(surepwd)) {
								Toast.makeText(UserRegister.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
							}else {
								String name = mNikeName.getText().toString();
								// Only emptiness is checked for the nickname, and there is no
								// length limit.
								if (name.length()==0) {
									Toast.makeText(UserRegister.this, "未输入名称", Toast.LENGTH_SHORT).show();
								}else {
									// The dialog is shown before the call, and the reply callback
									// dismisses it when the answer arrives.
									pd.show();
									mOnline.sendRegisterVerificationCode(mAccount.getText().toString(), "1");
								}
							}
						}
					}
				}
			}
		});
		// Closes the screen just as the title-bar back button set up in initView does.
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				finish();
			}
		});
		mRegulations_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// Opens the Regulations screen on top of this one, so the form keeps its entries
				// when the user comes back.
				startActivity(new Intent(UserRegister.this, Regulations.class));
			}
		});
	}

	@Override
	public void initHandler() {		
	}
	
	/**
	 * Builds a two-button prompt with the account as its title, used when the server reports the
	 * number is already registered.
	 */
	private void showLoginDialog(String account){
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(this,false);
		builder.setMessage("该帐号已注册，是否现在登录？");
		builder.setTitle(account);
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining only closes the dialog and leaves the form as it was, so the user can
				// enter a different number.
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(UserRegister.this, UserLogin.class);
				Bundle bundle = new Bundle();
				// Passes the number under the same "phone" key this screen reads in onCreate.
				bundle.putString("phone", account);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here removes the registration screen, so pressing back from login does
				// not return to it.
				finish();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 当前页面开始显示
	 */
	@Override
	protected void onResume() {
		// The Umeng analytics call is paired with the one in onPause so the library can track when
		// this page is visible.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	/**
	 * 当前页面将要隐藏
	 */
	@Override
	protected void onPause() {
		// Pairs with the onResume call and marks the end of this page's visible period for the
		// analytics library.
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
