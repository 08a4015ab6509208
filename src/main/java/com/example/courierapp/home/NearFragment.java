/*
 * Shows two tabs: couriers near the device, and express companies from the local database that can
 * be phoned. Each onResume starts a Baidu location client, and its first fix with a city is stored
 * in MApplication and passed to mOnline.getPoiFromBaidu. That callback picks one place, shows its
 * name and calls mOnline.getCouriersOfLocation with the place's coordinates;
 * getCouriersOfExpressUnit then fills the near list or shows the empty layout. Callbacks touch
 * views only through handler.post, and initView must run before initApi and initListener, which
 * use the views and the progress dialog it creates.
 */
package com.example.courierapp.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMContactManager;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.express.CharacterParser;
import com.example.courier.express.PinyinComparator;
import com.example.courier.express.SortModel;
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
import com.example.courierapp.common.CustomPhoneDialog;
import com.example.courierapp.common.CustomPhoneDialog.Builder;
import com.example.courierapp.contact.ContactAdapter;
import com.example.courierapp.contact.Sidebar;
import com.example.courierapp.contact.User;
import com.example.courierapp.details.CourierDetails;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.tool.CouriesListAdapter;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.OnLineLibraryUtil.HttpCallBack;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearFragment extends Fragment{
	//////////////联系人////////////////////
	private InputMethodManager inputMethodManager;
	/**
	 * Section index for the company list; initView binds it to listView so it can move that list.
	 */
	private Sidebar sidebar;
	private ListView listView;
	private boolean hidden;
	private List<User> contactList;
	private List<String> blackList;
	private ContactAdapter adapter;
	/**
	 * Company rows read from the database. They are read again on every tap of the contacts tab.
	 */
	private ArrayList<C_Express> mData;
	/**
	 * Names paired with their section letters, sorted by pinyinComparator. The User rows in
	 * contactList are copied from this list in this order.
	 */
	private List<SortModel> SourceDateListTemp = new ArrayList<SortModel>();
	private ArrayList<User> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Shared progress dialog, shown once in initView. Only the two HTTP callbacks below dismiss
	 * it.
	 */
	ProgressDialog pd;
	private FrameLayout frameLayout_near;
	private ListView mListView;
	private TextView nearText;
	private Button nearsButton,contactsButton;
	/**
	 * A fresh provider is created in each onResume and stopped in onPause.
	 */
	private MyLocationProvider locationProvider;
	/**
	 * Created together with the fragment. Network callbacks post view changes through it.
	 */
	private Handler handler = new Handler();
	private OnLineLibraryUtil mOnline;
	/**
	 * Shared user settings. getToken holds the uid of the last chosen place and getNearAdd holds
	 * its name. An empty token means no place has been chosen yet.
	 */
	private UserConfig mUser = UserConfig.getInstance();
	/**
	 * near_lay opens the place search. near_no_lay is the placeholder shown when no couriers are
	 * found.
	 */
	private RelativeLayout near_lay,near_no_lay;
	/**
	 * Backing list of the near list. Item clicks use the clicked position as an index into it, so
	 * it must stay the same list that the current mAdapter shows.
	 */
	private List<Couriers> mList = new ArrayList<Couriers>();
	private CouriesListAdapter mAdapter;
	private Button btn_contact;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view itself.
		View view = inflater.inflate(R.layout.main_fragment_near, container, false);
		return initView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initApi must come before any location fix arrives, because the location listener calls
		// mOnline.
		initApi();
		initListener();
	}

	@SuppressLint("NewApi") 
	public View initView(View view) {
		// The near tab starts selected. These drawables match the ones the near button's click
		// handler sets.
		nearsButton=(Button)view.findViewById(R.id.btn_main_nears);
		contactsButton=(Button)view.findViewById(R.id.btn_main_contacts);
		nearsButton.setSelected(true);
		nearsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_qh01_01));
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mListView = (ListView) view.findViewById(R.id.main_near_list);
		nearText = (TextView) view.findViewById(R.id.home_top_near);
		near_lay = (RelativeLayout) view.findViewById(R.id.main_near_add_lay);
		near_no_lay = (RelativeLayout) view.findViewById(R.id.main_near_no_relay);
		btn_contact = (Button) view.findViewById(R.id.main_near_contact);
		
		frameLayout_near=(FrameLayout)view.findViewById(R.id.framelayout_near);
		// Created here so that it already exists when the HTTP callbacks dismiss it.
		pd = new ProgressDialog(getActivity());
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		pd.setMessage("正在获取当前位置，请稍候...");
		// The dialog cannot be cancelled by the user and stays up until a courier result, a
		// network failure, or a place lookup that finds nothing or fails, arrives.
		pd.show();
		
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) view.findViewById(R.id.list);
		sidebar = (Sidebar) view.findViewById(R.id.sidebar);
		// Binds the sidebar to the company list, not to the couriers list.
		sidebar.setListView(listView);
		blackList = EMContactManager.getInstance().getBlackListUsernames();
		contactList=new ArrayList<User>();
		// 获取设置contactlist
		
		mData = DatabaseBox.getInstance().getmCompanyDao().getAllExpress();
		
		// Names are taken in database order and sorted below. An empty table gives an empty array
		// and an empty list.
		String[] expressList = new String[mData.size()];
		for(int i=0;i<mData.size();i++){
			expressList[i] = mData.get(i).getName();
		}
		// Each name gets a section letter, then the list is sorted. Example: names starting with
		// the pinyin letters W, B and Z end up in the order B, W, Z.
		SourceDateListTemp = filledData(expressList);
		Collections.sort(SourceDateListTemp, pinyinComparator);
		for(int i=0;i<SourceDateListTemp.size();i++){
			// Each User carries the section letter as its header, plus the company name. Nothing
			// else is filled in.
			User data = new User();
			data.setHeader(SourceDateListTemp.get(i).getSortLetters());
			data.setName(SourceDateListTemp.get(i).getName());
			contactList.add(data);
		}
		adapter = new ContactAdapter(getActivity(), R.layout.row_contact, contactList,sidebar);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The phone is looked up by the displayed name. If two companies share a name, the
				// DAO decides which phone is returned.
				String username = adapter.getItem(position).getName();
				String phone =DatabaseBox.getInstance().getmCompanyDao().selectPhoneByName(username);
				showPhoneDialog(phone);
			}
			
		});
		
		// 设置OnTouchListener
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the soft keyboard when the list is touched, unless the window keeps it
				// hidden or nothing has focus.
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getActivity().getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Returns false so the list still gets the touch and can scroll and handle item
				// clicks.
				return false;
			}
		});
		registerForContextMenu(listView);
		
		
		return view;
	}
	
	/**
	 * Converts each name to pinyin with characterParser and takes the first character in upper
	 * case as the section letter. Example: a name whose pinyin starts with "shun" gets "S". A
	 * first character outside A to Z, such as a digit, gets "#".
	 */
	private List<SortModel> filledData(String[] date){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		for(int i=0; i<date.length; i++){
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			
			mSortList.add(sortModel);
		}
		return mSortList;
		
	}
	
	private void initListener() {
		// Switches to the near tab. It hides the company frame and shows the couriers list and the
		// place-search bar. near_no_lay keeps whatever visibility it last had.
		nearsButton.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi") 
			@Override
			public void onClick(View v) {
				contactsButton.setSelected(false);
				nearsButton.setSelected(true);
				nearsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_qh01_01));
				contactsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_qh01_02));
				frameLayout_near.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				near_lay.setVisibility(View.VISIBLE);
			}
		});
		contactsButton.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi") 
			@Override
			public void onClick(View v) {
				// The rebuild runs on handler after the click returns. It repeats the list
				// building from initView so that database changes appear.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						mData.clear();
						SourceDateListTemp.clear();
						// contactList keeps the same instance that was handed to the adapter in
						// initView. It is refilled here before notifyDataSetChanged is called.
						contactList.clear();
						mData = DatabaseBox.getInstance().getmCompanyDao().getAllExpress();
						
						String[] expressList = new String[mData.size()];
						for(int i=0;i<mData.size();i++){
							expressList[i] = mData.get(i).getName();
						}
						SourceDateListTemp = filledData(expressList);
						Collections.sort(SourceDateListTemp, pinyinComparator);
						for(int i=0;i<SourceDateListTemp.size();i++){
							User data = new User();
							data.setHeader(SourceDateListTemp.get(i).getSortLetters());
							data.setName(SourceDateListTemp.get(i).getName());
							contactList.add(data);
						}
						adapter.notifyDataSetChanged();	
						nearsButton.setSelected(false);
						contactsButton.setSelected(true);
						nearsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_qh02_01));
						contactsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_qh02_02));
						// The contacts tab hides every near-tab view, including the empty
						// placeholder.
						mListView.setVisibility(View.GONE);
						frameLayout_near.setVisibility(View.VISIBLE);
						near_lay.setVisibility(View.GONE);
						near_no_lay.setVisibility(View.GONE);
					}
				});
				
				
			}
		});
		
		near_lay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the place search. When the user comes back, onResume starts a new location
				// lookup.
				startActivity(new Intent(getActivity(), SearchNears.class));
			}
		});
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen courier is passed to CourierDetails through IntentObj, not through
				// the Intent.
				IntentObj.setCouriers(mList.get(position));
				startActivity(new Intent(getActivity(), CourierDetails.class));
			}
		});
		
		btn_contact.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Asks for confirmation before calling a fixed service number.
				ShowDiglog("400-000-0000");
			}
		});
		
	}

	@Override
	public void onResume() {
		// Each resume starts a new location lookup. The provider from the previous resume was
		// stopped in onPause.
		locationProvider = new MyLocationProvider(getActivity());
		locationProvider.startLocation();
		// Once a place has been chosen, its saved name is shown at once, before the new fix and
		// lookup finish.
		if(!mUser.getToken().equals("")){
			nearText.setText(mUser.getNearAdd());
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// The provider started in onResume is stopped here; the next onResume starts a new one.
		locationProvider.stopBDListener();
		super.onPause();
	}


	private void initApi() {
		// Of all the HttpCallBack methods, only getCouriersOfExpressUnit and getPoiFromBaidu have
		// bodies. The rest are left empty.
		mOnline = new OnLineLibraryUtil(getActivity());
		mOnline.setHttpCallBack(new HttpCallBack() {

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
			public void getExpressList(String returnCode, List<Express> list) {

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
			public void getExpressBillList(String returnCode, String isLastPage,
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
			public void getCouriersOfExpressUnit(String returnCode, final List<Couriers> list) {
				// A null code is treated as a network failure. The progress dialog is dismissed on
				// both paths, as getPoiFromBaidu does when the place lookup finds nothing or fails.
				if(returnCode!=null){
					pd.dismiss();
					// The code is parsed as a number. Example: "1" fills the list, while "0" or
					// "2" shows the placeholder.
					int state = Integer.valueOf(returnCode);
					switch (state) {
					case 1:
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// A null list on success leaves both views as they were.
								if (list!=null) {
									
									near_no_lay.setVisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);
									// mList is refilled in place, so the item-click handler
									// indexes the same data that the new adapter shows.
									mList.clear();
									mList.addAll(list);
									
									mAdapter = new CouriesListAdapter(
											getActivity(), mList);
									mListView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
								}
							}
						});
						
						break;

					default:
						handler.post(new Runnable() {

							@Override
							public void run() {
								// No couriers: the placeholder replaces the list.
								near_no_lay.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
						});
						
						break;
					}
					
				}else{
					pd.dismiss();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// Shown on the main thread through handler, because this callback may
							// run elsewhere.
							Toast.makeText(getActivity(), "网络不给力",Toast.LENGTH_SHORT).show();
						}
					});
					
				}					
			}

			

			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {	
			}

			@Override
			public void payOrder(String returnCode) {		
			}

			@Override
			public void addExpressBill(String returncode, String id) {		
			}

			@Override
			public void webReconciliation(String returncode) {		
			}

			@Override
			public void getContactBillList(String returnCode, String isLastPage,
					HashMap<String, ArrayList<BillListBean>> map) {	
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					ArrayList<C_Rates> list) {	
			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String ewCount, List<String> ewNumbers) {
				
				
			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {
				
				
			}

			@Override
			public void getCUserInfo(String returnCode, C_UserInfo user) {
				
				
			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {
				
				
			}

			@Override
			public void getPoiFromBaidu(String returnValue,
					final ArrayList<BaiduPoiBean> list) {
				// Only "0" is handled. Any other value leaves the address text and the list
				// unchanged and only closes the progress dialog.
				if(returnValue.equals("0")){
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if(list.size()>0){
								// The city from the last fix, with the "市" suffix removed.
								// Example: "北京市" becomes "北京". MApplication.city is never null
								// here, because the lookup is only requested once a city is known.
								String cityName =MApplication.city.replace("市", "").trim();
								// A non-empty token means a place was chosen before. The code
								// tries to keep that place if it appears among the results.
								if(!mUser.getToken().equals("")){
									boolean isExist = false;
									// Scans every result. If several share the saved uid, the last
									// one found is the one kept in IntentObj.
									for(int i=0;i<list.size();i++){
										if(mUser.getToken().equals(list.get(i).getUid())){
											isExist=true;
											IntentObj.setBaiduPoiBean(list.get(i));
										}
									}
									// The saved place is still nearby. The saved name is shown and
									// its stored coordinates are used.
									if(isExist){
										NearFragment.this.nearText.setText(mUser.getNearAdd());
										mOnline.getCouriersOfLocation(mUser.getAccountId(),cityName,String.valueOf(IntentObj.getBaiduPoiBean().getLat()),String.valueOf(IntentObj.getBaiduPoiBean().getLng()));
									}else{
										// The saved place is not among the results, but a place
										// was picked in SearchNears. The bean already held by
										// IntentObj is reused.
										if(SearchNears.isSearchPlace){
											NearFragment.this.nearText.setText(mUser.getNearAdd());
											mOnline.getCouriersOfLocation(mUser.getAccountId(),cityName,String.valueOf(IntentObj.getBaiduPoiBean().getLat()),String.valueOf(IntentObj.getBaiduPoiBean().getLng()));
										}else{
											// Otherwise the nearest result, the first in the list,
											// replaces the saved place. Its uid and name become
											// the new token and nearAdd.
											IntentObj.setBaiduPoiBean(list.get(0));
									    	NearFragment.this.nearText.setText(list.get(0).getName());
											mUser.setToken(list.get(0).getUid());
											mUser.setNearAdd(list.get(0).getName());
											mOnline.getCouriersOfLocation(mUser.getAccountId(),cityName,String.valueOf(list.get(0).getLat()),String.valueOf(list.get(0).getLng()));
										}
									}
								}else{
									// No place was saved yet, so the first result is chosen and
									// saved the same way.
									IntentObj.setBaiduPoiBean(list.get(0));
							    	NearFragment.this.nearText.setText(list.get(0).getName());
									mUser.setToken(list.get(0).getUid());
									mUser.setNearAdd(list.get(0).getName());
									mOnline.getCouriersOfLocation(mUser.getAccountId(),cityName,String.valueOf(list.get(0).getLat()),String.valueOf(list.get(0).getLng()));
								}	
							}else{
								// No places were found, so no courier request is sent. The dialog
								// is closed here because no later callback will close it.
								pd.dismiss();
								nearText.setText("无快递网点");
							}
						}
					});					
				}else{
					pd.dismiss();
				}
			}

			@Override
			public void getEaseToken(String tokenKey) {
				
			}

			@Override
			public void newOrder(String returnCode, String orderId) {
				
			}

			@Override
			public void newOrderQuickly(String returnCode, String courierID) {
				
			}

			@Override
			public void getUserStatus(String status) {
				
			}

			@Override
			public void modifyExpressBill(String code) {
				
			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
				
			}

			@Override
			public void auto(List<ComapnyBean> sList) {
				
			}

			@Override
			public void cancelOrder(String returnCode) {
				
			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {
				
			}

			@Override
			public void query(String code, String message,
					ArrayList<TraceItemBean> list, String num, String com1,
					String state) {
				
			}

			@Override
			public void searchPlace(String returnValue,
					ArrayList<BaiduPoiBean> list) {
				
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
	 * The positive button is labelled cancel and only closes the dialog. The negative button,
	 * labelled confirm, places the call. ACTION_CALL dials directly and needs the CALL_PHONE
	 * permission.
	 */
	private void ShowDiglog(String phone) {
		final String number = phone;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.logo72);
		builder.setTitle("将拨打电话" + number);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + number));
				startActivity(intent);
			}
		});
		builder.create().show();
	}
	
	/**
	 * Uses the custom dialog with the number as its title. Here the positive button places the
	 * call, after closing the dialog.
	 */
	private void showPhoneDialog(final String phone){
		Builder builder = new CustomPhoneDialog.Builder(getActivity(),false);
		
		builder.setTitle(phone);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		
		builder.create().show();
	}
	
	// 百度地图定位
		class MyLocationProvider {
			/**
			 * Runs a Baidu location client until the first fix with a nonzero longitude and a city,
			 * or until the fragment pauses. It stores that fix in MApplication, asks mOnline for
			 * nearby POIs, and then stops itself.
			 */
			Context context;
			private Location mLocation;//定位的位置信息数据
			/**
			 * Created anew by every startLocation. It is set to null after a stop, so later stop
			 * or update calls do nothing.
			 */
			private LocationClient mLocationClient = null;
			/**
			 * True while waiting for a usable fix. The listener sets it to false once it has sent
			 * the place lookup.
			 */
			private boolean isStop = true;
			
			private MyBDListener listener = new MyBDListener();

			public MyLocationProvider(Context context) {
				
				this.context = context;
				
			}
			// 开始定位
			public void startLocation() {
				// A new client is built on each call. Calling this twice without a stop in between
				// leaves the first client running and unreferenced by this provider.
				mLocationClient = new LocationClient(context);
				
				LocationClientOption option = new LocationClientOption();
				
				option.setOpenGps(true);
				
				// Coordinates come back in Baidu's bd09ll system and are passed on unchanged to
				// the place and courier requests.
				option.setCoorType("bd09ll"); //设置百度地图坐标系
				
				// Asks for a new fix every 5000 ms for as long as the client runs. The listener
				// stops it after the first usable one.
				option.setScanSpan(5000);//5秒定位一次
				option.setAddrType("all");//返回的定位结果包含地址信息
				option.setPriority(1);
				option.setProdName("快递超人");		
				
				mLocationClient.setLocOption(option);//设置定位参数
				mLocationClient.registerLocationListener(listener);//设置监听器
				mLocationClient.start();
				
				Log.v("baidu", "服务启动了没" +mLocationClient.isStarted());
			}
			// 停止百度地图定位
			public void stopBDListener(){
				// Only a started client is stopped. Calling this twice, or before startLocation,
				// does nothing.
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.stop();
					mLocationClient = null;
				}
			}
			//updateListener方法每次调用都会更新一次位置信息
			public void updateListener() {
				// Asks for one extra fix, but only while the client is running.
				if (mLocationClient != null && mLocationClient.isStarted()) {
					Log.v("baidu", "服务启动了没" +mLocationClient.isStarted());
					mLocationClient.requestLocation();
				}
			}
			public Location getLocation() {
				return mLocation;
			}
			//百度地图的监听器
			private class MyBDListener implements BDLocationListener {
				//接收定位请求获得的地址位置信息
				@Override
				public void onReceiveLocation(BDLocation location) {
					// Only the first usable fix per provider is handled. Once a fix with a nonzero
					// longitude and a city arrives, isStop becomes false and later callbacks do
					// nothing, so each onResume triggers at most one POI lookup.
					if(isStop){
						// A missing city asks for another fix. The fields below are still written
						// from this result, but the place lookup waits for a fix with a city.
						if (location.getCity() == null) {
							// 一次不成功，再来一次
							mLocationClient.requestLocation();
						}
						// These shared fields are overwritten on every callback, including fixes
						// that are rejected below.
						MApplication.longitude = location.getLongitude();
						MApplication.latitude = location.getLatitude();
						MApplication.city =location.getCity();
						
						// A longitude of exactly 0, or no city, counts as no fix. The client stays
						// running and keeps reporting every 5 seconds until a usable fix arrives.
						if(MApplication.longitude!=0&&MApplication.city!=null){
							// Builds the query as latitude, then longitude. Example: 39.9 and
							// 116.4 give "39.9,116.4".
							String location_str = new StringBuilder(
									String.valueOf(location.getLatitude())).append(",").append(location.getLongitude()).toString();
							mOnline.getPoiFromBaidu(location_str);
							// isStop is cleared before the client is stopped, so a callback that
							// is already queued does not send a second lookup.
							isStop=false;
							stopBDListener();
						}	
					}
				}

				// 接受POI请求获得的位置信息
				@Override
				public void onReceivePoi(BDLocation arg0) {
				}
			}

		}
}
