/*
 * Loads the user's express bills page by page from the server and shows them grouped by day in an
 * ExpandableListView. Every onResume resets pageNum to 1 and asks for page one. The
 * getExpressBillList callback merges each page into mMap, rebuilds the adapter and requests the
 * next page until the server reports the last one, so one resume walks through every page. Tapping
 * a bill stores it in IntentObj and opens TraceResult with the bill number and company code.
 * pageNum and mMap are changed only in onResume and in runnables posted through handler.
 */
package com.example.courierapp.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的快递单：按添加日期分组显示，点击快递单查看跟踪结果，可在结果页修改
 */
public class BillList extends Activity {
	private TextView title, back;
	private ExpandableListView mListView;
	private BillExpandableListAdapter mAdapter;
	/**
	 * Maps each day key to that day's bills. It is replaced on page one and added to on later
	 * pages.
	 */
	private HashMap<String, ArrayList<ExpressBill>> mMap = new HashMap<String, ArrayList<ExpressBill>>();
	/**
	 * The page last requested. onResume sets it to 1, and the callback both checks it and raises
	 * it.
	 */
	private int pageNum = 1;
	/**
	 * Carries server callbacks onto the thread that created the activity, where the list view may
	 * be changed.
	 */
	private Handler handler = new Handler();
	private UserConfig mUser = UserConfig.getInstance();
	private OnLineLibraryUtil mOnline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_bill_list);
		init();//初始化
		initListener();//设置监听器
		// Must run in onCreate, because onResume uses mOnline right after and the first resume
		// follows onCreate.
		initApi();
	}

	private void init() {
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("我的快递单");
		back = (TextView) findViewById(R.id.app_back_text2);
		mListView = (ExpandableListView) findViewById(R.id.b_bill_list);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// 修改页从IntentObj取快递单，跟踪页要快递公司编码
				ExpressBill bill = (ExpressBill) mAdapter.getChild(groupPosition, childPosition);
				IntentObj.setExpressBill(bill);
				Intent intent = new Intent(BillList.this, TraceResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "B");
				// Looks up the company code for the bill's company id through DatabaseBox's
				// company DAO.
				bundle.putString("company", DatabaseBox.getInstance().getmCompanyDao().selectCom(bill.getCompanyId()));
				bundle.putString("billid", bill.getExpressBillNum());
				intent.putExtras(bundle);
				startActivity(intent);
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	private void initApi() {
		mOnline = new OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {
			@Override
			public void getExpressBillList(String returnCode, final String isLastPage, final HashMap<String, ArrayList<ExpressBill>> map) {
				// Failed or empty answers are dropped silently, and no further page is requested.
				if (!"1".equals(returnCode) || map == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 第一页替换列表，之后各页并入同一天
						if (pageNum == 1) {
							// Starts a fresh map so that bills from before a reload are not shown
							// twice.
							mMap = new HashMap<String, ArrayList<ExpressBill>>();
						}
						// Example: page one {A:[a,b]} followed by page two {A:[c], B:[d]} gives
						// {A:[a,b,c], B:[d]}.
						for (String day : map.keySet()) {
							if (!mMap.containsKey(day)) {
								mMap.put(day, new ArrayList<ExpressBill>());
							}
							mMap.get(day).addAll(map.get(day));
						}
						// A new adapter is set on every page, so the list redraws with all the
						// days gathered so far.
						mAdapter = new BillExpandableListAdapter(BillList.this, mMap);
						mListView.setAdapter(mAdapter);
						// 还有下一页时接着加载
						if ("0".equals(isLastPage)) {
							// Any value other than "0" ends the chain, so a missing flag stops
							// loading after this page.
							pageNum++;
							// Uses the same account and "20" arguments as onResume, with only the
							// page number advanced. The answer comes back to this same callback.
							mOnline.getExpressBillList(mUser.getAccountId(), "20", String.valueOf(pageNum));
						}
					}
				});
			}
			// The remaining callbacks have nothing to do on this screen and are left empty.
			@Override
			public void webReconciliation(String returncode) {}
			@Override
			public void userRegister(Map<String, Object> registerInfo) {}
			@Override
			public void userLogin(Map<String, Object> loginInfo) {}
			@Override
			public void setOrderMoney(String code) {}
			@Override
			public void setNewPasswordByVerificationCode(String status) {}
			@Override
			public void sendRegisterVerificationCode(String status) {}
			@Override
			public void sendFindPasswordVerificationCode(String status) {}
			@Override
			public void searchPlace(String returnValue, ArrayList<BaiduPoiBean> list) {}
			@Override
			public void searchExpressBillList(String returnCode, List<ExpressBill> list) {}
			@Override
			public void searchCourier(String returnCode, List<Couriers> list) {}
			@Override
			public void scrapePrize(String code, String comments) {}
			@Override
			public void query(String code, String message, ArrayList<TraceItemBean> list, String num, String com, String state) {}
			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {}
			@Override
			public void payOrder(String returnCode) {}
			@Override
			public void newOrderQuickly(String returnCode, String courierID) {}
			@Override
			public void newOrder(String returnCode, String orderId) {}
			@Override
			public void modifyPassword(String modifyPasswordStatus) {}
			@Override
			public void modifyName(String modifyNameStatus) {}
			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {}
			@Override
			public void modifyExpressBill(String code) {}
			@Override
			public void getUserStatus(String status) {}
			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {}
			@Override
			public void getRateOfCourierFromTheCity(String returnValue, ArrayList<C_Rates> list) {}
			@Override
			public void getPrizableOrderList(String returnValue, String isLastPage, String totalNumber, ArrayList<String> numList) {}
			@Override
			public void getPopProvinces(String modifySexStatus) {}
			@Override
			public void getPoiFromBaidu(String returnValue, ArrayList<BaiduPoiBean> list) {}
			@Override
			public void getOrderList(String returnCode, String isLastPage, ArrayList<C_Orders> mList) {}
			@Override
			public void getOrder(String returnCode, C_Orders order) {}
			@Override
			public void getNearbyExpressUnits(String returnCode, List<ExpressUnits> list) {}
			@Override
			public void getExpressList(String returnCode, List<Express> list) {}
			@Override
			public void getExpressBillListByContact(String returnCode, String isLastPage, ArrayList<ExpressBill> map) {}
			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage, String ewCount, List<String> ewNumbers) {}
			@Override
			public void getEaseToken(String tokenKey) {}
			@Override
			public void getCouriersOfExpressUnit(String returnCode, List<Couriers> list) {}
			@Override
			public void getContactBills(String code, ArrayList<String> mList) {}
			@Override
			public void getContactBillList(String returnCode, String isLastPage, HashMap<String, ArrayList<BillListBean>> map) {}
			@Override
			public void getContactBill(String returnCode, BillInfo mBillInfo) {}
			@Override
			public void getCUserInfo(String returnCode, C_UserInfo user) {}
			@Override
			public void getCouponBalance(String code, String mCouponBalance) {}
			@Override
			public void checkRegisterVerificationCode(String status) {}
			@Override
			public void cancelOrder(String returnCode) {}
			@Override
			public void cancelContactBill(String returnValue) {}
			@Override
			public void auto(List<ComapnyBean> sList) {}
			@Override
			public void addExpressBill(String returncode, String id) {}
			@Override
			public void addContactBill(String returnValue, String id) {}
			@Override
			public void acceptContactBill(String returnValue) {}
		});
	}

	@Override
	protected void onResume() {
		// The analytics session calls are paired: onResume here and onPause in onPause.
		MobclickAgent.onResume(this);
		super.onResume();
		// 每次回到本页都从第一页重新加载，修改过的快递单随之更新
		pageNum = 1;
		mOnline.getExpressBillList(mUser.getAccountId(), "20", "1");
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
