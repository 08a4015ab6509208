/*
 * Shows a form for sending a pickup request to one courier and, once the server accepts it, tells
 * that courier by chat. onCreate builds the views, the listeners and the OnLineLibraryUtil client,
 * then reads the courier's details from the intent extras and asks for the courier's online
 * status. Tapping send reads the address fields into addresser and calls newOrder, passing a flag
 * taken from isOnline. The server's reply comes back through the client's callback, which posts UI
 * work to the main-thread handler. On success the callback builds a notice from addresser and the
 * comments field, sends it with sendText, saves a copy in the local message table and closes the
 * screen.
 */
package com.example.courierapp.details;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.example.courier.bean.AddressBean;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.utils.C_CommonUtils;
import com.example.courierapp.MApplication;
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
import com.example.courierapp.image.download.AsyncImageLoader;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.utils.PreferenceUtils;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostAddress extends Activity {

	private TextView title, back;
	
	/**
	 * Created while the activity is built on the main thread, so every handler.post from a client
	 * callback runs its toasts and view changes on that thread.
	 */
	private Handler handler = new Handler();
	private Button send_address;

	private TextView companyNameText,courierNameText;
	private ImageView companyLogo;
	
	/**
	 * Set from intent extras in initBundle. courierid is passed to the server calls as it stands,
	 * but is lowercased and trimmed before being used as the chat recipient.
	 */
	private String courierid, courierName,companyUrl,companyName,mPhone;
	
	private TextView mAddress;
	private EditText mAddressDetailed,mCommnets;

	private AsyncImageLoader imageLoader;
	private UserConfig mUserConfig = UserConfig.getInstance();

	/**
	 * Written by the send click just before newOrder is called, then read in the newOrder callback
	 * to build the notice, so the notice shows the address as it was at click time.
	 */
	AddressBean addresser = new AddressBean();

	/**
	 * Starts false and only getUserStatus sets it, to true. It is never set back to false here. It
	 * picks the "1" or "0" flag sent with the order.
	 */
	private boolean isOnline = false;
	
	private TextView touch;
	private OnLineLibraryUtil mOline;
	
	private PreferenceUtils mPreferenceUtils;
	
	/**
	 * initApi must run before initBundle, because initBundle calls mOline.getUserStatus and mOline
	 * is only created in initApi. init must run before initListen, because the listeners attach to
	 * views found in init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_post_address);
		init();
		initListen();
		initApi();
		Bundle bundle = getIntent().getExtras();
		initBundle(bundle);
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("给快递员留言");
		
		send_address = (Button) findViewById(R.id.b_post_address_save_btn);
		
		back = (TextView) findViewById(R.id.app_back_text2);
		
		companyNameText = (TextView) findViewById(R.id.b_post_address_bottom_company);
		courierNameText = (TextView) findViewById(R.id.b_post_address_bottom_courier_name);
		companyLogo = (ImageView) findViewById(R.id.b_post_address_bottom_company_logo);
		mAddress = (TextView) findViewById(R.id.b_post_address_unit_input);
		mAddressDetailed = (EditText) findViewById(R.id.b_post_address_input);
		mCommnets = (EditText) findViewById(R.id.b_post_address_pencil_input);
		
		imageLoader = new AsyncImageLoader(this);
		
	}
	/** 解析Bundle
	 * @param bundle
	 */
	private void initBundle(Bundle bundle){
		// With no extras, the courier fields, labels and logo are left unset, but the status query
		// below still runs.
		if(bundle!=null){
			courierid = bundle.getString("courierid");
			courierName = bundle.getString("courierName");
			companyUrl = bundle.getString("companyUrl");
			companyName = bundle.getString("companyName");
			mPhone = bundle.getString("courierPhone");
			
			companyNameText.setText(companyName);
			courierNameText.setText(courierName);
			
			// The logo path from the extras is relative and is joined to a fixed host prefix.
			final String imgUrl = "http://img.example" + companyUrl;
			// The tag records which URL this view is waiting for. The download callback checks it
			// before drawing.
			companyLogo.setTag(imgUrl);
			// A placeholder shows until a bitmap is available.
			companyLogo.setImageResource(R.drawable.headphoto);
			if (imgUrl != null && !imgUrl.equals("")) {
				// loadImage can hand back a bitmap at once, which is drawn below, or deliver one
				// later through the callback. Both paths draw into companyLogo.
				Bitmap bitmap = imageLoader.loadImage(companyLogo,
						imgUrl, new AsyncImageLoader.ImageDownloadedCallBack() {
							@Override
							public void onImageDownloaded(
									ImageView mImageView,
									Bitmap bitmap) {
								// A late download is drawn only if the view's tag still matches
								// this URL, so an image for another URL cannot replace the current
								// one.
								if (mImageView.getTag() != null
										&& mImageView
												.getTag()
												.equals(imgUrl)) {
									mImageView
											.setImageBitmap(bitmap);
								}
							}
						});
				
				if (bitmap != null) {
					companyLogo.setImageBitmap(bitmap);
				}
			}
		}
		mPreferenceUtils = PreferenceUtils.getInstance(this);
		// Status is only requested when a stored key is present. The answer arrives later in
		// getUserStatus. If the user taps send before it arrives, the order goes out with flag
		// "0".
		if(!mPreferenceUtils.getEMCKey().equals("")){
			mOline.getUserStatus(courierid, mPreferenceUtils.getEMCKey());
		}
	}
	/**
	 * Runs on every resume. A place name held in IntentObj takes priority; otherwise the nearby
	 * address from UserConfig is shown.
	 */
	@Override
	protected void onResume() {
		if (IntentObj.getBaiduPoiBean() != null) {
			mAddress.setText(IntentObj.getBaiduPoiBean().getName());
		} else {
			mAddress.setText(mUserConfig.getNearAdd());
		}
		super.onResume();
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListen() {

		send_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three fields are read at the moment of the tap.
				final String unit = mAddress.getText().toString();
				final String detail = mAddressDetailed.getText().toString();
				final String mComments = mCommnets.getText().toString();
				// The user's token is stored as the address id.
				addresser.setS_address_id(mUserConfig.getToken());
				addresser.setS_address_unit(unit);
				addresser.setS_address_detail(detail);
				// Unit and detail are joined with no separator, for example "Block 5" and "Room
				// 201" become "Block 5Room 201".
				final String  fetchAddress = unit + detail;
				// The two calls differ only in the flag: "1" when the courier was reported online,
				// "0" otherwise. The outcome arrives in the newOrder callback.
				if (isOnline) {
					mOline.newOrder(mUserConfig.getAccountId(), courierid, mUserConfig.getToken(), 
							fetchAddress, "1", mComments, MApplication.latitude,MApplication.longitude);
				} else {
					mOline.newOrder(mUserConfig.getAccountId(), courierid, mUserConfig.getToken(), 
							fetchAddress, "0", mComments, MApplication.latitude,MApplication.longitude);
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 初始化接口类
	 */
	private void initApi(){
		mOline = new OnLineLibraryUtil(this);
		// OnLineLibraryUtil calls these methods with server replies. Only newOrder and
		// getUserStatus do anything on this screen; every other method is left empty.
		mOline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {
			@Override
			public void newOrder(final String returnCode,final String orderId) {
				// "1" means success. Codes "2" to "6" each show one toast: parameter error, server
				// error, customer not found, courier not found, express unit not found. Any other
				// code is ignored and the user sees nothing.
				if (returnCode.equals("1")) {
					handler.post(new Runnable() {
						public void run() {
							// The message id is seven characters taken from the millisecond clock,
							// from index 1 up to index 8. For example, 1234567890123 gives
							// "2345678".
							String id = String.valueOf(
									System.currentTimeMillis())
									.substring(1, 8);
							MessageContent mMessageContent = new MessageContent();
							mMessageContent.setBillid(orderId);
							// 填写消息内容
							String notice = "揽件通知" + "  ["
									+ orderId + "]\n" + "地址:"
									+ addresser.getS_address_unit()
									+ addresser.getS_address_detail();
							// The comment is read from the field again when the reply arrives, not
							// taken from the value sent with the order. It is added on its own
							// line only when it is not empty.
							String comments = mCommnets.getText().toString();
							if(comments.length()>0){
								 notice+="\n"+"留言:"+comments;
							}
							mMessageContent.setContent(notice);
							
							mMessageContent.setMessageId(id);
							mMessageContent.setSendName(mUserConfig.getName());
							mMessageContent.setBillid(orderId);
							// 填写目标用户
							sendText(
									mMessageContent,
									courierid.toLowerCase().trim());
						// sendText catches its own exceptions, so the success toast shows and the
						// screen closes even if the chat send fails.
						Toast.makeText(PostAddress.this,
									"下单成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				} else if (returnCode.equals("2")) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(PostAddress.this,
									"参数异常",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else if (returnCode.equals("3")) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(PostAddress.this,
									"服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else if (returnCode.equals("4")) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(PostAddress.this,
									"客户不存在",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else if (returnCode.equals("5")) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(PostAddress.this,
									"快递员不存在",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else if (returnCode.equals("6")) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(PostAddress.this,
									"快递单元不存在",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {
				
			}
			@Override
			public void addContactBill(String returnValue,String sendTel) {
				
			}
			@Override
			public void getExpressBillListByContact(String returnCode,
					String size, ArrayList<ExpressBill> map) {
				
			}
			@Override
			public void getOrderList(String returnCode,String size, ArrayList<C_Orders> mList) {
				
			}
			@Override
			public void cancelOrder(String returnCode) {
				
			}
			@Override
			public void modifyPassword(String modifyPasswordStatus) {
				
			}
			@Override
			public void getOrder(String returnCode, C_Orders order) {
				
			}
			@Override
			public void getExpressBillList(String returnCode,String size, HashMap<String, ArrayList<ExpressBill>> mList) {
				
			}
			@Override
			public void getCUserInfo(String code, C_UserInfo user) {
				
			}
			
			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
				
			}
			@Override
			public void getContactBillList(String returnCode, String size,
					HashMap<String, ArrayList<BillListBean>> mList) {
				
			}
			@Override
			public void getContactBill(String billId, BillInfo mBillInfo) {
				
			}
			@Override
			public void getEwListOfOrder(String returnCode,String isContainSubBill, String reason,
					List<String> ewList) {
				
			}
			@Override
			public void getPopProvinces(String modifySexStatus) {
				
			}
			@Override
			public void searchExpressBillList(String returnCode,List<ExpressBill> expressBillList) {
				
			}
			@Override
			public void searchCourier(String returnCode, List<Couriers> syncCourierList) {
				
			}
			@Override
			public void addExpressBill(String returncode, String id) {
				
			}
			@Override
			public void cancelContactBill(String returnValue) {
				
			}
			@Override
			public void getNearbyExpressUnits(String returnCode, List<ExpressUnits> expressUnitsList) {
				
			}
			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {
				
			}
			@Override
			public void modifyName(String modifyNameStatus) {
				
			}
			@Override
			public void getCouriersOfExpressUnit(String returnCode,List<Couriers> couriersList) {
				
			}
			@Override
			public void userRegister(Map<String, Object> mUserMap) {
				
			}
			@Override
			public void userLogin(Map<String, Object> mUserMap) {
				
			}
			@Override
			public void searchPlace(String returnValue,
					ArrayList<BaiduPoiBean> beanList) {
				
			}
			@Override
			public void modifyExpressBill(String code) {
				
			}
			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					ArrayList<C_Rates> mList) {
				
			}
			@Override
			public void payOrder(String returnCode) {
				
			}
			@Override
			public void getExpressList(String returnCode,
					List<Express> expressList) {

			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {
				
			}

			@Override
			public void auto(List<ComapnyBean> companyList) {
				
			}

			@Override
			public void query(String result, String express, ArrayList<TraceItemBean> list_item,
					String company, String num,String state) {
				
			}

			@Override
			public void webReconciliation(String returncode) {
				
			}

			@Override
			public void newOrderQuickly(String returnCode, String courierID) {
				
			}

			@Override
			public void getUserStatus(String status) {
				if(status!=null&&status.equals("online")){
					isOnline = true;
				}
			}

			@Override
			public void getEaseToken(String tokenKey) {
				
			}
			@Override
			public void setOrderMoney(String code) {
				
			}
			@Override
			public void scrapePrize(String code, String mCommentID) {
				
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
			@Override
			public void acceptContactBill(String returnValue) {
				
			}
			});
	}

	// 发送信息
	private void sendText(MessageContent content, String recrvied) {
		System.out.println("AddEx接受者：" + recrvied + "发送内容："
				+ content.getContent());
		// Builds a chat text message whose body holds the notice. The same text is also copied
		// into the "content" attribute, next to the message id, sender name, order id and the
		// user's head value.
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setReceipt(recrvied);
		TextMessageBody body = new TextMessageBody(content.getContent());
		msg.addBody(body);
		msg.setAttribute("billid", "");
		msg.setAttribute("messageId", content.getMessageId());
		msg.setAttribute("sendName", content.getSendName());
		msg.setAttribute("content", content.getContent());
		msg.setAttribute("orderId",content.getBillid());
		msg.setAttribute("isNew", "1");
		msg.setAttribute("head", mUserConfig.getHead());
		try {
			// If sendMessage throws, the catch skips everything below, so only messages whose send
			// call returned are written to the local message table.
			EMChatManager.getInstance().sendMessage(msg);
			Log.d("chatdemo", "消息发送成功:" + msg.toString());
			// The local copy is saved with income flag "false" and read flag "0". Its sender field
			// holds the courier's normalized id and its name field the courier's name, and it is
			// tied to the current account id.
			C_MessageBean mC_MessageBean = new C_MessageBean();
			mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh());
			mC_MessageBean.setMessage_iccome("false");
			mC_MessageBean.setMessage_sender(
					courierid.toLowerCase().trim());
			mC_MessageBean.setMessage_text(content.getContent());
			mC_MessageBean.setMessage_bill_id(content.getBillid());
			mC_MessageBean.setMessage_isread("0");
			mC_MessageBean.setMessage_name(courierName);
			mC_MessageBean.setMessage_head(mUserConfig.getHead());
			mC_MessageBean.setMessage_count_id(
					mUserConfig.getAccountId());
			DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
		} catch (Exception e) {
			// Failures are only printed; nothing reaches the user.
			e.printStackTrace();
		}
	}
}
