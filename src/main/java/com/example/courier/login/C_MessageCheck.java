/*
 * Runs the SMS verification step of courier sign-up. The sign-up details arrive as Intent extras
 * and are held in fields until the user submits the code. The send button is tied to a 60-second
 * countdown, and the "didn't get a code" area asks for another code and shows a notice dialog.
 * Submitting calls register, and the server's answers come back through the HttpCallBack set up in
 * initWebApi. userRegister turns the reply state into a toast, or opens the login screen on
 * success. userLogin fills the shared user config and picks the next screen.
 */
package com.example.courier.login;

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

import com.example.courier.C_MainActivity;
import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.common.CustomCodeDialog;
import com.example.courierapp.utils.CountDownButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C_MessageCheck extends Activity{
	private TextView back,title,message;
	private Button send,summit;
	private EditText checkNum;
	private String phone;//手机号
	private String password;//密码
	private String nikeName;//昵称
	/**
	 * number and companyId are sent with the register request. company is only read from the
	 * extras.
	 */
	private String number;
	private String company;
	private String companyId;
	private String malipay;//支付宝
	private CountDownButton time;
	private C_OnLineLibraryUtil mOnline;
	private RelativeLayout c_message_getcode_fail;
	/**
	 * Shared user settings object, filled with the server's profile on login success and cleared
	 * on states 2 to 5.
	 */
	private C_UserConfig mUser = C_UserConfig.getInstance(); 
	/**
	 * Created when the activity is constructed, so posted runnables run on that thread's looper,
	 * where toasts and startActivity are issued.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_message_check);

		// init must run before initListener and initBundle, because both use the views it looks
		// up.
		init();
		initListener();
		initWebApi();

		// getExtras can be null when the Intent carries no extras, and initBundle handles that
		// case.
		Bundle bundle = this.getIntent().getExtras();
		initBundle(bundle);
	}
	
	private void initBundle(Bundle bundle){
		// Every sign-up field is read only when a "phone" key is present. Otherwise all of them
		// stay null and are later passed to register as they are.
		if(bundle!=null && bundle.containsKey("phone")){
			phone = bundle.getString("phone");
			// The phone key may exist but map to null, so the prompt text is only replaced when
			// there is a real number.
			if(phone!=null){
				message.setText("已向您的手机号码"+phone+"发送了验证码，收到短信后请填入验证码\n若要修改手机号码，请至上一步");
			}
			password = bundle.getString("password");
			nikeName = bundle.getString("nickname");
			number = bundle.getString("number");
			company = bundle.getString("company");
			companyId = bundle.getString("companyid");
			malipay = bundle.getString("alipay");
		}
	}
	
	private void init(){
		message = (TextView)findViewById(R.id.c_message_title);
		title = (TextView)findViewById(R.id.app_title_textview);
		title.setText("短信验证");
		back = (TextView)findViewById(R.id.app_back_text2);
		summit = (Button)findViewById(R.id.c_message_save_btn);
		checkNum = (EditText)findViewById(R.id.c_message_code_edit);
		// A phone-class input type brings up the digit keypad for entering the code.
		checkNum.setInputType(InputType.TYPE_CLASS_PHONE);
		send = (Button)findViewById(R.id.c_message_send_to_phone);
		c_message_getcode_fail = (RelativeLayout)findViewById(R.id.c_message_getcode_fail);
		// 60000 ms total with a 1000 ms step gives sixty one-second ticks on the send button.
		time = new CountDownButton(60000, 1000);//第一个参数：秒表的总时间，第二个参数：降低时间间隔 
		time.init(this, send);
		// Starting at once matches the prompt saying a code has already been sent, so the button
		// is counting down as soon as the screen appears.
		time.start(); 
		
	}
	
	private void initWebApi(){
		mOnline = new C_OnLineLibraryUtil(this);
		// A single anonymous callback implements the whole interface. Only userRegister and
		// userLogin act on their replies, and every other method has an empty body.
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
			@Override
			public void userRegister(Map<String, Object> registerInfo) {
				// Here loginState arrives as a String and is parsed. A non-numeric value throws
				// NumberFormatException; no reply (null) and any number outside 1–6 fall to the
				// default message.
				int state = registerInfo.get("loginState") == null ? 0 : Integer.parseInt((String)registerInfo.get("loginState"));
				// Example: "6" parses to 6 and shows the wrong-code toast. "0" or "7" falls to the
				// default connection-failure toast.
				switch (state) {
				case 1:
					// Success toasts, opens C_UserLogin, and finishes this screen, so back does
					// not return to the code entry.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(C_MessageCheck.this, "注册成功", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(C_MessageCheck.this,C_UserLogin.class));
							finish();
						}
					});
					break;
				case 2:
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(C_MessageCheck.this, "参数异常", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 3:
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(C_MessageCheck.this, "服务器异常", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 4:
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(C_MessageCheck.this, "该手机号码 已被注册", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 5:
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(C_MessageCheck.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 6:
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(C_MessageCheck.this, "验证码不正确", Toast.LENGTH_SHORT).show();
						}
					});
					break;
					
				// Also covers state 0, which is what a missing loginState becomes above.
				default:
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(C_MessageCheck.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
			}
			
			@Override
			public void userLogin(Map<String, Object> loginInfo){
				// In this callback loginState must be an Integer. No reply (null) counts as 3,
				// the server unreachable.
				int state = loginInfo.get("loginState") == null ? 3 : (Integer)loginInfo.get("loginState");
				switch (state) {
				case 1:
					// phone fills two of the parameters. The password comes from the extras, not
					// the reply, and every other value is cast from the reply map as a String.
					mUser.setConfig(
							(String)loginInfo.get("courierId"), 
							phone, 
							(String)loginInfo.get("name") , 
							(String)loginInfo.get("headPictureUrl"), 
							(String)loginInfo.get("idNumber"), 
							(String)loginInfo.get("companyId"), 
							(String)loginInfo.get("companyName"), 
							(String)loginInfo.get("auditStatus"), 
							(String)loginInfo.get("auditFailedReason"),
							password,
							phone,
							(String)loginInfo.get("withHx"),
							(String)loginInfo.get("companyLogoUrl"),
							(String)loginInfo.get("alipayAccount"),
							(String)loginInfo.get("balance")
				);
					// An auditStatus of "0" sends the courier to the waiting-for-review screen.
					// Any other value opens the main activity.
					if(((String)loginInfo.get("auditStatus")).equals("0")){
						startActivity(new Intent(C_MessageCheck.this,C_WaitCheck.class));
					}else{
						startActivity(new Intent(C_MessageCheck.this,C_MainActivity.class));
					}
					finish();
					
					break;
				case 2:
					// States 2 to 5 each clear the stored config, and any other state leaves it
					// unchanged.
					mUser.clearConfig();
					
					break;
				case 3:
					mUser.clearConfig();
				case 4:
					mUser.clearConfig();
				case 5:
					mUser.clearConfig();
					break;
				default:
					
					break;
				}
			}

			// Because these bodies are empty, replies to the resend requests made below produce no
			// visible feedback here.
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

			@Override
			public void getContactBillList(String returnCode, String isLastPage, ArrayList<C_Billbean> map) {
				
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
			public void getContactBill(String returnCode, C_BillInfo mBillInfo) {
				
			}

			@Override
			public void getExpressList(String returnCode, List<C_Express> list) {
				
			}

			@Override
			public void getExpressBillListByContact(String returnCode, String isLastPage, ArrayList<ExpressBill> map) {
				
			}

			@Override
			public void getCourierInfo(String code,UserInfo mUserInfo) {
				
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
				
			}

			@Override
			public void writeOrder(String returnCode) {
				
			}

			@Override
			public void getOrderList(String returnCode, String isLastPage, ArrayList<C_Orders> mList) {
				
			}

			@Override
			public void cancelOrder(String returnCode) {
				
			}

			@Override
			public void getDaybook(String returnCode, String isLastPage, ArrayList<DayBook> mList, String balance) {
				
			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage, String ewCount, List<String> ewNumbers) {
				
			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {
				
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
			public void getPrizableOrderList(String returnValue, String isLastPage, String totalNumber,
					ArrayList<String> numList) {
				
			}
			
		});
	}
	
	private void initListener(){
		c_message_getcode_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses type "2" and then shows an informational dialog. Unlike the send button, it
				// does not restart the countdown.
				mOnline.sendRegisterVerificationCode(phone,"2");
				showPhoneDialog();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) {
				// Finishing returns to the previous screen, where the phone number can be changed,
				// as the prompt text says.
				finish();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses type "1" for a normal resend. time.start() restarts the 60-second countdown
				// on the same button.
				mOnline.sendRegisterVerificationCode(phone,"1");
				time.start();
			}
		});
		
		summit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The input type only affects the keyboard, so the text is sent exactly as typed
				// once it is non-empty.
				String mcheckNum = checkNum.getText().toString();// 手机验证码
				// Only empty input is caught locally. A wrong code is reported by the server as
				// state 6 in userRegister.
				if (mcheckNum.length() == 0) {
					Toast.makeText(C_MessageCheck.this, "未输入验证码", Toast.LENGTH_SHORT).show();
				} else {
	                // The result arrives asynchronously in userRegister. This listener does
	                // nothing further, so repeated taps send repeated requests.
	                mOnline.register(nikeName, phone, password, companyId, number, mcheckNum,malipay);
				}
			}
		});
	}
	
	private void showPhoneDialog(){
		// The dialog comes from the app's own builder. Its only action is the positive button set
		// below.
		CustomCodeDialog.Builder builder= new CustomCodeDialog.Builder(this,false);
        builder.setTitle("获取验证码");
        // The button only dismisses the dialog, and the verification state and countdown are left
        // as they were.
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        builder.create().show();
	}
}
