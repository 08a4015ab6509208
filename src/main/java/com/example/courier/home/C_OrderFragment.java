/*
 * Shows the courier's order list in a pull-to-refresh list, loads it page by page from the server,
 * and opens an order's detail screen on tap. onCreateView builds the views through initView(View).
 * onActivityCreated then wires the item click and creates the network helper whose callback fills
 * the list, and onResume asks for page one, so mListView and mOnline are set before either is
 * used. A pull either resets to page one or advances pageNum. Each server reply is posted to
 * handler, where it replaces or extends mOrderList and switches the list between pull-down only
 * and both directions according to the last-page flag.
 */
package com.example.courier.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.login.C_UserConfig;
import com.example.courier.order.C_Order;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courier.utils.IRule;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C_OrderFragment extends Fragment implements IRule{
 
	/**
	 * Shared account source; its getAccountId() supplies the account for every order request this
	 * fragment sends.
	 */
	private static C_UserConfig mUser=C_UserConfig.getInstance();
	/**
	 * Created with the fragment, so work posted here runs on the thread that built it; the order
	 * callback uses it to touch views.
	 */
	private Handler handler=new Handler();
	
	/**
	 * Static, so the last-page flag of the latest reply is shared by all instances and outlives
	 * the fragment. It is null until the first non-empty or "6" reply, and loadNextPage fetches
	 * only when it is "0".
	 */
	public static String isLastPages=null;
	/**
	 * Backing list handed to each new adapter; it is cleared for page one or a "6" reply and
	 * appended to for later pages.
	 */
	ArrayList<C_Orders> mOrderList=new ArrayList<C_Orders>();
	private PullToRefreshListView mListView;
	C_HomePageAdapter mC_HomePageAdapter;
	private C_OnLineLibraryUtil mOnline;
	/**
	 * Page the next reply belongs to; the callback appends when it is above 1 and replaces
	 * otherwise, so it must be reset to 1 before any first-page request.
	 */
	private int pageNum=1;
    private RelativeLayout track_no_express;
    private ImageView btn_fragment_top_add;
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initContent();
		initEvent();
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return initView(inflater.inflate(R.layout.main_fragment_track, container, false));
	}

	@Override
	public void initContent() 
	{
		
		// Run again from onResume, so each resume replaces this listener with an identical one.
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
					{
						// Subtracts one because the wrapped list counts a header row ahead of the
						// orders: tapping the first order gives position 1 and adapter index 0.
						C_Orders order = (C_Orders)mC_HomePageAdapter.getItem(position - 1);
						// 把order赋值给全局变量
						C_IntentObj.setmC_Orders(order);
						startActivity(new Intent(getActivity(), C_Order.class));	
					}
				});
	}

	/**
	 * Empty; all view setup lives in the initView(View) overload called from onCreateView.
	 */
	@Override
	public void initView() {

 
	}

	@Override
	public void initDataSet() {

	}

	@Override
	public View initView(View view) 
	{   		 
 		track_no_express = (RelativeLayout) view
				.findViewById(R.id.track_no_express);
		mListView = (PullToRefreshListView) view.findViewById(R.id.track_order_list);
		// Starts with pull-down only; the order callback enables pull-up once a reply says more
		// pages remain.
		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView.getLoadingLayoutProxy(true, true).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, true).setRefreshingLabel("正在加载");
		mListView.getLoadingLayoutProxy(true, true).setReleaseLabel("松开即刷新");
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView)
                {
                	// A header pull restarts at page one with the same fixed arguments as
                	// onResume; a footer pull goes through loadNextPage instead.
                	if(mListView.isHeaderShown())
	    			{
	    				pageNum = 1;
	    				mOnline.getOrderList(mUser.getAccountId(), "94", 9, 1);
	    			}
	    			else if(mListView.isFooterShown())
	    			{
	    			
	    			 loadNextPage();
	    			}
	    			// Runs for either pull and closes the refreshing indicator after its
	    			// two-second pause, whether or not the server has answered by then.
	    			new GetDataTask().execute();
                }
		});
		btn_fragment_top_add=(ImageView)view.findViewById(R.id.btn_fragment_top_add_image);
		
		btn_fragment_top_add.setVisibility(View.GONE);
		return view;
	}

	// 上拉加载下一页
	private void loadNextPage() 
	{
		// The counter advances on every pull-up, but a request goes out only when the last reply
		// reported "0"; with isLastPages "1" or null, pageNum still grows, e.g. from 2 to 3, and
		// nothing is fetched.
		pageNum++;
		if (isLastPages != null && isLastPages.equals("0"))
		{
			mOnline.getOrderList(mUser.getAccountId(), "94", 9, pageNum);
		}
 	}

	@Override
	public void initHandler() {

	}

	@Override
	public void initEvent()
	{
		//订单列表
		mOnline=new C_OnLineLibraryUtil(getActivity());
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
			public void getOrderList(String returnCode, final String isLastPage, final ArrayList<C_Orders> mList) 
			{
				
				// The reply is posted to handler so the list, adapter and hint view are changed on
				// the thread that created the fragment.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// An empty list is ignored, unless returnCode is "6" (no orders), which
						// empties the list and shows the hint.
						if (mList.size() > 0 || "6".equals(returnCode)) {
							isLastPages = isLastPage;
							if (returnCode.equals("1")) {
 
								// A page counter above 1 means this response answers a pull-up,
								// so the page is appended; any other response replaces the list
								// as page one.
								if (pageNum > 1) {

									// E.g. page 1 gave 9 orders with isLastPage "0"; a pull-up
									// sets pageNum to 2, and its 9 orders are appended, giving 18.
									mOrderList.addAll(mList);

								} else {
									// 查询第一页
									mOrderList.clear();// 清除数据
									mOrderList.addAll(mList);// 添加新的数据
								}
								// A "1" flag means no more pages, so pull-up is switched off; any
								// other value enables both directions and sets the footer labels.
								if (isLastPage.equals("1")) {
									mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

								}
								else
								{
									// 上拉加载更多
	            	                mListView.setMode(PullToRefreshBase.Mode.BOTH);
	            	    			mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
	            	    			mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即刷新");
	            	    			mListView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
								}

								// A fresh adapter is built and set on every reply, and onItemClick
								// reads from whichever adapter is current.
								mC_HomePageAdapter = new C_HomePageAdapter(getActivity(), mOrderList);// 构造适配器
								mListView.setAdapter(mC_HomePageAdapter);
								mC_HomePageAdapter.notifyDataSetChanged();
								// Hides the no-orders hint that an earlier "6" reply may have
								// shown.
								track_no_express.setVisibility(View.GONE);

							} 
							  else if (returnCode.equals("6")) {// 快递员暂无快递订单

								track_no_express.setVisibility(View.VISIBLE);// 显示没有订单的提示
								// Clearing before rebuilding the adapter leaves an empty list
								// under the hint.
								mOrderList.clear();
								mC_HomePageAdapter = new C_HomePageAdapter(getActivity(), mOrderList);// 构造适配器
								mListView.setAdapter(mC_HomePageAdapter);
								mC_HomePageAdapter.notifyDataSetChanged();

							}
						}
						
				}
					
				});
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
			public void sendFindPasswordVerificationCode(String str) {
				
			}

			@Override
			public void setNewPasswordByVerificationCode(String str) {
				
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
		@Override 
		public void onPause() 
		{
			  // Analytics session pause, paired with the call in onResume.
			  MobclickAgent.onPause(getActivity()); 
			super.onPause();
		}
	@Override
	public void onResume() {
		//运营统计
		  MobclickAgent.onResume(getActivity()); 
		// Every resume reloads page one, so returning from the detail screen refreshes the list;
		// mOnline already exists from initEvent.
		pageNum = 1;
		mOnline.getOrderList(mUser.getAccountId(), "94", 9,1);
		initContent();
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// initDataSet is empty, so attaching does nothing beyond the superclass.
		initDataSet();
	}
	/**
	 * Acts only as a timer for the pull indicator: doInBackground returns null after its pause,
	 * and onPostExecute then ends the refresh on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {


		@Override
		protected String[] doInBackground(Void... params)
		{
			// Simulates a background job.
			try
			{
				// An interruption is swallowed and only shortens the wait.
				Thread.sleep(2000);
			} catch (InterruptedException e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			//刷新完成
			mListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	
}
