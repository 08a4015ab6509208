/*
 * Lets a courier set a new first-weight rate and extended-weight rate for one region and send them
 * to the server. onCreate sets things up in a fixed order. initView reads the region id, old
 * prices and address from the launching intent. initapi creates the network helper and registers
 * its callback. initListener attaches the click handlers. The submit button converts the yuan
 * inputs to whole fen and calls setRateOfCourier. The answer arrives in the callback's
 * setRateOfCourier method, which shows a toast and, on success, signals the rates screen and
 * closes this one; every other callback method has an empty body.
 */
package com.example.courier.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.login.C_UserConfig;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改费率时输入新的费率
 */
public class MotifyFare extends Activity{
	/**
	 * Bound to the thread that constructs the activity; the rate callback shows its toasts through
	 * this handler rather than calling Toast directly.
	 */
	private Handler handler=new Handler();
	private EditText first,second;
	private TextView back,title;
	private Button c_btn_motify_fare;
	/**
	 * Filled from the intent extras only when mType is 7. id is the record sent back with the new
	 * rates, and the two old rates are used only as input hints.
	 */
	private String oldFirstRate,oldSecondRate,id,address;
	private C_OnLineLibraryUtil mOnline;
	/**
	 * Read once, when the activity object is constructed; the value 7 selects the intent-extras
	 * branch in initView.
	 */
	private final int mType=C_IntentObj.getIntentChooseID();//上一个intent传来的数据
	private C_UserConfig mUserConfig=C_UserConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_motify_fare);

		// initapi runs before initListener, so mOnline exists before any click handler that calls
		// it can fire.
		initView();//初始化
		initapi();
		initListener();
		
	}
	private void initView(){
		first=(EditText) findViewById(R.id.c_motify_first_fare);
		second=(EditText) findViewById(R.id.c_motify_secound_fare);
		back=(TextView) findViewById(R.id.app_back_text2);
		title=(TextView) findViewById(R.id.app_title_textview);
		c_btn_motify_fare=(Button) findViewById(R.id.c_btn_motify_fare);
		// For any other mType, id, the old rates and address stay null, the title keeps its layout
		// text and the inputs show no hints.
		if(mType==7){
			Bundle bundle=getIntent().getExtras();
			id=bundle.getString("id");
			oldFirstRate=bundle.getString("price");
			oldSecondRate=bundle.getString("price2");
			address=bundle.getString("add");
			title.setText("费率："+address);
			// The old rates are hints, not text, so an untouched field reads as empty and the
			// checks below ask for both values again.
			first.setHint(oldFirstRate);
			second.setHint(oldSecondRate);
		}

	}
	private void initListener(){
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		c_btn_motify_fare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String f=first.getText().toString();
				String s=second.getText().toString();
				// Only emptiness is checked here; text that Double.parseDouble rejects, such as a
				// lone dot, is caught below.
				if (f.length() == 0) {
					Toast.makeText(MotifyFare.this, "未输入首重", Toast.LENGTH_SHORT).show();
				} else if (s.length() == 0) {
					Toast.makeText(MotifyFare.this, "未输入继重", Toast.LENGTH_SHORT).show();
				} else {
					try {
						// 元转换为分
						double firstFen=Double.parseDouble(f)*100;
						// Rounding instead of casting keeps values exact: 0.29 * 100 is
						// 28.999999999999996 as a double, which a plain cast would turn into 28,
						// while Math.round gives 29.
						int firstRate=(int)Math.round(firstFen);
						double secondFen=Double.parseDouble(s)*100;
						int secondRate=(int)Math.round(secondFen);
						// Both rates are sent as fen strings, with the logged-in account id and
						// the region id from the intent; the result comes back through the
						// setRateOfCourier callback registered in initapi.
						mOnline.setRateOfCourier(mUserConfig.getAccountId(),id, String.valueOf(firstRate), String.valueOf(secondRate));
					} catch (NumberFormatException e) {
						// 输入的不是数字，例如只有小数点
						Toast.makeText(MotifyFare.this, "请输入正确的费率", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}
	private void initapi(){
		// The callback set next is the only way this screen learns the outcome of its request.
		mOnline=new C_OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
			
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
			public void sendFindPasswordVerificationCode(String status) {
				
			}
			
			@Override
			public void setRateOfCourier(String returnCode) {
				// Only return code 1 counts as success. Any other number, or no reply, shows the
				// failure toast and keeps the screen open so the rate can be sent again.
				switch (returnCode == null ? 0 : Integer.parseInt(returnCode)) {
				case 1:
					// The success toast goes through handler, but the refresh message and finish
					// below run directly on the callback's thread.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(MotifyFare.this, "修改费率成功", Toast.LENGTH_SHORT).show();
						}
					});
					
					//发送通知f放弃页面刷新费率
					Message message = new Message();
					message.what =C_Fares.C_HANDLER_FARE;
					// Asks the rates screen, through its static handler, to reload one second
					// after this call, while this screen finishes.
					C_Fares.c_fHandler.sendMessageDelayed(message, 1000);
					// Runs right after the message is queued, so this screen closes before the
					// delayed refresh reaches the rates screen.
					finish();
					break;

				default:
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(MotifyFare.this, "修改费率失败", Toast.LENGTH_SHORT).show();
						}
					});
					
					break;
				}
			}

			@Override
			public void planOrder(String returnCode) {
				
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
			public void getUserStatus(String status) {
				
			}
			
			@Override
			public void getUserInfo(String returnCode, C_UserInfo mUserInfo) {
				
			}

			@Override
			public void getCourierInfo(String returnCode, UserInfo userinfo) {
				
			}

			@Override
			public void getEaseToken(String returnCode) {
				
			}
			@Override
			public void registers(String status,String role_id) {
				
			}

			@Override
			public void checkRegisterVerificationCode(String status) {
				
			}

			@Override
			public void modifyIdNumber(String status) {
				
			}

			
			@Override
			public void modifyAlipayAccount(String returnCode) {
				
			}

			@Override
			public void modifyHoldingIdCardPicture(String returnCode) {
				
			}
			@Override
			public void reaudit(String returnCode) {
				
			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {
				
			}

			@Override
			public void writeOrder(String returnCode) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders mOrder) {

			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			@Override
			public void modifyEwOfOrder(String returnCode) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage, String ewCount,
					List<String> ewList) {

			}

			@Override
			public void getExpressList(String returnCode, List<C_Express> mlist) {

			}

			@Override
			public void getContactBills(String returnCode,
					ArrayList<String> mList) {
				
			}

			@Override
			public void getContactBillList(String returnCode, String isLastPage,
					ArrayList<C_Billbean> mList) {
				
			}

			@Override
			public void getContactBill(String returnCode, C_BillInfo mUserInfo) {
				
			}

			@Override
			public void getDaybook(String returnCode, String isLastPage,
					ArrayList<DayBook> mList, String totalIncome) {

			}

			@Override
			public void encash(String returnCode) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> mList) {

			}

			@Override
			public void refuseContactBill(String returnCode) {

			}

			@Override
			public void deleteEwFromOrder(String returnCode) {

			}

			@Override
			public void addEwsToOrder(String returnCode) {

			}



			@Override
			public void setNewPasswordByVerificationCode(String status) {
				
			}

			@Override
			public void getRateOfCourier(String returnCode, ArrayList<C_Rates> mRatesList) {
				
			}

			@Override
			public void getRateOfCompany(String returnCode, ArrayList<C_Rates> mRatesList) {

			}

			@Override
			public void setOrderMoney(String returnCode) {

			}

			@Override
			public void scrapePrize(String returnCode, String comments) {
				
			}
			@Override
			public void getPrizableOrderList(String returnValue,String isLastPage, String totalNumber,ArrayList<String> numList) {

			}
		});
	}
}
