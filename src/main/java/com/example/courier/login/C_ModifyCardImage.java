/*
 * Lets the courier photograph an ID card, preview a downscaled copy and send an upload request to
 * the server. onCreate binds the views, wires the buttons and creates the web client with its
 * result callback. The photo button starts the camera and points it at a fixed JPEG under the
 * SD-card folder. onResume, which also runs when the camera returns, decodes that file, shrinks it
 * with comp and compressImage, and shows it. The upload button shows a progress dialog and calls
 * modifyHoldingIdCardPicture with the account id; the callback dismisses the dialog and turns the
 * status code into a toast posted through the handler.
 */
package com.example.courier.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_Contast;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courier.webserver.C_OnLineLibraryUtil.HttpCallBack;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.utils.SlideBitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C_ModifyCardImage extends Activity {
	private TextView title, back;
	private ImageView cardImage;
	private Button takePhoto;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper; the
	 * server callback posts every toast and the finish call through it.
	 */
	private Handler handler = new Handler();
	private C_OnLineLibraryUtil mOlines;
	private Button c_modify_image_btn;
	private ProgressDialog pd;
	private C_UserConfig mUserConfig=C_UserConfig.getInstance();
	/**
	 * Passed to startActivityForResult so the camera's answer can be told apart from other
	 * activity results.
	 */
	private final int REQUEST_CODE_TAKE_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_modify_card_image);
		// init must run before initListener because the listeners are attached to views it looks
		// up. initapi creates mOlines, which only the upload click uses, and no click can arrive
		// before onCreate returns.
		init();
		initListener();
		initapi();
	}

	private void init() {
		cardImage = (ImageView) findViewById(R.id.c_modify_image);
		takePhoto = (Button) findViewById(R.id.c_modify_take_image_btn);
		c_modify_image_btn = (Button) findViewById(R.id.c_modify_image_btn);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("身份证照片");
		back = (TextView) findViewById(R.id.app_back_text2);
		// Touching outside cannot close the dialog, so it stays up from the upload click until the
		// callback dismisses it.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在上传身份证照片，请稍候...");
	}

	private void initListener() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				C_ModifyCardImage.this.finish();
			}
		});

		takePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no SD card the intent is still started but names no output file, so nothing
				// is written where onResume looks.
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (CommonUtils.isHasSdcard()) {
					File Dir = new File(C_Contast.SDCARD_ROOT_PATH
							+ C_Contast.SAVE_PATH_IMAGE_CARD);
					// The folder is created first so the camera has a directory in which to write
					// the output file.
					if (!C_CommonUtils.isHasDir(Dir)) {
						Dir.mkdirs();// 创建文件夹
					}
					// Every capture writes to the same file name, so a new photo replaces the
					// previous one.
					intentFromCapture
							.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(
											C_Contast.SDCARD_ROOT_PATH
													+ C_Contast.SAVE_PATH_IMAGE_CARD,
											"cardPictureFile" + ".jpg")));
					intentFromCapture.putExtra("android.intent.extra.videoQuality", 50); 
					intentFromCapture.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}
				startActivityForResult(intentFromCapture,
						REQUEST_CODE_TAKE_PICTURE);
			}
		});

		c_modify_image_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before the request is sent; every branch of the
				// modifyHoldingIdCardPicture callback dismisses it first, including a null code.
				pd.show();
				mOlines.modifyHoldingIdCardPicture(mUserConfig.getAccountId());
			}
		});
	}

	/**
	 * Runs on first display and after every return, including the camera's, so the preview always
	 * reflects the latest file. If decoding or compressing throws, the exception is swallowed and
	 * the previous preview stays.
	 */
	@Override
	protected void onResume() {
		// ①获取照片路径
		if (C_CommonUtils.isHasSdcard()) {
			File dirs = new File(C_Contast.SDCARD_ROOT_PATH
					+ C_Contast.SAVE_PATH_IMAGE_CARD + "cardPictureFile"
					+ ".jpg");
			if (C_CommonUtils.isHasDir(dirs)) {
				// ②获取压缩图片
				try {
					Bitmap mBitmap = SlideBitmapFactory.decodeFile(dirs
							.getPath());
					// ③显示图片
					cardImage.setImageBitmap(comp(mBitmap));
				} catch (Exception e) {
				}
			}
		}
		super.onResume();
	}

	/**
	 * 
	 * 图片按比例大小压缩方法
	 */
	private Bitmap comp(Bitmap image) {
		// 初步压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 only measures the encoded size; the quality-50 re-encode is used only when
		// that size exceeds 1024 KB.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, the decode returns no pixels but fills outWidth and
		// outHeight, which feed the scale factor below.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 960f;// 这里设置高度为960f
		float ww = 540f;// 这里设置宽度为540f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Example: landscape 3264 by 2448 gives be = (int)(3264 / 540) = 6. Portrait 2448 by 3264
		// gives be = (int)(3264 / 960) = 3. A square image matches neither branch and keeps be =
		// 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1, which means no subsampling.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 再进行压缩
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	/**
	 * 质量压缩方法
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 90;
		// Quality steps are 90, 80, 70 and so on, because each pass encodes with the current value
		// before lowering it. Example: 350 KB at quality 100 triggers a pass at 90; if that gives
		// 180 KB, the next pass uses 80.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 每次都减少10
			options -= 10;// 降低压缩质量
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}

	/**
	 * Registers one anonymous HttpCallBack on the web client; the client reports each server reply
	 * through the matching method.
	 */
	private void initapi() {
		mOlines = new C_OnLineLibraryUtil(this);
		// Only modifyHoldingIdCardPicture acts. Every other method of the interface is an empty
		// override because this screen sends only that one request.
		mOlines.setHttpCallBack(new HttpCallBack() {

			@Override
			public void userRegister(Map<String, Object> registerInfo) {

			}

			@Override
			public void userLogin(Map<String, Object> loginInfo) {

			}

			@Override
			public void sendRegisterVerificationCode(String status) {

			}

			@Override
			public void reaudit(String status) {

			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {

			}

			@Override
			public void modifyName(String modifyNameStatus) {

			}

			@Override
			public void modifyHoldingIdCardPicture(String code) {
				// Dismissed before the code is read, so the dialog closes whatever the outcome.
				pd.dismiss();
				if(code!=null){
					int state = Integer.parseInt(code);
					switch (state) {
					// On success the screen finishes after the toast.
					case 1:
						// Each branch posts its toast to the handler, so the UI work runs on the
						// main thread whichever thread delivers the reply.
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_ModifyCardImage.this,
										"身份证照片上传成功，正在审核", Toast.LENGTH_SHORT).show();
								C_ModifyCardImage.this.finish();
							}
						});
						break;
					// Codes 2 to 7 only show a message and leave the screen open, so the user can
					// take a new photo or retry.
					case 2:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_ModifyCardImage.this, "参数异常",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 3:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_ModifyCardImage.this, "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 4:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_ModifyCardImage.this,
										"快递员不存在", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 5:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_ModifyCardImage.this,
										"不支持文件类型", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 6:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_ModifyCardImage.this,
										"文件无法打开", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 7:
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(C_ModifyCardImage.this,
										"已通过审核不允许修改", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					// Codes outside 1 to 7 produce no message, and the only feedback is the
					// dismissed dialog.
					default:
						break;
					}
				}else{
					// A null code gets the same server-error text as code 3.
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(C_ModifyCardImage.this,
									"服务器异常", Toast.LENGTH_SHORT).show();
						}
					});
				}
				
			}

			// This and the following empty overrides exist only to complete the HttpCallBack
			// interface.
			@Override
			public void modifyHeadPicture(String modifyHeadPictureStatus) {

			}

			@Override
			public void getUserStatus(String status) {

			}

			@Override
			public void getUserInfo(String str, C_UserInfo user) {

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
			public void getEwListOfOrder(String returnCode, String isLastPage,
					String ewCount, List<String> ewNumbers) {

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
			public void getContactBill(String str, C_BillInfo mBillInfo) {

			}

			@Override
			public void checkRegisterVerificationCode(String status) {

			}

			@Override
			public void cancelOrder(String returnCode) {

			}

			@Override
			public void scrapePrize(String code, String comments) {
				
			}

			@Override
			public void getPrizableOrderList(String returnValue,
					String isLastPage, String totalNumber, ArrayList<String> numList) {
				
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
			public void getEaseToken(String tokenKey) {
				
			}

			@Override
			public void getExpressBillListByContact(String returnCode,
					String isLastPage, ArrayList<ExpressBill> map) {
				
			}

			@Override
			public void refuseContactBill(String code) {
				
			}

			@Override
			public void sendFindPasswordVerificationCode(String status) {
				
			}

			@Override
			public void planOrder(String returnCode) {
				
			}

			@Override
			public void getContactBillList(String returnCode,
					String isLastPage, ArrayList<C_Billbean> map) {
				
			}

			@Override
			public void setOrderMoney(String returnCode) {
				
			}

			@Override
			public void addEwsToOrder(String returnCode) {
				
			}

			@Override
			public void setNewPasswordByVerificationCode(String status) {
				
			}

			@Override
			public void deleteEwFromOrder(String returnCode) {
				
			}

			@Override
			public void modifyEwOfOrder(String returnCode) {
				
			}

			@Override
			public void modifyIdNumber(String code) {
				
			}

			@Override
			public void encash(String returnCode) {
				
			}

			@Override
			public void modifyAlipayAccount(String returnCode) {
				
			}

			@Override
			public void writeOrder(String returnCode) {
				
			}

			// Last required override; like the others after the ID-card handler, it ignores its
			// arguments.
			@Override
			public void registers(String code, String id) {
				
			}

		
		
		});
	}
}
