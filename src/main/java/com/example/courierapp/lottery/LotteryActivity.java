/*
 * Lists the account's prizable order ids in a pull-to-refresh grid, fifteen per page, and opens a
 * ticket screen for the tapped id. onCreate finds the views, wires the back and item listeners,
 * creates the web client with its callback, then asks for page 1. Replies arrive through
 * getPrizableOrderList on that callback, which records the last-page flag and posts the list
 * update to the main thread through handler. mData, pageNum and isLastPages are shared by the
 * refresh listener, loadNextPage and that callback, and a pull-up reads the flag to decide whether
 * another page is requested.
 */
package com.example.courierapp.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.example.courierapp.settings.SettingFragment;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryActivity extends Activity {

	private PullToRefreshGridView mGPullToRefreshGridView;
	private TextView title, back;
	private LotteryAdapter adapter = null;
	private OnLineLibraryUtil mOlines;
	/**
	 * Order ids behind the grid; each adapter is built on this same list, so a grid position
	 * indexes straight into it.
	 */
	private List<String> mData = new ArrayList<String>();
	/**
	 * Created with the activity on the main thread, so runnables posted from the web callback run
	 * where the grid may be touched.
	 */
	private Handler handler = new Handler();
	private UserConfig mUserConfig = UserConfig.getInstance();
	/**
	 * Last-page flag from the latest reply: "1" means no more pages and "0" means more; it stays
	 * null until the first reply, and while null loadNextPage sends nothing.
	 */
	private String isLastPages = null;
	/**
	 * Page last requested, or about to be; it starts at 1 to match the request in setData.
	 */
	private int pageNum =1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_activity_show);
		// Order matters: init and initListener use the found views, and initapi must create
		// mOlines before setData calls it.
		init();
		initListener();
		initapi();
		setData();
	}

	/**
	 * 初始化
	 */
	private void init() {
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("刮奖券");
		back = (TextView) findViewById(R.id.app_back_text2);
		mGPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.grid_view);
		// Pull-down only at first; the callback switches to BOTH once a reply says more pages
		// exist, which adds the pull-up footer.
		mGPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mGPullToRefreshGridView.getLoadingLayoutProxy(true, true).setPullLabel("下拉刷新");
		mGPullToRefreshGridView.getLoadingLayoutProxy(true, true).setRefreshingLabel("正在加载");
		mGPullToRefreshGridView.getLoadingLayoutProxy(true, true).setReleaseLabel("松开即刷新");
		// Either kind of pull runs GetDataTask, which only closes the indicator after a fixed
		// delay; a pull-down sends no request of its own, while a pull-up also calls loadNextPage.
		mGPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				//上拉时加载下一页
				if(!mGPullToRefreshGridView.isHeaderShown()&&mGPullToRefreshGridView.isFooterShown()){
					loadNextPage();
				}
				new GetDataTask().execute();
			}
		});
	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// 下一页
		pageNum++;
		// The page counter has already advanced at this point. Example: after the first page, pageNum
		// becomes 2 and page "2" of size "15" is requested, but only if the last response said
		// "0".
		if (isLastPages != null && isLastPages.equals("0")) {
			// Page size and number go as strings; the reply comes back through
			// getPrizableOrderList in initapi, not as a return value.
			mOlines.getPrizableOrderList(mUserConfig.getAccountId(), "15", String.valueOf(pageNum));
		}
	}

	/**
	 * 事件监听
	 */
	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings screen's static handler is told to refresh its balance before this
				// activity closes; message.what is the only data sent.
				Message message = new Message();
				message.what = SettingFragment.HAND_MSG_BALANCE;
				SettingFragment.handler.sendMessage(message);
				finish();
			}
		});
		mGPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id travels to Lottery_ticket under the key "orderId", which that screen
				// reads back from its extras.
				String orderid = mData.get(position);
				Intent intent = new Intent(LotteryActivity.this, Lottery_ticket.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获得数据
	 */
	private void setData() {
		// First page, size 15; pageNum is still 1 here, so the reply replaces the list.
		mOlines.getPrizableOrderList(mUserConfig.getAccountId(), "15", "1");
	}

	private void initapi() {
		mOlines = new OnLineLibraryUtil(LotteryActivity.this);
		// Only getPrizableOrderList does any work; every other method of the interface is left
		// empty.
		mOlines.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {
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
			public void getPrizableOrderList(final String returnValue, final String isLastPage, final String totalNumber, final ArrayList<String> numList) {
				// Stored before the post, on the thread that delivers the callback, so a later
				// pull-up sees the new flag.
				isLastPages = isLastPage;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null numList or returnValue leaves the grid unchanged, even for code
						// "6"; codes other than "1" and "6" are ignored as well.
						if (numList != null) {
							if (returnValue != null) {
								if (returnValue.equals("1")) {
									// A page after the first was asked for by a pull-up, so it
									// is appended, even when the footer is no longer shown.
									// Otherwise the list is replaced.
									if (pageNum > 1) {
										mData.addAll(numList);
									}else{
										mData.clear();
										mData.addAll(numList);
									}
									// Example: a reply with "0" turns on BOTH and sets the footer
									// labels, so the next pull-up asks for the next page; a later
									// reply with "1" goes back to pull-down only and no further
									// page can be pulled.
									if (isLastPage.equals("1")) {
										mGPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
									} else {
										mGPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
										mGPullToRefreshGridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
										mGPullToRefreshGridView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即刷新");
										mGPullToRefreshGridView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
									}
									// A new adapter is set on each success instead of notifying
									// the old one; it wraps the same mData list.
									adapter = new LotteryAdapter(LotteryActivity.this, mData);
									mGPullToRefreshGridView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} else if (returnValue.equals("6")) {
									// Code "6" empties both the list and the grid, whatever
									// numList holds.
									mData.clear();
									adapter = new LotteryAdapter(LotteryActivity.this, mData);
									mGPullToRefreshGridView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				});
			}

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
			public void getExpressBillList(String returnCode, String isLastPage, HashMap<String, ArrayList<ExpressBill>> map) {}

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

	/**
	 * Loads nothing: it waits about two seconds off the UI thread so the refresh indicator stays
	 * visible, then closes it.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// An interrupt ends the wait early and is ignored; the result is always null and
				// goes unused.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Runs on the UI thread and hides whichever header or footer started the refresh.
			mGPullToRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
