/*
 * Shows the details of the courier held by IntentObj and offers ways to reach them. onCreate finds
 * the views, registers the network callback, fills the views from the courier and then wires the
 * click handlers, so the views must be found before the data and listeners touch them. The company
 * logo is read from a local file when one exists; otherwise it is fetched through AsyncImageLoader
 * with the LruCache from LruCacheManager. Dialing the courier leads to a follow-up dialog, chosen
 * by the courier's type and phone-verified flags, that either offers to create an order in
 * PostAddress or explains QR-code ordering.
 */
package com.example.courierapp.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.utils.C_Contast;
import com.example.courierapp.R;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.chat.ChatActivity;
import com.example.courierapp.common.CustomCodeDialog;
import com.example.courierapp.common.CustomPhoneDialog;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.AsyncImageLoader;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.utils.LruCacheManager;
import com.example.courierapp.utils.PreferenceUtils;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourierDetails extends Activity {
	private TextView mCourierName,mCompanyName,mAdvertising;
	private TextView back,b_service_logo;
	private Button contact_phone;
	private RelativeLayout search_fare,advertising_faly,phone_lay,contact_lay,b_detailed_scope_faly1;
	private ListView rateListView;
	private FareListAdapter mAdapter;
	private ImageView courierHead;
	/**
	 * Rate rows delivered by getRateOfCourierFromTheCity. Each delivery is appended here, and this
	 * same list backs FareListAdapter.
	 */
	private List<C_Rates> mList = new ArrayList<C_Rates>();
	private LruCache<String, Bitmap> mLruCache;
	/**
	 * Public static handle to the live instance. It is set in onCreate and reset to null in
	 * onDestroy.
	 */
	public static CourierDetails activity;
	private PreferenceUtils mPreferenceUtils;
	private OnLineLibraryUtil mOnline;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * network callback run there and may touch views.
	 */
	private Handler handler = new Handler();
	private UserConfig mUser = UserConfig.getInstance();
	/**
	 * initView must run first because initDate and initListener use the views it finds. Both read
	 * the courier from IntentObj.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_couries_details);
		this.activity = this;
		mLruCache = LruCacheManager.getLruCache();
		initView();
		initApi();
		initDate();
		initListener();
		// Assigned after the listeners are set. It is read only by showPlaceDialog and
		// showAddDialog, which open from clicks after onCreate returns.
		mPreferenceUtils = PreferenceUtils.getInstance(this);
	}

	private void initView(){
		courierHead=(ImageView) findViewById(R.id.b_detailed_head);
		mCourierName=(TextView) findViewById(R.id.b_detailed_name);
		mCompanyName=(TextView) findViewById(R.id.b_detailed_company);
		mAdvertising=(TextView) findViewById(R.id.b_detailed_advertising);
		
		search_fare=(RelativeLayout) findViewById(R.id.b_detailed_fare_faly);
		advertising_faly=(RelativeLayout) findViewById(R.id.b_detailed_advertising_faly);
		phone_lay=(RelativeLayout) findViewById(R.id.b_detailed_service_faly);
		contact_lay=(RelativeLayout) findViewById(R.id.b_detailed_scope_faly);
		b_detailed_scope_faly1=(RelativeLayout) findViewById(R.id.b_detailed_scope_faly1);
		contact_phone=(Button) findViewById(R.id.b_detailed_contact_btn);
		back=(TextView) findViewById(R.id.app_back_text2);
		b_service_logo=(TextView) findViewById(R.id.b_service_text);
	}

	/**
	 * Does nothing when IntentObj holds no courier. The flags are compared as strings, including
	 * the literal text "null".
	 */
	private void initDate(){
		if(IntentObj.getCouriers()!=null){
			contact_phone.setText(IntentObj.getCouriers().getPhone());
			mCourierName.setText(IntentObj.getCouriers().getName());
			mCompanyName.setText(IntentObj.getCouriers().getCompanyName());
			b_service_logo.setText(IntentObj.getCouriers().getCompanyHotline());
			// A recommended courier ("1") shows the recommend description. Otherwise the whole
			// advertising row is hidden.
			if(IntentObj.getCouriers().getIsRecommended().equals("1")){
				 mAdvertising.setVisibility(View.VISIBLE);
				 mAdvertising.setText(IntentObj.getCouriers().getRecommendDescription());
			}else{
				advertising_faly.setVisibility(View.GONE);
			}
			// search_fare ends up hidden on every branch below. A type of "1" shows the chat row
			// outright.
			if(IntentObj.getCouriers().getType().equals("1")){	
				search_fare.setVisibility(View.GONE);
				contact_lay.setVisibility(View.VISIBLE);
			}else{
				if(IntentObj.getCouriers().getType().equals("null")){
					search_fare.setVisibility(View.GONE);
					contact_lay.setVisibility(View.VISIBLE);
				}else{
					search_fare.setVisibility(View.GONE);
					contact_lay.setVisibility(View.GONE);
				}
				// This check runs after the type check above and overrides it. For any type other
				// than "1", the chat row is visible only when the phone is verified; for example,
				// type "null" with verified "0" ends up hidden.
				if(IntentObj.getCouriers().getPhoneVerified().equals("1")){
					search_fare.setVisibility(View.GONE);
					contact_lay.setVisibility(View.VISIBLE);
				}else{
					search_fare.setVisibility(View.GONE);
					contact_lay.setVisibility(View.GONE);
				}
			}
			// The scope row is hidden when the scope is the text "null". Otherwise it stays and
			// opens CourierScope.
			if(IntentObj.getCouriers().getScope().equals("null")){
				b_detailed_scope_faly1.setVisibility(View.GONE);
			}
			// The file name is the last "/" segment of the logo path. For example, "/logo/a.png"
			// splits into "", "logo" and "a.png", giving "a.png". A path with no "/" is its own
			// file name.
			String path = IntentObj.getCouriers().getCompanyLogoUrl();
			String[]name=path.split("\\/");
			File file = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.IMAGE_LOGO,name[name.length -1]);
			// A copy under the logo directory is decoded directly. getLoacalBitmap returns null
			// when the file cannot be read or decoded.
			if(file.exists()){
				Bitmap bitmap = getLoacalBitmap(C_Contast.SDCARD_ROOT_PATH+C_Contast.IMAGE_LOGO + File.separator+name[name.length -1]);
				courierHead.setImageBitmap(bitmap);
			}else{
				// Without a local copy, the relative path is prefixed with the image host and
				// loaded asynchronously. The bare file name is what loadBitmap saves under.
				path="http://img.parcelhub.example"+path;
				loadBitmap(path, courierHead,name[name.length -1]);
			}
		}
	}
	
	/**
	 * Each handler reads IntentObj.getCouriers() when clicked, not when registered, so it sees
	 * whatever courier is stored at that moment.
	 */
	private void initListener(){
		phone_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The service row calls the company hotline, not the courier's own phone.
				ShowDiglog(IntentObj.getCouriers().getCompanyHotline());
			}
		});
		contact_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneDialog();
			}
		});
		search_fare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search_Fares receives only the courier id, under the key "id".
				Intent intent=new Intent(CourierDetails.this,Search_Fares.class);
				Bundle bundle=new Bundle();
				bundle.putString("id", IntentObj.getCouriers().getId());
			    intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		contact_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ChatActivity receives the courier id as "userId" plus the display name as
				// "name".
				Intent intent=new Intent(CourierDetails.this,ChatActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("userId", IntentObj.getCouriers().getId());
				bundle.putString("name",IntentObj.getCouriers().getName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		b_detailed_scope_faly1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No extras are passed, because CourierScope reads the scope from IntentObj
				// itself.
				startActivity(new Intent(CourierDetails.this,CourierScope.class));
			}
		});
	}
	
/**
 * Asks for confirmation before calling the hotline. The "取消" label sits on the positive button and
 * only dismisses. The "确定" label on the negative button places the call with ACTION_CALL, which
 * dials directly and needs the CALL_PHONE permission.
 */
private void ShowDiglog(final String phone) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.logo72);
		builder.setTitle("将拨打客服电话"+phone);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		builder.create().show();
	}
	
	/**
	 * fileName names the file written to disk. A memory-cache hit is shown and written
	 * to disk straight away. A miss shows the headphoto placeholder until the async load finishes.
	 */
	private void loadBitmap(String url, ImageView imageView, String fileName) {
		AsyncImageLoader mAsyncImageLoader=new AsyncImageLoader(imageView, mLruCache, 1, 100, 100);
		Bitmap mBitmap=mAsyncImageLoader.getBitmapFromMemoryCache(url);
		if (mBitmap != null) {
			imageView.setImageBitmap(mBitmap);
			// A cache hit is written under the IMAGE_UNSPECIFIED directory. saveBitmap skips the
			// write when that file already exists.
			saveBitmap(C_Contast.SDCARD_ROOT_PATH+C_Contast.IMAGE_UNSPECIFIED, fileName, mBitmap);
		}else{
			imageView.setImageResource(R.drawable.headphoto);
			mAsyncImageLoader.execute(url);
		}
	}
	
	/**
	 * Writes bm as a PNG to pathName/fileName only if no file of that name exists, so the first
	 * saved image wins. PNG is lossless, so the quality of 90 has no effect. I/O failures, such as
	 * a missing directory, are only printed and leave nothing saved.
	 */
	private void saveBitmap(String pathName,String fileName,  Bitmap bm) {
		File f = new File(pathName, fileName);
		if (f.exists()) {
		}else{
			try {
				FileOutputStream out = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) { e.printStackTrace(); 
			} catch (IOException e) { e.printStackTrace(); 
			}
		}
	}
	
	/**
	 * Decodes the image file at the given path. Returns null when the file cannot be opened or
	 * BitmapFactory cannot decode its contents.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	@Override
	protected void onDestroy() {
		// Cleared before the superclass call, so the static handle is null once this instance is
		// being destroyed.
		this.activity = null;
		super.onDestroy();
	}
	/**
	 * Registers the network callback. Only two of its methods act: rate lists are shown in the
	 * fare list, and an Ease token triggers a status request for the courier. All other callbacks
	 * are empty.
	 */
	private void initApi() {
		mOnline = new OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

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
			public void searchExpressBillList(String returnCode,List<ExpressBill> mNumsList) {
			}

			@Override
			public void searchCourier(String returnCode,
					List<Couriers> couriersList) {
			}

			@Override
			public void preparePayOrder(String returnCode,final C_Orders m_C_Orders) {

			}

			@Override
			public void payOrder(String returnCode) {
			}

			@Override
			public void newOrder(String returnCode,String orderId) {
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
			public void modifyExpressBill(String code) {
			}

			@Override
			public void getUserInfo(String code, UserInfo UserInfo) {

			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,final ArrayList<C_Rates> list) {
				// Posted to handler because the list and the adapter must be changed on the thread
				// that owns the views. A null list leaves the screen unchanged. Each non-null list
				// is appended to mList, and a fresh adapter over the whole accumulated list is
				// set.
				handler.post(new Runnable() {
					public void run() {
						if(list!=null){
							mList.addAll(list);
							mAdapter = new FareListAdapter(CourierDetails.this, mList);
							rateListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void getPopProvinces(String modifySexStatus) {
			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {
			}

			@Override
			public void getOrder(String returnCode, C_Orders mC_Orders) {
			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> expressUnitsList) {
			}

			@Override
			public void getExpressList(String returnCode,
					List<Express> expressList) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode, String totalPage, ArrayList<ExpressBill> mNumsList) {
			}

			@Override
			public void getExpressBillList(String returnCode, String currentPage, HashMap<String, ArrayList<ExpressBill>> map) {
			}

			@Override
			public void getEwListOfOrder(String returnCode,
					String currentPage, String totalCount,
					List<String> numsList) {

			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> couriersList) {
			}

			@Override
			public void getContactBills(String code,	ArrayList<String> mList) {
			}

			@Override
			public void getContactBillList(String returnCode, String currentPage,
					HashMap<String, ArrayList<BillListBean>> map) {
			}

			@Override
			public void getContactBill(String returnCode, BillInfo mContact) {
			}

			@Override
			public void getCUserInfo(String returnCode, C_UserInfo mUser) {
			}

			@Override
			public void checkRegisterVerificationCode(String status) {
			}

			@Override
			public void cancelOrder(String returnCode) {
			}

			@Override
			public void cancelContactBill(String returnValue) {

			}

			@Override
			public void addExpressBill(String returncode, String billId) {
			}

			@Override
			public void addContactBill(String returnValue, String billId) {
			}

			@Override
			public void acceptContactBill(String returnValue) {
			}

			@Override
			public void getPoiFromBaidu(String returnCode,
					ArrayList<BaiduPoiBean> list) {

			}

			@Override
			public void getEaseToken(String tokenKey) {
				// A null token skips the request. getUserStatus below ignores the status it
				// receives.
				if(tokenKey!=null){
					mOnline.getUserStatus(IntentObj.getCouriers().getId(), tokenKey);
				}
			}
			@Override
			public void getUserStatus(String statusCode) {

			}
			@Override
			public void auto(List<ComapnyBean> list) {

			}
			@Override
			public void query(String state, String message, ArrayList<TraceItemBean> list, String ew_code,
					String company_code, String use) {

			}

			@Override
			public void searchPlace(String returnCode,
					ArrayList<BaiduPoiBean> list) {
				
			}

			@Override
			public void newOrderQuickly(String returnCode, String orderId) {
				
			}

			@Override
			public void getCouponBalance(String status,String money) {
				
			}

			@Override
			public void setOrderMoney(String code) {
				
			}

			@Override
			public void webReconciliation(String returnCode) {
				
			}

			@Override
			public void scrapePrize(String code, String modifyHeadPictureStatus) {
				
			}

			@Override
			public void getPrizableOrderList(String code,
					String currentPage, String totalCount,
					ArrayList<String> mList) {
				
			}
		});
	}
	
	/**
	 * Shows the courier's phone number. Choosing "拨打" dismisses the dialog, starts the call and
	 * then picks a follow-up dialog.
	 */
	private void showPhoneDialog() {
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(this,false);
		builder.setTitle(IntentObj.getCouriers().getPhone());
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}  
		});
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + IntentObj.getCouriers().getPhone()));
				startActivity(intent);
				// showAddDialog opens when type and phone-verified are both "1", or when type is
				// "null". Any other combination, such as type "1" with verified "0", gets
				// showPlaceDialog. The follow-up dialog is shown right after the call activity is
				// started.
				if(IntentObj.getCouriers().getType().equals("1")&&IntentObj.getCouriers().getPhoneVerified().equals("1")){
					showAddDialog();
				}else{
					if(IntentObj.getCouriers().getType().equals("null")){
						showAddDialog();
					}else{
						showPlaceDialog(IntentObj.getCouriers().getPhone());
					}
				}
			}
		});
		builder.create().show();
	}
	
	/**
	 * Explains QR-code ordering. The variant mentioning the prize draw is used only when the
	 * stored has-prize flag is "1". The single button just dismisses.
	 */
	private void showPlaceDialog(String phone) {
		String message;
		if (mPreferenceUtils.getHasPrize().equals("1")) {
			message = "快递员上门时，扫描他的“寄件二维码”可快速创建订单，订单付款后可抽奖";
		} else {
			message = "快递员上门时，扫描他的“寄件二维码”可快速创建订单";
		}
		CustomCodeDialog.Builder builder = new CustomCodeDialog.Builder(this,false);
		builder.setMessage(message);
		builder.setTitle(phone);
		builder.setPositiveButton("我知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Asks whether the booking succeeded. "是" opens PostAddress with the courier's details; "否"
	 * just closes.
	 */
	private void showAddDialog(){
		String message;
		if (mPreferenceUtils.getHasPrize().equals("1")) {
			message = "点击“是”后可创建订单，订单付款后可抽奖";
		} else {
			message = "点击“是”后可创建订单";
		}
		
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(this,false);
		builder.setMessage(message);
		builder.setTitle("是否成功预约快递员");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(CourierDetails.this,PostAddress.class);
				Bundle bundle = new Bundle();
				bundle.putString("courierid", IntentObj.getCouriers().getId());
				bundle.putString("courierName", IntentObj.getCouriers().getName());
				bundle.putString("courierPhone", IntentObj.getCouriers().getPhone());
				// The logo value passed is the courier's own logo path, not the host-prefixed
				// string built in initDate.
				bundle.putString("companyUrl",IntentObj.getCouriers().getCompanyLogoUrl());
				bundle.putString("companyName",IntentObj.getCouriers().getCompanyName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		builder.create().show();
	}
}
