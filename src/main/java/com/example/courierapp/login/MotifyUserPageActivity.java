/*
 * Runs one editing form whose layout and behaviour depend on a mode number read when the activity
 * is built: 0 and 6 edit the display name, 1 the mobile number, 2 an order's amount, 3 a password
 * change and 4 setting a new password with a verification code. initView shapes the three input
 * fields for the mode, initEvent attaches the one submit listener that mode needs, and initContent
 * registers the server callback. Submit handlers check the input locally and then call
 * OnLineLibraryUtil. Its callbacks answer with numeric status strings, show a toast through the
 * shared Handler, and on success either finish or open another screen.
 */
package com.example.courierapp.login;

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
import com.example.courier.utils.IRule;
import com.example.courierapp.pay.OrderPay;
import com.example.courierapp.utils.ClassPathResource;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IRule, so the lifecycle steps initView, initEvent and initContent, plus the unused
 * initView(View), initDataSet and initHandler, are all required here.
 */
public class MotifyUserPageActivity extends Activity implements IRule{

	private TextView back;
	
	private TextView mTitle;
	
	private EditText mEditText1,mEditText2,mEditText3;
	
	private ImageView userLine2;
	
	private Button mSubmit;
	
	private TextView save;
	
	/**
	 * Shared user state: it supplies the current name, mobile and account id, and modifyName
	 * writes the new name back into it.
	 */
	private UserConfig mUserConfig = UserConfig.getInstance();
	
	/**
	 * Fixed once, when the activity object is built, so the mode must be set in IntentObj before
	 * this activity is started; both switch statements branch on it.
	 */
	private final int mType = IntentObj.getIntentChooseID();
	
	/**
	 * Built on the thread that constructs the activity, so runnables posted to it, which hold
	 * every callback toast, run on that thread's looper.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Created in initContent; it is only used inside click handlers, which cannot fire before
	 * onCreate has returned.
	 */
	private OnLineLibraryUtil mOnline ;
	
	/**
	 * Only filled in mode 4, from the "code" and "phone" extras; they are passed unchanged to
	 * setNewPasswordByVerificationCode.
	 */
	private String code,userName;
	
	/**
	 * Order whose amount is set in mode 2; it comes from the "orderId" extra, or from IntentObj
	 * when there are no extras, and it is forwarded as "orderid" to OrderPay.
	 */
	private String orderId;
	
	private String receviedid,receviedName;
	
	/**
	 * Current order amount in cents as a decimal string, for example "1250" for 12.50; it stays
	 * "0" when no "money" extra is given.
	 */
	private String money = "0";
	
	
	/**
	 * Always prints two decimals, so 1250 cents shows as "12.50" and 5 cents as "0.05".
	 */
	DecimalFormat df3=new DecimalFormat("0.00");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_motify_page);
		// initView must come before initEvent because initEvent attaches listeners to mSubmit and
		// save, which initView looks up.
		initView();
		initEvent();
		initContent();
	}

	@Override
	public void initView(){
		((Button) findViewById(R.id.app_back_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		back = (TextView) findViewById(R.id.app_back_text);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.app_title_textview);
		mTitle.setText("帐号修改");
		
		mEditText1 = (EditText) findViewById(R.id.b_motify_input_1);
		mEditText2 = (EditText) findViewById(R.id.b_motify_input_2);
		mEditText3 = (EditText) findViewById(R.id.b_motify_input_3);
		userLine2 = (ImageView) findViewById(R.id.b_user_line2);
		mSubmit = (Button) findViewById(R.id.motify_btn);
		save = (TextView) findViewById(R.id.app_save_text);
		
		// Every mode starts from the same layout and hides or shows fields here; mode 3 is the
		// only one that shows the third field and its divider, and mode 6 swaps the submit button
		// for the save text.
		switch (mType) {
		case 1: //手机修改
			mTitle.setText("修改手机号");
			mEditText1.setHint("手机号码");
			mEditText1.setText(mUserConfig.getMobile());
			mEditText2.setVisibility(View.GONE);
			break;
		case 0:
			mTitle.setText("名称");
			mEditText1.setText(mUserConfig.getName());
			mEditText2.setVisibility(View.GONE);
			break;
		case 3:
			mTitle.setText("修改密码");
			mEditText1.setHint("原密码");
			mEditText2.setHint("新密码");
			mEditText3.setVisibility(View.VISIBLE);
			userLine2.setVisibility(View.VISIBLE);
			mEditText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEditText3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 4:
			mTitle.setText("设置新密码");
			mEditText1.setHint("新密码");
			mEditText2.setHint("新密码确认");
			mEditText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Mode 4 needs extras; getExtras returns null when there are none, and the next line
			// would then throw.
			Bundle bundle = this.getIntent().getExtras();
			code = bundle.getString("code");
			userName = bundle.getString("phone");
			break;
		case 2:
			mTitle.setText("金额");
			mEditText1.setHint("请输入金额");
			mEditText1.setInputType(InputType.TYPE_CLASS_PHONE);
			mEditText2.setVisibility(View.GONE);
			mSubmit.setText("确定");
			Bundle bundle2 = this.getIntent().getExtras();
			// Without extras the order id falls back to IntentObj, and money stays "0", so the
			// field starts empty.
			if(bundle2!=null){
				orderId = bundle2.getString("orderId");
				if(bundle2.containsKey("money")){
					money = bundle2.getString("money");
					// Zero means no amount yet, so the field is left blank rather than showing
					// "0.00".
					if(money.equals("0")){
						mEditText1.setText("");
					}else{
						// The extra must be an integer cent string; Integer.valueOf throws on
						// anything else. Example: "1999" gives 19.99, formatted as "19.99".
						mEditText1.setText(df3.format((Integer.valueOf(money)) / 100.0));
					}
				}
				receviedid = bundle2.getString("userid");
				receviedName = bundle2.getString("username");
			}else{
				orderId = IntentObj.getOrderId();
			}
			break;
			case 6:
				mTitle.setText("名字");
				mEditText1.setHint("名字");
				mEditText1.setText(mUserConfig.getName());
				mEditText2.setVisibility(View.GONE);
				mSubmit.setVisibility(View.GONE);
				save.setVisibility(View.VISIBLE);
				break;
		default:
			break;
		}
	};

	@Override
	public void initContent() {
		// The callback interface has many methods; this screen only acts on
		// setNewPasswordByVerificationCode, modifyName, modifyPassword and setOrderMoney, and the
		// rest are empty.
		mOnline = new OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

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
			public void sendFindPasswordVerificationCode(String status) {

			}

			@Override
			public void setNewPasswordByVerificationCode(String status) {
				System.out.println("modifyEmailStatus"+status);
				// Status must be a numeric string; Integer.parseInt throws otherwise. 1 is success
				// and 2 to 5 map to specific error toasts; any other number is ignored without a
				// message.
				switch (Integer.parseInt(status)) {
				case 1:
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
						}
					});
					// After a new password is set, the user is sent to the login screen and this
					// screen is closed; unlike the toast, these calls are not posted to the
					// handler.
					startActivity(new Intent(MotifyUserPageActivity.this, UserLogin.class));
                    finish();
					break;
				case 2://密码修改失败
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
						}
					});
				    break;
				case 3://服务器连接失败
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
						}
					});
				    break;
				case 4://用户不存在
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
						}
					});
					break;		
				case 5://验证码不正确
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				default:
					break;
				}
			}

			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {

			}

			@Override
			public void modifyName(String modifyNameStatus) {
				// Any status other than 1 is treated as failure, so the default branch covers
				// every unknown code.
				switch (Integer.parseInt(modifyNameStatus)) {
				case 1:
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "名字修改成功", Toast.LENGTH_SHORT).show();
						}
					});
					// The name is read from the field when the callback arrives, not when the
					// request was sent, so the stored name matches whatever the field holds at
					// that moment.
					mUserConfig.setName(mEditText1.getText().toString());
					finish();
					break;
				default:
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "名字修改失败", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
			}

			@Override
			public void getPopProvinces(String modifySexStatus) {

			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {
				System.out.println("modifyEmailStatus"+modifyPasswordStatus);
				// Only 1 counts as success, and success simply closes the screen; every other code
				// shows the same failure toast.
				switch (Integer.parseInt(modifyPasswordStatus)) {
				case 1://修改成功
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
						}
					});
					finish();
					break;

				default:
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {

			}

			@Override
			public void getExpressList(String returnCode, List<Express> list) {

			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> list) {

			}

			@Override
			public void searchExpressBillList(String returnCode,
					List<ExpressBill> list) {

			}

			@Override
			public void getExpressBillList(String returnCode, String isLastPage,
					HashMap<String, ArrayList<ExpressBill>> map) {

			}

			@Override
			public void addContactBill(String returnValue, String id) {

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
			public void searchCourier(String returnCode, List<Couriers> list) {

			}

			@Override
			public void addExpressBill(String returncode, String id) {

			}

			@Override
			public void webReconciliation(String returncode) {

			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage, HashMap<String, ArrayList<BillListBean>> list) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {

			}

			@Override
			public void getCUserInfo(String returnCode, C_UserInfo user) {
				
			}

			@Override
			public void modifyExpressBill(String code) {
				
			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
				
			}

			@Override
			public void newOrder(String returnCode, String orderId) {
				
			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {
				
			}

			@Override
			public void payOrder(String returnCode) {
				
			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {
				
			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {
				
			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage, String ewCount, List<String> ewNumbers) {
				
			}

			@Override
			public void cancelOrder(String returnCode) {
				
			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,List<Couriers> list) {
				
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					ArrayList<C_Rates> list) {
				
			}

			

			@Override
			public void getPoiFromBaidu(String returnValue,
					ArrayList<BaiduPoiBean> list) {
				
			}

			@Override
			public void getEaseToken(String tokenKey) {
				
			}

			@Override
			public void getUserStatus(String status) {
				
			}

			@Override
			public void auto(List<ComapnyBean> sList) {
				
			}

			@Override
			public void query(String code, String message,
					ArrayList<TraceItemBean> list, String num, String com,  String state) {
				
			}

			@Override
			public void searchPlace(String returnValue,
					ArrayList<BaiduPoiBean> list) {
				
			}

			@Override
			public void newOrderQuickly(String returnCode, String courierID) {
				
			}

			@Override
			public void setOrderMoney(String code) {
				// Codes 2 to 8 each have their own toast, and anything else falls back to a
				// generic retry message.
				switch (Integer.parseInt(code)) {
				case 1:
					handler.post(new Runnable() {
						// Here the toast, the OrderPay launch and finish all run together inside
						// the posted runnable, so they happen on the handler's thread.
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "设置金额成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(MotifyUserPageActivity.this,OrderPay.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderid", orderId);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					});
					break;
				case 2:
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "参数异常", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 3:
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 4:
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "客户不存在", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 5:
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "订单不存在", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 6:
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "该订单不属于该客户", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 7:
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "金额格式错误", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 8:
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "当前订单状态无法设置金额", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				default:
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(MotifyUserPageActivity.this, "设置金额失败,请重新设置", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
			}

			@Override
			public void scrapePrize(String code, String comments) {
				
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber,
					ArrayList<String> idList) {
				
			}

			@Override
			public void getCouponBalance(String code, String mCouponBalance) {
				
			}
		});
	};

	/**
	 * Required by IRule but not used here; it returns null.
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
		// Mode 1 checks the number but sends no request, and the default case leaves the submit
		// button without a listener.
		switch (mType) {
		case 1:
			mSubmit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 String mobilePhone = mEditText1.getText().toString();
					 if(mobilePhone.length()==0){
						 Toast.makeText(MotifyUserPageActivity.this, "未输入手机号", Toast.LENGTH_SHORT).show();
					 }else if(!ClassPathResource.isMobileNO(mobilePhone)){
						 Toast.makeText(MotifyUserPageActivity.this, "手机号码格式不对，请输入正确的手机号码，这将有利于保护您的合法权益", Toast.LENGTH_SHORT).show();
					 }else if(mUserConfig.getMobile().equals(mobilePhone)){
						 Toast.makeText(MotifyUserPageActivity.this, "亲，你的手机号码未修改", Toast.LENGTH_SHORT).show();
					 }
				}
			});
			break;
		case 2:
			mSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String price = mEditText1.getText().toString();
					if(price.length()==0){
					   Toast.makeText(MotifyUserPageActivity.this, "未输入金额", Toast.LENGTH_SHORT).show();
					}else if(price.equals("0")||price.equals("0.0")||price.equals("0.00")){
				       Toast.makeText(MotifyUserPageActivity.this, "金额不能为0", Toast.LENGTH_SHORT).show();	
					}else if(ClassPathResource.isNumeric(price)){
						    double amount = Double.parseDouble(price);
							// Converts the typed amount to cents, rounded to the nearest cent.
							// Example: "12.5" becomes 1250.0, then 1250.
							double moneys = amount * 1000 / 10;
							int i = (int)Math.round(moneys);
							// If the rounded cents equal the amount the screen was opened with, no
							// server call is made and payment opens straight away. Example: money
							// "1250" and input "12.50" give 1250, so OrderPay starts.
							if(money.equals(String.valueOf(i))){
								Intent intent = new Intent(MotifyUserPageActivity.this,OrderPay.class);
								Bundle bundle = new Bundle();
								bundle.putString("orderid", orderId);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}else{
							// The amount is sent to the server in cents; the OrderPay launch then
							// waits for the setOrderMoney callback with status 1.
							mOnline.setOrderMoney(mUserConfig.getAccountId(),orderId, String.valueOf(i));
							}
					}else if(ClassPathResource.isDoubleNumeric(price)){
							double amount = Double.parseDouble(price);
							double moneys = amount * 1000 / 10;
							int i = (int)Math.round(moneys);
							if(money.equals(String.valueOf(i))){
								Intent intent = new Intent(MotifyUserPageActivity.this,OrderPay.class);
								Bundle bundle = new Bundle();
								bundle.putString("orderid", orderId);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}else{
							mOnline.setOrderMoney(mUserConfig.getAccountId(),orderId, String.valueOf(i));
							}
					}else{
						Toast.makeText(MotifyUserPageActivity.this, "请输入正确的金额数目", Toast.LENGTH_SHORT).show();	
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
					// Checks run in a fixed order (old password present and at least 6 characters,
					// then the new one, then that old and new differ, then that the confirmation
					// matches), and only the first failing check shows a toast.
					if(pwd1.length()==0){
						Toast.makeText(MotifyUserPageActivity.this, "未输入密码", Toast.LENGTH_SHORT).show();
					}else if(pwd1.length()>0&&pwd1.length()<6){
						Toast.makeText(MotifyUserPageActivity.this, "密码至少6位", Toast.LENGTH_SHORT).show();
					}else if(pwd2.length()==0){
						Toast.makeText(MotifyUserPageActivity.this, "未输入新密码", Toast.LENGTH_SHORT).show();
					}else if(pwd2.length()>0&&pwd2.length()<6){
						Toast.makeText(MotifyUserPageActivity.this, "新密码至少6位", Toast.LENGTH_SHORT).show();
					}else if(pwd1.equals(pwd2)){
						Toast.makeText(MotifyUserPageActivity.this, "亲，你的密码未修改", Toast.LENGTH_SHORT).show();
					}else if(pwd2.equals(pwd3)){
						mOnline.modifyPassword(mUserConfig.getAccountId(), pwd1, pwd2);
					}else{
						Toast.makeText(MotifyUserPageActivity.this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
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
					// Mode 4 has only two fields: both must be at least 6 characters and equal,
					// and then pwd1 is sent with the stored verification code and phone.
					if(pwd1.length()==0){
						Toast.makeText(MotifyUserPageActivity.this, "未输入密码", Toast.LENGTH_SHORT).show();
					}else if(pwd1.length()>0&&pwd1.length()<6){
						Toast.makeText(MotifyUserPageActivity.this, "密码至少6位", Toast.LENGTH_SHORT).show();
					}else if(pwd2.length()==0){
						Toast.makeText(MotifyUserPageActivity.this, "未输入新密码", Toast.LENGTH_SHORT).show();
					}else if(pwd2.length()>0&&pwd2.length()<6){
						Toast.makeText(MotifyUserPageActivity.this, "新密码至少6位", Toast.LENGTH_SHORT).show();
					}else if(pwd1.equals(pwd2)){
						mOnline.setNewPasswordByVerificationCode(code,userName,pwd1);
					}else{
						Toast.makeText(MotifyUserPageActivity.this, "输入的密码不一致，确认后再输入", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case 0:
		case 6:
			(mType == 0 ? mSubmit : save).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String name = mEditText1.getText().toString();
					if (name.length() == 0) {
						Toast.makeText(MotifyUserPageActivity.this, "未输入名称", Toast.LENGTH_SHORT).show();
					} else if (mUserConfig.getName().equals(name)) {
						Toast.makeText(MotifyUserPageActivity.this, "亲，你的名称未修改", Toast.LENGTH_SHORT).show();
					} else {
						mOnline.modifyName(mUserConfig.getAccountId(), name);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void initHandler() {
		
	}
	
	@Override
	protected void onResume() {
		// The analytics agent is told about each resume and pause so it can time how long this
		// screen is shown.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
