/*
 * Handles the first step of courier password recovery: the user enters a phone number, asks for a
 * verification code, then types the code and moves on. onCreate runs initView, which binds views
 * and click listeners, before initContent, which creates mOnline; the listeners use mOnline only
 * on click, after both have run. The send button passes type "1", while the fallback link passes
 * "2" and opens a notice dialog. The server's status arrives in sendFindPasswordVerificationCode,
 * which shows a toast, restarts the countdown or offers registration. The next button checks only
 * that a code was typed and hands the phone and code to C_MotifyUserPageActivity.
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

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.common.CustomCodeDialog;
import com.example.courierapp.common.CustomPhoneDialog;
import com.example.courierapp.utils.CountDownButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *快递员忘记密码--验证码
 */
public class C_GetCode extends Activity 
{
	private TextView title;
	private TextView backText;
	private EditText codeEdit;
	private EditText phoneEdit;
	private Button nextBtn;
	/**
	 * Countdown bound to sendSms by init in initView; it is started on tap and again when the
	 * server replies with status 1.
	 */
	private CountDownButton time;
	private Button sendSms;
	/**
	 * Fallback link that requests the code with type "2" instead of "1" and then shows the notice
	 * dialog.
	 */
	private RelativeLayout c_send_getcode_fail;
	private C_OnLineLibraryUtil  mOnline;
	/**
	 * Bound to the thread that creates the activity; the status callback posts its toasts and the
	 * register dialog through it.
	 */
	private Handler handler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_get_code);
		initView();
		initContent();
	}
	
	private void initView() 
	{
		title =(TextView)findViewById(R.id.app_title_textview); 
		title.setText("找回密码");
		backText= (TextView)findViewById(R.id.app_back_text);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				C_GetCode.this.finish();
			}
		});
		
		sendSms=(Button)findViewById(R.id.send_to_email);
		//获取短信验证码通知
		time=new CountDownButton(60000, 1000);
		time.init(this, sendSms);
		sendSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exact empty string is rejected, so
				// spaces are sent as typed.
				String phone=phoneEdit.getText().toString();
				if("".equals(phone)){
					Toast.makeText(C_GetCode.this, "输入的账号是空的",Toast.LENGTH_SHORT).show();
				}else{
					//账号默认是电话
        			mOnline.sendFindPasswordVerificationCode(phone, "1");
        			// Started right after the request without waiting for the reply; a status 1
        			// reply starts it again.
        			time.start();
				}
			}
		});
		
		// 校验验证码
		nextBtn=(Button)findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				String phone=phoneEdit.getText().toString();
				String code=codeEdit.getText().toString();
				// Only the code is checked here, and only for emptiness; it is not verified with
				// the server on this screen, and the phone goes on as typed.
				if("".equals(code))
				{
					Toast.makeText(C_GetCode.this, "验证码不能为空",Toast.LENGTH_SHORT).show();
				}else{
					C_IntentObj.setIntentChooseID(4);
					Intent intent = new Intent(C_GetCode.this, C_MotifyUserPageActivity.class);  
					Bundle bundle = new Bundle();  
					bundle.putString("phone", phone);  
					bundle.putString("code", code);  
					intent.putExtras(bundle);  
					// This activity is not finished, so back from the next screen returns here.
					startActivity(intent);
				}
			}
		});
		// The view with id name_edit holds the code and the view with code_edit holds the phone;
		// both use the phone keypad.
		codeEdit=(EditText)findViewById(R.id.name_edit);
		codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit=(EditText)findViewById(R.id.code_edit);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		
		c_send_getcode_fail=(RelativeLayout)findViewById(R.id.c_send_getcode_fail);
		c_send_getcode_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{ 
				String phone=phoneEdit.getText().toString();
				// Tests the length rather than comparing with an empty string, which gives the
				// same result for empty text; spaces still pass.
				if(phone.length()==0)
				{
					Toast.makeText(C_GetCode.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}
				else
				{
					//账号默认是电话
					mOnline.sendFindPasswordVerificationCode(phone, "2");
					// The notice dialog opens at once, before the server answers.
					showPhoneDialog();
				}
			}
		});
		//获取跳转过来时带的手机号
		Bundle bundle=getIntent().getExtras();
		// Prefills the phone when the launching intent carries a "phone" extra; a missing bundle
		// or key leaves the field empty.
		if(bundle!=null)
		{
			if(bundle.containsKey("phone"))
			{
			String phone=bundle.getString("phone");
			phoneEdit.setText(phone);
			}
		}
	}
	private void showPhoneDialog()
	{
		 // 选择警告（通知内容）
		   CustomCodeDialog.Builder builder = new CustomCodeDialog.Builder(C_GetCode.this,false);
		   builder.setTitle("获取验证码");
		   // Single-button notice; its only action dismisses it.
		   builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() 
		   {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) 
		                    {
		                    	dialog.dismiss();
		                    }
		   });
		   builder.create().show();
	}
	private void initContent()
	{
		//忘记密码
		//1.申请验证码→2.校验验证码→3.重置密码。
		mOnline=new C_OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
			
			@Override
			public void userRegister(Map<String, Object> registerInfo) {
				
			}
			
			@Override
			public void userLogin(Map<String, Object> loginInfo) {
				
			}
			
			@Override
			public void sendRegisterVerificationCode(String str) {
				
			}
			
			@Override
			public void modifyPassword(String modifyPasswordStatus) {
				
			}
			
			@Override
			public void getUserInfo(String str, C_UserInfo user) {
				
			}
			
			@Override
			public void checkRegisterVerificationCode(String str) {
				
			}
			
			@Override
			public void getRateOfCourier(String code, ArrayList<C_Rates> list) {
				
			}
			
			@Override
			public void getRateOfCompany(String code, ArrayList<C_Rates> list) {
				
			}
			
			@Override
			public void getOrderList(String returnCode, String totalNumber,
					ArrayList<C_Orders> mList) {
				
			}
			
			@Override
			public void getExpressList(String str, List<C_Express> list) {
				
			}
			
			@Override
			public void getExpressBillListByContact(String str, String isLastPage,ArrayList<ExpressBill> map) {
				
			}
			
			@Override
			public void getDaybook(String str, String isLastPage,ArrayList<DayBook> map,String accountBalance) {
				
			}
			
			@Override
			public void getCourierInfo(String str, UserInfo mUserInfo) {
				
			}

			@Override
			public void cancelOrder(String returnCode) {
				
			}

			@Override
			public void scrapePrize(String returnCode,String userCode) {
				
			}

			@Override
			public void getEwListOfOrder(String returnCode, String number,
					String queryType, List<String> mList) {
				
			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {
				
			}

			@Override
			public void reaudit(String returnCode) {
				
			}

			@Override
			public void getEaseToken(String token) {
				
			}

			@Override
			public void writeOrder(String returnCode) {
				
			}

			@Override
			public void modifyName(String modifyNameStatus) {
				
			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {
				
			}

			 
			
			@Override
			public void sendFindPasswordVerificationCode(String userCodeStatus)
			{
			// Null, the text "null" and the empty string are all treated as a failed connection
			// and give the same message as status 3.
			if(userCodeStatus==null||userCodeStatus.equals("null")||userCodeStatus.equals("")){
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_GetCode.this, "服务器连接失败",Toast.LENGTH_SHORT).show();

							}
						});
					}else{


						// Any other text must be an integer; a non-numeric status throws
						// NumberFormatException here and shows no message.
						int codes= Integer.parseInt(userCodeStatus);

						switch(codes){

							// Status 1 restarts the countdown directly rather than through
							// handler.
							case 1:
								//验证码已发送

								time.start();

								break;
							case 2:
								//数据异常

								handler.post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(C_GetCode.this, "数据异常",Toast.LENGTH_SHORT).show();

									}
								});
								break;

							case 3:
								//服务器连接失败
								handler.post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(C_GetCode.this, "服务器连接失败",Toast.LENGTH_SHORT).show();

									}
								});
								break;
							// Status 4 offers registration, using the trimmed phone field as the
							// dialog title.
							case 4:
								//帐号不存在，提示注册
						handler.post(new Runnable() {

							@Override
							public void run() {
                                 String phone=phoneEdit.getText().toString().trim();
								showLoginDialog(phone);

							}
						});
								break;

							case 5:
								//手机号码未验证
								handler.post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(C_GetCode.this, "手机号码未验证",Toast.LENGTH_SHORT).show();

									}
								});
								break;



							// Any other number, e.g. 6, is ignored with no message.
							default:


						}
					}
		}

			
			@Override
			public void setNewPasswordByVerificationCode(String getCodeStatus) {
			
				
			}

			@Override
			public void getUserStatus(String userStatus) {
				
			}

			@Override
			public void getContactBill(String code, C_BillInfo mBillInfo) {
				
			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
				
			}

			@Override
			public void setRateOfCourier(String str) {
				
			}

			@Override
			public void modifyHoldingIdCardPicture(String code) {
				
			}

			@Override
			public void getPrizableOrderList(String returnCode,
					String totalNumber, String recordNumber, ArrayList<String> mList) {
				
			}

			@Override
			public void getContactBillList(String returnCode,
					String totalNumber, ArrayList<C_Billbean> mList) {
				
			}

			@Override
			public void refuseContactBill(String code) {
				
			}

			@Override
			public void setOrderMoney(String code) {
				
			}

			@Override
			public void deleteEwFromOrder(String code) {
				
			}

			@Override
			public void modifyEwOfOrder(String code) {
				
			}

			@Override
			public void registers(String code, String keys) {
				
			}

			@Override
			public void modifyIdNumber(String code) {
				
			}

			@Override
			public void addEwsToOrder(String code) {
				
			}

			@Override
			public void encash(String code) {
				
			}

			@Override
			public void modifyAlipayAccount(String code) {
				
			}

			@Override
			public void planOrder(String returnCode) {
				
			}
 
	
		});
		
		
	}
	
	
	/**
	 * "Yes" opens CourierRegister with the phone and finishes this screen, so back does not return
	 * here; "no" only dismisses the dialog.
	 */
	private void showLoginDialog(final String phone)
	{
		// 选择警告（通知内容）
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(C_GetCode.this,false);
		builder.setMessage("该帐号不存在，是否立即注册？");
		builder.setTitle(phone);
		builder.setNegativeButton("否", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				Intent intent = new Intent(C_GetCode.this, CourierRegister.class);
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				intent.putExtras(bundle);
				startActivity(intent);
				C_GetCode.this.finish();

			}
		});

		builder.create().show();
	}
}
