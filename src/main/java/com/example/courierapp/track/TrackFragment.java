/*
 * Shows the signed-in user's orders in a pull-to-refresh list, ten per page, and offers a QR scan
 * entry for creating an order. Setup follows the fragment lifecycle: onCreateView finds the views
 * and wires the refresh and scan listeners, onActivityCreated adds the row click and builds the
 * OnLineLibraryUtil client with its callback, and onResume asks for page 1. Each request goes
 * through mOnline, and its getOrderList callback merges the result into mOrderList on the
 * handler's thread, rebuilds the adapter and turns the pull-up footer on or off by the last-page
 * flag. pageNum and isLastPages are shared between the request side and that callback.
 */
package com.example.courierapp.track;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.common.CustomZxingDialog;
import com.example.courier.utils.IRule;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.order.B_Order;
import com.example.courierapp.utils.PreferenceUtils;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackFragment extends Fragment implements IRule {
	
	private TextView btn_fragment_top_add;
	private PullToRefreshListView mListView;
	private OnLineLibraryUtil mOnline;
	/**
	 * Backing list for every adapter built on a "1" response. It is cleared and refilled when page
	 * 1 comes back and appended to on later pages, so it outlives each adapter.
	 */
	ArrayList<C_Orders> mOrderList = new ArrayList<>();
	private OrderPageAdapter mAdapter;
	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper. The order
	 * callback uses it for all list and view changes.
	 */
	private Handler handler = new Handler();
	private UserConfig mUser = UserConfig.getInstance();
	private RelativeLayout track_no_express;
	/**
	 * Last-page flag from the most recent order response, stored as received. It is null until the
	 * first response, and loadNextPage only fetches when it equals "0".
	 */
	private String isLastPages = null;
	/**
	 * Page last requested. Pull-down and onResume reset it to 1 and loadNextPage raises it. The
	 * callback reads it to choose between append and replace.
	 */
	private int pageNum= 1;
	private PreferenceUtils mPreferenceUtils;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initContent();
		initEvent();
		mPreferenceUtils = PreferenceUtils.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflates without attaching to the container and hands the view to initView(View), which
		// keeps the list, add button and empty-state layout in fields.
		return initView(inflater.inflate(R.layout.main_fragment_track,container, false));
	}

	@Override
	public void initContent() {		
		// onResume calls initContent again, which replaces this listener with an equivalent one.
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// position includes the pull-to-refresh header row
				C_Orders mc = (C_Orders) mAdapter.getItem(position-1);
				// The chosen order reaches B_Order through C_IntentObj's static setter, not
				// through Intent extras.
				C_IntentObj.setmC_Orders(mc);
				startActivity(new Intent(getActivity(), B_Order.class));
			}
		});
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initDataSet() {
		
	}

	@Override
	public void initHandler() {
		
	}

	@Override
	public View initView(View view) {
		btn_fragment_top_add = (TextView)view.findViewById(R.id.btn_fragment_top_add);
		mListView = (PullToRefreshListView) view.findViewById(R.id.track_order_list);
		// Starts with pull-down only. The order callback switches to BOTH while more pages remain.
		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView.getLoadingLayoutProxy(true, true).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		mListView.getLoadingLayoutProxy(true, true).setRefreshingLabel("正在加载");// 刷新时显示正在加载
		mListView.getLoadingLayoutProxy(true, true).setReleaseLabel("松开即刷新");
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				if (mListView.isHeaderShown()) {
					pageNum = 1;
					mOnline.getOrderList(mUser.getAccountId(),"94", 10, 1);
					// 上拉加载更多
				} else if (mListView.isFooterShown()) {
					loadNextPage();
				}

				// Runs for both directions. It only waits two seconds and then closes the refresh
				// indicator, whenever or whether the order response arrives.
				new GetDataTask().execute();
			}
		});
		track_no_express = (RelativeLayout) view.findViewById(R.id.track_no_express);
		
		btn_fragment_top_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//进入扫一扫
				showZingDialog();
			}
		});
		
		return view;
	}
	
	private void showZingDialog() {
    	String message; 
    	// The prize preference "1" adds the lottery note to the dialog title. Any other value
    	// gives the plain text.
    	if (mPreferenceUtils.getHasPrize().equals("1")) {
    		message = "扫描快递员的“寄件二维码”后可以快速创建订单，订单付款后参加抽奖";
		}else {
			message = "扫描快递员的“寄件二维码”后可以快速创建订单";
		}
    	CustomZxingDialog.Builder builder = new CustomZxingDialog.Builder(getActivity(),false);
    	builder.setTitle(message);
    	
    	// The negative button is the one that starts scanning. It opens CaptureActivity with extra
    	// "static" set to "creat" and request code 0, so the result comes back to this fragment.
    	builder.setNegativeButton("开始扫描", new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    			Intent openCameraIntent = new Intent(getActivity(),CaptureActivity.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("static", "creat");
    			openCameraIntent.putExtras(bundle);
    			startActivityForResult(openCameraIntent, 0);
    		}
    	});
    	builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    		}
    	});
    	
    	builder.create().show();
    }
	
	private void loadNextPage() {
		 // pageNum rises first, then the page is requested only if the last response reported more
		 // pages with "0". Example: page 1 returns isLastPage "0", a pull-up sets pageNum to 2 and
		 // asks for page 2, and the callback appends that page because pageNum is above 1.
		 pageNum++;
		
		if (isLastPages!=null&&isLastPages.equals("0")) {			
			mOnline.getOrderList(mUser.getAccountId(),"94", 10, pageNum);
		}
	}
	
	@Override
	public void onPause() {
		// Umeng session tracking needs onPause and onResume as a pair, each given the host
		// activity.
		MobclickAgent.onPause(getActivity()); 
		super.onPause();
	}
	@Override
	public void onResume() {
		MobclickAgent.onResume(getActivity());
		// Every resume reloads from page 1. Coming back from B_Order or the scanner therefore
		// replaces the list and restarts paging.
		pageNum = 1;
		mOnline.getOrderList(mUser.getAccountId(),"94", 10, 1);
		initContent();
		super.onResume();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		initDataSet();
	}
	
	@Override
	public void initEvent() {
		// Only getOrderList has a body among the callbacks below. All the others stay empty, since
		// every request this fragment sends is an order-list request.
		mOnline = new OnLineLibraryUtil(getActivity());
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void userLogin(Map<String, Object> loginInfo) {

			}

			@Override
			public void userRegister(Map<String, Object> registerInfo) {

			}

			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {

			}

			@Override
			public void sendRegisterVerificationCode(String status) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {

			}

			@Override
			public void modifyName(String modifyNameStatus) {

			}

			@Override
			public void getPopProvinces(String modifySexStatus) {

			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {

			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {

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
			public void getExpressList(String returnCode, List<Express> list) {

			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> list) {

			}

			@Override
			public void searchCourier(String returnCode, List<Couriers> list) {

			}

			@Override
			public void searchExpressBillList(String returnCode,
					List<ExpressBill> list) {

			}

			@Override
			public void addExpressBill(String returncode,String id) {

			}

			@Override
			public void webReconciliation(String returncode) {
				
			}
	
			@Override
			public void newOrder(String returnCode,String orderId) {

			}

			@Override
			public void preparePayOrder(String returnCode,
					C_Orders mC_Orders) {

			}

			@Override
			public void payOrder(String returnCode) {

			}

			@Override
			public void addContactBill(String returnValue,String id) {
				
			}
			
			@Override
			public void getExpressBillList(String returnCode,String isLastPage,
					HashMap<String, ArrayList<ExpressBill>> mExpressBillList) {
				
			}

			@Override
			public void cancelOrder(String returnCode) {
				
			}

			@Override
			public void getContactBillList(String returnCode,String isLastPage,
					HashMap<String, ArrayList<BillListBean>> mNewMapList) {
				
			}

			@Override
			public void getExpressBillListByContact(String returnCode,String isLastPage,
					ArrayList<ExpressBill> mExpressBillListByContact) {
				
			}

			@Override
			public void modifyExpressBill(String code) {
				
			}

			@Override
			public void getContactBills(String code,ArrayList<String> mList) {
				
			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,List<Couriers> mCouriers) {
				
			}
			
			@Override
			public void getContactBill(String returnCode, BillInfo mBillInfo) {
				
			}

			@Override
			public void getPoiFromBaidu(String returnValue,	ArrayList<BaiduPoiBean> mList) {
				
			}

			@Override
			public void cancelContactBill(String returnValue) {
			
			}
			
			@Override
			public void acceptContactBill(String returnValue) {
			
			}

			@Override
			public void getCUserInfo(String returnCode, C_UserInfo user) {
				
			}
			
			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage, String ewCount,
					List<String> ewNumbers) {
				
			}

			@Override
			public void searchPlace(String returnValue, ArrayList<BaiduPoiBean> mList) {
				
			}
			
			@Override
			public void newOrderQuickly(String returnCode, String courierID) {
				
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					ArrayList<C_Rates> mC_RatesList) {
				
			}

			@Override
			public void setOrderMoney(String code) {
				
			}

			@Override
			public void scrapePrize(String code, String comments) {
				
			}

			@Override
			public void getPrizableOrderList(String returnValue, String isLastPage, String totalNumber,
					ArrayList<String> numList) {
				
			}

			@Override
			public void getUserStatus(String status) {
				
			}

			@Override
			public void getEaseToken(String tokenKey) {
				
			}
			
			@Override
			public void getCouponBalance(String code, String mCouponBalance) {
				
			}
			
			@Override
			public void getOrderList(final String returnCode, final String isLastPage, final ArrayList<C_Orders> mList) {
				// The flag is stored at once on the calling thread, before the posted runnable
				// runs, so a pull-up that fires in between already sees the new value.
				isLastPages = isLastPage;
				System.out.println("isLastPages"+isLastPages);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A null list or code drops the response. Codes other than "1" and "6"
						// also change nothing.
						if(mList!=null&&returnCode!=null){
						
						if(returnCode.equals("1"))
						{
							
							// The page that was asked for decides the merge, not the footer,
							// which may no longer be shown when the response arrives. A pull-up's
							// next page is appended, while a pull-down, a resume or the first
							// load (page 1) replaces the whole list.
							if (pageNum > 1) {
								mOrderList.addAll(mList);
							}else {
								//清空oderlist
								mOrderList.clear();
								mOrderList.addAll(mList);
								
							}
							// "1" removes the pull-up footer. Any other value enables BOTH and
							// gives the footer its pull-up labels.
							if (isLastPage.equals("1")) {
								mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
							}else {
								mListView.setMode(PullToRefreshBase.Mode.BOTH);
								mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时显示正在加载
								mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即刷新");
								mListView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
							}
							// Each "1" response wraps the shared mOrderList in a new adapter and
							// replaces the old one on the list.
							mAdapter = new OrderPageAdapter(getActivity(), mOrderList);

							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							// View.GONE hides the empty-state view whenever orders
							// were returned.
							track_no_express.setVisibility(View.GONE);
							
						}else if(returnCode.equals("6"))
						{
							// Code "6" shows the empty-state view and clears mOrderList. The
							// adapter here wraps the response's own mList rather than mOrderList.
							track_no_express.setVisibility(View.VISIBLE);
							mOrderList.clear();
							mAdapter = new OrderPageAdapter(getActivity(), mList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							
						}
						}
					}
				});
			}

			@Override
			public void query(String code, String message,
					ArrayList<TraceItemBean> traceList, String orderNum,
					String shipperName, String shipperCode) {
				
			}

			@Override
			public void auto(List<ComapnyBean> sList) {
				
			}

		});
	}

	/**
	 * Its background step only sleeps two seconds and returns null. onPostExecute runs on the UI
	 * thread and calls onRefreshComplete to hide the header or footer loading view. An interrupted
	 * sleep only ends the wait early.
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

			mListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}
