/*
 * Recovers a forgotten password in two steps: the user enters a phone number and asks the server
 * for a verification code, by SMS (mode "1") or by voice (mode "2"), then types the code and moves
 * on to the next screen. Requests go through one OnLineLibraryUtil, and its result arrives in the
 * HttpCallBack set up in initContent. There, status 1 starts the send button's countdown, and the
 * other statuses show a toast or offer registration. The next button does not check the code with
 * the server; it forwards the phone and code to MotifyUserPageActivity.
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
import com.example.courierapp.common.CustomCodeDialog;
import com.example.courierapp.common.CustomPhoneDialog;
import com.example.courierapp.utils.CountDownButton;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCode extends Activity {

	// 短信验证码
	private Button sendSms;
	private CountDownButton time;
	/**
	 * Created when the activity is constructed, so it posts to the thread that built the activity;
	 * the callback sends its toasts and dialogs through it rather than showing them directly.
	 */
	private Handler handler = new Handler();
	//语音验证码
	private RelativeLayout b_send_getcode_fail;
	/**
	 * Assigned only in initContent, so it stays null until onCreate has run both init steps; the
	 * click listeners read it at click time.
	 */
	private OnLineLibraryUtil mOnline;
	// 标题
	private TextView title, backText;

	//手机号码输入框
	private EditText nameEdit;
	//验证码输入框
	private EditText codeEdit;
	//下一步确认按钮
	private Button nextBtn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.usercenter_get_code);

		// Must come before initContent because the server callback uses views that initView looks
		// up; the listeners it sets only use mOnline later, on a click.
		initView();
		
		initContent();
	}

	// 初始化界面
	private void initView() {
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("找回密码");

		backText = (TextView) findViewById(R.id.app_back_text);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//发送短信验证码按钮
		sendSms = (Button) findViewById(R.id.send_to_email);
		// Bound to sendSms by init, but started only when the server answers status 1, so a failed
		// request leaves the button ready to press again.
		time = new CountDownButton(60000, 1000);
		time.init(GetCode.this, sendSms);//初始化
		sendSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = nameEdit.getText().toString();
				// Only an exact empty string is rejected, so input of spaces is still sent to the
				// server.
				if("".equals(account)){
					Toast.makeText(GetCode.this, "输入的账号是空的", Toast.LENGTH_SHORT).show();
				}else{
					// The "1" selects the SMS code; the result comes back later through
					// sendFindPasswordVerificationCode in the callback.
					mOnline.sendFindPasswordVerificationCode(account, "1");
				}
			}
		});
		//发送语音验证码按钮
		b_send_getcode_fail = (RelativeLayout) findViewById(R.id.b_send_getcode_fail);
		b_send_getcode_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = nameEdit.getText().toString();
				if("".equals(account)){
					Toast.makeText(GetCode.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog opens as soon as the voice request is sent, before the server has
				// replied, so it appears even if the request fails.
				showPhoneDialog();
				// The "2" selects the voice code; its result goes through the same callback as the
				// SMS request, so a success also starts the countdown.
				mOnline.sendFindPasswordVerificationCode(account, "2");
			}
		});
		//下一步通过确认验证码
		nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeEdit.getText().toString();
				String account = nameEdit.getText().toString();
				// Only the code is checked for empty here; the phone number is forwarded as typed,
				// even if it is empty.
				if("".equals(code)){
					Toast.makeText(GetCode.this, "验证码不能为空",
							Toast.LENGTH_SHORT).show();
				}else{
					// Sets the shared choice value to 4 before the next screen starts, so it is in
					// place when MotifyUserPageActivity reads it.
					IntentObj.setIntentChooseID(4);
					Intent intent = new Intent(GetCode.this, MotifyUserPageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("phone", account);
					// The code goes forward unchecked under the key "code"; the next screen gets
					// it with the phone under "phone".
					bundle.putString("code", code);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// Looked up after the listeners that read them are attached, which works because those
		// listeners run only on a later click.
		nameEdit = (EditText) findViewById(R.id.b_name_edit);
		codeEdit = (EditText) findViewById(R.id.b_code_edit);
		// Both fields use the phone keypad, so the numeric code is typed on the same keys as the
		// number.
		nameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/**
	 * Shows an information dialog with one dismiss button; it takes no input and does not change
	 * any state.
	 */
	private void showPhoneDialog() {
		CustomCodeDialog.Builder builder = new CustomCodeDialog.Builder(GetCode.this, false);
		builder.setTitle("获取验证码");
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	private void initContent() {
		mOnline = new OnLineLibraryUtil(GetCode.this);
		// Only sendFindPasswordVerificationCode has a body; every other callback in this interface
		// is left empty, so this screen reacts to no other result.
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void userRegister(Map<String, Object> registerInfo) {

			}

			@Override
			public void userLogin(Map<String, Object> loginInfo) {

			}

			@Override
			public void sendRegisterVerificationCode(String status) {

			}

			@Override
			public void checkRegisterVerificationCode(String status) {

			}

			@Override
			public void setNewPasswordByVerificationCode(String status) {

			}

			@Override
			public void sendFindPasswordVerificationCode(String status) {
				// A missing reply, the literal text "null" or an empty string are all shown as a
				// failed connection, the same as status 3.
				if(status ==null || status.equals("null") || status.equals("")){
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GetCode.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
						}
					});

				}else{
					// A status that is not a number would make parseInt throw
					// NumberFormatException inside the callback, before any case is chosen.
					int statusCode = Integer.parseInt(status);
					switch (statusCode){
						// Starts the countdown straight away, on the callback's thread, while the
						// other cases post their UI work to the handler.
						case 1:
							//发送验证码成功
							time.start();
							break;
						case 2:
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(GetCode.this, "数据异常",
											Toast.LENGTH_SHORT).show();
								}
							});
							break;
						// Gives the same message as a null or empty reply, so the user cannot tell
						// the two apart.
						case 3:
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(GetCode.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
								}
							});
							break;
						// For an unregistered number, for example status "4" for the number shown,
						// the dialog offers to open registration with that number filled in.
						case 4:
							//用户未注册
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The phone is read again when the runnable runs, so any edit
									// made after the request is what goes to the dialog.
									String phone = nameEdit.getText().toString().trim();
									showLoginDialog(phone);
								}
							});

							break;
						case 5:
							//手机号码未验证
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(GetCode.this, "手机号码未验证", Toast.LENGTH_SHORT).show();
								}
							});
							break;
						// Any other status number is ignored with no message, and the countdown
						// does not start.
						default:
							break;
					}
				}
			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {

			}

			@Override
			public void modifyName(String modifyNameStatus) {

			}

			@Override
			public void getPopProvinces(String modifySexStatus) {

			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {

			}

			@Override
			public void getPoiFromBaidu(String returnValue,
										ArrayList<BaiduPoiBean> bList) {

			}

			@Override
			public void newOrder(String returnCode, String isLastPage) {

			}

			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {

			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
									 ArrayList<C_Orders> mList) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {

			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			@Override
			public void getExpressList(String returnCode,
									   List<Express> expressList) {

			}

			@Override
			public void getCUserInfo(String code, C_UserInfo user) {

			}

			@Override
			public void getCouponBalance(String code, String mCouponBalance) {

			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
												 List<Couriers> couriersList) {

			}

			@Override
			public void modifyExpressBill(String code) {

			}

			@Override
			public void searchPlace(String returnValue,
									ArrayList<BaiduPoiBean> bList) {

			}

			@Override
			public void searchExpressBillList(String returnCode,
											  List<ExpressBill> list) {

			}

			@Override
			public void query(String com2, String msg,
							  ArrayList<TraceItemBean> mList, String com, String traceName,
							  String statusCode) {

			}

			@Override
			public void searchCourier(String returnCode,
									  List<Couriers> couriersList) {

			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
											  List<ExpressUnits> euList) {

			}

			@Override
			public void getContactBillList(String returnCode,
										   String isLastPage, HashMap<String, ArrayList<BillListBean>> map) {

			}

			@Override
			public void getContactBill(String code, BillInfo mBillInfo) {

			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode,
													String isLastPage, ArrayList<ExpressBill> list) {

			}

			@Override
			public void getExpressBillList(String returnCode,
					String isLastPage, HashMap<String, ArrayList<ExpressBill>> map) {

			}

			@Override
			public void getEaseToken(String tokenKey) {

			}

			@Override
			public void addContactBill(String returnValue, String id) {

			}

			@Override
			public void cancelContactBill(String returnValue) {

			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {

			}

			@Override
			public void payOrder(String returnCode) {

			}

			@Override
			public void setOrderMoney(String code) {

			}
			
			@Override
			public void acceptContactBill(String returnValue) {

			}
			
			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					ArrayList<C_Rates> rates) {

			}

			@Override
			public void newOrderQuickly(String returnCode, String isReplaced) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String totalNumber, List<String> ewList) {

			}

			@Override
			public void auto(List<ComapnyBean> sList) {

			}

			@Override
			public void getUserStatus(String status) {
				
			}

			@Override
			public void addExpressBill(String returncode, String id) {
				
			}

			@Override
			public void webReconciliation(String returncode) {
				
			}

			@Override
			public void scrapePrize(String code, String msg) {
				
			}

			@Override
			public void getPrizableOrderList(String returnCode, String isLastPage,
					String totalNumber, ArrayList<String> prizableOrderList) {

			}
		});
	}
	@Override
	protected void onPause(){

		// Umeng analytics pause and resume calls are paired, so each visit to this screen is
		// counted as one session page.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume(){

		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * Shows a yes/no dialog with the phone number as its title; "no" just closes it.
	 */
	private void showLoginDialog(final String phone) {
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(GetCode.this, false);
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
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(GetCode.this, UserRegister.class);
						Bundle bundle = new Bundle();
						// The trimmed phone captured when the dialog was built is passed on, not
						// the current field text.
						bundle.putString("phone",phone);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing here removes this screen from the back stack, so pressing back
						// from registration does not return to password recovery.
						GetCode.this.finish();
					}
				});
		builder.create().show();
	}
	
}
