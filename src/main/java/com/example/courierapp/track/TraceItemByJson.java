/*
 * Shows the tracking history of one parcel: onCreate reads the company code and bill number from
 * the Intent extras and asks OnLineLibraryUtil to run the query. Of the many HttpCallBack methods,
 * only query does anything. It posts to the Handler and then fills the header from the company
 * table, loads the logo and appends the trace rows to the list that TraceListAdapter shares. The
 * logo comes from a file under the SD card logo folder when one exists. Otherwise it comes from
 * the shared LruCache or an async download. The static stats field carries the parcel state to the
 * adapter, which reads it when styling the first row.
 */
package com.example.courierapp.track;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.datebase.DatabaseBox;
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
import com.example.courierapp.utils.AsyncImageLoader;
import com.example.courierapp.utils.LruCacheManager;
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

/**
 * 快递查询结果
 */
public class TraceItemByJson extends Activity {
	/**
	 * The adapter holds this same list object, so adding to it and then calling
	 * notifyDataSetChanged is what refreshes the ListView.
	 */
	private ArrayList<TraceItemBean> mDate = new ArrayList<TraceItemBean>();
	private TraceListAdapter mAdapter;
	private ListView mListView;
	private OnLineLibraryUtil mOlines;
	private TextView title, back, companyName, num;
	private ImageView companyLogo;
	private String company, billid;
	/**
	 * Created while the Activity is being constructed on the main thread, so runnables posted to
	 * it can touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * Static, so TraceListAdapter can read it for row 0; it is set in the same posted runnable
	 * just before rows are added, so it is already assigned when the list first draws them.
	 */
	public static String stats;
	private LruCache<String, Bitmap> mLruCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trace_item);
		// Views must exist before initLister and the callback use back, companyName, num and
		// companyLogo.
		initView();//初始化控件
		initapi();//网络请求
		initLister(); //设置监听器
		// Assigned before queryOrder runs, so loadBitmap in the callback always gets the shared
		// cache.
		mLruCache = LruCacheManager.getLruCache();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) { //获取查询快递公司和快递单号
			company = bundle.getString("com");
			billid = bundle.getString("billid");
		}
		// Without extras, company and billid stay null and are still passed to the query.
		mOlines.queryOrder(company, billid);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.trace_item_list);
		mAdapter = new TraceListAdapter(this, mDate);
		mListView.setAdapter(mAdapter);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("查询结果");
		back = (TextView) findViewById(R.id.app_back_text2);
		companyName = (TextView) findViewById(R.id.trace_item_courier_company);
		num = (TextView) findViewById(R.id.trace_item_num);
		companyLogo = (ImageView) findViewById(R.id.trace_item_company_logo);
	}
	/** 下载或出本地快递公司log */
	private void initImageView(String url) {
		if (url != null && !url.equals("")) {
			// 拿到服务器图片的地址名字信息
			String[] name = url.split("\\/");

			File f = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.IMAGE_LOGO, name[name.length - 1]);
			if (f.exists()) {
				// Reads the file found above; the path is rebuilt with an explicit separator, so
				// C_Contast.IMAGE_LOGO is expected to have no trailing one.
				Bitmap bitmap = getLoacalBitmap(C_Contast.SDCARD_ROOT_PATH
						+ C_Contast.IMAGE_LOGO + File.separator
						+ name[name.length - 1]); // 转换为Bitmap
				companyLogo.setImageBitmap(bitmap);// 设置到ImageView
			} else {
				// The stored url is a server-relative path, appended to a fixed image host.
				String path = "http://img.courierapp.example" + url;
				loadBitmap(path, companyLogo, name[name.length - 1]);
			}
		} else {
			// A null or empty logo path from the company table falls back to the default image.
			companyLogo.setImageResource(R.drawable.headphoto); // 设置默认图片
		}
	}
	

	// 返回按钮关闭界面
	private void initLister() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initapi() {
		mOlines = new OnLineLibraryUtil(this);
		mOlines.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

			@Override
			public void webReconciliation(String returncode) {

			}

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
			public void searchExpressBillList(String returnCode,
					List<ExpressBill> list) {

			}

			@Override
			public void searchCourier(String returnCode, List<Couriers> list) {

			}

			// The only callback this screen uses; the other methods are empty because this
			// Activity never triggers those requests.
			@Override
			public void query(final String code, String message,final ArrayList<TraceItemBean> list,final String num, final String com, final String state) { // 快递单号助手
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Assigned before any rows reach the list in this same runnable, so the
						// adapter sees the new state when it redraws.
						stats = state;
						// The company code maps to a display name, and that name (not the code) is
						// the key for the logo lookup.
						String name = DatabaseBox.getInstance().getmCompanyDao().selectBycom(com);
						companyName.setText(name);
						TraceItemByJson.this.num.setText(num);
						String imageUrl = DatabaseBox.getInstance().getmCompanyDao().selectLogo(name);
						initImageView(imageUrl);
						// Only code "200" adds rows; any other code still updates the header and
						// logo. A repeated callback appends rather than replaces.
						if ("200".equals(code)) {
							mDate.addAll(list);
							mAdapter.notifyDataSetChanged();
						}
					}
				});

			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {

			}

			@Override
			public void payOrder(String returnCode) {

			}

			@Override
			public void newOrder(String returnCode, String orderId) {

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
			public void getUserStatus(String status) {

			}

			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {

			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					ArrayList<C_Rates> list) {

			}

			@Override
			public void getPopProvinces(String modifySexStatus) {

			}

			@Override
			public void getPoiFromBaidu(String returnValue,
					ArrayList<BaiduPoiBean> list) {

			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {

			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> list) {

			}

			@Override
			public void getExpressList(String returnCode, List<Express> list) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {

			}

			@Override
			public void getExpressBillList(String returnCode,String isLastPage, HashMap<String, ArrayList<ExpressBill>> map) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,String ewCount, List<String> ewNumbers) {

			}

			@Override
			public void getEaseToken(String tokenKey) {

			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,List<Couriers> list) {

			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {

			}

			@Override
			public void getContactBillList(String returnCode,String isLastPage, HashMap<String, ArrayList<BillListBean>> map) {

			}

			@Override
			public void getContactBill(String returnCode, BillInfo mBillInfo) {

			}

			@Override
			public void getCUserInfo(String returnCode, C_UserInfo user) {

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
			public void auto(List<ComapnyBean> sList) {

			}

			@Override
			public void addExpressBill(String returncode, String id) {

			}

			@Override
			public void addContactBill(String returnValue, String id) {

			}

			@Override
			public void acceptContactBill(String returnValue) {

			}

			@Override
			public void searchPlace(String returnValue,
					ArrayList<BaiduPoiBean> list) {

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
			public void getPrizableOrderList(String returnValue,String isLastPage, String totalNumber, ArrayList<String> numList) {
				
			}

			@Override
			public void getCouponBalance(String code, String mCouponBalance) {
				
			}

		});
	}


	/** 动态加载图片 */
	private void loadBitmap(String urlStr, ImageView image, final String photoId) {

		// The loader is handed the target ImageView, so it can place the picture itself once the
		// download finishes.
		AsyncImageLoader asyncLoader = new AsyncImageLoader(image, mLruCache, 1, 150, 150);
		Bitmap bitmap = asyncLoader.getBitmapFromMemoryCache(urlStr);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
			// A memory-cache hit is also written to disk, so the next initImageView takes the
			// local-file path and skips the network.
			saveBitmap(C_Contast.SDCARD_ROOT_PATH + C_Contast.IMAGE_LOGO,photoId, bitmap);
		} else {
			// On a miss the placeholder shows until the async task delivers the image.
			image.setImageResource(R.drawable.headphoto);
			asyncLoader.execute(new String[] { urlStr });
		}
	}

	/** @function 保存照片 **/
	private void saveBitmap(String path, String fileName, Bitmap bm) {
		File f = new File(path, fileName);
		// An existing file is never overwritten, so a changed server logo with the same file name
		// is not refreshed.
		if (!f.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(f);
				// PNG is lossless, so the quality value 90 has no effect.
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 读取本地图片 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			// Returns null both when the file is missing and when BitmapFactory cannot decode it;
			// setImageBitmap(null) then leaves the view empty.
			return BitmapFactory.decodeStream(fis); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
