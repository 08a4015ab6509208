/*
 * Lists the courier's prize-eligible orders in a pull-to-refresh grid and opens a scratch ticket
 * for the tapped order. setData and loadNextPage send page requests through C_OnLineLibraryUtil.
 * The only callback that does work, getPrizableOrderList, posts to the main-thread handler to
 * replace or extend mData and rebuild the adapter. pageNum and isLastPages are shared between the
 * request side and the callback: pageNum decides whether a response is appended, and isLastPages
 * decides whether a pull-up sends anything. initapi must run before the first setData, which
 * onResume triggers after onCreate.
 */
package com.example.courier.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.login.C_UserConfig;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.lottery.LotteryAdapter;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.utils.PreferenceUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C_LotteryActivity extends Activity{
	/**
	 * Its mode is changed at runtime by the list callback: pull-down only on the last page, both
	 * directions when more pages remain.
	 */
	private PullToRefreshGridView mGPullToRefreshGridView;
	private LotteryAdapter adapter = null;
	/**
	 * Created while the activity is constructed, so posted runnables run on the main thread, which
	 * is where views and mData are touched.
	 */
	private Handler handler = new Handler();
	private C_OnLineLibraryUtil mOlines;
	private TextView back, title,lottery_activity_title;
	private C_UserConfig mUserConfig = C_UserConfig.getInstance();
	/**
	 * Order ids in grid order. Item clicks index into this list by position, so it must hold
	 * exactly what the adapter shows.
	 */
	private List<String> mData = new ArrayList<String>();
	/**
	 * Last isLastPage flag from the server: "1" marks the final page and "0" means more pages. It
	 * is null until the first response, so a pull-up made before then sends no request.
	 */
	private String isLastPages = null;
	/**
	 * Page most recently asked for: set to 1 by setData and raised by each pull-up.
	 */
	private int pageNum = 1;
	private PreferenceUtils mPreferenceUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_activity_show);
		init();
		initListener();
		initapi();
		// Created after initapi and used only to fill the header with the stored validity period
		// text.
		mPreferenceUtils = PreferenceUtils.getInstance(this);
		lottery_activity_title.setText(mPreferenceUtils.getPrizeValidityPeriod());
	}

	private void init() {
		title = (TextView) this.findViewById(R.id.app_title_textview);
		title.setText("刮奖券");
		back = (TextView) this.findViewById(R.id.app_back_text2);
		lottery_activity_title = (TextView)findViewById(R.id.lottery_activity_title);
		mGPullToRefreshGridView = (PullToRefreshGridView) this
				.findViewById(R.id.grid_view);
		mGPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH); // 设置执行刷新事件的类型

		mGPullToRefreshGridView.getLoadingLayoutProxy(true, true)
				.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		mGPullToRefreshGridView.getLoadingLayoutProxy(true, true)
				.setRefreshingLabel("正在加载");// 刷新时
		mGPullToRefreshGridView.getLoadingLayoutProxy(true, true)
				.setReleaseLabel("松开即刷新");// 下来达到一定距离时，显示的提示
		mGPullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// A pull-down reloads page 1; a pull-up asks for the next page.
						if (mGPullToRefreshGridView.isHeaderShown()) {
							setData();
						} else if (mGPullToRefreshGridView.isFooterShown()) {
							loadNextPage();
						}
						// Every refresh, in either direction, also starts a GetDataTask, which
						// closes the refresh indicator about two seconds later whether or not the
						// server has replied.
						new GetDataTask().execute();
					}
				});

	}

	@Override
	protected void onResume() {
		// Runs on first display and on each return to this screen, so the grid always restarts
		// from page 1 and replaces its list instead of appending to it.
		setData();
		super.onResume();
	}

	/**
	 * pageNum grows on every call, even when no request is sent.
	 */
	private void loadNextPage() {
		pageNum++;
		// "0" means more pages are still available
		if (isLastPages != null && isLastPages.equals("0")) {
			// Same arguments as setData(), except the page number, e.g. 2 after the first
			// pull-up.
			mOlines.getPrizableOrderList(mUserConfig.getAccountId(), "15", String.valueOf(pageNum));
		}
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Passes the tapped order id to C_Lottery_ticket under the "orderId" key, which that
		// activity reads back in onCreate.
		mGPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String orderid = mData.get(position);
				Intent intent = new Intent(C_LotteryActivity.this, C_Lottery_ticket.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void setData() {
		// Resetting before the request makes the callback take the replace branch, because it
		// appends only when pageNum > 1.
		pageNum = 1;
		mOlines.getPrizableOrderList(mUserConfig.getAccountId(), "15", "1");
	}
	private void initapi(){
		mOlines = new C_OnLineLibraryUtil(C_LotteryActivity.this);
		// Only getPrizableOrderList is handled here; every other callback of the interface is an
		// empty stub.
		mOlines.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void writeOrder(String returnCode) {

			}

			@Override
			public void userRegister(Map<String, Object> registerInfo) {

			}

			@Override
			public void userLogin(Map<String, Object> loginInfo) {

			}

			@Override
			public void setRateOfCourier(String returnCode) {

			}

			@Override
			public void setOrderMoney(String returnCode) {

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
			public void scrapePrize(String code, String comments) {

			}

			@Override
			public void registers(String code, String id) {

			}

			@Override
			public void refuseContactBill(String code) {

			}

			@Override
			public void reaudit(String status) {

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
			public void modifyIdNumber(String code) {

			}

			@Override
			public void modifyHoldingIdCardPicture(String code) {

			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {

			}

			@Override
			public void modifyEwOfOrder(String returnCode) {

			}

			@Override
			public void modifyAlipayAccount(String returnCode) {

			}

			@Override
			public void getUserStatus(String status) {

			}

			@Override
			public void getUserInfo(String str, C_UserInfo user) {

			}

			@Override
			public void getRateOfCourier(String code,
					ArrayList<C_Rates> list) {

			}

			@Override
			public void getRateOfCompany(String code, ArrayList<C_Rates> list) {

			}

			@Override
			public void getPrizableOrderList(final String returnValue, final String isLastPage, String totalNumber,
					final ArrayList<String> numList) {
				// Stored right away on the callback's thread instead of inside the posted
				// runnable; loadNextPage reads it on the next pull-up.
				isLastPages = isLastPage;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A null list or null return value leaves both the grid and mData
						// untouched, as does any return value other than "1" and "6".
						if (numList != null && returnValue != null) {
							if (returnValue.equals("1")) {
								// A page counter above 1 means this response answers a pull-up, so
								// it is appended. Any other response replaces the list.
								if (pageNum > 1) {
									mData.addAll(numList);
								} else {
									mData.clear();
									mData.addAll(numList);
								}
								// isLastPage is dereferenced here, so a "1" response must carry a
								// non-null flag. On the last page the footer is removed so no
								// further pull-up can fire; otherwise both modes are enabled and
								// the footer labels are set.
								if(isLastPage.equals("1")) {
									mGPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
								} else {
									mGPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
									mGPullToRefreshGridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时
									mGPullToRefreshGridView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即刷新");// 下来达到一定距离时，显示的提示
									mGPullToRefreshGridView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
								}
								// A new adapter is built over the same mData list on every
								// response instead of updating the existing one.
								adapter = new LotteryAdapter(C_LotteryActivity.this, mData);
								mGPullToRefreshGridView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else if (returnValue.equals("6")) {
								mData.clear();
								adapter = new LotteryAdapter(C_LotteryActivity.this, mData);
								mGPullToRefreshGridView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {

			}

			@Override
			public void getExpressList(String returnCode, List<C_Express> list) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String ewCount, List<String> ewNumbers) {

			}

			@Override
			public void getEaseToken(String tokenKey) {

			}

			@Override
			public void getDaybook(String returnCode, String isLastPage,
					ArrayList<DayBook> mList, String balance) {

			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {

			}

			@Override
			public void getContactBillList(String returnCode, String isLastPage,
					ArrayList<C_Billbean> map) {

			}

			@Override
			public void getContactBill(String str, C_BillInfo mBillInfo) {

			}

			@Override
			public void encash(String returnCode) {

			}

			@Override
			public void deleteEwFromOrder(String returnCode) {

			}

			@Override
			public void checkRegisterVerificationCode(String status) {

			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			@Override
			public void addEwsToOrder(String returnCode) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode, String isLastPage,
					ArrayList<ExpressBill> map) {

			}

			@Override
			public void getCourierInfo(String code, UserInfo mUserInfo) {

			}
		});
	}

	/**
	 * Does no loading of its own. doInBackground only waits about 2000 ms and returns null, then
	 * onPostExecute closes the pull-to-refresh indicator on the main thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// An interrupt only ends the wait early; the result is still null and the indicator
			// still closes.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mGPullToRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
