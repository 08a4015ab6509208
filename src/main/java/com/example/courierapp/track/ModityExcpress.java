/*
 * Edits an existing express bill. The screen is filled from the bill held by IntentObj, and Save
 * sends the typed values with that bill's company id and bill id through OnLineLibraryUtil. The
 * answer comes back through the HttpCallBack registered in initApi, where a result code of "1"
 * shows a success toast and closes the screen on the main thread. The Track action opens the
 * letter search screen when no number is typed. Otherwise it opens the web tracking screen with a
 * company code looked up from the local company table and the typed number.
 */
package com.example.courierapp.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.datebase.DatabaseBox;
import com.example.courierapp.R;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.tool.SearchLetter;
import com.example.courierapp.tool.Show_web_excpress;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModityExcpress extends Activity {
	
	private EditText code;
	private EditText come;
	private EditText comment;
	private EditText truck;
	private EditText send;
	private EditText money;
	private TextView back;
	private TextView title;
	private TextView trace;
	private Button save;
	/**
	 * The activity is constructed on the main thread, so this handler is bound to the main looper,
	 * and runnables posted to it run there.
	 */
	private Handler handler=new Handler();
	
	/**
	 * Assigned in initApi. The Save listener reads it only on a click, and a click is handled only
	 * after onCreate has returned.
	 */
	private OnLineLibraryUtil mOnline;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_modify_express);
		// Views must be found before listeners can be attached to them, so init runs first.
		// initApi can come last because no click is handled until onCreate returns.
		init();
		initListener();
		initApi();
	}
	
	private void init(){
		
		back = (TextView) findViewById(R.id.app_back_text2);
		title  = (TextView) findViewById(R.id.app_title_textview);
		title.setText("修改快递单");
		come = (EditText) findViewById(R.id.come_input);
		send = (EditText) findViewById(R.id.send_input);
		code = (EditText) findViewById(R.id.code_input);
		truck = (EditText) findViewById(R.id.truck_input);
		money = (EditText) findViewById(R.id.money_input);
		comment = (EditText) findViewById(R.id.pencil_input);
		// The fields are filled only when a bill is held. The note field is never prefilled, and
		// the company name shown in truck is not read again on save.
		if(IntentObj.getExpressBill() != null)
		{
			come.setText(IntentObj.getExpressBill().getReceiver());
			send.setText(IntentObj.getExpressBill().getSender());
			code.setText(IntentObj.getExpressBill().getExpressBillNum());
			truck.setText(IntentObj.getExpressBill().getCompanyName());
			money.setText(IntentObj.getExpressBill().getEstimatePrice());
		}
		save = (Button) findViewById(R.id.b_add_excpress_btn);
		// The title bar's save text view is reused as the Track action.
		trace = (TextView) findViewById(R.id.app_save_text);
		trace.setText("跟踪");
		trace.setVisibility(View.VISIBLE);
	}
	
	private void initListener(){
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads every field as typed. A blank price is sent as "0", and the other blank
				// text fields go out as empty strings.
				String comes = come.getText().toString();
				String sends = send.getText().toString();
				String codes = code.getText().toString();
				String moneys = money.getText().toString();
				String pencils = comment.getText().toString();
				if(comes.length() == 0)
				{
					comes = "";
				}
				if(sends.length() == 0)
				{
					sends = "";
				}
				if(moneys.length() == 0)
				{
					moneys = "0";
				}
				if(pencils.length() == 0)
				{
					pencils = "";
				}
				// Only a blank bill number blocks the request; every other field may be empty.
				if(code.length() == 0)
				{
					Toast.makeText(ModityExcpress.this, "未输入快递编号", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Needs a bill to be held in IntentObj, which supplies the company id and the
					// bill id. The typed values follow in the order number, sender, receiver,
					// price and note.
					mOnline.modifyExpressBill(IntentObj.getExpressBill().getCompanyId(), IntentObj.getExpressBill().getExpressBillId(), codes, sends, comes, moneys, pencils);
				}
			}
		});
		
		trace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String codeStr = code.getText().toString();
				// With no number typed there is nothing to look up, so the letter search screen
				// opens instead of tracking.
				if(codeStr.length() == 0)
				{
					
					startActivity(new Intent(ModityExcpress.this, SearchLetter.class));
				}
				else
				{
					// 服务器查询物流信息
					Intent intent = new Intent(ModityExcpress.this, Show_web_excpress.class);
					Bundle bundle=new Bundle();      
					// Tracking maps the bill's stored company id to its company code for "com",
					// and sends the number as typed, saved or not, under "billid".
					String companyCode=DatabaseBox.getInstance().getmCompanyDao().selectCom(IntentObj.getExpressBill().getCompanyId());
			        bundle.putString("com", companyCode);    
			        bundle.putString("billid", codeStr); 
			        intent.putExtras(bundle);
					startActivity(intent);
				}
			
			}
		});
	
	}
	
	private void initApi()
	{
		// The util is bound to this activity and reports results only through the callback set
		// next, so the callback has to be in place before any request is made.
		mOnline = new OnLineLibraryUtil(this);
		// Of all the callbacks in this interface, only modifyExpressBill acts on its result here;
		// every other one is left empty.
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
			public void searchExpressBillList(String returnCode, List<ExpressBill> list) {
				
			}

			@Override
			public void searchCourier(String returnCode, List<Couriers> list) {
				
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
			public void getUserInfo(String code, UserInfo mUserInfo) {
				
			}
			
			@Override
			public void getPopProvinces(String modifySexStatus) {
				
			}
			
			@Override
			public void getNearbyExpressUnits(String returnCode, List<ExpressUnits> list) {
				
			}
			
			@Override
			public void getExpressList(String returnCode, List<Express> list) {
				
			}
			
			@Override
			public void getExpressBillListByContact(String returnCode,String isLastPage, ArrayList<ExpressBill> map) {
				
			}
			
			@Override
			public void getExpressBillList(String returnCode,String isLastPage, HashMap<String, ArrayList<ExpressBill>> map) {
				
			}
			
			@Override
			public void getContactBillList(String returnCode,String isLastPage, HashMap<String, ArrayList<BillListBean>> map) {
				
			}
			
			@Override
			public void getContactBill(String returnCode, BillInfo mBillInfo) {
				
			}
			
			@Override
			public void getCUserInfo(String returnCode, C_UserInfo user) {
				
			}
			
			@Override
			public void checkRegisterVerificationCode(String status) {
				
			}
			
			@Override
			public void cancelContactBill(String returnValue) {
				
			}
			
			@Override
			public void addExpressBill(String code ,String id) {
				
			}
			
			@Override
			public void addContactBill(String returnValue,String message) {
				
			}
			
			@Override
			public void acceptContactBill(String returnValue) {
				
			}
			@Override
			public void modifyExpressBill(String code) {
				// Any code other than "1" is ignored, and the screen stays open with no message.
				// The toast and finish are posted through handler so they run on the main thread,
				// whichever thread delivers the callback.
				if(code.equals("1"))
				{
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(ModityExcpress.this, "修改成功", Toast.LENGTH_SHORT).show();							
							// Closing the screen returns to the previous one; no result is set
							// from here.
							finish();
						}
					});
				}
				
			}

			@Override
			public void setNewPasswordByVerificationCode(String status) {
				
			}

			@Override
			public void sendFindPasswordVerificationCode(String status) {
				
			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
				
			}

			@Override
			public void newOrder(String returnCode,String orderId) {
				
			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {
				
			}

			@Override
			public void payOrder(String returnCode) {
				
			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,ArrayList<C_Orders> mList) {
				
			}

			@Override
			public void getOrder(String returnCode, C_Orders mC_Orders) {
				
			}

			@Override
			public void getEwListOfOrder(String returnCode,
					String totalNumber, String rate, List<String> numList) {
				
			}

			@Override
			public void cancelOrder(String returnCode) {
				
			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> list) {
				
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,			ArrayList<C_Rates> list) {
				
			}

			@Override
			public void webReconciliation(String returnValue) {
				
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
			public void query(String returnCode, String message,
					ArrayList<TraceItemBean> mList, String com, String num, String state) {
				
			}

			@Override
			public void searchPlace(String returnValue,
					ArrayList<BaiduPoiBean> mList) {
				
			}

			@Override
			public void newOrderQuickly(String returnCode, String orderId) {
				
			}

			@Override
			public void setOrderMoney(String code) {
				
			}

			@Override
			public void scrapePrize(String code, String money) {
				
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String totalPageNum, String totalPgageList,
					ArrayList<String> prizableOrderList) {
				
			}

			@Override
			public void getCouponBalance(String returnValue, String balance) {
				
			}

		});
	}
	
	@Override
	protected void onResume() {
		// Analytics session tracking is paired, with this onResume call and the onPause call below
		// each placed next to the matching super call.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
