/*
 * On create it reads s_company and shows the names at once, or asks the server through the
 * callback set in initapi. The fetch result is posted to the UI thread and shown with showList. A
 * tap hands the company at that position to C_IntentObj and closes the screen.
 */
package com.example.courier.express;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择快递公司: lists the companies of s_company (fetched once from the server through
 * getExpressList when the table is empty) and keeps the tapped one in C_IntentObj, where the
 * screen that opened this one reads it in onResume.
 */
public class ExpressChoose extends Activity {

	private ListView mListView;
	/**
	 * Must hold the same list, in the same order, as the adapter rows, because a tap's position
	 * indexes straight into it. showList sets both together, and it starts empty so nothing can be
	 * tapped before data arrives.
	 */
	private List<C_Express> mList = new ArrayList<C_Express>();
	private C_OnLineLibraryUtil mOnline;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the Activity, the
	 * main thread. Runnables posted to it run there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_express_choose);
		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("选择快递公司");
		TextView back = (TextView) findViewById(R.id.app_back_text2);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.excpressListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position comes from the adapter, which is built from mList, so it is always
				// in range.
				C_IntentObj.setIntentExpress(mList.get(position));
				finish();
			}
		});
		// Must run before the branch below, because the empty-table path calls mOnline and needs
		// its callback already set.
		initapi();
		// The local table comes first; when it has rows, no network call is made.
		List<C_Express> list = DatabaseBox.getInstance().getmCompanyDao().getAllExpress();
		if (list.size() > 0) {
			showList(list);
		} else {
			// Returns at once. The names appear later in the callback's getExpressList, and until
			// then the list stays blank.
			mOnline.getExpressList();
		}
	}

	/**
	 * Builds a names-only adapter where name i comes from company i, so a row position maps
	 * straight back into mList.
	 */
	private void showList(List<C_Express> list) {
		mList = list;
		List<String> names = new ArrayList<String>();
		for (C_Express express : list) {
			names.add(express.getName());
		}
		// A new adapter replaces any earlier one, so a second call shows only the new list.
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void initapi() {
		mOnline = new C_OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

			// The only callback this screen needs, because getExpressList is the only request it
			// makes.
			@Override
			public void getExpressList(String returnCode, final List<C_Express> list) {
				// Posted through handler because showList and Toast touch views, and the callback
				// may arrive off the UI thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A null list counts as a failed fetch. An empty but non-null list still
						// goes to showList and shows nothing.
						if (list != null) {
							showList(list);
						} else {
							Toast.makeText(ExpressChoose.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			// The remaining methods are required by HttpCallBack and do nothing here.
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
			public void reaudit(String status) {
			}

			@Override
			public void sendFindPasswordVerificationCode(String status) {
			}

			@Override
			public void setNewPasswordByVerificationCode(String status) {
			}

			@Override
			public void getUserInfo(String returnCode, C_UserInfo user) {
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
			public void getContactBillList(String returnCode, String isLastPage, ArrayList<C_Billbean> bills) {
			}

			@Override
			public void refuseContactBill(String code) {
			}

			@Override
			public void getRateOfCompany(String code, ArrayList<C_Rates> list) {
			}

			@Override
			public void getRateOfCourier(String code, ArrayList<C_Rates> list) {
			}

			@Override
			public void setRateOfCourier(String returnCode) {
			}

			@Override
			public void getContactBill(String returnCode, C_BillInfo mBillInfo) {
			}

			@Override
			public void getExpressBillListByContact(String returnCode, String isLastPage, ArrayList<ExpressBill> bills) {
			}

			@Override
			public void getCourierInfo(String code, UserInfo mUserInfo) {
			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
			}

			@Override
			public void encash(String returnCode) {
			}

			@Override
			public void setOrderMoney(String returnCode) {
			}

			@Override
			public void modifyAlipayAccount(String returnCode) {
			}

			@Override
			public void getEaseToken(String tokenKey) {
			}

			@Override
			public void addEwsToOrder(String returnCode) {
			}

			@Override
			public void deleteEwFromOrder(String returnCode) {
			}

			@Override
			public void modifyEwOfOrder(String returnCode) {
			}

			@Override
			public void planOrder(String returnCode) {
			}

			@Override
			public void writeOrder(String returnCode) {
			}

			@Override
			public void getOrderList(String returnCode, String isLastPage, ArrayList<C_Orders> mList) {
			}

			@Override
			public void cancelOrder(String returnCode) {
			}

			@Override
			public void getDaybook(String returnCode, String isLastPage, ArrayList<DayBook> mList, String balance) {
			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage, String ewCount, List<String> ewNumbers) {
			}

			@Override
			public void getPrizableOrderList(String returnValue, String isLastPage, String totalNumber, ArrayList<String> numList) {
			}

			@Override
			public void scrapePrize(String code, String comments) {
			}

			@Override
			public void getUserStatus(String status) {
			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {
			}

			@Override
			public void registers(String code, String id) {
			}

			@Override
			public void modifyIdNumber(String code) {
			}

			// Last of the no-op callbacks. Any method added to HttpCallBack must be added here
			// too, or this anonymous class stops compiling.
			@Override
			public void modifyHoldingIdCardPicture(String code) {
			}
		});
	}
}
