/*
 * Shows one courier order's details and lets the user pay, cancel, add waybills, view bills, track
 * a shipped waybill or chat with the courier. onCreate sets up the views, the click handlers and
 * the OnLineLibraryUtil client. It then renders any order already held in C_IntentObj and requests
 * the order by id, and onResume requests it again whenever orderId is set. Server answers arrive
 * in the HttpCallBack registered by initapi and are posted to the main-thread handler; a fetched
 * order is stored in tempOrders and drawn by initDate. tempOrders is the state the order-related
 * click handlers read, and a confirmed cancellation also sends a chat notice to the courier and
 * opens the chat.
 */
package com.example.courierapp.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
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
import com.example.courier.bean.C_MessageBean;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.chat.C_ShowBIllActivity;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.home.C_OrderListAdapter;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_Contast;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.MessageContent;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.chat.AddExcpress;
import com.example.courierapp.chat.BatchAddExcpress;
import com.example.courierapp.chat.ChatActivity;
import com.example.courierapp.common.CustomDialog;
import com.example.courierapp.login.MotifyUserPageActivity;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.tool.Show_web_excpress;
import com.example.courierapp.utils.AsyncImageLoader;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.utils.LruCacheManager;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class B_Order extends Activity {
	private TextView money, carry, orderNum, c_order_status, orderid, paytime,
			titel;
	private String orderId;
	private ListView mListView;
	private C_OrderListAdapter mAdapter;
	private ImageView logo;
	private TextView name, companyName, counts, comments, first_pay,
			b_order_detailed_first_pay, cancelOrder, fetchAddress, back;
	private Button btn_see, btn_contact, b_order_add_btn;
	private OnLineLibraryUtil mOnline;
	private LinearLayout linearLayout, order_id_lay;
	private RelativeLayout order_num_lay, order_bottom, order_paytime_lay;
	int status;
	/**
	 * Formats amounts with exactly two decimals. Amounts arrive in hundredths and are divided by
	 * 100 first, so 1250 becomes "12.50".
	 */
	DecimalFormat df3 = new DecimalFormat("0.00");
	/**
	 * Created while the Activity is constructed on the main thread, so runnables posted here from
	 * the HTTP callbacks run on that thread and may touch views.
	 */
	private Handler handle = new Handler();
	private UserConfig mUserConfig = UserConfig.getInstance();
	/**
	 * The order currently shown. It is null until it is taken from C_IntentObj in onCreate or
	 * assigned by a successful getOrder callback.
	 */
	private C_Orders tempOrders = null;
	/**
	 * Shared bitmap memory cache from LruCacheManager, handed to every AsyncImageLoader this
	 * screen creates.
	 */
	private LruCache<String, Bitmap> mLruCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detailed);
		// The cache must be fetched before initDate runs below, because initDate may call
		// loadBitmap, which passes mLruCache to the loader.
		mLruCache = LruCacheManager.getLruCache();
		init();
		listener();
		// initapi creates mOnline, so it has to run before either getOrder call that follows.
		initapi();
		// An order held in C_IntentObj is drawn at once from that copy, and a fresh copy is
		// requested for the same id. The reply redraws the screen through the getOrder callback.
		if (C_IntentObj.getmC_Orders() != null) {
			orderId = C_IntentObj.getmC_Orders().getOrderId();
			tempOrders = C_IntentObj.getmC_Orders();
			initDate( C_IntentObj.getmC_Orders());
			mOnline.getOrder(mUserConfig.getAccountId(), C_IntentObj
					.getmC_Orders().getOrderId());
		}
		// Extras override orderId and trigger their own request, so when both sources are present
		// two requests go out. bundle.getString returns null for an absent "orderId" key, and
		// onResume then skips its refetch.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("orderId");
			mOnline.getOrder(mUserConfig.getAccountId(), orderId);

		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		carry = (TextView) findViewById(R.id.b_carry);
		cancelOrder = (TextView) findViewById(R.id.b_order_cancel);
		orderNum = (TextView) findViewById(R.id.b_order_detailed_numss);
		c_order_status = (TextView) findViewById(R.id.b_order_status);
		orderid = (TextView) findViewById(R.id.b_order_detailed_orderid);
		titel = (TextView) findViewById(R.id.app_title_textview);
		titel.setVisibility(View.VISIBLE);
		back = (TextView) findViewById(R.id.app_back_text2);
		paytime = (TextView) findViewById(R.id.b_order_detailed_paytime);
		money = (TextView) findViewById(R.id.b_order_detailed_moneys);
		counts = (TextView) findViewById(R.id.b_order_detailed_count);
		name = (TextView) findViewById(R.id.b_order_courier_name);
		companyName = (TextView) findViewById(R.id.b_order_courier_company);
		b_order_detailed_first_pay = (TextView) findViewById(R.id.b_order_detailed_first_pay);
		mListView = (ListView) findViewById(R.id.b_order_detailed_list);
		first_pay = (TextView) findViewById(R.id.b_order_detailed_first_pay_text);
		fetchAddress = (TextView) findViewById(R.id.b_order_fetch_text);
		comments = (TextView) findViewById(R.id.b_order_comments_text);
		order_id_lay = (LinearLayout) findViewById(R.id.b_order_detailed_orderid_lay);
		order_num_lay = (RelativeLayout) findViewById(R.id.b_order_num_list_lay);
		linearLayout = (LinearLayout) findViewById(R.id.b_order_detailed_money);
		order_bottom = (RelativeLayout) findViewById(R.id.b_order_detailed_bottom);
		order_paytime_lay = (RelativeLayout) findViewById(R.id.b_order_detailed_paytime_lay);
		// The title bar's add_btn is reused as the contact button: it gets the contact background
		// and is made visible.
		btn_contact = (Button) findViewById(R.id.add_btn);
		btn_contact.setBackgroundResource(R.drawable.btn_contact);
		btn_contact.setVisibility(View.VISIBLE);
		btn_see = (Button) findViewById(R.id.b_order_see_btn);
		b_order_add_btn = (Button) findViewById(R.id.b_order_add_btn);
		logo = (ImageView) findViewById(R.id.b_order_detailed_company_logo);

	}

	/**
	 * 初始化数据
	 * 
	 * @param mOrders
	 */
	private void initDate(C_Orders mOrders) {
		if (mOrders != null) {
			// The status string must be numeric, or Integer.valueOf throws NumberFormatException.
			// A value outside 0 to 5 matches no case and leaves the row visibility as it was.
			int status = Integer.valueOf(mOrders.getStatus());
			switch (status) {
			// Statuses 0, 1 and 2 all show the pending label with cancel and pay. They differ only
			// in rows: 0 hides the waybill list but shows the id, 1 hides the number and id rows,
			// and 2 shows the money block and the id.
			case 0:
				mListView.setVisibility(View.GONE);
				c_order_status.setText("待寄件");
				cancelOrder.setText("取消订单");
				carry.setVisibility(View.VISIBLE);
				carry.setText("付款");
				orderid.setText("订单编号：" + mOrders.getOrderId());
				break;
			case 1:
				c_order_status.setText("待寄件");
				cancelOrder.setText("取消订单");
				order_num_lay.setVisibility(View.GONE);
				carry.setVisibility(View.VISIBLE);
				carry.setText("付款");
				order_id_lay.setVisibility(View.GONE);
				break;
			case 2:
				c_order_status.setText("待寄件");
				cancelOrder.setText("取消订单");
				carry.setText("付款");
				carry.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
				order_id_lay.setVisibility(View.VISIBLE);
				orderid.setText("订单编号：" + mOrders.getOrderId());
				
				break;
			// Status 3 is the shipped state. It hides cancel, pay, the bottom bar and the add
			// button. Statuses 4 and 5 hide the same controls plus the list, number and id rows,
			// and differ only in their label.
			case 3:
				c_order_status.setText("已寄件");
				order_id_lay.setVisibility(View.VISIBLE);
				cancelOrder.setVisibility(View.GONE);
				carry.setVisibility(View.GONE);
				orderid.setText("订单编号：" + mOrders.getOrderId());
				linearLayout.setVisibility(View.VISIBLE);
				order_bottom.setVisibility(View.GONE);
				b_order_add_btn.setVisibility(View.GONE);
				break;
			case 4:
				mListView.setVisibility(View.GONE);
				c_order_status.setText("已超时");
				cancelOrder.setVisibility(View.GONE);
				carry.setVisibility(View.GONE);
				order_num_lay.setVisibility(View.GONE);
				order_id_lay.setVisibility(View.GONE);
				b_order_add_btn.setVisibility(View.GONE);
				break;
			case 5:
				mListView.setVisibility(View.GONE);
				c_order_status.setText("已取消");
				cancelOrder.setVisibility(View.GONE);
				carry.setVisibility(View.GONE);
				order_num_lay.setVisibility(View.GONE);
				order_id_lay.setVisibility(View.GONE);
				b_order_add_btn.setVisibility(View.GONE);
				break;
			}
			// This runs after the switch, so a non-null waybill list makes the list visible again
			// even for statuses 0, 4 and 5, which hid it. The cast needs getEwNumbers to return an
			// ArrayList at runtime, or it throws ClassCastException.
			if (mOrders.getEwNumbers() != null) {
				mAdapter = new C_OrderListAdapter(B_Order.this,
						(ArrayList<String>) mOrders.getEwNumbers(),
						mOrders.getStatus());
				mListView.setAdapter(mAdapter);
				mListView.setVisibility(View.VISIBLE);
			}else {
				mListView.setVisibility(View.GONE);
			}
			// getEwCount is a numeric string. For "3" the count row reads "3个". This is the only
			// place btn_see is made visible.
			if (Integer.valueOf(mOrders.getEwCount()) >= 1) {
				btn_see.setVisibility(View.VISIBLE);
				counts.setText(new StringBuilder(
						String.valueOf(mOrders.getEwCount())).append("个")
						.toString());

			}
			// Only statuses 2 and 3 show an amount. For orderMoney "1250", 1250 / 100.0 = 12.5,
			// which is shown as "¥ 12.50". Every other status shows the order number line instead.
			if (mOrders.getStatus().equals("2")
					|| mOrders.getStatus().equals("3")) {
				money.setText("¥ "
						+ df3.format(Integer.valueOf(mOrders.getOrderMoney())
								.intValue() / 100.0));
				orderNum.setVisibility(View.GONE);
			} else {
				orderNum.setText("订单编号 : " + mOrders.getOrderId());
			}
			if (mOrders.getStatus().equals("3")) {
				order_paytime_lay.setVisibility(View.VISIBLE);
				paytime.setText("付款时间：" + mOrders.getPayTime());
				paytime.setVisibility(View.VISIBLE);
			}
			companyName.setText(mOrders.getCourierCompanyName());
			name.setText(mOrders.getCourierName());
			titel.setText("订单详情");
			if (mOrders.getCourierCompanyLogoUrl() != null
					&& !mOrders.getCourierCompanyLogoUrl().equals("")) {
				// The file name is the text after the last "/", so "/img/a/logo.png" gives
				// "logo.png". A copy under the IMAGE_LOGO directory is decoded directly; without
				// one the logo is downloaded by loadBitmap.
				String[] name = mOrders.getCourierCompanyLogoUrl()
						.split("\\/");
				File f = new File(C_Contast.SDCARD_ROOT_PATH
						+ C_Contast.IMAGE_LOGO, name[name.length - 1]);
				if (f.exists()) {
					Bitmap bitmap = getLoacalBitmap(C_Contast.SDCARD_ROOT_PATH
							+ C_Contast.IMAGE_LOGO
							+ File.separator
							+ name[name.length - 1]);
					logo.setImageBitmap(bitmap);
				} else {
					String path = "http://img.courierapp.example"
							+ mOrders.getCourierCompanyLogoUrl();
					loadBitmap(path, logo, name[name.length - 1]);

				}
			} else {
				logo.setImageResource(R.drawable.headphoto);
			}
			// The literal text "null" counts as empty here, just like "", and the placeholder is
			// shown in its place.
			if (!mOrders.getFetchAddress().equals("null")
					&& !mOrders.getFetchAddress().equals("")) {
				fetchAddress.setText(CommonUtils.ToDBC(mOrders
						.getFetchAddress()));
			} else {
				fetchAddress.setText("空");
			}
			// An empty comment sets the placeholder as a hint rather than as text, so the view's
			// text is not set on this path.
			if (!mOrders.getComments().equals("null")
					&& !mOrders.getComments().equals("")) {
				comments.setText(mOrders.getComments());
			} else {
				comments.setHint("空");
			}
		}
	}

	/**
	 * ==================================================
	 * 
	 * 描述 加载图片
	 * 
	 * @param urlStr
	 *            url地址
	 * @param image
	 *            图片控件
	 * @param name
	 *            本地文件名
	 *            ==================================================
	 */
	private void loadBitmap(String urlStr, ImageView image, String name) {
		// The loader is given the target view and the shared cache. The cache is checked
		// synchronously before any download starts.
		AsyncImageLoader asyncLoader = new AsyncImageLoader(image, mLruCache,
				1, 150, 150);
		// On a memory hit the bitmap is shown at once and also written under the IMAGE_UNSPECIFIED
		// directory. On a miss the placeholder is shown and the loader is started with the URL.
		Bitmap bitmap = asyncLoader.getBitmapFromMemoryCache(urlStr);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
			saveBitmap(C_Contast.SDCARD_ROOT_PATH
					+ C_Contast.IMAGE_UNSPECIFIED, name, bitmap);

		} else {
			image.setImageResource(R.drawable.headphoto);
			asyncLoader.execute(urlStr);
		}
	}

	private void saveBitmap(String path, String fileName, Bitmap bm) {
		File f = new File(path, fileName);
		// An existing file is never overwritten. PNG is lossless, so Android ignores the quality
		// value of 90. Write errors, such as a missing directory, are printed and swallowed, and
		// the caller is not told.
		if (!f.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(f);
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

	/**
	 * ==================================================
	 * 
	 * 描述 加载本地图片
	 * 
	 * @param url
	 *            本地路径
	 * 
	 * @return 图片，文件不存在时为 null
	 * 
	 */

	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			// decodeStream returns null when the data is not a decodable image. So the result is
			// null for unreadable files as well as missing ones, and a null passed to
			// setImageBitmap leaves the logo view empty.
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 绑定事件
	 */
	private void listener() {
		// The click handlers act on tempOrders, which is set from the intent holder or by a
		// successful getOrder. Until then the buttons that are already shown do nothing.
		b_order_add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tempOrders == null) {
					return;
				}
				// The courier and order ids are stored in the static IntentObj holder before
				// either page opens, alongside the bundle extras.
				IntentObj.setCourierid(tempOrders.getCourierId());
				IntentObj.setOrder(tempOrders.getOrderId());
				// getEwCount is parsed as an int. An order that already has waybills goes to the
				// batch page, and one with none goes to the single-add page. The two bundles use
				// different keys for the company name, "companyName" and "name", and both pass
				// type "1".
				if (Integer.parseInt(tempOrders.getEwCount()) > 0) {
					Intent intent = new Intent(B_Order.this,
							BatchAddExcpress.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderId", tempOrders.getOrderId());
					bundle.putString("courierId", tempOrders.getCourierId());
					System.out.println("tempOrders.getCourierId()"+tempOrders.getCourierId());
					bundle.putString("companyName", tempOrders
							.getCourierCompanyName());
					bundle.putString("companyId", tempOrders.getCourierCompanyId());
					bundle.putString("userId", tempOrders.getUserId());
					bundle.putString("userName", tempOrders.getUserName());
					bundle.putString("type", "1");
					intent.putExtras(bundle);
					B_Order.this.startActivity(intent);
				} else {
					Intent intent = new Intent(B_Order.this, AddExcpress.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", tempOrders.getCourierCompanyName());
					bundle.putString("companyId", tempOrders.getCourierCompanyId());
					bundle.putString("courierId", tempOrders.getCourierId());
					bundle.putString("orderId", tempOrders.getOrderId());
					bundle.putString("userId", tempOrders.getUserId());
					bundle.putString("userName", tempOrders.getUserName());
					bundle.putString("type", "1");
					intent.putExtras(bundle);
					B_Order.this.startActivity(intent);
				}
			}
		});
		btn_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is no null check here, but initDate is the only code that shows this
				// button, and it runs only after tempOrders has been assigned. The order id
				// travels under the lower-case key "orderid".
				Intent intent = new Intent(B_Order.this,
						C_ShowBIllActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderid", tempOrders.getOrderId());
				bundle.putString("status", tempOrders.getStatus());
				bundle.putString("companyId",tempOrders.getCourierCompanyId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Only a shipped order (status "3") can be tracked. The clicked item is the
				// waybill number string from the adapter. The tracking page's company code is
				// looked up in the local company DAO by company id.
				if (tempOrders.getStatus().equals("3")) {
					String num = (String) mAdapter.getItem(position);
					Intent intent = new Intent(B_Order.this,
							Show_web_excpress.class);
					Bundle bundle = new Bundle();
					String companyCode = DatabaseBox.getInstance()
							.getmCompanyDao()
							.selectCom(tempOrders.getCourierCompanyId());
					bundle.putString("com", companyCode);
					bundle.putString("billid", num);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// Unshipped orders only get a toast saying tracking is unavailable until
					// payment.
					handle.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(B_Order.this, "订单未付款，暂时无法跟踪",
									Toast.LENGTH_SHORT).show();

						}
					});
				}
			}
		});
		carry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tempOrders == null) {
					return;
				}
				// The shared choose id is set to 2 before the page opens. The courier id and name
				// go under "userid" and "username". The amount is passed unscaled: the same
				// hundredths value that initDate divides by 100.
				IntentObj.setIntentChooseID(2);
				Intent intent = new Intent(B_Order.this,
						MotifyUserPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", tempOrders.getOrderId());
				bundle.putString("userid", tempOrders.getCourierId());
				bundle.putString("username", tempOrders.getCourierName());
				bundle.putString("money",
						String.valueOf(tempOrders.getOrderMoney()));
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				B_Order.this.finish();

			}
		});
		/**
		 * 联系快递员
		 */
		btn_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tempOrders == null) {
					return;
				}
				// The courier id is passed exactly as stored. The cancel flow lowercases and trims
				// it before opening the same chat page.
				Intent intent = new Intent(B_Order.this, ChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", tempOrders.getCourierId());
				bundle.putString("name", tempOrders.getCourierName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		cancelOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tempOrders == null) {
					return;
				}
				// The confirmation message ends with the order id. The request itself is sent only
				// from the dialog's positive button.
				showCancelDialog(B_Order.this, true, "是否取消订单:"
						+ tempOrders.getOrderId());
			}
		});

	}

	private void showCancelDialog(Context context, boolean cancelable,
			String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context,
				cancelable);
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
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// tempOrders is non-null here because the only caller returns early when
						// it is null. The result arrives later in the HttpCallBack cancelOrder
						// method.
						mOnline.cancelOrder(mUserConfig.getAccountId(),
								tempOrders.getOrderId());
					}
				});
		builder.create().show();
	}

	/**
	 * Builds a text chat message for the recipient, attaches the order data as message attributes,
	 * sends it, and stores a local copy. Called from the cancelOrder callback with the courier's
	 * id.
	 */
	private void sendText(MessageContent content, String recrvied) {
		System.out.println("取消接受者：" + recrvied + "发送内容：" + content);
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setReceipt(recrvied);
		// 文本类型body
		TextMessageBody body = new TextMessageBody(content.getContent());
		msg.addBody(body);
		msg.setAttribute("billid", content.getBillid());
		msg.setAttribute("messageId", content.getMessageId());
		msg.setAttribute("sendName", content.getSendName());
		msg.setAttribute("content", content.getContent());
		// The "orderId" attribute carries the same value as "billid", the order id set by the
		// caller.
		msg.setAttribute("orderId", content.getBillid());
		msg.setAttribute("isNew", "0");
		msg.setAttribute("head", mUserConfig.getHead());
		try {
			// sendMessage and the local insert share one try block, so an exception from the send
			// skips the local record. Any failure is only printed.
			EMChatManager.getInstance().sendMessage(msg);
			// The local copy is marked outgoing ("false" for incoming) and unread ("0"). It is
			// keyed by the recipient as sender, carries the courier's name, and is grouped under
			// the current account id.
			C_MessageBean mC_MessageBean = new C_MessageBean();
			mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh());
			mC_MessageBean.setMessage_iccome("false");
			mC_MessageBean.setMessage_sender(recrvied);
			mC_MessageBean.setMessage_text(content.getContent());
			mC_MessageBean.setMessage_bill_id(content.getBillid());
			mC_MessageBean.setMessage_isread("0");
			mC_MessageBean.setMessage_head(tempOrders.getUserHeadPictureUrl());
			mC_MessageBean.setMessage_name(tempOrders.getCourierName());
			mC_MessageBean.setMessage_count_id(mUserConfig.getAccountId());
			DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 初始化API
	 */
	private void initapi() {
		// One callback object receives every API result. Only getOrder and cancelOrder change this
		// screen; the other methods have no effect here.
		mOnline = new OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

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
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {

			}

			@Override
			public void getOrder(String returnCode, final C_Orders order) {
				// A null returnCode is treated as a timeout and shown as a toast. "1" means
				// success. Any other code is ignored without feedback.
				if (returnCode != null) {
					if (returnCode.equals("1")) {
						handle.post(new Runnable() {

							@Override
							public void run() {
								// tempOrders is assigned before initDate, so the click handlers
								// always act on the order that is on screen.
								tempOrders = order;
								initDate(order);
								// The discount is also in hundredths: 500 shows as "¥ 5.00". A
								// zero discount hides both the label and the value.
								if (order.getFirstAlipayWillDiscount() == 0) {
									first_pay.setText("¥ 0.00");
									first_pay.setVisibility(View.GONE);
									b_order_detailed_first_pay
											.setVisibility(View.GONE);
								} else {
									first_pay.setVisibility(View.VISIBLE);
									b_order_detailed_first_pay
											.setVisibility(View.VISIBLE);
									first_pay.setText("¥ "
											+ df3.format(((double) Integer
													.valueOf(
															order.getFirstAlipayWillDiscount())
													.intValue()) / 100));
								}
								// The pay time text is set whenever it is not the literal "null".
								// Its row, order_paytime_lay, is made visible only by initDate for
								// status 3.
								if (!order.getPayTime().equals("null")) {
									paytime.setText("付款时间："
											+ order.getPayTime());
									paytime.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				} else {
					handle.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(B_Order.this, "服务器连接超时，请稍后再试",
									Toast.LENGTH_SHORT).show();

						}
					});

				}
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
			public void getExpressBillList(String returnCode,
					String isLastPage, HashMap<String, ArrayList<ExpressBill>> map) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String ewCount, List<String> ewNumbers) {
				if (returnCode.equals("1")) {
					System.out.println("ewNumbers" + ewNumbers.size());
					handle.post(new Runnable() {

						@Override
						public void run() {

						}
					});
				}

			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> list) {

			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {

			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage, HashMap<String, ArrayList<BillListBean>> map) {

			}

			@Override
			public void getContactBill(String str, BillInfo mBillInfo) {

			}

			@Override
			public void getCUserInfo(String str, C_UserInfo user) {

			}

			@Override
			public void checkRegisterVerificationCode(String status) {

			}

			@Override
			public void cancelOrder(final String returnCode) {
				if (returnCode.equals("1")) {
					handle.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(B_Order.this, "订单已取消",
									Toast.LENGTH_SHORT).show();
							// The message id is seven characters of the current millisecond count,
							// starting at index 1. For example, "1234567890123" gives "2345678".
							String id = String.valueOf(
									System.currentTimeMillis()).substring(1, 8);
							MessageContent mMessageContent = new MessageContent();
							mMessageContent.setBillid(tempOrders.getOrderId());
							mMessageContent.setContent("取消订单通知 ["
									+ tempOrders.getOrderId() + "]"
									+ "\n地址：" + tempOrders.getFetchAddress()
									+ "\n该订单已被取消！");
							mMessageContent.setMessageId(id);
							mMessageContent.setSendName(mUserConfig.getName());
							// The courier id is lowercased and trimmed before use, both as the
							// chat recipient and as the chat page's user id.
							sendText(mMessageContent, tempOrders
									.getCourierId().toLowerCase()
									.trim());
							Intent intent = new Intent(B_Order.this,
									ChatActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("userId", tempOrders
									.getCourierId().toLowerCase()
									.trim());
							bundle.putString("name", tempOrders.getCourierName());
							intent.putExtras(bundle);
							startActivity(intent);
							// Finishing removes this screen, so leaving the chat does not return
							// to the cancelled order.
							B_Order.this.finish();
						}
					});
				} else {
					handle.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(B_Order.this, "订单取消失败，请重试",
									Toast.LENGTH_SHORT).show();

						}
					});
				}
			}

			@Override
			public void cancelContactBill(String returnValue) {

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
			public void getPoiFromBaidu(String returnValue,
					ArrayList<BaiduPoiBean> list) {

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
			public void query(String code, String message,
					ArrayList<TraceItemBean> list, String num, String com,
					String state) {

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
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber,
					ArrayList<String> numList) {

			}

			@Override
			public void getCouponBalance(String code, String mCouponBalance) {

			}
		});
	}

	@Override
	protected void onResume() {
		// Each return to this screen requests the order again, so changes made on the pay or
		// add-waybill pages show up here. On first launch this follows onCreate, so the order is
		// requested once more.
		if (orderId != null) {
			mOnline.getOrder(mUserConfig.getAccountId(), orderId);
		}
		super.onResume();
	}

}
