/*
 * Shows the courier's express bills for a reconciliation search, with a live count and money total
 * of the bills the user ticks. onCreate clears the shared chooseList, binds the views and adapter,
 * installs an OnLineLibraryUtil callback, then runs searchExpressBillList when launch extras are
 * present. Results arrive in that callback and are posted to mCheckResultHandler, which appends
 * them to mList and refreshes the adapter, or shows no_accout when none came back.
 * CheckListAdapter edits chooseList and sends HAND_REP, and the handler then rewrites the static
 * count and total views.
 */
package com.example.courierapp.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对账单的主界面
 */
public class CheckResult extends Activity {
	private TextView back,title,no_accout;
	private ListView checkListView;
	/**
	 * Static so the static handler can write them; init reassigns them on each onCreate, so they
	 * point at the most recently created screen's views.
	 */
	private static TextView check_result_num,check_result_momey;
	private CheckListAdapter mAdapter;

	/**
	 * This is static and shared with the adapter so the static handler can read it; onCreate
	 * empties it, so each screen starts with no bill chosen.
	 */
	public static final List<ExpressBill> chooseList = new ArrayList<ExpressBill>();// 勾选的账单数组
	/**
	 * Backing list handed to the adapter; only the search callback adds to it.
	 */
	private  List<ExpressBill> mList=new ArrayList<ExpressBill>();
	private OnLineLibraryUtil mOline;
	/**
	 * The only what value the handler acts on; any other value falls to default and is ignored.
	 */
	public static final int HAND_REP = 1; // 刷新标识
	private UserConfig mUser = UserConfig.getInstance();

	@SuppressLint("HandlerLeak") 
	public static Handler mCheckResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAND_REP:
				// Count and total are recomputed from scratch on every message, e.g. bills priced
				// "12" and "8" give 2 and ¥ 20, "12.5" and "" give 2 and ¥ 12.5.
				if (chooseList.size() > 0) {
					BigDecimal sum = BigDecimal.ZERO;
					for (int i = 0; i < chooseList.size(); i++) {
						// An empty price counts as 0.
						String price = chooseList.get(i).getEstimatePrice();
						// BigDecimal keeps decimal prices exact, e.g. "0.1" plus "0.2" gives 0.3
						// rather than a binary floating-point approximation; the price must be a
						// decimal string for the constructor to accept it.
						sum = sum.add(new BigDecimal(price.length() == 0 ? "0" : price));
					}
					// Concatenating with "" turns the int into text; passing the int straight to
					// setText would be taken as a string resource id.
					check_result_num.setText(chooseList.size()+"");
					check_result_momey.setText("¥ " + sum);
				} else {
					check_result_num.setText("0");
					check_result_momey.setText("¥ 0");
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check);
		chooseList.clear();

		init();// 初始化

		initListener(); 
		
		// Must come before the search call below, because it creates mOline.
		initApi();
		
		Bundle bundle=getIntent().getExtras();
		// Without extras no search is made, so the list stays empty and no_accout keeps whatever
		// visibility the layout gives it.
		if (bundle!= null) {
			String  startDate=bundle.getString("start");
			String  endDate=bundle.getString("end");
			String expressUnitId=bundle.getString("company");
			String receiverPhoneNum=bundle.getString("recevied");
			String senderPhoneNum=bundle.getString("send");
			
			// The bundle values go to the filter arguments in order: start date, end date, company
			// id, receiver phone, sender phone; the account id comes from UserConfig.
			mOline.searchExpressBillList(mUser.getAccountId(), startDate, endDate, expressUnitId, receiverPhoneNum, senderPhoneNum, "16", "1");
		}
	}

	private void init() {
		no_accout=(TextView) this.findViewById(R.id.no_accout);
		back = (TextView) this.findViewById(R.id.app_back_text2);
		title = (TextView) this.findViewById(R.id.app_title_textview);
		title.setText("对账");

		checkListView = (ListView) this.findViewById(R.id.checkListView);
		check_result_num = (TextView) this
				.findViewById(R.id.check_result_num_text);
		check_result_momey = (TextView) this
				.findViewById(R.id.check_result_momey);

		// The adapter gets the very chooseList instance the handler sums, which is how ticks in
		// the list reach the totals.
		mAdapter = new CheckListAdapter(this,mList, chooseList);
		checkListView.setAdapter(mAdapter);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckResult.this.finish();
			}
		});

	}
	

	private void initApi() {
		mOline = new OnLineLibraryUtil(this);
		// Of all the callbacks only searchExpressBillList has a body; the others are empty.
		mOline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {
			
			@Override
			public void webReconciliation(String returncode) {
				
			}
			
			@Override
			public void userRegister(Map<String, Object> registerInfo) {
				
			}
			
			@Override
			public void userLogin(Map<String, Object> loginInfo) {
				
			}
			
			@Override
			public void setNewPasswordByVerificationCode(String status) {
				
			}
			
			@Override
			public void sendRegisterVerificationCode(String status) {
				
			}
			
			@Override
			public void sendFindPasswordVerificationCode(String status) {
				
			}
			
			@Override
			public void searchExpressBillList(String returnCode,final List<ExpressBill> list) {
				// Posting through the handler runs the list change and notifyDataSetChanged on
				// that handler's looper thread, where view changes are made.
				mCheckResultHandler.post(new Runnable() {
					
					@Override
					public void run() {	
						if(list.size() > 0){
							// Results are appended, so a further callback would add its bills
							// after the rows already shown.
							mList.addAll(list);
							mAdapter.notifyDataSetChanged();
						}else{
							// Shown when a search returns zero bills; nothing here hides it again.
							no_accout.setVisibility(View.VISIBLE);
						}
					}
				});
				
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
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> list) {
				
			}
			
			@Override
			public void getExpressList(String returnCode, List<Express> list) {
				
			}
			
			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {
				
			}
			@Override
			public void getExpressBillList(String returnCode,String isLastPage, HashMap<String, ArrayList<ExpressBill>> map) {
				
			}
			@Override
			public void getContactBillList(String returnCode,
					String isLastPage,
					HashMap<String, ArrayList<BillListBean>> map) {
				
			}
			@Override
			public void getContactBill(String str, BillInfo mBillInfo) {
				
			}
			@Override
			public void checkRegisterVerificationCode(String status) {
				
			}
			@Override
			public void cancelContactBill(String returnValue) {
				
			}
			@Override
			public void addExpressBill(String returncode, String id) {
				
			}
			@Override
			public void addContactBill(String returnValue, String id) {
				
			}
			@Override
			public void acceptContactBill(String returnValue) {
				
			}
			@Override
			public void getCUserInfo(String str, C_UserInfo user) {
				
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
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String ewCount, List<String> ewNumbers) {
				
			}
			@Override
			public void cancelOrder(String returnCode) {
				
			}
			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> list) {
				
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
					ArrayList<TraceItemBean> list, String num, String com,
					String state) {
				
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
				
			}
			@Override
			public void scrapePrize(String code, String comments) {
				
			}
			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber,
					ArrayList<String> numList) {
				
			}
			@Override
			public void getCouponBalance(String code,String mCouponBalance) {
			}
		});
	}
	
}
