/*
 * Lets a courier type or scan one express bill number for a chosen company, then either attach it
 * to an order on the server or pass it to the batch screen. onCreate wires the views, builds the
 * online helper with its callback and sets the listeners before it reads the launch extras. That
 * order works because the listeners only read the fields when clicked. Scanner results come back
 * through onActivityResult into the code field. The server's answer to addEwsToOrder arrives in
 * the callback, which posts every screen change through the handler.
 */
package com.example.courierapp.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.login.C_MotifyUserPageActivity;
import com.example.courier.order.C_Order;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.AddExcepressItem;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.IntentObj;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* @ClassName: AddExcpress.java
* @Description: 设置快递单页面
*
*/
public class AddExcpress extends Activity{
    private TextView back,title,two_code;
    private Button scan,save;
    private ImageView barCode;
    /**
     * Static, so these values outlive this screen and are shared by every instance. They are only
     * overwritten when the extras carry the userId or userName key; otherwise an earlier screen's
     * values are reused.
     */
    public static String userId,userName;
    private EditText code_input,truck_input;
    /**
     * All of these stay null unless the launch extras supply them. companyName and companyId are
     * read without a key check, so they are null when those keys are absent.
     */
    private String companyId,orderId,companyName,types,courierId;
	/**
	 * Created during construction on the thread that builds the activity, normally the main
	 * thread, so runnables posted from the server callback run there and may touch views.
	 */
	private Handler handler=new Handler();
	private UserConfig user=UserConfig.getInstance();
    private C_OnLineLibraryUtil mOnline;
	/**
	 * Chooses the save path: "0" submits the code to the server, and any other value sends it to
	 * the batch screen. It stays "0" when the extras have no motify key.
	 */
	private String motify="0";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.b_modify_express);
    	init();
    	initApi();
    	initListener();
    	// With no extras at all, every field below keeps its default, so a save in the "0" mode
    	// sends null courier and order ids.
    	Bundle bundle=this.getIntent().getExtras();
    	if(bundle!=null)
    	{
    		companyName=bundle.getString("name");
    		companyId=bundle.getString("companyId");
    		// The company name is shown in the truck_input field.
    		truck_input.setText(companyName);
    		if(bundle.containsKey("courierId"))
    		{
    			courierId=bundle.getString("courierId");
    		}
    		if(bundle.containsKey("orderId"))
    		{
    			orderId=bundle.getString("orderId");
    			IntentObj.setOrder(orderId);
    		}
    		if(bundle.containsKey("userId"))
    		{
    			userId=bundle.getString("userId");
    			System.out.println("usID"+userId);
    		}
    		if(bundle.containsKey("userName"))
    		{	
    			userName=bundle.getString("userName");
    			System.out.println("userName"+userName);
    		}
    		if(bundle.containsKey("motify"))
    		{
    			motify=bundle.getString("motify");
    		}
    		if(bundle.containsKey("type"))
    		{
    			types=bundle.getString("type");
    		}
    	}
    }
    /**
     * 中间数据初始化
     */
    private void init()
    {
    	back=(TextView) findViewById(R.id.app_back_text2);
    	title=(TextView) findViewById(R.id.app_title_textview);
    	title.setText("填写快递单");
    	two_code=(TextView) findViewById(R.id.app_save_text);
    	two_code.setText("批量扫描");
    	// Labelled for batch scanning but hidden, and no listener is set on it here.
    	two_code.setVisibility(View.GONE);
    	scan=(Button) findViewById(R.id.b_add_excpress_scan);
    	save=(Button) findViewById(R.id.b_add_excpress_btn);
    	barCode=(ImageView) findViewById(R.id.b_add_code_image);
    	code_input=(EditText) findViewById(R.id.code_input);
    	truck_input=(EditText) findViewById(R.id.truck_input);

    }
    /**
     * 中间页面数据点击事件
     */
    private void initListener()
    {
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "more" scan mode also carries the company name and id. It uses request code
				// 0 like the barcode image, so onActivityResult handles both replies the same way.
				Intent openCameraIntent = new Intent(AddExcpress.this,CaptureActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("static","more");
				bundle.putString("name", companyName);
				bundle.putString("id", companyId);
				openCameraIntent.putExtras(bundle);
				startActivityForResult(openCameraIntent, 0);
			}
		});
    	save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: when launched with motify "1", the code goes to BatchAddExcpress
				// instead of the server.
				if(motify.equals("0"))
				{
					// The text is sent as typed, with no trimming or empty check. The outcome is
					// reported later through the callback's addEwsToOrder, not returned here.
					String code=code_input.getText().toString();
					mOnline.addEwsToOrder(courierId, orderId, code);
				}else{
					String code=code_input.getText().toString();
					// Only the bill number and company come from this screen. The contact bill id,
					// receiver and sender are left empty, and the estimate price and comment are
					// set to "0".
					AddExcepressItem mAddExcepressItem=new AddExcepressItem();
					mAddExcepressItem.setExpressBillNum(code);
					mAddExcepressItem.setCompanyId(companyId);
					mAddExcepressItem.setCompanyName(companyName);
					mAddExcepressItem.setContactBillId("");
					mAddExcepressItem.setEstimatePrice("0");
					mAddExcepressItem.setComment("0");
					mAddExcepressItem.setReceiver("");
					mAddExcepressItem.setSender("");
					// The item is stored in IntentObj under its bill number. This screen then
					// finishes, so pressing back on the batch screen skips it.
					IntentObj.setAddExcpressItem(code, mAddExcepressItem);
					Intent intent=new Intent(AddExcpress.this,BatchAddExcpress.class);
					startActivity(intent);
					finish();
				}
			}
		});
    	// 条形码
		barCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(AddExcpress.this,CaptureActivity.class);
				 Bundle bundle=new Bundle();
				bundle.putString("static","one");
				openCameraIntent.putExtras(bundle);
				startActivityForResult(openCameraIntent, 0);
			}
		});
    }
    // 扫描界面返回的数据
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		// A cancelled scan leaves the field unchanged. On success, the returned "result" string
  		// replaces whatever was typed.
  		if (resultCode == Activity.RESULT_OK) {
  			Bundle bundle = data.getExtras();
  			String scanResult = bundle.getString("result");
  			code_input.setText(scanResult);
  		}
  	}
  	/**
  	 * 一个api
  	 */
  	private void initApi()
  	{
  		// The helper is tied to this activity. The callback must implement every method of
  		// HttpCallBack, but only addEwsToOrder does anything here.
  		mOnline = new C_OnLineLibraryUtil(AddExcpress.this);
  		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
			@Override
			public void getUserStatus(String status) {
			}
			@Override
			public void getRateOfCompany(String code,ArrayList<C_Rates> ratesList) {
			}
			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> orderList) {
			}
			@Override
			public void getOrder(String returnCode, C_Orders order) {
			}
			@Override
			public void getExpressList(String returnCode,
					List<C_Express> expressList) {
			}
			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> expressList) {
			}
			@Override
			public void modifyAlipayAccount(String returnCode) {
			}
			@Override
			public void getEwListOfOrder(String returnCode,
					String isLastPage, String size, List<String> ewList) {
			}
			@Override
			public void getDaybook(String returnCode, String isLastPage,
					ArrayList<DayBook> bookList, String balance) {
			}
			@Override
			public void getCourierInfo(String code, UserInfo courierInfo) {
			}
			@Override
			public void getContactBills(String returnCode,
					ArrayList<String> contactList) {
			}
			@Override
			public void getContactBillList(String returnCode,
					String isLastPage, ArrayList<C_Billbean> Bill) {
			}
			@Override
			public void getContactBill(String returnCode, C_BillInfo billinfo) {
			}
			@Override
			public void cancelOrder(String returnCode) {
			}
			@Override
			public void addEwsToOrder(String returnCode) {
				// Only "1" counts as success. Any other code shows the failure toast and leaves
				// the screen open for another try.
				if(returnCode.equals("1"))
				{
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Type "1" simply closes this screen and returns to whoever opened it.
							// Otherwise, the order screen held in C_Order.activity is closed if
							// one is set, choose id 8 is stored, and the user page opens. That
							// page gets the order id plus the static user id and name, under the
							// lowercase keys "userid" and "username".
							if("1".equals(types))
							{
								finish();
							}else{
								if(C_Order.activity!=null)
								{
									C_Order.activity.finish();
								}
								C_IntentObj.setIntentChooseID(8);
								Intent intent=new Intent(AddExcpress.this,C_MotifyUserPageActivity.class);
								Bundle bundle=new Bundle();
								bundle.putString("orderId", orderId);
								bundle.putString("userid",userId);
								bundle.putString("username", userName);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						}
					});
				}else{
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AddExcpress.this, "设置快递单失败，请重新设置", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			// The remaining callbacks are empty because this screen issues no request other than
			// addEwsToOrder.
			@Override
			public void userLogin(Map<String, Object> userInfo) {
			}

			@Override
			public void userRegister(Map<String, Object> userInfo) {
			}

			@Override
			public void sendRegisterVerificationCode(
					String returnCode) {
			}

			@Override
			public void sendFindPasswordVerificationCode(
					String returnCode) {
			}

			@Override
			public void checkRegisterVerificationCode(
					String returnCode) {
			}

			@Override
			public void setNewPasswordByVerificationCode(
					String returnCode) {
			}

			@Override
			public void modifyPassword(String returnCode) {
			}

			@Override
			public void getUserInfo(String returnCode,
					C_UserInfo userInfo) {
			}

			@Override
			public void modifyHeadPicture(String returnCode) {
			}

			@Override
			public void modifyHoldingIdCardPicture(String returnCode) {
			}

			@Override
			public void modifyName(String returnCode) {
			}

			@Override
			public void modifyIdNumber(String code) {
			}

			@Override
			public void reaudit(String status) {
			}

			@Override
			public void registers(String returnCode,
					String id) {
			}

			@Override
			public void getEaseToken(String returnCode) {
			}

			@Override
			public void refuseContactBill(String status) {
			}

			@Override
			public void setRateOfCourier(String status) {
			}

			@Override
			public void modifyEwOfOrder(String status) {
			}

			@Override
			public void deleteEwFromOrder(String status) {
			}

			@Override
			public void setOrderMoney(String status) {
			}

			@Override
			public void getRateOfCourier(String status,
					ArrayList<C_Rates> rates) {
			}

			@Override
			public void planOrder(String status) {
			}

			@Override
			public void writeOrder(String status) {
			}

			@Override
			public void encash(String status) {
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber,
					ArrayList<String> numList) {
			}
			@Override
			public void scrapePrize(String code, String comments) {
			}
		});
  	}
  	@Override
  	protected void onResume() {
    	// Reports the resume to Umeng analytics, paired with the onPause call below.
    	MobclickAgent.onResume(this);
    	// Clears IntentObj's express list on every resume, including the return from the scanner.
    	IntentObj.clearExcpressList();
    	super.onResume();
  	}
    @Override
    protected void onPause() {
    	MobclickAgent.onPause(this);
    	super.onPause();
    }    
}
