/*
 * Shows the company's freight rates per province, with the courier's own rates laid over them, and
 * opens an editor for a tapped province. Loading is a chain: onCreate asks for the company rates,
 * and the getRateOfCompany callback replaces mList and then asks for the courier's rates. The
 * getRateOfCourier callback then merges those into mList and rebuilds the adapter through
 * c_fHandler. mOnline and mUser are static so the static handler can restart that chain when it
 * receives C_HANDLER_FARE, which works only after onCreate has created mOnline.
 */
package com.example.courier.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 后台设置并上传系统自动生成运费 可手动修改
 * 
 */
public class C_Fares extends Activity {

	private TextView title;
	private TextView back;
	private ListView numsListView;
	
	private C_FaresListAdapter mAdapter;
	/**
	 * Static and reassigned on each onCreate, so the handler uses the most recently created
	 * instance.
	 */
	private static C_OnLineLibraryUtil mOnline;
	private static C_UserConfig mUser = C_UserConfig.getInstance();
	private List<C_Rates> mList = new ArrayList<C_Rates> ();
	/**
	 * Message code that makes c_fHandler reload the rates for the user's express company.
	 */
	public final static int C_HANDLER_FARE = 65;
	/**
	 * Also used by the courier-rate callback to post the merge and list update, so reloads and
	 * redraws both go through this one handler.
	 */
	public static Handler c_fHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case C_HANDLER_FARE:
				// Only re-requests the company rates; the courier-rate request and the merge
				// follow from the callbacks as on first load.
				mOnline.getRateOfCompany(mUser.getExpressID());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_fares);
		init();
		initListener();
		initWebApi();
		// Starts the load chain; the list stays empty until both callbacks have returned.
		mOnline.getRateOfCompany(mUser.getExpressID());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		back = (TextView) findViewById(R.id.app_back_text);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("定制快递费");
		numsListView = (ListView) findViewById(R.id.faresList);
	}

	private void initListener() {
		numsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					// position indexes mList directly, which is valid because the adapter is built on
					// that same list.
					C_Rates mC_Rates = mList.get(position);
					// Records a shared choice id before MotifyFare starts; the bundle carries the
					// province id and name, plus the courier's first and extended rates as merged
					// into mList.
					C_IntentObj.setIntentChooseID(7);
					Intent intent = new Intent(C_Fares.this, MotifyFare.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", mC_Rates.getProvinceId());
					bundle.putString("price", mC_Rates.getMyfirstRate());
					bundle.putString("price2", mC_Rates.getMyextendRate());
					bundle.putString("add", mC_Rates.getName());
					intent.putExtras(bundle);
					startActivity(intent);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void initWebApi() {
        mOnline = new C_OnLineLibraryUtil(C_Fares.this);
        // Only getRateOfCompany and getRateOfCourier act; every other callback of the interface is
        // left empty on this screen.
        mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
            @Override
            public void userLogin(Map<String, Object> maPlogin) {

            }

            @Override
            public void userRegister(Map<String, Object> mapRegister) {

            }

            @Override
            public void sendRegisterVerificationCode(String status) {

            }

            @Override
            public void checkRegisterVerificationCode(String status) {

            }

            @Override
            public void reaudit(String string) {

            }

            @Override
            public void sendFindPasswordVerificationCode(String status) {

            }

            @Override
            public void setNewPasswordByVerificationCode(String status) {

            }

            @Override
            public void getUserInfo(String status, C_UserInfo mUserConfig) {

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
            public void getContactBillList(String status, String lastPage, ArrayList<C_Billbean> refuchList) {

            }

            @Override
            public void refuseContactBill(String refuseBillStatus) {

            }

            @Override
            public void getRateOfCompany(String status, ArrayList<C_Rates> list) {
            	// An empty company list leaves mList and the shown list unchanged and stops the
            	// chain here.
            	if(list.size() > 0)
            	{
            		mList.clear();
            		mList.addAll(list);
            		// Courier rates are fetched only after mList holds the company rates, because
            		// the merge needs those entries to match against.
            		mOnline.getRateOfCourier(mUser.getAccountId());
            	}
            }

            @Override
            public void setRateOfCourier(String setRateStatus) {

            }

            @Override
            public void getContactBill(String status, C_BillInfo billInfo) {

            }

            @Override
            public void getExpressList(String API_RETURN_VALUE, List<C_Express> expressList) {

            }

            @Override
            public void getExpressBillListByContact(String statusCode, String lastPage, ArrayList<ExpressBill> mapList) {

            }

            @Override
            public void getCourierInfo(String status, UserInfo mUserInfo) {

            }

            @Override
            public void getContactBills(String status, ArrayList<String> mList) {

            }

			@Override
			public void encash(String encashStatus) {
				
			}

			@Override
			public void setOrderMoney(String setOrderMoneyStatus) {
				
			}

			@Override
			public void modifyAlipayAccount(String modifyAlipayStatus) {
				
			}

			@Override
			public void addEwsToOrder(String addEwsStatus) {
				
			}

			@Override
			public void deleteEwFromOrder(String deleteEWStatus) {
				
			}

			@Override
			public void modifyEwOfOrder(String modifyEWStatus) {
				
			}

			@Override
			public void planOrder(String planOrderStatus) {
				
			}

			@Override
			public void writeOrder(String writeOrderStatus) {
				
			}

			@Override
			public void getOrderList(String getOrderListStatus,
					String lastPageStatus, ArrayList<C_Orders> orderList) {
				
			}

			@Override
			public void cancelOrder(String cancelOrderStatus) {
			
			}

			@Override
			public void getDaybook(String status, String last_Page,
					ArrayList<DayBook> dayBookList, String myTotalBalance) {
			
			}

			@Override
			public void getEwListOfOrder(String statusCode, String lastPage,
					String total, List<String> ewList) {
				
			}

			@Override
			public void getOrder(String status, C_Orders order) {
				
			}

			@Override
			public void getEaseToken(String status) {
				
			}

			@Override
			public void getUserStatus(String getUserStatusStatus) {
				
			}

			@Override
			public void modifyHoldingIdCardPicture(
					String modifyHoldingIdCardPictureStatus) {
				
			}

			@Override
			public void registers(String registerStatus, String userStatus) {
				
			}

			@Override
			public void modifyIdNumber(String modifyIdNumberStatus) {
				
			}

			@Override
			public void getRateOfCourier(String setRateStatus,
					ArrayList<C_Rates> list) {
				// Copying to a final local lets the posted Runnable read the list.
				final ArrayList<C_Rates> listFares = list;
				C_Fares.c_fHandler.post(new Runnable()
				{

					@Override
					public void run() {
						// A null courier list skips both the merge and the adapter update.
						if(listFares != null)
						{
							// 用快递员自定的运费覆盖公司运费中相同省份的项
							for(int i = 0 ; i < listFares.size() ; i++)
							{
								String id = listFares.get(i).getProvinceId();
								for(int j = 0 ; j < mList.size() ; j++)
								{
									// Matching is by provinceId string equality. If the company
									// list has province "11" and the courier list has "11" with
									// first rate "800", that mList entry's own first rate becomes
									// "800". Entries with no match keep what the company response
									// gave, and if the courier list repeats a province, the later
									// one wins.
									if(mList.get(j).getProvinceId().equals(id))
									{
										mList.get(j).setMyfirstRate(listFares.get(i).getMyfirstRate());
										mList.get(j).setMyextendRate(listFares.get(i).getMyextendRate());
									}
								}
							}
							
							// A fresh adapter is built on mList each time, which keeps the click
							// listener's mList.get(position) in step with the rows shown.
							mAdapter = new C_FaresListAdapter(C_Fares.this,mList);
							numsListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}
					
				});
			}

			@Override
			public void scrapePrize(String first, String second) {
				
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber, ArrayList<String> numList) {
				
			}

        });
	}
}
