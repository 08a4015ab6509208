/*
 * Shows the account balance and a pull-to-refresh list of DayBook entries loaded page by page
 * through C_OnLineLibraryUtil. onCreate sets up views, listeners and the client in that order, and
 * onResume then asks for page 1, so the list and balance reload each time the screen comes back to
 * the front. Replies reach the HttpCallBack getDaybook method, which posts to the main thread and
 * uses pageNum to decide whether to append to or replace mList. The static isLastPages flag, taken
 * from each non-empty reply, decides whether a pull-up requests another page. The pick-up button
 * opens PostMoneyTodo.
 */
package com.example.courier.momry;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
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
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostMoney extends Activity {
	private TextView back, title, money;
	private PullToRefreshListView mAddListView;
	private MoneyListAdapter mAdapter;
	/**
	 * Holds the last-page flag of the most recent non-empty reply; it is null until one arrives,
	 * and being static it outlives this activity instance.
	 */
	public static String isLastPages = null;
	private Button mPickUp;
	DecimalFormat df3 = new DecimalFormat("0.00");

	private List<DayBook> mList = new ArrayList<DayBook>();
	/**
	 * Created on the main thread, so Runnables posted to it run there and may change views.
	 */
	private Handler handle = new Handler();
	private C_UserConfig c_UserConfig = C_UserConfig.getInstance();
	private C_OnLineLibraryUtil C_Online;

	/**
	 * Page last requested; 1 means the reply replaces the list and anything higher means it is
	 * appended.
	 */
	private int pageNum = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_momey);
		init();
		initLintener();
		initapi();
	}

	private void init() {
		mAddListView = (PullToRefreshListView) findViewById(R.id.c_money_list);
		mPickUp = (Button) findViewById(R.id.c_money_pipck_up);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("余额");
		back = (TextView) findViewById(R.id.app_back_text2);
		money = (TextView) findViewById(R.id.c_money_text);
		// Starts at "0.00" until the first reply supplies the balance.
		money.setText(df3.format(Integer.valueOf(0) / 100.0));

		mAddListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mAddListView.getLoadingLayoutProxy(true, true).setPullLabel("下拉刷新");
		mAddListView.getLoadingLayoutProxy(true, true).setRefreshingLabel(
				"正在加载");
		mAddListView.getLoadingLayoutProxy(true, true).setReleaseLabel("松开即刷新");
		mAddListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads page 1 and pull-up asks for the next page, both with
						// size 400.
						if (mAddListView.isHeaderShown()) {
							pageNum = 1;
							C_Online.getDaybook(c_UserConfig.getAccountId(),
									400, 1);
						} else if (mAddListView.isFooterShown()) {

							loadNextPage();
						}
						// The refresh spinner is stopped by GetDataTask on a fixed timer, not by
						// the reply, so it stops even when loadNextPage sent nothing.
						new GetDataTask().execute();
					}
				});


	}

	/**
	 * Waits about two seconds off the main thread and then, back on it, ends the pull-to-refresh
	 * animation; the result is always null.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mAddListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	private void loadNextPage() {
		// pageNum rises on every pull-up, but a request goes out only while the latest reply set
		// isLastPages to "0"; with it null or any other value nothing is fetched.
		pageNum++;
		if (isLastPages != null && isLastPages.equals("0")) {
			C_Online.getDaybook(c_UserConfig.getAccountId(), 400, pageNum);

		}
	}

	@Override
	protected void onResume() {
		// Resetting pageNum to 1 before the request makes the reply replace mList instead of
		// appending to it.
		pageNum = 1;
		C_Online.getDaybook(c_UserConfig.getAccountId(), 400, 1);
		super.onResume();
	}

	private void initLintener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPickUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PostMoney.this, PostMoneyTodo.class));
			}
		});
	}

	private void initapi() {
		this.C_Online = new C_OnLineLibraryUtil(this);
		this.C_Online.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

			// Of all the HttpCallBack methods, only getDaybook does anything on this screen; every
			// other one is left empty.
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
			public void sendFindPasswordVerificationCode(String status) {

			}

			@Override
			public void setNewPasswordByVerificationCode(String status) {

			}

			@Override
			public void modifyAlipayAccount(String returnCode) {

			}

			@Override
			public void modifyName(String modifyNameStatus) {

			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {

			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {

			}

			@Override
			public void getUserInfo(String code, C_UserInfo user) {

			}

			@Override
			public void getUserStatus(String status) {

			}

			@Override
			public void getCourierInfo(String code, UserInfo mUserInfo) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {

			}

			@Override
			public void getExpressList(String returnCode,
					List<C_Express> expressList) {

			}

			@Override
			public void getDaybook(final String returnCode,
					final String isLastPage, final ArrayList<DayBook> mLists,
					final String balance) {
				// All handling runs in a Runnable posted to handle, so the views and mList are
				// changed on the main thread.
				handle.post(new Runnable() {

					@Override
					public void run() {
						// An empty page leaves the list, refresh mode, balance and isLastPages
						// untouched.
						if (mLists.size() > 0) {
							isLastPages = isLastPage;
							if (returnCode.equals("1")) {
								// A page counter above 1 means this reply answers a pull-up, so it
								// is appended. Otherwise it replaces mList.
								if (pageNum > 1) {
									mList.addAll(mLists);
								} else {
									mList.clear();
									mList.addAll(mLists);
								}

								// A "1" flag allows only pull-down; any other value enables
								// pull-up as well and gives the footer its own labels.
								if (isLastPage.equals("1")) {
									mAddListView
											.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
								} else {
									mAddListView
											.setMode(PullToRefreshBase.Mode.BOTH);
									mAddListView
											.getLoadingLayoutProxy(false, true)
											.setRefreshingLabel("正在加载");
									mAddListView
											.getLoadingLayoutProxy(false, true)
											.setReleaseLabel("松开即刷新");
									mAddListView
											.getLoadingLayoutProxy(false, true)
											.setPullLabel("加载更多");
								}
								// A new adapter over mList is set after every successful reply
								// rather than reusing the old one.
								mAdapter = new MoneyListAdapter(PostMoney.this,
										mList);
								mAddListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();

							} else if (returnCode.equals("6")) {
								// Code "6" empties mList and binds a new adapter to the reply's
								// own list mLists instead.
								mList.clear();
								mAdapter = new MoneyListAdapter(PostMoney.this,
										mLists);
								mAddListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}
							
							// The balance is in hundredths too, so "5000" shows as "￥50.00"; it is
							// shown and saved through setBlance for any return code, and a
							// non-numeric value throws NumberFormatException.
							money.setText("￥"
									+ df3.format(Integer.parseInt(balance) / 100.0));
							c_UserConfig.setBlance(balance);
						}
					}
				});

			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {

			}

			@Override
			public void writeOrder(String returnCode) {

			}

			@Override
			public void refuseContactBill(String code) {

			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			@Override
			public void setRateOfCourier(String returnCode) {

			}

			@Override
			public void getRateOfCourier(String code, ArrayList<C_Rates> mList) {

			}

			@Override
			public void getContactBill(String code, C_BillInfo mBillInfo) {

			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage, ArrayList<C_Billbean> map) {

			}

			@Override
			public void getOrderList(String Code, String isLastPage,
					ArrayList<C_Orders> mList) {

			}

			@Override
			public void planOrder(String returnCode) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders mOrder) {

			}

			@Override
			public void addEwsToOrder(String returnCode) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String totalNumber, List<String> ewList) {

			}

			@Override
			public void deleteEwFromOrder(String returnCode) {

			}

			@Override
			public void setOrderMoney(String returnCode) {

			}

			@Override
			public void getRateOfCompany(String code, ArrayList<C_Rates> mList) {

			}

			@Override
			public void reaudit(String status) {

			}

			@Override
			public void getEaseToken(String tokenKey) {

			}

			@Override
			public void modifyEwOfOrder(String returnCode) {

			}

			@Override
			public void modifyHoldingIdCardPicture(String code) {

			}

			@Override
			public void modifyIdNumber(String code) {

			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber,
					ArrayList<String> numList) {

			}

			@Override
			public void scrapePrize(String code, String comments) {

			}

			@Override
			public void encash(String returnCode) {

			}

			@Override
			public void registers(String code, String id) {

			}

		});
	}

}
