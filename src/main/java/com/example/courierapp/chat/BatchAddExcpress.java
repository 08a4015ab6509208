/*
 * Shows the express bills attached to one order and lets the courier delete them, add more, or
 * save them all to the order. Each onResume asks the server, through C_OnLineLibraryUtil, for the
 * order's bill list. The getEwListOfOrder reply merges those bills with the locally collected ones
 * held in IntentObj and refreshes the list. Deletes and saves go out as requests whose replies
 * come back through the HttpCallBack set up in initApi, and list changes are pushed through the
 * static batchHandle. The list, adapter, count view and network helper are static so that handler
 * can reach them, and each onCreate replaces them.
 */
package com.example.courierapp.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.example.courier.login.C_UserConfig;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.AddExcepressItem;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.utils.IntentObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 批量导入界面
 * 
 */
public class BatchAddExcpress extends Activity {

	private ListView mListView;
	private static BatchBillAdapter mAdapter;
	/**
	 * Rows on screen; the adapter wraps this same list object, so every change must be followed by
	 * notifyDataSetChanged. Rows fetched from the server carry comment "1"; the others come from
	 * IntentObj.
	 */
	private static List<AddExcepressItem> mDate;
	private Button save, add_again;
	private TextView back, title;
	private static TextView nums;
    /**
     * Message codes for batchHandle: BATCH_REF asks to delete the row at arg1, and
     * BATCH_REF_DELETE removes the row remembered in mAddExcepressItem once the server has
     * confirmed.
     */
    public static final int BATCH_REF = 3001;
    public static final int BATCH_REF_DELETE = 3002;
    /**
     * Order id taken from the launching extras and used when fetching and deleting bills; being
     * static, it keeps its last value when a later onCreate has no extras.
     */
    public static String orderId;
    public static String companyName;
    public static String companyId;
    /**
     * Row picked by the last BATCH_REF. The BATCH_REF_DELETE step removes this object, so a second
     * BATCH_REF arriving before the server reply changes which row goes.
     */
    private static AddExcepressItem mAddExcepressItem ;
	private static C_OnLineLibraryUtil mOline;
	private static C_UserConfig mUser = C_UserConfig.getInstance();
	private String types;
	private int replyCount=0;
	private boolean saveFailed = false;
	private String userId;
	private String userName;
	private String courierID;
	private boolean ismotify = false;
	
	 /**
	  * Runs both message codes and the Runnables posted by the network callbacks; being static, it
	  * can touch only the static fields.
	  */
	 public static Handler batchHandle = new Handler() {
	        public void handleMessage(android.os.Message msg) {
	        	switch (msg.what) {
	        	case BATCH_REF:
	        		//删除快递单列表 
	        		mAddExcepressItem = mDate.get(msg.arg1);
	        		// Server bills (comment "1") are removed only after the server answers: the
	        		// request goes out here and the deleteEwFromOrder callback sends
	        		// BATCH_REF_DELETE. Local bills are dropped at once from both IntentObj and
	        		// the shown list.
	        		if(mAddExcepressItem.getComment().equals("1")){//联网删除
	        			 mOline.deleteEwFromOrder(mUser.getAccountId(),orderId, mAddExcepressItem.getExpressBillNum());
	        		}else{//本地删除
		        		 IntentObj.removeExcepressItem(mAddExcepressItem);
	        			 // Removes by index arg1, which must still match the row's position when
	        			 // the message was sent.
	        			 mDate.remove(msg.arg1);
	        			 mAdapter.notifyDataSetChanged();
	        			 nums.setText("快递单数量："+mDate.size()+ "个");
	        		}
	        	break;
	        	case BATCH_REF_DELETE:
	        		//删除快递单
	        		 IntentObj.removeExcepressItem(mAddExcepressItem);
	        		 mDate.remove(mAddExcepressItem);
	        		 mAdapter.notifyDataSetChanged();
        			 nums.setText("快递单数量："+mDate.size()+ "个");
	        	break;
	        	default:
	        		break;
	        	}
	        };
	 };
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_add_bill_list);
		initView();
		initListener();
		initApi();
		// Extras switch the screen to edit mode: the title changes and the order, company and user
		// ids are read from them. Without extras the static ids keep their earlier values.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			orderId = b.getString("orderId");
			companyName = b.getString("companyName");
			companyId = b.getString("companyId");
			title.setText("快递单修改");
			ismotify = true;
			userId=b.getString("userId");
			userName=b.getString("userName");
			if(b.containsKey("type")){
				types=b.getString("type");
			}
			if(b.containsKey("courierId")){
				courierID=b.getString("courierId");
				System.out.println("courierID"+ courierID);
			}
		}
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.b_add_bill_list);
		save = (Button) findViewById(R.id.b_add_bill_btn);
		add_again = (Button) findViewById(R.id.b_add_bill_again_btn);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("批量扫描");
		back = (TextView) findViewById(R.id.app_back_text2);
		nums = (TextView) findViewById(R.id.b_nums_count);
		mDate = new ArrayList<AddExcepressItem>();
		mAdapter = new BatchBillAdapter(this, (ArrayList<AddExcepressItem>) mDate);
		mListView.setAdapter(mAdapter);
		// Starts without a number; each list refresh rewrites the label with the count.
		nums.setText("快递单数量：");
	}
	

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//保存快递单
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// replyCount counts addEwsToOrder replies for this save and saveFailed marks a
				// rejected bill. Resetting both lets the callback act when replies equal mDate.size().
				// With an empty list nothing is sent and the screen stays open.
				replyCount=0;
				saveFailed=false;
                if(mDate.size()>0){
                	for(int k=0;k<mDate.size();k++){
                		System.out.println("courierid"+ IntentObj.getCourierid());
                		System.out.println("orderId"+  IntentObj.getOrderId());
                		System.out.println("mDate.get(i).getExpressBillNum()"+mDate.get(k).getExpressBillNum());
                		// One request per bill, using the courier and order id held by IntentObj
                		// rather than the orderId extra. With 3 bills, 3 requests go out and
                		// addEwsToOrder must be called 3 times before the screen reacts.
                		mOline.addEwsToOrder(IntentObj.getCourierid(), IntentObj.getOrderId(), mDate.get(k).getExpressBillNum());
                	}
                	
                }

			}
		});
		// 再次添加
		add_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens AddExcpress for the same company with motify set to "1"; when this screen
				// returns, onResume reloads the list.
				Intent intent = new Intent(BatchAddExcpress.this,AddExcpress.class);
				Bundle b = new Bundle();
				b.putString("name", companyName);
				b.putString("companyId", companyId);
				b.putString("motify","1");
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
			}
		});
	}

	@Override
	protected void onResume() {
        // Reloads on every return to the screen, so rows reflect the server list plus local
        // additions; the reply arrives in getEwListOfOrder.
        mOline.getEwListOfOrder(orderId, "20", "1");
		super.onResume();
	}
	/***
	 * 删除确认提示
	 */
	public void showInfo(final int position) {
		new AlertDialog.Builder(this)
				.setTitle("我的提示")
				.setMessage("确定要删除吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Changes only the shown list; unlike the handler paths, it
								// neither updates IntentObj nor rewrites the count label.
								mDate.remove(position);
								mAdapter.notifyDataSetChanged();
							}
						}).show();
	}

	 /**
     * Api接口的回调函数
     */
    private void initApi() {
        // The helper reports every reply to this callback. Only addEwsToOrder, deleteEwFromOrder
        // and getEwListOfOrder act; the other methods have empty bodies.
        mOline = new C_OnLineLibraryUtil(this);
        mOline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

            public void getUserInfo(String returnCode, C_UserInfo user) {

            }

            public void setNewPasswordByVerificationCode(String status) {

            }

            public void sendRegisterVerificationCode(String status) {

            }

            public void sendFindPasswordVerificationCode(String status) {

            }

            public void reaudit(String status) {

            }

            public void modifyPassword(String modifyPasswordStatus) {

            }

            public void modifyName(String modifyNameStatus) {

            }

            public void modifyHeadPicture(String modifyHeadPictureStatus) {

            }

            // 上传快递单到订单，全部成功后关闭界面
            public synchronized void addEwsToOrder(String status) {
            	// Every reply is counted; each request replies on its own thread, hence
            	// synchronized. With 3 bills the last reply decides: the screen finishes when all
            	// were "1", otherwise it stays open with its list and says so. Both are posted
            	// through batchHandle so they run on that handler's thread.
            	replyCount++;
            	if(!"1".equals(status)){
            		saveFailed=true;
            	}
            	if(replyCount==mDate.size()){
            		batchHandle.post(new Runnable() {
						@Override
						public void run() {
							if(saveFailed){
								Toast.makeText(BatchAddExcpress.this, "保存快递单失败,请重新保存", Toast.LENGTH_SHORT).show();
							}else{
								finish();
							}
						}
	            	});
            	}
               
            }

            public void userRegister(Map<String, Object> registerInfo) {

            }

            public void userLogin(Map<String, Object> loginInfo) {

            }

            public void setRateOfCourier(String code) {

            }

            public void setOrderMoney(String code) {

            }

            public void refuseContactBill(String code) {

            }

            public void getUserStatus(String status) {

            }

            public void planOrder(String code) {

            }

            public void deleteEwFromOrder(String code) {
            	// A "1" reply removes the row held in mAddExcepressItem via BATCH_REF_DELETE. Any
            	// other code leaves the list unchanged and shows a retry toast. Both go through
            	// batchHandle because replies arrive on request threads.
            	if(code.equals("1")){
            		Message message = new Message();
					message.what = BATCH_REF_DELETE;
					batchHandle.sendMessage(message);
            	}else{
					batchHandle.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(BatchAddExcpress.this, "删除快递单失败,请重新删除", Toast.LENGTH_SHORT).show();
						}
                	});
            	}
            }

            public void writeOrder(String code) {

            }

            public void encash(String code) {

            }

            public void checkRegisterVerificationCode(String status) {

            }

            public void cancelOrder(String code) {

            }

            public void modifyAlipayAccount(String modifyAlipayAccountStatus) {

            }

			public void modifyEwOfOrder(String result) {
				
			}

            public void getRateOfCourier(String code, ArrayList<C_Rates> rateList) {

            }

            public void getOrder(String code, C_Orders c_Orders) {

            }

            public void getRateOfCompany(String code, ArrayList<C_Rates> rateList) {

            }

            public void getOrderList(String returnCode,
                    String isLastPage, ArrayList<C_Orders> claim_list) {

            }

            public void getExpressBillListByContact(String returnCode,
                    String isLastPage, ArrayList<ExpressBill> billList) {

            }

            public void getContactBillList(String returnCode,
                    String isLastPage, ArrayList<C_Billbean> claim_list) {

            }

            public void getContactBills(String code, ArrayList<String> billList) {

            }

            public void getContactBill(String code, C_BillInfo TotalBillInfo) {

            }

            public void registers(String code, String id) {

            }

            public void getDaybook(String returnCode, String isLastPage,
                    ArrayList<DayBook> dayBookList, String canW) {

            }

            public void getExpressList(String status, List<C_Express> express_list) {

            }

            // 获取运单列表
            public void getEwListOfOrder(String returnCode, String isLastPage,
            		final String count, final List<String> ewList) {
            	 // Server bills become rows with empty company and party fields, price "0" and
            	 // comment "1", which routes them to server-side deletion in BATCH_REF.
            	 final  ArrayList<AddExcepressItem> mList = new ArrayList<AddExcepressItem>();
            	 if(returnCode.equals("1")){
            		 for(int i=0;i<ewList.size();i++){
                         AddExcepressItem mItem = new AddExcepressItem();
                         mItem.setExpressBillNum(ewList.get(i));
                         mItem.setCompanyId("");
                         mItem.setCompanyName("");
                         mItem.setContactBillId("");
                         mItem.setEstimatePrice("0");
                         mItem.setComment("1");
                         mItem.setReceiver("");
                         mItem.setSender("");
                         mList.add(mItem);
            		 }
            		// Merging runs on batchHandle because it rewrites both mDate and IntentObj.
            		batchHandle.post(new Runnable() {
                		@Override
                		public void run() {
                			mDate.clear();
                			// Drops from IntentObj each local bill whose number the server already
                			// returned, then appends the remaining local bills after the server
                			// rows. Example: server A,B and local B,C give rows A,B,C, and
                			// IntentObj keeps only C.
                			if(IntentObj.getAddExcpressList().size()>0){
                				for(int i=0;i<mList.size();i++){
                					for(int j=0;j<IntentObj.getAddExcpressList().size();j++){
                						if(!mList.get(i).getExpressBillNum().equals(IntentObj.getAddExcpressList().get(j).getExpressBillNum())){
                							System.out.println("不相同");
                						}else{
                							System.out.println("相同");
                							IntentObj.removeExcepressItem(IntentObj.getAddExcpressList().get(j));
                						}
                					}
                				}
                				System.out.println("IntentObj.getAddExcpressList()"+IntentObj.getAddExcpressList().size());
                				mList.addAll(IntentObj.getAddExcpressList());
                			}
                			mDate.addAll(mList);
                			mAdapter.notifyDataSetChanged();
                			nums.setText("快递单数量："+mDate.size()+ "个");
                		}
                	});
            		 
            	 }else{
            		 // On a failed fetch only the local bills are shown; server bills stay off the
            		 // list until a later fetch succeeds.
            		 batchHandle.post(new Runnable() {
                		@Override
                		public void run() {
                			mDate.clear();
                			if(IntentObj.getAddExcpressList().size()>0){
                				mList.addAll(IntentObj.getAddExcpressList());
                			}
                			mDate.addAll(mList);
                			mAdapter.notifyDataSetChanged();
                			nums.setText("快递单数量："+mDate.size()+ "个");
                		}
                	});
            	 }
            	
            }

            // 获取快递员信息
            public void getCourierInfo(String code, UserInfo user) {

            }

			public void scrapePrize(String code, String comments) {
				
			}

			public void getPrizableOrderList(String returnCode,
					String isLastPage, String ordersCount,
					ArrayList<String> orderList) {
				
			}

			@Override
			public void modifyIdNumber(String code) {
				
			}

			@Override
			public void modifyHoldingIdCardPicture(String code) {
				
			}

			@Override
			public void getEaseToken(String status) {
				
			}
        });
    }
    
}
