/*
 * Lists the provinces a courier can deliver to, with their rates, for the courier id passed in the
 * intent. onCreate finds the views, wires the back button and creates the OnLineLibraryUtil client
 * with its callback. Only then does it send the rate request, using the current city from
 * MApplication. The reply arrives in getRateOfCourierFromTheCity, which posts to the main-thread
 * handler, adds the rows to mList and binds them to the list view with FareListAdapter.
 */
package com.example.courierapp.details;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courierapp.MApplication;
import com.example.courierapp.R;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search_Fares extends Activity {

	private TextView title,back;
	private ListView rateListView;
	
	/**
	 * Rows are only ever added here, never cleared, so a second reply would be appended after the
	 * first.
	 */
	private List<C_Rates> mList = new ArrayList<C_Rates>();
	
	private FareListAdapter mAdapter;
	
	private static UserConfig mUser = UserConfig.getInstance();
	
	/**
	 * This screen's client. Its callback receives the replies to this screen's requests.
	 */
	private OnLineLibraryUtil mOnline;
	
	private String courierId;
	/**
	 * Created with the activity on the main thread, so posted runnables can safely touch the list
	 * view.
	 */
	private Handler handler = new Handler();
	public static final int C_HANDLER_FARE = 0X41;
	
	/**
	 * initWebApi must run before the request below, because it creates mOnline. No request is sent
	 * when there are no extras or when MApplication.city is null, and the list then stays empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_fares);
		init();
		initListener();
		initWebApi();
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			courierId = bundle.getString("id");

			if(MApplication.city!=null){
				// Removes every "市" character and trims the result, for example "Hangzhou市 "
				// becomes "Hangzhou", before the city is sent with the courier id.
				String city = MApplication.city.replace("市", "").trim();
				mOnline.getRateOfCourierFromTheCity(courierId, city);
			}
		}
	}
	
	/**
	 * Only calls through to super; the data is loaded once, in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 初始化数据
	 */
	private void init(){
		back = (TextView) findViewById(R.id.app_back_text);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("可寄达省份及费率");
		rateListView = (ListView) findViewById(R.id.b_fares_list);
	}
	/**
	 * 初始化监听
	 */
	private void initListener(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**接口
	 */
	private void initWebApi(){
		mOnline = new OnLineLibraryUtil(this);
		// Of all these callback methods, only getRateOfCourierFromTheCity does any work on this
		// screen; every other one is left empty.
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void webReconciliation(String returncode) {
				
			}

			@Override
			public void setOrderMoney(String code) {
				
			}

			@Override
			public void scrapePrize(String code, String mCommentID) {
				
			}

			@Override
			public void newOrderQuickly(String returnCode, String courierID) {
				
			}

			@Override
			public void newOrder(String returnCode, String orderId) {
				
			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {
				
			}

			@Override
			public void modifyExpressBill(String code) {
				
			}

			@Override
			public void modifyName(String modifyNameStatus) {
				
			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {
				
			}

			@Override
			public void payOrder(String returnCode) {
				
			}

			@Override
			public void addContactBill(String returnValue, String id) {
				
			}

			@Override
			public void addExpressBill(String returncode, String id) {
				
			}

			@Override
			public void cancelContactBill(String returnValue) {
				
			}

			@Override
			public void getContactBillList(String returnCode, String size,
					HashMap<String, ArrayList<BillListBean>> mList) {
				
			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String size, ArrayList<ExpressBill> map) {
				
			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> expressUnitsList) {
				
			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> couriersList) {
				
			}

			@Override
			public void searchCourier(String returnCode,
					List<Couriers> syncCourierList) {
				
			}

			@Override
			public void userRegister(Map<String, Object> mUserMap) {
				
			}

			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {
				
			}

			@Override
			public void getEwListOfOrder(String returnCode, String size,
					String reason, List<String> ewList) {

			}

			@Override
			public void getCUserInfo(String code, C_UserInfo user) {
				
			}

			@Override
			public void getOrderList(String returnCode, String size,
					ArrayList<C_Orders> mList) {
				
			}

			@Override
			public void userLogin(Map<String, Object> mUserMap) {
				
			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {
				
			}

			@Override
			public void cancelOrder(String returnCode) {
				
			}
			
			@Override
			public void getOrder(String returnCode, C_Orders order) {
				
			}

			@Override
			public void getContactBills(String code,
					ArrayList<String> mList) {
				
			}

			@Override
			public void getContactBill(String billId, BillInfo mBillInfo) {
				
			}

			@Override
			public void getPopProvinces(String modifySexStatus) {
				
			}

			@Override
			public void searchExpressBillList(String returnCode,
					List<ExpressBill> expressBillList) {
				
			}

			@Override
			public void getExpressList(String errorCode,
					List<Express> expressList) {
				
			}

			@Override
			public void getExpressBillList(String returnCode, String size,
					HashMap<String, ArrayList<ExpressBill>> mList) {
				
			}
			@Override
			public void acceptContactBill(String returnValue) {
				
			}

			@Override
			public void query(String result, String express,ArrayList<TraceItemBean> list_item, String company, String num,String state) {
				
			}

			@Override
			public void getUserStatus(String modifySexStatus) {
				
			}

			@Override
			public void getEaseToken(String tokenKey) {
				
			}

			@Override
			public void auto(List<ComapnyBean> companyList) {
				
			}

			@Override
			public void searchPlace(String returnValue,
					ArrayList<BaiduPoiBean> beanList) {
				
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					final ArrayList<C_Rates> list) {
				// The reply is posted to the main thread before any view is touched. returnValue
				// is not checked. A null list leaves the screen unchanged.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(list!=null){
							mList.addAll(list);
							// Each reply builds a new adapter over the same mList and sets it on
							// the list view.
							mAdapter = new FareListAdapter(Search_Fares.this, mList);
							rateListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void getPrizableOrderList(String returnCode, String size,
					String ewCount, ArrayList<String> ewNumbers) {
				
			}

			@Override
			public void getPoiFromBaidu(String returnValue,
					ArrayList<BaiduPoiBean> beanList) {
				
			}

			@Override
			public void getCouponBalance(String code, String mCouponBalance) {
				
			}

			@Override
			public void sendRegisterVerificationCode(String sendVerificationCodeStatus) {
				
			}

			@Override
			public void sendFindPasswordVerificationCode(String sendFindPasswordVerificationCodeStatus) {
				
			}

			@Override
			public void setNewPasswordByVerificationCode(String setNewPasswordStatus) {
				
			}

			@Override
			public void checkRegisterVerificationCode(String checkRegisterVerificationCodeStatus) {
				
			}
		});
	}
}
