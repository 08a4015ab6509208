/*
 * Lets the user pick a place, either from points of interest near the stored position or from a
 * text search in the stored city, and hands the choice back through IntentObj and UserConfig
 * before finishing. On start it posts a nearby request for the coordinates held in MApplication,
 * first posting a warning when the latitude is 0. OnLineLibraryUtil reports results through its
 * getPoiFromBaidu or searchPlace callbacks, which replace the adds list and rebind the adapter.
 * Tapping the near-address row runs a Baidu location fix through MyLocationProvider, which writes
 * latitude, longitude and city into MApplication and then requests nearby points again.
 */
package com.example.courierapp.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNears extends Activity {

	private ListView listView;
	private AddListAdapter addListAdapter;
	/**
	 * Backing list for the adapter and the source onItemClick reads by position; each successful
	 * non-empty callback clears and refills it, so its order always matches what the list shows.
	 */
	private List<BaiduPoiBean> adds = new ArrayList<BaiduPoiBean>();
	private TextView cancel;
	private RelativeLayout near_address_lay;
	private TextView near_address_btn;
	private BaiduPoiBean mChosenPoi;
	/**
	 * Created while the activity is constructed on the main thread, so every posted runnable runs
	 * on the UI thread, where view and adapter changes belong.
	 */
	private Handler handler = new Handler();
	private UserConfig mUser = UserConfig.getInstance();
	private ProgressDialog pd;
	private MyLocationProvider locationProvider;
	private EditText query;
	private ImageButton clearSearch;
	private OnLineLibraryUtil mOnline;
	private InputMethodManager inputMethodManager;
    /**
     * Static, so it is shared across instances: true after a text search result was shown, false
     * after a nearby result was shown.
     */
    public static boolean isSearchPlace = false;
    private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_near);
		init();
		initListener();
		initApi();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A latitude of exactly 0 is taken as no known position; the warning is posted, yet the
		// nearby request below is still sent with those coordinates.
		if ( MApplication.latitude == 0) {
			handler.post(new Runnable() {
				public void run() {
					noNetWorkDialog(SearchNears.this);
				}
			});
		}
		handler.post(new Runnable() {
			public void run() {
				// Coordinates go as "latitude,longitude", the same form the location listener
				// sends.
				mOnline.getPoiFromBaidu( MApplication.latitude + ","+ MApplication.longitude);
			}
		});

	}

	private void init() {
		listView = (ListView) findViewById(R.id.nearListView);
		cancel = (TextView) findViewById(R.id.search_cancle);
		near_address_btn = (TextView) findViewById(R.id.near_address_btn);
		near_address_lay = (RelativeLayout) findViewById(R.id.near_address_lay);
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_bar_clear);

		query.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every change issues a fresh request, so typing "ab" searches for "a" and then
				// "ab"; whichever successful non-empty response arrives last fills the list.
				if (s.length() > 0) {
					System.out.println("s"+s.toString());
					// the place search takes the city name without the "city" suffix
					String city = MApplication.city == null ? ""
							: MApplication.city.replace("市", "").trim();
					clearSearch.setVisibility(View.VISIBLE);
					mOnline.searchPlace( city,
							s.toString(), "0");
				} else {
					// Reached when the text becomes empty, including through the clear button, and
					// shows nearby points for the stored coordinates again.
					clearSearch.setVisibility(View.INVISIBLE);
					mOnline.getPoiFromBaidu( MApplication.latitude + ","
							+ MApplication.longitude);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Clearing fires onTextChanged with an empty string, which swaps the list back to
				// nearby results.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});

	}

	void hideSoftKeyboard() {
		// Skips when no view has focus, since getCurrentFocus() would be null and its window token
		// could not be read.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initListener() {

		near_address_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes once a fix with a non-zero longitude arrives in
				// onReceiveLocation, or when the user backs out of it, which stops the location.
				pd = new ProgressDialog( SearchNears.this);
				pd.setCanceledOnTouchOutside(false);
				pd.setCancelable(true);
				// The listener reads the locationProvider field only when the dialog is cancelled,
				// so it stops the provider assigned below on this tap, not one from an earlier
				// tap.
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						locationProvider.stopBDListener();
					}
				});
				pd.setMessage("正在获取当前位置，请稍候...");
				pd.show();
				// Clearing the query first reloads nearby points for the old stored coordinates;
				// the new fix then requests them again for the new position.
				query.getText().clear();
				hideSoftKeyboard();
				// A new provider, and with it a new location client, is made on each tap.
				locationProvider = new MyLocationProvider( SearchNears.this);
				locationProvider.startLocation();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position indexes adds, so the tapped row's uid is stored in IntentObj and as
				// the UserConfig token, its name as the near address, and the whole bean in
				// IntentObj, before the screen closes.
				mChosenPoi = adds.get(position);
				IntentObj.setBaiduPOIUID(adds.get(position).getUid());
				mUser.setToken(adds.get(position).getUid());
				mUser.setNearAdd(adds.get(position).getName());
				IntentObj.setBaiduPoiBean(mChosenPoi);
				finish();

			}
		});

	}



	public void noNetWorkDialog(Context context) {
		// Builds a new dialog only when none exists or the previous one is no longer showing, so
		// repeated calls do not stack warnings.
		if (alertDialog == null || (!alertDialog.isShowing())) {
			alertDialog = new AlertDialog.Builder(context)
					.setIcon(R.drawable.logo72)
					.setTitle("提示")
					.setMessage("无法获取地理位置")
					.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// API level 11 and above opens the general settings screen;
									// older devices open the wireless settings screen.
									if (Build.VERSION.SDK_INT > 10) {
										startActivity(new Intent(
												android.provider.Settings.ACTION_SETTINGS));
									} else {
										startActivity(new Intent(
												android.provider.Settings.ACTION_WIRELESS_SETTINGS));
									}
								}
							})
					.setNegativeButton("关闭",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
								}
							}).show();
        }
	}

	private void initApi() {
		// Of all the callbacks registered below, only getPoiFromBaidu and searchPlace act on their
		// results; the rest have empty bodies.
		mOnline = new OnLineLibraryUtil( this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void userLogin(Map<String, Object> loginInfo) {

			}

			@Override
			public void userRegister(Map<String, Object> registerInfo) {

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
			public void getUserInfo(String code, UserInfo mUserInfo) {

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
			public void getExpressList(String returnCode,
					List<Express> list) {

			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> list) {

			}

			@Override
			public void searchExpressBillList(String returnCode,
					List<ExpressBill> list) {

			}

			@Override
			public void getExpressBillList(String returnCode,
					String isLastPage,
					HashMap<String, ArrayList<ExpressBill>> map) {

			}

			@Override
			public void addContactBill(String returnValue, String id) {

			}

			@Override
			public void cancelContactBill(String returnValue) {

			}

			@Override
			public void acceptContactBill(String returnValue) {

			}

			@Override
			public void getContactBill(String returnCode, BillInfo mBillInfo) {

			}

			@Override
			public void searchCourier(String returnCode, List<Couriers> list) {

			}

			@Override
			public void addExpressBill(String returncode, String id) {

			}

			@Override
			public void webReconciliation(String returncode) {

			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage,
					HashMap<String, ArrayList<BillListBean>> map) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage,
					ArrayList<ExpressBill> map) {

			}

			@Override
			public void getCUserInfo(String returnCode, C_UserInfo user) {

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
					final ArrayList<BaiduPoiBean> list) {
				// Only a return value of "0" is handled; any other value, or an empty list, leaves
				// the current list and the IntentObj selection unchanged.
				if (returnValue.equals("0")) {
					handler.post(new Runnable() {
						public void run() {
							if (list.size() > 0) {
                                isSearchPlace = false;
                                // The first result becomes the default choice in IntentObj even if
                                // the user taps nothing; the inner runnable sets it again when the
                                // adapter is rebuilt.
                                IntentObj.setBaiduPoiBean(list.get(0));
								adds.clear();
								adds.addAll(list);
								// The adapter rebuild runs as a later message on the same handler,
								// after the data swap above has finished.
								handler.post( new Runnable() {
										public void run() {
											addListAdapter = new AddListAdapter(SearchNears.this, adds);
											listView.setAdapter(addListAdapter);
											IntentObj.setBaiduPoiBean(list.get(0));
										}
									});
							}
						}
					});
				}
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
			public void query(String code, String message, ArrayList<TraceItemBean> list,
                              String num, String com, String state) {

			}

			@Override
			public void searchPlace(String returnValue,
					final ArrayList<BaiduPoiBean> list) {
				// Same handling as getPoiFromBaidu, except that the static flag marks the list as
				// text-search results.
				if (returnValue.equals("0")) {
					handler.post(new Runnable() {
						public void run() {
							if (list.size() > 0) {
								isSearchPlace = true;
								IntentObj.setBaiduPoiBean(list.get(0));
								adds.clear();
								adds.addAll(list);
								handler.post(new Runnable() {
									public void run() {
										addListAdapter = new AddListAdapter( SearchNears.this, adds);
										listView.setAdapter(addListAdapter);
										IntentObj.setBaiduPoiBean(list.get(0));
									}
								});
							}
						}
					});
				}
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
			public void getCouponBalance(String code, String mCouponBalance) {
				
			}
		});

	}

	/**
	 * Wraps one Baidu LocationClient per startLocation call and writes the first usable fix into
	 * MApplication, closing pd and requesting nearby points; it reads the activity's pd, handler
	 * and mOnline fields directly.
	 */
	class MyLocationProvider {
		private LocationClient mLocationClient = null;
		/**
		 * Starts true and turns false after the first accepted fix, so later callbacks to this
		 * provider's listener are ignored.
		 */
		private boolean isStop = true;
		private Location mLocation;
		private MyBDListener listener = new MyBDListener();
		Context context;

		public MyLocationProvider(Context context) {
			this.context = context;
		}

		public void startLocation() {
			mLocationClient = new LocationClient(context);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			// Requests a fix every 5000 ms until stopped, so the listener may be called many times
			// while waiting for a usable one.
			option.setScanSpan(5000);
			option.setAddrType("all");
			option.setPriority(1);
			option.setProdName("快递超人");
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(listener);
			mLocationClient.start();
			Log.v("baidu", "服务启动了没" + mLocationClient.isStarted());
		}

		public void stopBDListener() {
			// Does nothing when the client is absent or already stopped, so both the dialog's
			// cancel listener and the location listener can call it.
			if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.stop();
				mLocationClient = null;
			}
		}

		public void updateListener() {
			// Asks the running client for an immediate fix; does nothing when the client is absent
			// or stopped.
			if (mLocationClient != null && mLocationClient.isStarted()) {
				Log.v("baidu", "服务启动了没" + mLocationClient.isStarted());
				mLocationClient.requestLocation();
			}
		}

		public Location getLocation() {
			return mLocation;
		}

		private class MyBDListener implements BDLocationListener {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Accepts fixes only until one with a non-zero longitude has been processed.
				if (isStop) {
					// A fix without a city triggers another request, but this fix's values are
					// still stored below; a null city later becomes an empty search city in
					// onTextChanged.
					if (location.getCity() == null) {
						mLocationClient.requestLocation();
					}
					MApplication.longitude = location.getLongitude();
					MApplication.latitude = location.getLatitude();
					MApplication.city = location.getCity();
					
					// A longitude of 0 counts as no fix. The progress dialog stays up and the
					// client keeps running until the user backs out of the dialog.
					if (MApplication.longitude != 0) {
						pd.dismiss();
						// For a fix at 39.9, 116.4 this gives "39.9,116.4", the form onCreate and
						// onTextChanged also send.
						String latLng = location.getLatitude() + ","
								+ location.getLongitude();
						final String address = location.getAddrStr();
						// The address text is set through the handler so the view change runs on
						// the UI thread.
						handler.post( new Runnable() {
								public void run() {
									near_address_btn.setText(address);
								}
						});
						mOnline.getPoiFromBaidu( latLng);
						// Cleared before stopping so that any fix already queued for this listener
						// is dropped.
						isStop = false;
						stopBDListener();
					}
				}
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {

			}
		}
	}

	@Override
	protected void onResume() {
		// Logs an analytics event on every resume, before the superclass call.
		MobclickAgent.onEvent(SearchNears.this, "b_search_courier");
		super.onResume();
	}

}
