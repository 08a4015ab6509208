/*
 * Screen that handles one scanned text according to the "static" extra. In "creat" mode the
 * trimmed text goes to newOrderQuickly, and the screen closes only after a reply with code "1". In
 * any other mode the raw text is returned to the caller at once. The text comes from the static
 * scanText, taken once per onResume. The OnLineLibraryUtil built in onCreate delivers replies on a
 * worker thread, and the callback posts them to the main-thread Handler.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描界面。
 * 设备替身：摄像头属于设备，这里不打开摄像头，扫描得到的文字由 scanText 给出
 * （测试或启动时设置），界面恢复时当作一次扫描结果交给 handleDecode。
 * 扫描结果的处理是应用自身的逻辑：
 * "creat" 扫描快递员的寄件二维码（快递员编号）后快速创建订单；
 * 其他模式（"one"、"more"）把结果放在 "result" 中返回给调用界面。
 */
public class CaptureActivity extends Activity {

	/** 设备替身：下一次扫描得到的文字 */
	public static String scanText;

	private TextView back, title;
	private String type;
	/**
	 * It is created during construction on the main thread, so its posts run on the main looper.
	 */
	private Handler handler = new Handler();
	/**
	 * The account is fetched once when the screen is constructed.
	 */
	private UserConfig mUser = UserConfig.getInstance();
	private OnLineLibraryUtil mOnline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_camera);
		back = (TextView) findViewById(R.id.app_back_text2);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("扫描");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With no extras, type stays null and the scan takes the return-result branch.
			type = bundle.getString("static");
		}
		initApi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The field is cleared before handling, so a later resume, for example after returning
		// from another screen, does not reuse the same text.
		if (scanText != null) {
			String text = scanText;
			scanText = null;
			handleDecode(text);
		}
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(String resultString) {
		// Blank or whitespace-only text counts as a failed scan, and the screen stays open.
		if (resultString == null || resultString.trim().equals("")) {
			Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("creat".equals(type)) {
			// The screen stays open here, and the reply decides whether it closes.
			mOnline.newOrderQuickly(mUser.getAccountId(), resultString.trim());
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			// The text is returned untrimmed, unlike the "creat" path.
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	/**
	 * The callback is set once, and every reply for this screen passes through it.
	 */
	private void initApi() {
		mOnline = new OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

			// Left empty: this screen's mOnline only issues newOrderQuickly, so the other
			// callbacks never fire here.
			@Override
			public void webReconciliation(String returncode) {
				
			}

			@Override
			public void setOrderMoney(String code) {
				
			}

			@Override
			public void scrapePrize(String code, String mCommentID) {
				
			}

			@Override
			public void newOrderQuickly(final String returnCode, String courierID) {
				// The callback runs on the request's worker thread, but toasts and finish need the
				// main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null code means no JSON reply arrived: a network, HTTP or parse
						// failure.
						if (returnCode == null) {
							Toast.makeText(CaptureActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
						} else if (returnCode.equals("1")) {
							Toast.makeText(CaptureActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
							// Only code "1" closes the screen, with RESULT_OK and no data. Every
							// other code leaves it open for another scan.
							setResult(RESULT_OK);
							finish();
						} else if (returnCode.equals("2")) {
							Toast.makeText(CaptureActivity.this, "参数异常", Toast.LENGTH_SHORT).show();
						} else if (returnCode.equals("3")) {
							Toast.makeText(CaptureActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						} else if (returnCode.equals("4")) {
							Toast.makeText(CaptureActivity.this, "客户不存在", Toast.LENGTH_SHORT).show();
						} else if (returnCode.equals("5")) {
							Toast.makeText(CaptureActivity.this, "快递员不存在", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(CaptureActivity.this, "下单失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			@Override
			public void newOrder(String returnCode, String orderId) {
				
			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {
				
			}

			@Override
			public void modifyExpressBill(String code) {
				
			}

			@Override
			public void modifyName(String modifyNameStatus) {
				
			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {
				
			}

			@Override
			public void payOrder(String returnCode) {
				
			}

			@Override
			public void addContactBill(String returnValue, String id) {
				
			}

			@Override
			public void addExpressBill(String returncode, String id) {
				
			}

			@Override
			public void cancelContactBill(String returnValue) {
				
			}

			@Override
			public void getContactBillList(String returnCode, String size,
					HashMap<String, ArrayList<BillListBean>> mList) {
				
			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String size, ArrayList<ExpressBill> map) {
				
			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> expressUnitsList) {
				
			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> couriersList) {
				
			}

			@Override
			public void searchCourier(String returnCode,
					List<Couriers> syncCourierList) {
				
			}

			@Override
			public void userRegister(Map<String, Object> mUserMap) {
				
			}

			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {
				
			}

			@Override
			public void getEwListOfOrder(String returnCode, String size,
					String reason, List<String> ewList) {

			}

			@Override
			public void getCUserInfo(String code, C_UserInfo user) {
				
			}

			@Override
			public void getOrderList(String returnCode, String size,
					ArrayList<C_Orders> mList) {
				
			}

			@Override
			public void userLogin(Map<String, Object> mUserMap) {
				
			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {
				
			}

			@Override
			public void cancelOrder(String returnCode) {
				
			}
			
			@Override
			public void getOrder(String returnCode, C_Orders order) {
				
			}

			@Override
			public void getContactBills(String code,
					ArrayList<String> mList) {
				
			}

			@Override
			public void getContactBill(String billId, BillInfo mBillInfo) {
				
			}

			@Override
			public void getPopProvinces(String modifySexStatus) {
				
			}

			@Override
			public void searchExpressBillList(String returnCode,
					List<ExpressBill> expressBillList) {
				
			}

			@Override
			public void getExpressList(String errorCode,
					List<Express> expressList) {
				
			}

			@Override
			public void getExpressBillList(String returnCode, String size,
					HashMap<String, ArrayList<ExpressBill>> mList) {
				
			}
			@Override
			public void acceptContactBill(String returnValue) {
				
			}

			@Override
			public void query(String result, String express,ArrayList<TraceItemBean> list_item, String company, String num,String state) {
				
			}

			@Override
			public void getUserStatus(String modifySexStatus) {
				
			}

			@Override
			public void getEaseToken(String tokenKey) {
				
			}

			@Override
			public void auto(List<ComapnyBean> companyList) {
				
			}

			@Override
			public void searchPlace(String returnValue,
					ArrayList<BaiduPoiBean> beanList) {
				
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					final ArrayList<C_Rates> list) {
			}

			@Override
			public void getPrizableOrderList(String returnCode, String size,
					String ewCount, ArrayList<String> ewNumbers) {
				
			}

			@Override
			public void getPoiFromBaidu(String returnValue,
					ArrayList<BaiduPoiBean> beanList) {
				
			}

			@Override
			public void getCouponBalance(String code, String mCouponBalance) {
				
			}

			@Override
			public void sendRegisterVerificationCode(String sendVerificationCodeStatus) {
				
			}

			@Override
			public void sendFindPasswordVerificationCode(String sendFindPasswordVerificationCodeStatus) {
				
			}

			@Override
			public void setNewPasswordByVerificationCode(String setNewPasswordStatus) {
				
			}

			@Override
			public void checkRegisterVerificationCode(String checkRegisterVerificationCodeStatus) {
				
			}


		});
	}
}
