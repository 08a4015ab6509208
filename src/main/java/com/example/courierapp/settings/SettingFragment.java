/*
 * Customer settings screen. It wires tappable rows to other screens, a share action and a phone
 * dialog, shows the account name and the coupon balance, and keeps that state in statics so other
 * screens can refresh it. onCreateView inflates the layout and passes it to initView, which stores
 * the widgets. onActivityCreated then attaches the click listeners, creates the network client
 * through initapi and requests the balance. The balance arrives in the client's getCouponBalance
 * callback, which formats it into CouponBalance. The static handler also re-requests the balance
 * and refreshes the account name on demand from other screens.
 */
package com.example.courierapp.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.example.courier.utils.IRule;
import com.example.courierapp.login.MotifyUserActivity;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.login.UserLogin;
import com.example.courierapp.lottery.LotteryActivity;
import com.example.courierapp.tool.SearchLetter;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;
import com.example.courierapp.wxapi.ShareContent;
import com.example.courierapp.wxapi.UMSocialController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 客户 设置页面
 */
public class SettingFragment  extends Fragment implements IRule{

	/**
	 * Shared singleton that supplies the account id and display name. It is static so that the
	 * static handler can read it.
	 */
	private static UserConfig mUserConfig=UserConfig.getInstance();
	private FrameLayout frameLayout_about;
	private FrameLayout frameLayout_account;
	private FrameLayout frameLayout_choose;
	private FrameLayout frameLayout_phone;
	private FrameLayout frameLayout_share;
	private FrameLayout frameLayout_lottery;
	/**
	 * account_name and mOlines are static so the static handler can reach them. They point at the
	 * most recently created fragment's view and client, and are cleared when that fragment is
	 * destroyed.
	 */
	private static TextView account_name;
	private static OnLineLibraryUtil  mOlines;
	//定义一个红包积分文本框 
	private TextView CouponBalance;
	//定义更新昵称命令
	public static final int HAND_MSG_REF=11;
	//定义更新红包操作
	public static final int HAND_MSG_BALANCE=12;
	//定义DecimalFormat  2位小数
	DecimalFormat df3 = new DecimalFormat("0.00");
	/**
	 * This runs after onCreateView, so initView has already found the rows that initEvent wires.
	 * initapi must come before the balance request below because it is what assigns mOlines.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initContent();
		initEvent();
		initapi();
		//申请红包余额
		mOlines.getCouponBalance(mUserConfig.getAccountId());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without being attached to the container, because the fragment
		// manager attaches it. It is then handed to initView, which stores the widgets and returns
		// the same view.
		return initView(inflater.inflate(R.layout.main_fragment_setting, container,false));
	}
	/**
	 * This and the other no-argument IRule hooks are empty; the real work is in initView(View),
	 * initEvent and initapi.
	 */
	@Override
	public void initContent() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initDataSet() {
		
	}

	@Override
	public void initEvent() {
		//关于页面
		frameLayout_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingFragment.this.getActivity(),About.class));
				
			}
		});
		
		frameLayout_account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a non-empty stored account id the user-editing screen opens; otherwise the
				// login screen opens.
				if (!mUserConfig.getAccountId().equals("")) {
					//修改用户信息界面
					startActivity(new Intent(SettingFragment.this.getActivity(),MotifyUserActivity.class));
				}
				else {
					//登陆页面
					startActivity(new Intent(SettingFragment.this.getActivity(),UserLogin.class));
				}
				
			}
		});
		frameLayout_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingFragment.this.getActivity(),SearchLetter.class));
				
			}
		});
		
		frameLayout_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowDiglog();
				
			}

		});
		
		
		frameLayout_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new share content object is built on every tap. The controller is configured
				// with the current activity before its content is set and before shareAppToFriend
				// is called.
				ShareContent mShareContent=new ShareContent();
				mShareContent.setTitle("快递超人");
				mShareContent.setContent("我正在使用快递超人，超级方便");
				UMSocialController.getInstance().umSocialConfig(getActivity());
				UMSocialController.getInstance().setShareContent(mShareContent);
				UMSocialController.getInstance().shareAppToFriend("我正在使用快递超人，超级方便");
				
			}
		});
		
		
		frameLayout_lottery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingFragment.this.getActivity(),LotteryActivity.class));
				
			}
		});
		
	}
	/**
	 * Asks before dialing. The positive button only dismisses the dialog, and the negative button
	 * starts the call.
	 */
	private void ShowDiglog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.logo72);
		builder.setTitle("将拨打电话400 555 0100");
		builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
				
			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL dials immediately without the dialer asking first, and the platform
				// throws a SecurityException unless the app holds the CALL_PHONE permission.
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + "400 555 0100"));
						startActivity(intent);
	
				
			}
		});
		builder.create().show();
	}
	@Override
	public void initHandler() {
		
	}
	/**
	 * Static handler, so other screens can post HAND_MSG_REF or HAND_MSG_BALANCE without a
	 * fragment reference. Without a live fragment (account_name and mOlines cleared or not yet
	 * set) a message does nothing.
	 */
	public static Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (account_name == null || mOlines == null) {
				return;
			}
			switch (msg.what) {
			case HAND_MSG_REF:
				// An empty stored name falls back to the generic account label here. onResume, by
				// contrast, leaves the text unchanged in that case.
				if (!mUserConfig.getName().equals("")) {
					account_name.setText(mUserConfig.getName());
				}
				else {
					account_name.setText("帐号");
				}
				break;
			case HAND_MSG_BALANCE:
				//申请红包余额
				mOlines.getCouponBalance(mUserConfig.getAccountId());
				break;
				

			default:
				break;
			}
		};
	};
	@Override
	public View initView(View view) {
		frameLayout_about=(FrameLayout) view.findViewById(R.id.about);
		frameLayout_account=(FrameLayout) view.findViewById(R.id.about_account);
		frameLayout_choose=(FrameLayout) view.findViewById(R.id.b_choose_account);
		frameLayout_phone=(FrameLayout) view.findViewById(R.id.about_phone);
		account_name=(TextView) view.findViewById(R.id.about_account_title);
		frameLayout_share=(FrameLayout) view.findViewById(R.id.share);
		frameLayout_lottery=(FrameLayout) view.findViewById(R.id.b_lottery);
		CouponBalance=(TextView) view.findViewById(R.id.b_red_packet_text);
		return view;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		// Refreshes the name whenever the fragment returns to the foreground, for example after
		// the user-editing screen closes. An empty name leaves whatever text the view already
		// shows.
		if (!mUserConfig.getName().equals("")) {
			account_name.setText(mUserConfig.getName());
		}
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Clearing the statics makes the handler's guard drop any later message. It also releases
		// the references to this fragment's view and client.
		account_name = null;
		mOlines = null;
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	/**
	 * Creates a new client for each fragment instance and registers a single callback object. Of
	 * all its callbacks, only getCouponBalance has a body; every other one is empty.
	 */
	private void initapi() {
		mOlines=new  OnLineLibraryUtil(getActivity());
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
			public void setOrderMoney(String code) {
				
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
			public void searchPlace(String returnValue,ArrayList<BaiduPoiBean> list) {
				
			}

			@Override
			public void searchExpressBillList(String returnCode,List<ExpressBill> list) {
				
			}

			@Override
			public void searchCourier(String returnCode,
					List<Couriers> couriersList) {
				
			}

			@Override
			public void scrapePrize(String code,String comments) {
				
			}

			@Override
			public void query(String code, String message,
					ArrayList<TraceItemBean> traceList, String num, String com,
					String staus) {
				
			}

			@Override
			public void preparePayOrder(String returnCode,
					C_Orders mOrders) {
				
			}

			@Override
			public void payOrder(String returnCode) {
				
			}

			@Override
			public void newOrderQuickly(String returnCode,
					String orderID) {
				
			}

			@Override
			public void newOrder(String returnCode,String orderID) {
				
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
			public void getUserInfo(String code,UserInfo info) {
				
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue,
					ArrayList<C_Rates> rateList) {
				
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber,
					ArrayList<String> userList) {
				
			}

			@Override
			public void getPopProvinces(String modifySexStatus) {
				
			}

			@Override
			public void getPoiFromBaidu(String returnValue,
					ArrayList<BaiduPoiBean> list) {
				
			}

			@Override
			public void getOrderList(String returnCode,String isLastPage,
					ArrayList<C_Orders> orderList) {
				
			}

			@Override
			public void getOrder(String returnCode,C_Orders COrder) {
				
			}

			@Override
			public void getNearbyExpressUnits(String returnCode,
					List<ExpressUnits> units) {
				
			}

			@Override
			public void getExpressList(String returnCode,List<Express> expresses) {
				
			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> mBillList) {
				
			}

			@Override
			public void getExpressBillList(String returnCode,String isLastPage,
					HashMap<String, ArrayList<ExpressBill>> mList) {
				
			}

			@Override
			public void getEwListOfOrder(String returnCode,String isLastPage,
					String ewCount, List<String> list) {
				
			}

			@Override
			public void getEaseToken(String tokenKey) {
				
			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode,
					List<Couriers> couriers) {
				
			}

			@Override
			public void getCouponBalance(String code, final String mCouponBalance) {
				// There are three cases. Code "1" shows the received balance, a null code shows
				// zero, and any other non-null code leaves the text as it was.
				if (code!=null) {
					if (code.equals("1")) {
						// Posting through handler runs the text update on that handler's looper
						// thread rather than directly inside the callback.
						handler.post(new Runnable() {
							public void run() {
								// The balance arrives as an integer string in hundredths. For
								// example, "1234" gives 1234/100.00 = 12.34 and is shown as 12.34
								// with the 元 suffix.
								CouponBalance.setText(df3.format(Integer.valueOf(mCouponBalance)/100.00)+"元");
							};
						});
					}
				}
				else {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// Zero is shown with a space before the unit, whereas the success
							// branch adds none.
							CouponBalance.setText("0.00 元");
							
						}
					});
					
				}
				
				
			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
				
			}

			@Override
			public void getContactBillList(String returnCode,String isLastPage,
					HashMap<String, ArrayList<BillListBean>> mList) {
				
			}

			@Override
			public void getContactBill(String code, BillInfo mBillInfo) {
				
			}

			@Override
			public void getCUserInfo(String code, C_UserInfo user) {
				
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
			public void addExpressBill(String returncode, String expressBillId) {
				
			}

			@Override
			public void addContactBill(String returnValue, String mBillId) {
				
			}

			@Override
			public void acceptContactBill(String returnValue) {
				
			}

		});
		
	}

	
}
