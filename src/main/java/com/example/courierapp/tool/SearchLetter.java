/*
 * Lets the user type or scan a bill number, finds its express company, and opens a tracking screen
 * for it. Text longer than ten characters, or a scan result, is sent to mOnline.auto; its auto
 * callback maps the first returned company code to a display name through the company DAO and sets
 * the company label on the UI thread. The label can also be set in onResume from the static
 * C_IntentObj holder. On search, the label name is mapped back to a code and sent with the bill
 * number to one of two result screens, chosen by a stored preference.
 */
package com.example.courierapp.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.express.ExpressChoose;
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
import com.example.courierapp.track.TraceItemByJson;
import com.example.courierapp.utils.PreferenceUtils;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.OnLineLibraryUtil.HttpCallBack;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLetter extends Activity {
	private EditText code;
	private TextView company;
	private TextView title;
	private TextView back;
	private FrameLayout frameLayout_city;
	private ImageView letter_camera;
	private Button search_btn;
	private PreferenceUtils mPreferenceUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_letter);
		init();
		initListener();
		initapi();
		// Assigned after the listeners are attached, but it is only read inside the search
		// button's click handler.
		mPreferenceUtils = PreferenceUtils.getInstance(this);
	}

	private void init() {
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("查件");
		back = (TextView) findViewById(R.id.app_back_text2);
		letter_camera = (ImageView) findViewById(R.id.letter_camera);
		code = (EditText) findViewById(R.id.letter_code);
		// A phone keypad shows digits and a few symbols, which suits numeric bill numbers.
		code.setInputType(InputType.TYPE_CLASS_PHONE);
		// The watcher calls mOnline, which initapi creates later in onCreate; nothing changes the
		// text before then.
		code.addTextChangedListener(mTextWatcher);
		search_btn = (Button) findViewById(R.id.search_btn);
		company = (TextView) findViewById(R.id.letter_city_title);
		frameLayout_city = (FrameLayout) findViewById(R.id.letter_city);

	}

	private void initListener() {
		frameLayout_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is requested here; the chosen company is picked up in onResume through
				// C_IntentObj.
				SearchLetter.this.startActivity(new Intent(SearchLetter.this,
						ExpressChoose.class));
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		letter_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(SearchLetter.this,
						CaptureActivity.class);
				Bundle bundle = new Bundle();
				// Sent to CaptureActivity as an extra; the scanned text comes back in
				// onActivityResult under "result".
				bundle.putString("static", "one");
				openCameraIntent.putExtras(bundle);
				startActivityForResult(openCameraIntent, 0);
			}
		});

		search_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String codeStr = code.getText().toString();
				String companyName = company.getText().toString();
				String type = mPreferenceUtils.getExpressTraceType();
				// The display name is turned into the company code that both result screens
				// receive as "com"; this runs before validation, so it also runs for input that is
				// later rejected.
				String com = DatabaseBox.getInstance().getmCompanyDao()
						.selectComByName(companyName);
				// Checks run in order: empty bill number, then the unchanged prompt text, then an
				// empty company, which auto detection can leave.
				if (codeStr.length() == 0) {
					Toast.makeText(SearchLetter.this, "快递单号不能为空", Toast.LENGTH_SHORT).show();
				} else if (companyName.equals("请选择快递公司")) {
					Toast.makeText(SearchLetter.this, "快递公司不能为空", Toast.LENGTH_SHORT).show();
				} else if (companyName.length() == 0) {
					Toast.makeText(SearchLetter.this, "请选择快递公司", Toast.LENGTH_SHORT).show();
				} else {
					// Only the exact string "2" picks the JSON trace screen; any other value,
					// including null, falls through to the web page.
					if("2".equals(type)){
						Intent intent = new Intent(SearchLetter.this,
								TraceItemByJson.class);
						Bundle bundle = new Bundle();
						bundle.putString("com", com);
						bundle.putString("billid", codeStr);
						intent.putExtras(bundle);
						SearchLetter.this.startActivity(intent);
						// Finishing here means Back on the result screen skips this search screen.
						finish();
					}else{
					Intent intent = new Intent(SearchLetter.this,
							Show_web_excpress.class);
					Bundle bundle = new Bundle();
					bundle.putString("com", com);
					bundle.putString("billid", codeStr);
					intent.putExtras(bundle);
					SearchLetter.this.startActivity(intent);
					finish();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK result is treated as a scan carrying a
		// "result" extra.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			code.setText(scanResult);
			// Starts company detection at once, whatever the scanned text's length, unlike the
			// ten-character limit in the text watcher.
			mOnline.auto(scanResult.toString());
		}
	}

	@Override
	protected void onResume() {
		// When the holder has an express, its name overwrites the label on every resume, including
		// a name that detection set earlier.
		if (C_IntentObj.getIntentExpress() != null) {
			company.setText(C_IntentObj.getIntentExpress().getName());
		}

		super.onResume();
	}

	/**
	 * onTextChanged keeps the latest text in latestText so that afterTextChanged can test its length.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		// onTextChanged always runs before afterTextChanged for the same edit, so this is never
		// stale when it is read.
		private CharSequence latestText;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			latestText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = code.getSelectionStart();
			editEnd = code.getSelectionEnd();
			System.out.println("temp" + latestText.toString());
			// Look up the express company once the bill number is long enough
			if (latestText.length() > 10) {
				mOnline.auto(latestText.toString());
			}
		}
	};

	private OnLineLibraryUtil mOnline;
	/**
	 * Created while the activity is constructed, so it is bound to the UI thread, and posted
	 * Runnables can safely touch views.
	 */
	private Handler handler = new Handler();

	private void initapi() {

		mOnline = new OnLineLibraryUtil(this);
		// Only the auto callback does anything; every other callback is left empty.
		mOnline.setHttpCallBack(new HttpCallBack() {

			@Override
			public void getUserInfo(String returnCode, UserInfo mUserInfo) {

			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {

			}

			@Override
			public void getExpressList(String returnCode, List<Express> mList) {

			}

			@Override
			public void searchCourier(String returnCode, List<Couriers> mList) {

			}

			@Override
			public void getExpressBillList(String returnCode,
					String isLastPage,
					HashMap<String, ArrayList<ExpressBill>> map) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {

			}

			@Override
			public void addExpressBill(String returnValue, String id) {

			}

			@Override
			public void modifyExpressBill(String id) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders mOrder) {

			}

			@Override
			public void newOrder(String returnCode, String orderId) {

			}

			@Override
			public void payOrder(String returnCode) {

			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders mOrder) {

			}

			@Override
			public void searchExpressBillList(String returnCode,
					List<ExpressBill> list) {

			}

			@Override
			public void modifyName(String modifyNameStatus) {

			}

			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {

			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {

			}

			@Override
			public void userRegister(Map<String, Object> map) {

			}

			@Override
			public void getUserStatus(String status) {

			}

			@Override
			public void userLogin(Map<String, Object> map) {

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
			public void getPopProvinces(String modifySexStatus) {

			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> cList) {

			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					ArrayList<C_Rates> mList) {

			}

			@Override
			public void newOrderQuickly(String returnCode, String orderId) {

			}

			@Override
			public void query(String result, String organization,
					ArrayList<TraceItemBean> mTraceItemBeans, String state,
					String code, String updateTime) {

			}

			@Override
			public void auto(List<ComapnyBean> sList) {
				// Only the first candidate is used, even when the service returns several
				// companies.
				if (sList.size() > 0) {

					handler.post(new Runnable() {
						@Override
						public void run() {
							String com = sList.get(0).getComCode();
							DatabaseBox box = DatabaseBox.getInstance();
							String companyName = box.getmCompanyDao()
									.selectBycom(com);
							// If the code has no local name, the label keeps its old text.
							if (companyName != null) {
								company.setText(companyName);

							}
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Clearing the label makes a later search fail the empty-company check
							// instead of using a stale company.
							company.setText("");
						}
					});
				}
			}

			@Override
			public void getEaseToken(String easeToken) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String totalNumber, List<String> ewList) {

			}

			@Override
			public void getPoiFromBaidu(String result,
					ArrayList<BaiduPoiBean> poiBeans) {

			}

			@Override
			public void getNearbyExpressUnits(String result,
					List<ExpressUnits> eList) {

			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage,
					HashMap<String, ArrayList<BillListBean>> map) {

			}

			@Override
			public void getContactBill(String returnCode, BillInfo mBillInfo) {

			}

			@Override
			public void getCUserInfo(String returnCode, C_UserInfo mC_UserInfo) {

			}

			@Override
			public void searchPlace(String result,
					ArrayList<BaiduPoiBean> poiBeans) {

			}

			@Override
			public void addContactBill(String returnCode, String id) {

			}

			@Override
			public void acceptContactBill(String result) {

			}

			@Override
			public void cancelContactBill(String result) {

			}

			@Override
			public void getContactBills(String status, ArrayList<String> billId) {

			}

			@Override
			public void setOrderMoney(String status) {

			}

			@Override
			public void getPrizableOrderList(String status,
			 String isLastPage, String totalNumber,
			 ArrayList<String> numList) {
			 
			}

			@Override
			public void getCouponBalance(String status, String balance) {
			 
			}

			@Override
			public void scrapePrize(String orderId, String googFee) {
				
			}

			
			@Override
			public void webReconciliation(String code) {
				
			}
			

		});
	}
}
