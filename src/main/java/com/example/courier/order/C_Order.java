/*
 * Shows one delivery order to the courier and lets them act on it: price it by scanning, edit its
 * bills or amount, cancel it, or chat with its customer. onCreate fills the page from the order
 * cached in C_IntentObj, then asks the server for the same order through C_OnLineLibraryUtil. The
 * server answers arrive in the HttpCallBack set up in initApi, which posts each UI change through
 * the handle Handler. tempOrders holds the current order and is read by every click handler and by
 * the cancel flow. A successful cancel sends a chat notice to the customer, stores it locally,
 * opens the chat page and closes this one.
 */
package com.example.courier.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.chat.C_ChatActivity;
import com.example.courier.chat.C_ShowBIllActivity;
import com.example.courier.chat.timepick.C_TimeActivity;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.home.C_OrderListAdapter;
import com.example.courier.login.C_MotifyUserPageActivity;
import com.example.courier.login.C_UserConfig;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_Contast;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.MessageContent;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.chat.AddExcpress;
import com.example.courierapp.chat.BatchAddExcpress;
import com.example.courierapp.common.CustomDialog;
import com.example.courierapp.image.download.AsyncImageLoader;
import com.example.courierapp.tool.Show_web_excpress;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.utils.IntentObj;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Order detail screen; the status code of the order decides which parts of the layout stay visible
 * and which actions are offered.
 */
public class C_Order extends Activity {
	/** 显示订单详情页面 */
	private TextView cancelOrder;// 取消订单
	private TextView carry;// 快递单录入
	private TextView orderNum;// 订单编号
	private TextView orderid;// 订单编号
	private TextView c_order_status;// 订单状态
	private TextView money;// 金额
	private TextView counts;// 快件数量
	private TextView titel;// 标题
	private TextView first_pay;//首次支付
	private TextView paytime;//付款时间
	private TextView numMore;
	private TextView comments, name, fetchAddress,c_order_detailed_first_pay;
	private Button money_btn, c_order_motify_num_btn;// 录入金额按钮和修改快递单号按钮
	/**
	 * Points at the live instance from onCreate until onDestroy sets it back to null, so other
	 * code can reach this page while it exists.
	 */
	public static C_Order activity;
	private ListView mListView;// 列表
	private ImageView c_order_detailed_company_logo;
	private LinearLayout linearLayout;// 金额父布局
	private RelativeLayout order_id_lay,c_order_detailed_num_faly,order_bottom;//订单编号布局，快件数布局，底部布局
	/**
	 * Numeric order status parsed in initDate; it picks the layout branch.
	 */
	int status;
	private C_OnLineLibraryUtil C_Online;// webservice对象
	private AsyncImageLoader imageLoader;
	/**
	 * Built when the activity object is created, so it posts to the main thread's looper; the
	 * server callbacks use it to touch views.
	 */
	private Handler handle = new Handler();
	private TextView back;
	private Button btn_contact;
	/**
	 * Current order that the buttons act on; it is set from C_IntentObj in onCreate or from the
	 * getOrder response.
	 */
	private C_Orders tempOrders = null;
	private C_UserConfig c_UserConfig = C_UserConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_order_detailed);
		imageLoader = new AsyncImageLoader(this);
		activity = this;
		init();
		listener();
		initApi();
		// A cached order is drawn at once and then fetched again, so the discount field and bill
		// count come from the fresh server copy.
		if (C_IntentObj.getmC_Orders() != null) {
		    tempOrders=C_IntentObj.getmC_Orders();
			initDate(C_IntentObj.getmC_Orders());
			C_Online.getOrder(c_UserConfig.getAccountId(), C_IntentObj.getmC_Orders().getOrderId());
		}
		// A page opened with only an "orderId" extra shows nothing until getOrder returns, and
		// tempOrders stays null until then, so the buttons shown before it ignore taps.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String orderId = bundle.getString("orderId");
			C_Online.getOrder(c_UserConfig.getAccountId(), orderId);
		}
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		carry = (TextView) findViewById(R.id.c_carry);
		cancelOrder=(TextView) findViewById(R.id.c_order_cancel);

		orderNum=(TextView)findViewById(R.id.c_order_detailed_numss);
		orderid=(TextView)findViewById(R.id.c_order_detailed_orderid);
		c_order_status=(TextView)findViewById(R.id.c_order_status);
		titel=(TextView)findViewById(R.id.app_title_textview);
		titel.setVisibility(View.VISIBLE);
		back=(TextView)findViewById(R.id.app_back_text2);
		paytime=(TextView)findViewById(R.id.c_order_detailed_paytime);
		money=(TextView)findViewById(R.id.c_order_detailed_moneys);
		counts=(TextView)findViewById(R.id.c_order_detailed_counts);
		first_pay=(TextView)findViewById(R.id.c_order_detailed_first_pay_text);
		name=(TextView)findViewById(R.id.c_order_courier_name);
		numMore=(TextView)findViewById(R.id.c_detailed_num_more);
		fetchAddress =(TextView)findViewById(R.id.c_order_fetch_text);
		comments =(TextView)findViewById(R.id.c_order_comments_text);
		c_order_detailed_first_pay =(TextView)findViewById(R.id.c_order_detailed_first_pay);
		c_order_detailed_company_logo =(ImageView)findViewById(R.id.c_order_detailed_company_logo);
		money_btn = (Button) findViewById(R.id.c_order_motify_money_btn);
		c_order_motify_num_btn = (Button) findViewById(R.id.c_order_motify_num_btn);

		mListView = (ListView) findViewById(R.id.c_order_detailed_list);

		linearLayout = (LinearLayout) findViewById(R.id.c_order_detailed_money);

		order_id_lay=(RelativeLayout) findViewById(R.id.c_order_detailed_orderid_lay);
		c_order_detailed_num_faly=(RelativeLayout) findViewById(R.id.c_order_detailed_num_faly);
		order_bottom=(RelativeLayout) findViewById(R.id.c_order_detailed_bottom);
		/**联系人按钮**/
		btn_contact = (Button) findViewById(R.id.add_btn);
		btn_contact.setBackgroundResource(R.drawable.btn_contact);
		btn_contact.setVisibility(View.VISIBLE);
	}
	/**
	 * Always prints two decimals; amounts are stored in hundredths, so 1250 is divided by 100 to
	 * 12.5 and shown as "12.50".
	 */
	DecimalFormat   df3=new   DecimalFormat( "0.00");
	private void initDate(C_Orders mC_Orders) {

		if (mC_Orders != null) {
			// Integer.valueOf throws NumberFormatException on a status that is not numeric; a
			// number outside 0 to 5 matches no case and leaves the layout defaults in place.
			status = Integer.valueOf(mC_Orders.getStatus());
			switch (status) {
			case 0:// 未揽件
				c_order_status.setText("待寄件");
				cancelOrder.setText("取消订单");
				linearLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				carry.setText("扫单定价");
				break;
			// Status 1 is laid out exactly like status 0: no amount, no bill list, and the carry
			// button labelled for scan pricing.
			case 1:
				c_order_status.setText("待寄件");
				cancelOrder.setText("取消订单");
				linearLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				carry.setText("扫单定价");
				break;
			// Status 2 swaps the scan button for the order-id row, the bill-count row and the
			// edit-bills button; numMore stays hidden until the order is paid.
			case 2:
				/* 已揽件 */
				c_order_status.setText("待寄件");
				cancelOrder.setText("取消订单");
				carry.setVisibility(View.GONE);
				order_id_lay.setVisibility(View.VISIBLE);
				c_order_detailed_num_faly.setVisibility(View.VISIBLE);
				orderid.setText("订单编号："+mC_Orders.getOrderId());
				c_order_motify_num_btn.setVisibility(View.VISIBLE);
				numMore.setVisibility(View.GONE);
				break;
			// Paid orders are read-only, so the cancel, scan and money buttons and the whole
			// bottom bar are hidden.
			case 3:// 已经付款
				c_order_status.setText("已寄件");
				orderid.setText("订单编号："+mC_Orders.getOrderId());
				order_id_lay.setVisibility(View.VISIBLE);
				c_order_detailed_num_faly.setVisibility(View.VISIBLE);
				cancelOrder.setVisibility(View.GONE);
				carry.setVisibility(View.GONE);
				money_btn.setVisibility(View.GONE);
				order_bottom.setVisibility(View.GONE);
				break;
			// Statuses 4 and 5 hide the same views and differ only in the status text.
			case 4:// 已经过期
				mListView.setVisibility(View.GONE);
				c_order_status.setText("已超时");
				cancelOrder.setVisibility(View.GONE);
				linearLayout.setVisibility(View.GONE);
				carry.setVisibility(View.GONE);
				c_order_detailed_num_faly.setVisibility(View.GONE);
				order_id_lay.setVisibility(View.GONE);
				break;
			case 5:
				mListView.setVisibility(View.GONE);
				c_order_status.setText("已取消");
				cancelOrder.setVisibility(View.GONE);
				carry.setVisibility(View.GONE);
				linearLayout.setVisibility(View.GONE);
				c_order_detailed_num_faly.setVisibility(View.GONE);
				order_id_lay.setVisibility(View.GONE);
				break;
			}
			name.setText(mC_Orders.getUserName());
			// Without a bill list the list view is hidden; with one, the count and the adapter
			// come from the same list.
			if(mC_Orders.getEwNumbers()!=null){
				counts.setText("数量: " + mC_Orders.getEwNumbers().size() + "个");
				// The cast works only if getEwNumbers really returns an ArrayList; the adapter
				// also gets the status string.
				mAdapter = new C_OrderListAdapter(C_Order.this,(ArrayList<String>) mC_Orders.getEwNumbers(), mC_Orders.getStatus());
				mListView.setAdapter(mAdapter);
			}else{
				mListView.setVisibility(View.GONE);
			}

			// Only statuses 2 and 3 show an amount; the others show the order id in orderNum
			// instead.
			if(mC_Orders.getStatus().equals("2") || mC_Orders.getStatus().equals("3")){
				money.setText("¥ "+df3.format(mC_Orders.getOrderMoney()/(double)100));
				orderNum.setVisibility(View.GONE);
			}else{
				orderNum.setText("订单编号："+mC_Orders.getOrderId());
			}
			if(mC_Orders.getStatus().equals("3")){
				paytime.setText("付款时间："+mC_Orders.getPayTime());
				paytime.setVisibility(View.VISIBLE);
				// getEwCount is parsed as an integer; "more" is offered only when a paid order has
				// two or more bills.
				if(Integer.valueOf(mC_Orders.getEwCount())>1){
					numMore.setVisibility(View.VISIBLE);
				}
			}
			titel.setText("订单详情");
			// The prefix is always joined on, so imgUrl is never empty even when the picture path
			// is missing.
			String imgUrl = C_Contast.IMAGE_URL + mC_Orders.getUserHeadPictureUrl();

			// The tag records which URL this view expects, and the default head picture shows
			// until a bitmap arrives.
			c_order_detailed_company_logo.setTag(imgUrl);
			c_order_detailed_company_logo.setImageResource(R.drawable.headphoto);
			if (imgUrl != null && !imgUrl.equals("")) {
				Bitmap bmp = imageLoader.loadImage(c_order_detailed_company_logo, imgUrl, new AsyncImageLoader.ImageDownloadedCallBack() {
					@Override
					public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {
						// A late download is dropped if the view's tag has moved to another URL in
						// the meantime.
						if (imageView.getTag() != null && imageView.getTag().equals(imgUrl))
							imageView.setImageBitmap(bitmap);
					}
				});
				// loadImage can return a bitmap right away, for example from a cache, and then it
				// is shown at once without waiting for the callback.
				if (null != bmp) {
					c_order_detailed_company_logo.setImageBitmap(bmp);
				}
			}
			// The address goes through CommonUtils.ToDBC before it is shown.
			fetchAddress.setText(CommonUtils.ToDBC(mC_Orders.getFetchAddress()));
			// The literal text "null" and an empty string both count as no comment, and the hint
			// "空" shows in their place.
			if(!mC_Orders.getComments().equals("null")&&!mC_Orders.getComments().equals("") ){
				comments.setText(mC_Orders.getComments());
			}
			else{
				comments.setHint("空");
			}

		}
	}

	private C_OrderListAdapter mAdapter;
	/**
	 * 监听器
	 */
	private void listener() {
		// Opens the full bill list of the order, passing its id, status and company id.
		numMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(C_Order.this,C_ShowBIllActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderid", tempOrders.getOrderId());
				bundle.putString("status",tempOrders.getStatus());
				bundle.putString("companyId", tempOrders.getCourierCompanyId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
				// Tapping a bill opens tracking only for paid orders, status "3"; in every other
				// status the tap does nothing.
				if(tempOrders.getStatus().equals("3")){
					String num =(String) mAdapter.getItem(position);
					Intent intent = new Intent(C_Order.this,Show_web_excpress.class);
					Bundle bundle = new Bundle();
					// The company id is mapped to the company code that the tracking page expects,
					// through the local company table.
					String companyCode = DatabaseBox.getInstance().getmCompanyDao().selectCom(tempOrders.getCourierCompanyId());
					bundle.putString("com", companyCode);
					bundle.putString("billid", num);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		carry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tempOrders == null) return;
				// The order id is kept in IntentObj as well as in the extras passed to
				// AddExcpress.
				IntentObj.setOrder(tempOrders.getOrderId());
				        Intent intent = new Intent(C_Order.this,
								AddExcpress.class);
						Bundle bundle = new Bundle();
						bundle.putString("name", tempOrders.getCourierCompanyName());
						bundle.putString("companyId", tempOrders.getCourierCompanyId());
						bundle.putString("courierId", tempOrders.getCourierId());
						bundle.putString("orderId", tempOrders.getOrderId());
						bundle.putString("userId", tempOrders.getUserId());
				        bundle.putString("userName", tempOrders.getUserName());
						bundle.putString("type", "0");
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
		// Opens the amount-entry page; the new amount comes back through C_IntentObj.getMoney in
		// onResume.
		money_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tempOrders == null) return;
				// The value 8 is stored in C_IntentObj before the shared page opens.
				C_IntentObj.setIntentChooseID(8);
				Intent intent = new Intent(C_Order.this, C_MotifyUserPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", tempOrders.getOrderId());
				bundle.putString("money", String.valueOf(tempOrders.getOrderMoney()));
				bundle.putString("userid", tempOrders.getUserId());
				bundle.putString("username", tempOrders.getUserName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Opens batch bill entry for a collected order, putting the order and courier ids in
		// IntentObj first.
		c_order_motify_num_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentObj.setOrder(tempOrders.getOrderId());
				IntentObj.setCourierid(tempOrders.getCourierId());

				        Intent intent = new Intent(C_Order.this,
								BatchAddExcpress.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderId", tempOrders.getOrderId());
						bundle.putString("companyName", tempOrders.getCourierCompanyName());
						bundle.putString("companyId", tempOrders.getCourierCompanyId());
						bundle.putString("userId", tempOrders.getUserId());
				        bundle.putString("userName", tempOrders.getUserName());
						bundle.putString("type", "0");
						intent.putExtras(bundle);
						startActivity(intent);
			}
		});
		// Only shows a confirmation; the server call happens in showCancelDialog's "是" button.
		cancelOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (tempOrders == null) return;
				showCancelDialog(C_Order.this,true,"是否取消订单："+tempOrders.getOrderId());
			}
		});
		btn_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tempOrders == null) return;
				Intent intent = new Intent(C_Order.this, C_ChatActivity.class);
				Bundle bundle = new Bundle();
				// The customer id is lowercased before it is used as the chat peer id.
				bundle.putString("userId", tempOrders.getUserId().toLowerCase());
				bundle.putString("name", tempOrders.getUserName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	
	}
	/** 取消订单 */
	private void showCancelDialog(Context context, boolean isShow,String message) {
		// "否" only closes the dialog; "是" closes it and sends cancelOrder for tempOrders, and the
		// result arrives in the cancelOrder callback in initApi.
		CustomDialog.Builder builder = new CustomDialog.Builder(context, isShow);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						C_Online.cancelOrder(c_UserConfig.getAccountId(), tempOrders.getOrderId());
					}
				});
		builder.create().show();
	}
	
	/** initialize C_OnLineLibraryUtil Interface */
	private void initApi() {
		// The util is bound to this activity, and the callback set next receives every kind of
		// server response; this page acts only on planOrder, getOrder and cancelOrder.
		C_Online = new C_OnLineLibraryUtil(this);
		C_Online.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
			@Override
			public void addEwsToOrder(String returnCode) {

			}

			@Override
			public void userRegister(Map<String, Object> registerInfo) {
			}

			@Override
			public void userLogin(Map<String, Object> loginInfo) {

			}

			@Override
			public void setRateOfCourier(String returnCode) {

			}

			@Override
			public void setOrderMoney(String returnCode) {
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
			public void refuseContactBill(String code) {

			}

			@Override
			public void reaudit(String status) {

			}

			@Override
			public void planOrder(String returnCode) {
				// Return code "1" means success; any other code, including an empty one, takes the
				// failure toast path.
				if (returnCode.equals("1")) {
					handle.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(C_Order.this,
									C_TimeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("userid", tempOrders.getUserId());
							bundle.putString("userName", tempOrders.getUserName());
							bundle.putString("orderid", tempOrders.getOrderId());
							intent.putExtras(bundle);
							startActivity(intent);
							// This page finishes after opening the time picker, so back from there
							// does not return to it.
							C_Order.this.finish();
						}
					});
				} else {
					handle.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_Order.this, "订单确认失败，请重新确定接单", Toast.LENGTH_SHORT)
									.show();
						}
					});

				}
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
			public void modifyEwOfOrder(String returnCode) {

			}

			@Override
			public void modifyAlipayAccount(String returnCode) {

			}

			@Override
			public void getUserInfo(String returnCode, C_UserInfo user) {

			}

			@Override
			public void getRateOfCourier(String code,
					ArrayList<C_Rates> mC_Rates) {

			}

			@Override
			public void getRateOfCompany(String code,
					ArrayList<C_Rates> mC_Rates) {

			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mC_Orders) {

			}

			@Override
			public void getOrder(String returnCode, final C_Orders order) {
				// A non-success getOrder reply is ignored, and the page keeps whatever it showed
				// before.
				if (returnCode.equals("1")) {
					handle.post(new Runnable() {
						@Override
						public void run() {
							// The fresh order replaces tempOrders even when the cached copy was
							// drawn, so the buttons act on server data from here on.
							tempOrders=order;
							// Redraws only when no cached order existed, so a page opened from
							// C_IntentObj is not laid out twice.
							if(C_IntentObj.getmC_Orders() == null){
							    initDate(order);
							}
							// A zero first-payment discount hides both the label and the value;
							// otherwise it is shown in hundredths, so 300 becomes "¥ 3.00".
							if(order.getFirstAlipayWillDiscount()==0){
								first_pay.setText("¥ 0.00");
								first_pay.setVisibility(View.GONE);
								c_order_detailed_first_pay.setVisibility(View.GONE);
							}else{
								first_pay.setVisibility(View.VISIBLE);
								c_order_detailed_first_pay.setVisibility(View.VISIBLE);
								first_pay.setText("¥ "+df3.format(order.getFirstAlipayWillDiscount()/(double)100 ));
							}
							// The bill count shown is updated from the server list even after a
							// cached initDate.
							if (order.getEwNumbers() != null) {
								counts.setText("数量: " + order.getEwNumbers().size()+ "个");
							}
						}
					});
				}
			}

			@Override
			public void getExpressList(String returnCode,
					List<C_Express> mC_Express) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> mList) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String ewCount, final List<String> ewNumbers) {
				// A success reply posts a Runnable with an empty body, so this page shows nothing
				// from it.
				if (returnCode.equals("1")) {
					handle.post(new Runnable() {

						@Override
						public void run() {
						}
					});
				}
			}

			@Override
			public void getDaybook(String returnCode, String isLastPage,
					ArrayList<DayBook> mDaybook, String balance) {

			}

			@Override
			public void getCourierInfo(String code, UserInfo mUserInfo) {

			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {

			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage, ArrayList<C_Billbean> mList) {

			}

			@Override
			public void getContactBill(String returnCode, C_BillInfo mBillInfo) {

			}

			@Override
			public void encash(String returnCode) {

			}

			@Override
			public void deleteEwFromOrder(String returnCode) {

			}

			@Override
			public void checkRegisterVerificationCode(String status) {

			}

			@Override
			public void cancelOrder(String returnCode) {
				// On success the customer is notified, the chat with them opens and this page
				// closes; on failure a retry toast is shown.
				if (returnCode.equals("1")) {
					handle.post(new Runnable() {
						@Override
						public void run() {
							// Characters 1 to 7 of the current millisecond count become the
							// message id; for 1234567890123 the id is "2345678".
							String messageId = String.valueOf(System.currentTimeMillis()).subSequence(1, 8).toString();
							MessageContent mMessageContent = new MessageContent();
							mMessageContent.setBillid(tempOrders.getOrderId());
							mMessageContent.setContent("取消订单通知 ["+ tempOrders.getOrderId() + "]\n该订单已被取消！");
							mMessageContent.setMessageId(messageId);
							mMessageContent.setSendName(c_UserConfig.getName());
							// The receiver id is lowercased and trimmed to match the chat peer id
							// used below.
							sendText(mMessageContent,tempOrders.getUserId().toLowerCase().trim());
							Toast.makeText(C_Order.this, "订单已取消", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(C_Order.this, C_ChatActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("userId", tempOrders.getUserId().toLowerCase().trim());
							bundle.putString("name", tempOrders.getUserName());
							intent.putExtras(bundle);
							startActivity(intent);
							// Finishing after startActivity means back from the chat skips this
							// cancelled order.
							finish();
						}
					});
				} else {
					handle.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(C_Order.this, "订单取消失败，请重试", Toast.LENGTH_SHORT).show();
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
			public void modifyHoldingIdCardPicture(String code) {
				
			}

			@Override
			public void registers(String code, String userId) {
				
			}

			@Override
			public void modifyIdNumber(String code) {
				
			}

			@Override
			public void scrapePrize(String code, String comments) {
				
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber, ArrayList<String> list) {
				
			}
		});
	}

	/** 发送消息到用户端 */
	private void sendText(MessageContent content, String recrvied) {
		System.out.println("接收取消订单消息ID："+recrvied+"发送内容："+content);
		// The text body and the extra attributes carry the same content, so the receiver can read
		// it either way; billid and orderId both hold the order id.
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// setReceipt sets the receiving user id of the message.
		msg.setReceipt(recrvied);

		TextMessageBody body = new TextMessageBody(content.getContent());

		// 添加消息内容
		msg.addBody(body);
		msg.setAttribute("billid", content.getBillid());
		msg.setAttribute("messageId", content.getMessageId());
		msg.setAttribute("sendName", content.getSendName());
		msg.setAttribute("content", content.getContent());
		msg.setAttribute("orderId", content.getBillid());
		// Fields the receiving side reads to show the notice: isNew is "0", and head is the
		// sender's own picture URL from C_UserConfig.
		msg.setAttribute("isNew", "0");
		msg.setAttribute("head", c_UserConfig.getHeadurl());
		try {
			EMChatManager.getInstance().sendMessage(msg);
			Log.d("chatdemo", "消息发送成功:" + msg.toString());
			// The local copy is written only after sendMessage returns without throwing; it is
			// stored as outgoing ("false") and unread ("0") under the current account id.
			C_MessageBean mC_MessageBean = new C_MessageBean();
			mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh());
			mC_MessageBean.setMessage_iccome("false");
			mC_MessageBean.setMessage_sender(recrvied);
			mC_MessageBean.setMessage_text(content.getContent());
			mC_MessageBean.setMessage_bill_id(tempOrders.getOrderId());
			mC_MessageBean.setMessage_isread("0");
			mC_MessageBean.setMessage_head(tempOrders.getCourierHeadPictureUrl());
			mC_MessageBean.setMessage_name(tempOrders.getUserName());
			mC_MessageBean.setMessage_count_id(c_UserConfig.getAccountId());
			DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
		}
		catch (Exception e) {
			// Any exception, from sending or from the database insert, is printed and swallowed,
			// so the cancel flow still shows its toast and opens the chat.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// A money value left in C_IntentObj by the amount-entry page replaces the shown amount
		// as-is, without the two-decimal formatting used in initDate, and is cleared once shown.
		if(C_IntentObj.getMoney()!=null){
		    money.setText("¥"+C_IntentObj.getMoney());
		    C_IntentObj.setMoney(null);
		}
		// The pending express list in IntentObj is cleared each time this page comes to the front.
		IntentObj.clearExcpressList();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Cleared so that other code holding C_Order.activity does not reach a destroyed page.
		activity = null;
		super.onDestroy();
	}
}
