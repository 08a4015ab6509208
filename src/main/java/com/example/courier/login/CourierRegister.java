/*
 * Runs a four-page courier sign-up wizard: page one takes a phone number, SMS code and password,
 * page two a name, ID number and payout account, page three a courier company and city, and page
 * four an ID-card photo plus the final submit. Server requests go through C_OnLineLibraryUtil, and
 * their answers come back through the HttpCallBack set in initapi, which posts toasts, dialogs and
 * page changes onto handler. Page one moves forward only after the server confirms the code. Pages
 * two and three move forward after local checks. The chosen company, head picture and card photo
 * are handed over by other screens through C_IntentObj and image files on external storage, and
 * onResume reads them back. A location client runs once at start-up to fill the city field.
 */
package com.example.courier.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.common.CustomViewPager;
import com.example.courier.express.ExpressChoose;
import com.example.courier.utils.C_ClassPathResource;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_Contast;
import com.example.courier.utils.C_IntentObj;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.MApplication;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.common.CustomCodeDialog;
import com.example.courierapp.common.CustomPhoneDialog;
import com.example.courierapp.login.Regulations;
import com.example.courierapp.utils.CountDownButton;
import com.example.courierapp.utils.SlideBitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourierRegister extends Activity {

	/**
	 * Holds the four inflated page views in wizard order, so a page's list position is also its
	 * ViewPager item index.
	 */
	private List<View> views;
	private View view1,view2,view3,view4;
	private Button btn_take_photo,btn_registers,btn_phone,btn_message,btn_company,c_message_send_to_phone;
	private TextView back,title;
	private CountDownButton time;
	private CustomViewPager viewPager;
	private ImageView imageView,headImage,card_image;
	private EditText c_register_input_city,phoneEdit,c_register_phone_code,c_register_phone_password,register_input_number,register_input_nikename,register_input_alipay;
	private TextView get_code_fail,register_input_company;
	private RelativeLayout company_choose,lay1;
	private ProgressDialog pd;
	private final int REQUEST_CODE_TAKE_PICTURE = 1; 
	private TextView textView1,textView2,textView3;
	//偏移量
	private int offset = 0;
	//游标图片的宽度
	private int bmpW;
	//当前的下标
	private int currentIndex = 0,viewIndex;
	/**
	 * Created during Activity construction, so it is bound to the main thread, and every Runnable
	 * posted from the network callbacks runs on the UI thread.
	 */
	private Handler handler=new Handler();
	private Bitmap photo;
	/**
	 * Shared by the click listeners, which send requests, and the callback from initapi, which
	 * receives the answers. It is assigned in initapi, so no request can be sent before onCreate
	 * finishes.
	 */
	private C_OnLineLibraryUtil mOnline;
	/**
	 * Started in onCreate and stopped in onDestroy. It also stops itself after the first usable
	 * fix.
	 */
	private MyLocationProvider locationProvider;
	//头像设置
	private final int PHOTO_CODE_RESOULT = 3;
	private float angle=15;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courier_register);
		// The order matters: InitViewPager inflates view1 to view4 and finds back, initView1 to
		// initView4 look up widgets inside those views, and initListener and InitBack attach to
		// those widgets. Reordering these calls would cause a NullPointerException.
		InitImageView();
		InitViewPager();
		InitTextView();
		initListener();
		InitBack();
		initapi();//数据接口
		// Started after initView3, because the first location callback writes into
		// c_register_input_city.
		locationProvider=new MyLocationProvider(this);
		locationProvider.startLocation();
	} 
	
	private void InitViewPager() {
		viewPager = (CustomViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Pages are inflated without a parent. The adapter attaches them to the pager when each
		// page is instantiated.
		view1 = inflater.inflate(R.layout.c_register_phone, null);
		view2 = inflater.inflate(R.layout.c_register_message, null);
		view3 = inflater.inflate(R.layout.c_register_company, null);
		view4 = inflater.inflate(R.layout.c_register_id, null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The listener is constructed here, so its one and two offsets are computed from offset
		// and bmpW as they stand at this moment.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		back = (TextView) findViewById(R.id.app_back_text2);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("快递员注册");
	}
	private void InitTextView() {
		// One dialog instance is kept for the final submission. It is shown in the register click
		// handler and dismissed when the registers callback arrives.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在提交数据审核...");
		initView1();
		initView2();
		initView3();
		initView4();
	}

	private void initView1() {
		btn_phone = (Button) view1.findViewById(R.id.btn_phone);
		btn_phone.setOnClickListener(new MyOnClickLis(1));
		c_message_send_to_phone = (Button) view1.findViewById(R.id.c_message_send_to_phone);
		lay1 = (RelativeLayout) view1.findViewById(R.id.c_register_bottom_lay);
		get_code_fail = (TextView) view1.findViewById(R.id.c_message_no);
		phoneEdit = (EditText) view1.findViewById(R.id.c_message_code_edit);
		phoneEdit.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
		c_register_phone_code = (EditText) view1.findViewById(R.id.c_register_phone_code);
		c_register_phone_code.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
		c_register_phone_password = (EditText) view1.findViewById(R.id.c_register_phone_password);
		// A 60 000 ms countdown with 1 000 ms ticks is bound to the send-code button. It is
		// started only after a code request has passed the phone checks.
		time = new CountDownButton(60000L,1000L);
		time.init(this,c_message_send_to_phone);
	}
	
	private void initView2() {
		btn_message = (Button) view2.findViewById(R.id.btn_register_message);
		btn_message.setOnClickListener(new MyOnClickLis(2));
		headImage = (ImageView) view2.findViewById(R.id.c_register_head);
		register_input_nikename = (EditText) view2.findViewById(R.id.register_input_nikename);
		register_input_number = (EditText) view2.findViewById(R.id.register_input_number);
		register_input_alipay = (EditText) view2.findViewById(R.id.register_input_alipay);
	}
	
	private void initView3() {
		btn_company = (Button) view3.findViewById(R.id.btn_register_company);
		btn_company.setOnClickListener(new MyOnClickLis(3));
		company_choose = (RelativeLayout) view3.findViewById(R.id.c_company_choose_lay);
		register_input_company = (TextView) view3.findViewById(R.id.c_register_input_company);
		c_register_input_city = (EditText) view3.findViewById(R.id.c_register_input_city);
	}
	
	private void initView4() {
		btn_take_photo = (Button) view4.findViewById(R.id.c_modify_take_image_btn);
		card_image = (ImageView) view4.findViewById(R.id.card_image);
		btn_registers = (Button) view4.findViewById(R.id.c_register_btns);
	}
	
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
	}
	
	private void InitBack() {
		back.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// On the first page, back closes the screen. On any other page, it steps back one
				// page.
				if (currentIndex == 0) {
					finish();
				} else { 
					// The switch below reads currentIndex after the page change. If onPageSelected
					// has already updated currentIndex, the switch paints the indicator of the
					// page being returned to, for example the phone image when returning from page
					// 2 to page 1. There is no case for 3.
					viewPager.setCurrentItem(currentIndex - 1);
					switch (currentIndex) {
					case 0:
						handler.post(new Runnable() {

							@Override
							public void run() {
								imageView.setImageResource(R.drawable.viewpage_phone);
							}
						});
						break;
					case 1:
						handler.post(new Runnable() {

							@Override
							public void run() {
								imageView.setImageResource(R.drawable.viewpage_message);
							}
						});
						break;
					case 2:
						handler.post(new Runnable() {

							@Override
							public void run() {
								imageView.setImageResource(R.drawable.viewpage_company);
							}
						});
						break;
					}
				}
			}
		});
	}
	
	private void initListener() {
		lay1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CourierRegister.this,Regulations.class));
			}
		});
		headImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourierRegister.this, C_ChoosePictrue.class);
				Bundle bundle = new Bundle();
				// Tells C_ChoosePictrue which kind of picture to produce. The result is not
				// returned through an Intent; onResume picks up the saved head picture file
				// instead.
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			

			@Override 
			public void onClick(View v) {
					// Shows the card picture screen. onResume then loads the saved file into
					// card_image, and the register button uses the same file as its gate.
					startActivity(new Intent(CourierRegister.this,C_ChooseCardPictrue.class));
			}
		});
		
		c_message_send_to_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number must be non-empty and pass isMobileNO before a code is requested. The
				// countdown starts only in that case, so a rejected number leaves the button
				// available.
				String phones = phoneEdit.getText().toString();
				if (phones.length() == 0) {
					Toast.makeText(CourierRegister.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else{
					if (!C_ClassPathResource.isMobileNO(phones)) {
						Toast.makeText(CourierRegister.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}else{
						// The second argument "1" is the request type used by the normal send
						// button. The fallback link sends "2" for the same number.
						mOnline.sendRegisterVerificationCode(phones,"1");
						time.start();
					}
				}
				
			}
		});
		get_code_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phones = phoneEdit.getText().toString();
				if (phones.length() == 0) {
					Toast.makeText(CourierRegister.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else{
					// This is the same request, but with type "2", only an emptiness check, and no
					// countdown. The dialog that follows only acknowledges the request.
					mOnline.sendRegisterVerificationCode(phones,"2");
					showPhoneDialog();
				}
			}
		});
		company_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CourierRegister.this,ExpressChoose.class));
			}
		});
		btn_registers.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// All fields are read again here, because the earlier pages only validated them
				// and never stored them.
				final String phones = phoneEdit.getText().toString();
				String phoneCode = c_register_phone_code.getText().toString();
				final String password = c_register_phone_password.getText().toString();
				String name = register_input_nikename.getText().toString();
				String number = register_input_number.getText().toString();
				String city = c_register_input_city.getText().toString();
				String alipayAccount = register_input_alipay.getText().toString();
				// Submission depends only on this card photo file existing. The other fields were
				// checked when leaving their pages.
				File dirs = new File(C_Contast.SDCARD_ROOT_PATH+C_Contast.SAVE_PATH_IMAGE_CARD+"cardPictureFile"+".jpg");
				if(dirs.exists()){
					// C_IntentObj.getIntentExpress() must hold the company picked on page three.
					// If no company was ever chosen, this line fails.
					mOnline.registers(phones,password, C_IntentObj.getIntentExpress().getId(),city, number, name, phoneCode, "1",alipayAccount);
					// The progress dialog stays up until the registers callback dismisses it,
					// whatever status code comes back.
					pd.show();
				}else{
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(CourierRegister.this, "快递员头像不能为空", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		// Runs on first show and again after the company, head-picture and card-picture screens
		// close, so it acts as the return path for their results.
		if(C_IntentObj.getIntentExpress() != null){
			register_input_company.setText(C_IntentObj.getIntentExpress().getName());
			// The text is switched to black once a real company name replaces the placeholder
			// text.
			register_input_company.setTextColor(getResources().getColor(R.color.black));
		}
		if(C_CommonUtils.isHasSdcard()){
			// The head picture is read straight from its fixed file path each time. No copy is
			// kept, so a changed file shows up on the next resume.
			File dir = new File(C_Contast.SDCARD_ROOT_PATH+C_Contast.SAVE_PATH_IN_SDCARD+"reheadPictureFile"+".PNG");
			if(C_CommonUtils.isHasDir(dir)){
				headImage.setImageDrawable(Drawable.createFromPath(dir.getPath()));
			}
		}
		if(C_CommonUtils.isHasSdcard()){
			File dirs = new File(C_Contast.SDCARD_ROOT_PATH+C_Contast.SAVE_PATH_IMAGE_CARD+"cardPictureFile"+".jpg");
			if(C_CommonUtils.isHasDir(dirs)){
				// A decode or compression failure is swallowed, so card_image keeps whatever it
				// showed before.
				try {
					Bitmap mBitmap = SlideBitmapFactory.decodeFile(dirs.getPath());
					card_image.setImageBitmap(comp(mBitmap));

				} catch (Exception e) {
			
				}
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// This stops the location client in case no usable fix arrived while the screen was open.
		locationProvider.stopBDListener();
		super.onDestroy();
	}

	/**
	 * Produces a downscaled preview in two stages. First it reduces the pixel size by an integer
	 * sample factor aimed at a 540 × 960 box, then compressImage shrinks the JPEG size.
	 */
	private Bitmap comp(Bitmap image) {  
		     ByteArrayOutputStream  baos = new ByteArrayOutputStream();    
		     image.compress( Bitmap.CompressFormat.JPEG, 100, baos );  // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
		     // For example, if the quality-100 JPEG is 1 500 KB, 1 500 > 1 024, so the bitmap is
		     // re-encoded at quality 50 before measuring.
		     if( (baos.toByteArray().length / 1024) > 1024 ) {     //大于1M时降低质量重新压缩
		      baos.reset();     
		      image.compress( Bitmap.CompressFormat.JPEG, 50, baos );    
		     }            
		     ByteArrayInputStream isBm = new ByteArrayInputStream(  
		            baos.toByteArray() );    
		     BitmapFactory.Options newOpts = new BitmapFactory.Options();    
		    // 开始读入图片，此时把options.inJustDecodeBounds 设回true了，故其中的内容为空 
		     newOpts.inJustDecodeBounds = true;    
		     BitmapFactory.decodeStream( isBm, null, newOpts );   
		    newOpts.inJustDecodeBounds = false;    
		     int w = newOpts.outWidth;    
		     int h = newOpts.outHeight;    
		     float hh = 960f;  // 高度最大值
		     float ww = 540f;  // 宽度最大值
		     // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可    
		     int  be = 1 ;                              // be=1表示不缩放 
		     // Only the longer side is compared. For example, 2160 × 1440 is wider than 540, so be
		     // = (int)(2160 / 540) = 4. For 3000 × 4000, be = (int)(4000 / 960) = 4. A square
		     // image matches neither branch and keeps be = 1.
		     if (w > h && w > ww) {    
		       be  = ( int) ( newOpts .outWidth / ww); 
		      } else  if (w < h && h > hh) {    
		       be = (int) (newOpts.outHeight / hh);    
		     }   
		     if (be <= 0)    
		       be = 1;                    
		     // BitmapFactory treats inSampleSize as a power-of-two reduction. With be = 4, 2160 ×
		     // 1440 decodes to about 540 × 360.
		     newOpts.inSampleSize = be;                                        //设置采样率                   
		    // A new stream over the same bytes is needed, because the bounds pass already consumed
		    // the first one.
		    isBm = new ByteArrayInputStream(baos.toByteArray());    
		    Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);    
		   return  compressImage(bitmap);
		 }

	 
	/**
	 * Re-encodes until the JPEG is at most 100 KB, lowering quality 10 points per round, then
	 * decodes the final bytes back into a Bitmap.
	 */
	private Bitmap compressImage( Bitmap image) {   
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();      
		    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		    int options = 90;     
		    // For example, if quality 100 gives 250 KB, it retries at 90. If that gives 140 KB, it
		    // retries at 80. If that gives 95 KB, the loop stops and the quality-80 bytes are
		    // decoded.
		    while ( (baos.toByteArray().length / 1024)>100) {     
		        baos.reset();           
		        image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
		        options -= 10;    
		    }      
		    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());    
		    return BitmapFactory.decodeStream(isBm, null, null);  
		} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PICTURE) { 
			new File(C_Contast.SDCARD_ROOT_PATH+C_Contast.SAVE_PATH_IMAGE_CARD+"cardPictureFile"+".jpg"); 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Uses the same size-bounded JPEG loop as compressImage, but starts at quality 80 and writes
	 * the bytes to file instead of decoding them. Write errors are only printed.
	 */
	public static void compressBmpToFile(Bitmap bmp,File file){// 压缩方法二
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();      
	    
	    int options = 80;  
	    bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，把原先资源bitmap放入baos，  
	    // The check runs after each encode. For example, 130 KB at 80 leads to a retry at 70, and
	    // the loop stops at the first result of 100 KB or less.
	    while (baos.toByteArray().length / 1024 > 100) {    
	           baos.reset();         
	           options -= 10;            
	            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);    
	        }   
	  
	   try {  
	      FileOutputStream fos = new FileOutputStream(file);  
	       fos.write(baos.toByteArray());    
	        fos.flush(); 
	   
	        fos.close();  
	         
	   } catch (Exception e) {   
	         
	        e.printStackTrace();
	   } 
	}
	
	
	private void showPhoneDialog() {
		// This is a plain notice with a single dismiss button. The code request itself was already
		// sent before the dialog appears.
		CustomCodeDialog.Builder builder = new CustomCodeDialog.Builder(CourierRegister.this,false);
		builder.setTitle("获取验证码");
		builder.setPositiveButton("我知道了", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}
	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		/**
		 * offset and bmpW are still 0 when this listener is built, so one and two evaluate to 0.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The cursor moves from the old page's offset to the new one's. With one at 0, both
			// ends are 0, and the cursor image is changed by other code instead.
			Animation animation = new TranslateAnimation(one * currentIndex,
					one * position, 0, 0);
			// currentIndex is updated here, and the back button relies on it to decide between
			// closing the screen and stepping back a page.
			currentIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
	
	public class MyViewPagerAdapter extends PagerAdapter {
		// 界面列表
		private List<View> mListView;

		/**
		 * The adapter keeps the caller's list and never rebuilds views, so each page keeps its
		 * typed input while the user moves back and forth.
		 */
		public MyViewPagerAdapter(List<View> views) {
			mListView = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListView.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, which is why isViewFromObject can use
			// identity comparison.
			container.addView(mListView.get(position));
			return mListView.get(position);
		}

		@Override
		public int getCount() {
			return mListView.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Shown when the server reports that the phone number already has an account. Choosing yes
	 * passes the number to C_UserLogin under "phone" and closes this screen.
	 */
	private void showLoginDialog(final String phone) {
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(CourierRegister.this,false);
		builder.setMessage("该帐号已注册，是否现在登录？");
		builder.setTitle(phone);
		builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(CourierRegister.this, C_UserLogin.class);
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();

			}
		});
		builder.create().show();
	}
	private void initapi() {
		// The callback must be registered before any request is sent, because answers arrive only
		// through it. Methods this screen does not use are left empty.
		mOnline = new C_OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {
			@Override
			public void writeOrder(String returnCode) {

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
			public void sendRegisterVerificationCode(String code) {
				// A null code means no usable answer came back. Otherwise the code is parsed as an
				// integer, and values outside the cases below are ignored.
				System.out.println("快递员注册获取手机短信验证码" + code);
				if (code != null) {
					int states = Integer.parseInt(code);
					switch (states) {
					// Status 1 needs no action, because the countdown already started when the
					// request was sent.
					case 1:
						break;
					case 2:// 参数异常
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(CourierRegister.this, "参数异常",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 3:// 服务器异常
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(CourierRegister.this, "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					// Status 4 offers to switch to login with the number currently typed, which is
					// read again at posting time.
					case 4:// 该手机号码已注册
						handler.post(new Runnable() {

							@Override
							public void run() {
								String phone = phoneEdit.getText().toString();
								showLoginDialog(phone);
							}
						});
						break;
					case 5:// 手机号码格式不正确
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(CourierRegister.this, "手机号码格式不正确",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					// Status 6 sends the user to C_GetCode with the number so it can be verified
					// there, and closes this screen.
					case 6:// 该手机号码未验证
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								String phone = phoneEdit.getText().toString();
								showLoginDialog1(phone);
							}
						});
						break;
					}
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(CourierRegister.this, "服务器连接失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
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

			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {

			}

			@Override
			public void modifyName(String modifyNameStatus) {

			}

			@Override
			public void modifyHoldingIdCardPicture(String code) {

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
			public void getUserStatus(String status) {

			}

			@Override
			public void getUserInfo(String str, C_UserInfo user) {

			}

			@Override
			public void getRateOfCourier(String code, ArrayList<C_Rates> list) {

			}

			@Override
			public void getRateOfCompany(String code, ArrayList<C_Rates> list) {

			}

			@Override
			public void getOrderList(String returnCode, String isLastPage,
					ArrayList<C_Orders> mList) {

			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {

			}

			@Override
			public void getExpressList(String returnCode, List<C_Express> list) {

			}

			@Override
			public void getExpressBillListByContact(String returnCode, String isLastPage,
					ArrayList<ExpressBill> map) {

			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage, String ewCount,List<String> ewNumbers) {

			}

			@Override
			public void getEaseToken(String tokenKey) {

			}

			@Override
			public void getDaybook(String returnCode, String isLastPage,
					ArrayList<DayBook> mList, String balance) {

			}

			@Override
			public void getCourierInfo(String code, UserInfo mUserInfo) {

			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {

			}

			@Override
			public void getContactBillList(String returnCode, String isLastPage,
					ArrayList<C_Billbean> map) {

			}

			@Override
			public void getContactBill(String str, C_BillInfo mBillInfo) {

			}

			@Override
			public void encash(String returnCode) {

			}

			@Override
			public void deleteEwFromOrder(String returnCode) {

			}

			@Override
			public void checkRegisterVerificationCode(String code) {
				// Page one's next button waits for this answer. Only status 1 advances the wizard.
				if (code != null) {
					int states = Integer.parseInt(code);
					switch (states) {
					case 1:// 验证码正确
						System.out.println("viewIndex" + viewIndex);
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// viewIndex was set to 1 by the page-one click before the request,
								// so this lands on the second page and shows its indicator image.
								viewPager.setCurrentItem(viewIndex);
								imageView.setImageResource(R.drawable.viewpage_message);
							}
						});
						break;
					case 2:// 异常参数
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this,"参数异常", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 3:// 服务器异常
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this,"服务器异常", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					
					case 4:// 验证码不正确
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this,"验证码不正确", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					}
				} else {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(CourierRegister.this,"服务器连接失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			@Override
			public void addEwsToOrder(String returnCode) {

			}

			@Override
			public void registers(String code, final String id) {
				// The dialog is dismissed first so that it closes on every outcome, including a
				// null code.
				pd.dismiss();
				if (code != null) {
					int states = Integer.parseInt(code);
					switch (states) {
					case 1:// 注册成功，同时在聊天服务器上创建帐号

						// The chat account is created on a background thread, using the
						// server-returned id (lowercased and trimmed) and the typed password. A
						// failure is only logged and does not block moving on to login.
						new Thread(new Runnable() {
							public void run() {
								try {
									EMChatManager
											.getInstance()
											.createAccountOnServer(
													id.toLowerCase().trim(),
													c_register_phone_password.getText().toString());
								} catch (EaseMobException e) {
									//聊天服务器注册失败
									e.printStackTrace();
								}
							}
						}).start();
						// This is posted right after the thread starts, so the user reaches the
						// login screen without waiting for the chat account request.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this, "注册成功", Toast.LENGTH_SHORT).show();
								startActivity(new Intent(CourierRegister.this,C_UserLogin.class));
								finish();
							}
						});
						break;
					case 2:// 异常参数
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this,"参数异常", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 3:// 服务器异常
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this,"服务器异常", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 4:// 手机号码已注册
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this,"该手机号码 已被注册", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 5:// 手机号码格式不正确
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this,"手机号码格式不正确", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 6:// 验证码不正确
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this,"验证码不正确", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					// Unlike the other callbacks, this one maps any unexpected code to the
					// connection-failure message.
					default:
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(CourierRegister.this,"服务器连接失败", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					}
				} else {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(CourierRegister.this,"服务器连接失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void modifyIdNumber(String code) {

			}

			@Override
			public void scrapePrize(String code, String comments) {

			}

			@Override
			public void getPrizableOrderList(String returnValue, String isLastPage,
					String totalNumber, ArrayList<String> numList) {
				
			}
			
		});
	}
	/**
	 * Has the same dialog layout as showLoginDialog, but yes leads to C_GetCode to verify the
	 * number instead of logging in.
	 */
	private void showLoginDialog1(final String phone) {
		CustomPhoneDialog.Builder builder = new CustomPhoneDialog.Builder(CourierRegister.this,false);
		builder.setMessage("该手机号码未验证，请验证");
		builder.setTitle(phone);
		builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(CourierRegister.this, C_GetCode.class);
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		builder.create().show();
	}
	private class MyOnClickLis implements View.OnClickListener {

		/**
		 * The index is the 1-based page number of the button's page. When used as a ViewPager
		 * item, it is also the 0-based index of the next page.
		 */
		private int index;

		public MyOnClickLis(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Page one cannot advance locally. It records the target page in viewIndex and leaves
			// the move to the checkRegisterVerificationCode callback.
			if (1 == index) {
				viewIndex = 1;
				String phoneCode = c_register_phone_code.getText().toString();
				String password = c_register_phone_password.getText().toString();
				String phone = phoneEdit.getText().toString();
				if (phoneCode.length() == 0) {
					Toast.makeText(CourierRegister.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				}else{
					// Any password of at least 6 characters passes. For example, "abc123" is
					// accepted and "abc12" is rejected.
					if (password.length() == 0 || password.length() < 6) {
						Toast.makeText(CourierRegister.this, "密码必须大于6位字符", Toast.LENGTH_SHORT).show();
					}else{
						// The phone number is sent as typed, without the isMobileNO check used by
						// the send-code button.
						mOnline.checkRegisterVerificationCode(phone,phoneCode);
					}
				}
			} else if (2 == index) {
				String name = register_input_nikename.getText().toString();
				String number = register_input_number.getText().toString();
				if (name.length() == 0) {
					Toast.makeText(CourierRegister.this, "请输入您的名字", Toast.LENGTH_SHORT).show();
				}else{
					if (number.length() == 0) {
						Toast.makeText(CourierRegister.this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
					}else{
						// The name and ID number must both be non-empty, and the ID number must
						// also pass isNumber, before page two moves on.
						if (!C_ClassPathResource.isNumber(number)) {
							Toast.makeText(CourierRegister.this, "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
						}else{
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									// index is 2 here, so item 2, the company page, is shown along
									// with the company indicator image.
									viewPager.setCurrentItem(index);
									imageView.setImageResource(R.drawable.viewpage_company);
								}
							});
						}
					}
				}
			}else if(3 == index){
				String companyName = register_input_company.getText().toString();
				if (companyName.length() == 0) {
					Toast.makeText(CourierRegister.this, "请选择快递公司", Toast.LENGTH_SHORT).show();
				}else{
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// index is 3, which shows the ID-card page. The check above only tests
							// for non-empty text in the company field.
							viewPager.setCurrentItem(index);
							imageView.setImageResource(R.drawable.viewpage_id);
						}
					});
				}
			}
		}

	}
	
	
	/**
	 * Wraps the location client for a single city lookup. It starts requesting fixes, and on the
	 * first fix with a non-zero longitude it publishes the coordinates and stops itself.
	 */
	class MyLocationProvider {
		private LocationClient mLocationClient = null;
		/**
		 * This flag starts true and means the provider is still waiting for a usable fix. Once it
		 * is cleared, later callbacks are ignored.
		 */
		private boolean isStop=true;
		private MyBDListener listener = new MyBDListener();
		private Location mLocation;
		Context context;

		public MyLocationProvider(Context context) {
			this.context = context;
		}

		/**
		 * 只需运行一次
		 */
		public void startLocation() {
			// A new client is built on every call, so calling this twice would leave the first
			// client running without a reference to it.
			mLocationClient = new LocationClient(context);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			// Fixes are requested every 5 000 ms until a usable one arrives.
			option.setScanSpan(5000);
			option.setAddrType("all");
			option.setPriority(1);
			option.setProdName("快递超人");
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(listener);
			mLocationClient.start();
			Log.v("baidu", "服务启动了没"+mLocationClient.isStarted());
		}

		public void stopBDListener() {
			// The reference is cleared only when the client was running, so after a stop both this
			// method and updateListener become no-ops.
			if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.stop();
				mLocationClient = null;
			}
		}

		/**
		 * Asks a running client for an immediate fix. It does nothing once the provider has
		 * stopped.
		 */
		public void updateListener() {
			if (mLocationClient != null && mLocationClient.isStarted()) {
				Log.v("baidu", "服务启动了没"+mLocationClient.isStarted());
				mLocationClient.requestLocation();
			}
		}

		public Location getLocation() {
			return mLocation;
		}

		private class MyBDListener implements BDLocationListener {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if(isStop){
					// A fix without a city triggers an extra request, but its coordinates are
					// still written below.
					if (location.getCity() == null) {
						mLocationClient.requestLocation();
					}
					// The shared MApplication fields are overwritten on every callback until the
					// provider stops, including with a null city.
					MApplication.longitude = location.getLongitude();
					MApplication.latitude = location.getLatitude();
					MApplication.city = location.getCity();
					// A longitude of exactly 0 is treated as no fix yet. Any other value fills the
					// city field and shuts the client down.
					if(MApplication.longitude!=0){
						c_register_input_city.setText(location.getCity());
						isStop=false;
						stopBDListener();
					}
				}

			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {

			}

		}

	}
}
