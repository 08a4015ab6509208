/*
 * Shows the courier's profile page and keeps it in step with the shared C_UserConfig store.
 * onCreate builds the views, wires the click handlers and registers a network callback. onResume
 * reloads the head picture and text fields every time the page comes back into view. The stored
 * audit status decides which rows show edit icons and which rows open their editors at all. Edits
 * happen in other activities that write to C_UserConfig, which is why reading is done in onResume
 * rather than onCreate. Logout clears the store, ends the chat session and returns to the login
 * screen.
 */
package com.example.courier.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.example.courier.C_MainActivity;
import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.express.ExpressChoose;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_Contast;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.utils.IRule;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.image.download.AsyncImageLoader;
import com.example.courierapp.login.UserLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C_MotifyUserActivity extends Activity implements IRule{ 
	
	private RelativeLayout mRLName;				//姓名
	private RelativeLayout mRLMail;				//关联快递公司
	private RelativeLayout mRLPwd;				//修改密码
	private RelativeLayout mRLHead;				//头像
	private RelativeLayout mRLcheck;			//审核状态
	private RelativeLayout mRLcheck_un;			//审核未通过
	private RelativeLayout mRLcard;				//身份证
	private RelativeLayout mRLAlipayCount;		//支付宝账户
	private RelativeLayout mRLcardImage; 		//手持身份证
	private ImageView motify_mail_image;		//关联快递公司图标
	private ImageView motify_name_image;		//姓名图标
	private ImageView motify_identity_card_image;//身份证图标
	private ImageView motify_alipay_image;		//支付宝图标
	private Button check_card;					//审核图标
	private ImageView headimg;					//头像
	private TextView mTVName;					//姓名
	private TextView mTVPhone;					//联系电话
	private TextView mTVMail;					//关联快递公司
	private TextView mCheck_status;				//审核状态
	private TextView mAlipay;					//支付宝账户
	private TextView logout;					//退出登录
	private TextView number;					//身份证
	private ImageView motify_identity_card_image_photo;//手持身份证图标
	/**
	 * Created on the main thread in onCreate; network callbacks post their view changes through
	 * it.
	 */
	private Handler handler;
	private Button regedit;			//重新审核
	private TextView back;
	
	private AsyncImageLoader imageLoader;	//异步图片加载器
	/**
	 * Sends the reaudit and logout requests; results come back through the HttpCallBack installed
	 * in initContent.
	 */
	private C_OnLineLibraryUtil mOnline;
 
	/**
	 * Fetched when this activity object is constructed, so the application context must already be
	 * available by then.
	 */
	private C_UserConfig mUserConfig = C_UserConfig.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.c_usercenter_motify);
		// Must exist before initContent registers callbacks that post to it.
		handler = new Handler();
		initView();
		initEvent();
		initContent(); 				//初始化一些内容
		// Created after initContent but before onResume, which is the first point where
		// initHandler uses it.
		imageLoader = new AsyncImageLoader(this);
	}

	@Override
	public void initView() {
		Button backBtn = (Button) findViewById(R.id.app_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		back = (TextView)findViewById(R.id.app_back_text2);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("我的");
		
		mRLName = (RelativeLayout) findViewById(R.id.motify_name_rl);
		mRLAlipayCount = (RelativeLayout) findViewById(R.id.motify_alipay_rl);
		mRLMail = (RelativeLayout) findViewById(R.id.motify_mail_rl);
		mRLPwd = (RelativeLayout) findViewById(R.id.motify_password_rl);
		mRLHead = (RelativeLayout) findViewById(R.id.motify_head_rl);
		mRLcard = (RelativeLayout) findViewById(R.id.motify_identity_card_rl);
		mRLcheck = (RelativeLayout) findViewById(R.id.usercenter_check_status);
		mRLcheck_un = (RelativeLayout) findViewById(R.id.motify_check_rl);
		mRLcardImage = (RelativeLayout) findViewById(R.id.motify_identity_card_image_rl);

		mTVName = (TextView) findViewById(R.id.motify_name_text);
		mTVPhone = (TextView) findViewById(R.id.motify_number_text);
		mTVMail = (TextView) findViewById(R.id.motify_mail_text);
		number = (TextView) findViewById(R.id.motify_identity_card_text);
		mCheck_status = (TextView) findViewById(R.id.c_check_status);
		mAlipay = (TextView) findViewById(R.id.motify_alipay_text);
		logout = (TextView) findViewById(R.id.c_app_save_text);
		logout.setText("退出登录");
		
		// The title bar's save text slot is reused as the logout action.
		logout.setVisibility(View.VISIBLE);
		
		regedit = (Button) findViewById(R.id.regedit_check);
		check_card = (Button)findViewById(R.id.check_card);
		
		headimg = (ImageView)findViewById(R.id.head_image);
		motify_mail_image = (ImageView)findViewById(R.id.motify_mail_image);
		motify_identity_card_image = (ImageView)findViewById(R.id.motify_identity_card_image);
		motify_name_image = (ImageView)findViewById(R.id.motify_name_image);
		motify_alipay_image = (ImageView)findViewById(R.id.motify_alipay_image);
		
		motify_identity_card_image_photo = (ImageView)findViewById(R.id.motify_identity_card_image_photo);
		
		/*判断审核情况*/
		if(mUserConfig.getAudit().equals("1"))
		{
			mRLcheck.setVisibility(View.VISIBLE);
			
			motify_mail_image.setVisibility(View.GONE);
			motify_identity_card_image.setVisibility(View.GONE);
			motify_name_image.setVisibility(View.GONE);
			motify_identity_card_image_photo.setVisibility(View.GONE);
		}
		else if(mUserConfig.getAudit().equals("0"))
		{
			mRLcheck.setVisibility(View.VISIBLE);
			
			motify_alipay_image.setVisibility(View.VISIBLE);
			motify_mail_image.setVisibility(View.VISIBLE);
			motify_identity_card_image.setVisibility(View.VISIBLE);
			motify_name_image.setVisibility(View.VISIBLE);
			mCheck_status.setText("审核中");
			
			motify_identity_card_image_photo.setVisibility(View.VISIBLE);
		}
		else {			
			mRLcheck_un.setVisibility(View.VISIBLE);
			
			regedit.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The view-taking IRule variant is not needed by this page and returns null.
	 */
	@Override
	public View initView(View view) {
		return null;
	}

	@Override
	public void initDataSet() {
		// A stored head URL takes priority. With none stored, a head picture saved earlier in the
		// app's SD-card folder is shown if the file exists. Otherwise the layout's default image
		// stays.
		if(!mUserConfig.getHeadurl().equals(""))
		{
			/*设置头像*/
			initHandler();
		}
		else{
			if(C_CommonUtils.isHasSdcard())
			{
				//sd卡路径
				File decodeFile = new File(C_Contast.SDCARD_ROOT_PATH+C_Contast.SAVE_PATH_IN_SDCARD+"headPictureFile"+".PNG");
				if(C_CommonUtils.isHasDir(decodeFile))
				{
					headimg.setImageDrawable(Drawable.createFromPath(decodeFile.getPath()));
				}
			}
		}
	}

	@Override
	public void initHandler() {
		// 1，设置头像的ImageView对象的标记，其标记值为该儿所需要显示的图片的url
		final String imgUrl = C_Contast.IMAGE_URL+mUserConfig.getHeadurl();
		headimg.setTag(imgUrl);
		headimg.setImageResource(R.drawable.headphoto);

		// 2，使用一步图片加载器加载器图片
		if(imgUrl.equals("null")||imgUrl.equals("")){
			
		}else{
			// loadImage can return a bitmap straight away, which is set below. When it returns
			// null, the callback sets the image later.
			Bitmap bitmap = imageLoader.loadImage(headimg, imgUrl,
					new AsyncImageLoader.ImageDownloadedCallBack() {

						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							// Applies the bitmap only if the view's tag still matches this URL, so
							// a late download for an older URL cannot overwrite a newer head
							// picture.
							if (imageView.getTag() != null
									&& imageView.getTag().equals(imgUrl)) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});

			// 3，设置下载的图片到ImageView上
			if (bitmap != null) {
				headimg.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void initContent() {
		// Every HttpCallBack method has to be implemented, but this page only reacts to reaudit;
		// the other callbacks are left empty.
		mOnline = new C_OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
			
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
				// The status string is parsed as an integer. 1 counts as success, and any other
				// number shows the failure toast.
				switch (Integer.parseInt(status)) {
				case 1:
					// Posting to handler runs the view changes on the main thread, whichever
					// thread delivers the callback.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(C_MotifyUserActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
							// On success the status row is shown and the failed-audit row and
							// re-audit button are hidden. The stored audit status is not changed
							// here.
							mRLcheck.setVisibility(View.VISIBLE);
							
							mRLcheck_un.setVisibility(View.GONE);
							regedit.setVisibility(View.GONE);
						}
					});
					break;

				default:
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(C_MotifyUserActivity.this, "审核失败", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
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
			public void getContactBillList(String returnCode,
					String isLastPage, ArrayList<C_Billbean> billList) {
				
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
			public void getExpressList(String returnCode, List<C_Express> list) {
				
			}
			
			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage,
					ArrayList<ExpressBill> expressBillList) {
				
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
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {
				
			}
			
			@Override
			public void cancelOrder(String returnCode) {
				
			}
			
			@Override
			public void getDaybook(String returnCode,  String isLastPage,
					ArrayList<DayBook> mList, String balance) {
				
			}
			
			@Override
			public void getEwListOfOrder(String returnCode,
					String isLastPage, String ewCount, List<String> ewNumbers) {
				
			}
			
			@Override
			public void getOrder(String returnCode, C_Orders order) {
				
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
			public void registers(String code, String id) {
				
			}

			@Override
			public void modifyIdNumber(String code) {
			}

			@Override
			public void scrapePrize(String code, String comments) {
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber,
					ArrayList<String> numList) {
			}
		});
	}

	@Override
	public void initEvent() {
		// The name, company, ID number and ID photo rows open their editors only while the audit
		// status is not "1". The password, head picture and Alipay rows always open.
		mRLName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mUserConfig.getAudit().equals("1"))
				{
					// The chooser id is stored in C_IntentObj before the start. The same
					// C_MotifyUserPageActivity is opened with ids 6, 5, 3 and 2 from different
					// rows.
					C_IntentObj.setIntentChooseID(6);
					startActivity(new Intent(C_MotifyUserActivity.this, C_MotifyUserPageActivity.class));
				}
			}
		});	
		
		mRLMail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mUserConfig.getAudit().equals("1"))
				{
					startActivity(new Intent(C_MotifyUserActivity.this, ExpressChoose.class));
				}
			}
		});	
		
		mRLPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				C_IntentObj.setIntentChooseID(3);
				startActivity(new Intent(C_MotifyUserActivity.this, C_MotifyUserPageActivity.class));
			}
		});	
		
		mRLHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(C_MotifyUserActivity.this,C_ChoosePictrue.class);
				Bundle bundle=new Bundle();
				// C_ChoosePictrue receives a "type" extra of "0" from this page.
				bundle.putString("type", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});	
		
		mRLcard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mUserConfig.getAudit().equals("1"))
				{
					C_IntentObj.setIntentChooseID(5);
					startActivity(new Intent(C_MotifyUserActivity.this, C_MotifyUserPageActivity.class));
				}
			}
		});	
		
		mRLAlipayCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				C_IntentObj.setIntentChooseID(2);
				startActivity(new Intent(C_MotifyUserActivity.this, C_MotifyUserPageActivity.class));
			}
		});	
		
		check_card.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-checks the stored status on tap. "1" shows the status row; any other value
				// shows the failed row plus the re-audit button. Nothing is hidden here.
				if(mUserConfig.getAudit().equals("1"))
				{
					mRLcheck.setVisibility(View.VISIBLE);	
				}else{
					mRLcheck_un.setVisibility(View.VISIBLE);
					
					regedit.setVisibility(View.VISIBLE);
				}
			}
		});	
		
		regedit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the stored account id; the answer arrives in the reaudit callback
				// registered in initContent.
				mOnline.reaudit(mUserConfig.getAccountId());
			}
		});	
		
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logoutDiglog();
			}
		});
		
		mRLcardImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mUserConfig.getAudit().equals("1"))
				{
					startActivity(new Intent(C_MotifyUserActivity.this, C_ModifyCardImage.class));
				}
			}
		});
	}
	
	/**
	 * 退出登录
	 */
	private void logoutDiglog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.logo72);
		builder.setTitle("确定要退出当前账户吗？");
		// The positive button carries the cancel label and only dismisses the dialog. The actual
		// logout is on the negative button.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确定退出", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if(mUserConfig.getAccountId()!=null)
				{
					// The server is told first, while the account id is still stored, because
					// clearConfig below blanks it.
					mOnline.logout(mUserConfig.getAccountId());
				}
				// Ends the chat session alongside the app's own login state.
				EMChatManager.getInstance().logout();
				mUserConfig.clearConfig();
				Intent i = new Intent(C_MotifyUserActivity.this, UserLogin.class);
				startActivity(i);
				// Finishes the main activity through its static reference as well as this page, so
				// neither remains behind the newly started login screen.
				C_MainActivity.activity.finish();
				C_MotifyUserActivity.this.finish();
			}
		});
		AlertDialog alert=builder.create();
		alert.show();
	}
	
	/**
	 * Copies the stored text fields into the views. A stored literal "null" for the ID number or
	 * Alipay account is shown as blank.
	 */
	private void dateSet()
	{
		mTVName.setText(mUserConfig.getName());
		mTVPhone.setText(mUserConfig.getMobile());
		mTVMail.setText(mUserConfig.getExpress());
		
		if(mUserConfig.getNumber().equals("null"))
		{
			number.setText("");
		}else{
			number.setText(mUserConfig.getNumber());
		}
		
		if(mUserConfig.getAlipayCount().equals("null"))
		{
			mAlipay.setText("");
		}else{
			mAlipay.setText(mUserConfig.getAlipayCount());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this page, so values saved to C_UserConfig by the editor
		// activities appear without restarting the page.
		initDataSet();	
		dateSet();
	}
	
}
