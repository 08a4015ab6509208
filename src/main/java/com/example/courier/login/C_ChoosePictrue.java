/*
 * Follows the same camera-or-gallery flow as C_ChooseCardPictrue and reuses its static helpers,
 * but saves the picture as PNG. On the profile path it chains two server calls: modifyHeadPicture
 * uploads, and on success getUserInfo fetches the account. The new head url is stored in
 * C_UserConfig before the screen closes. All results come back through the one HttpCallBack set in
 * initapi, and UI work from it is posted to handler.
 */
package com.example.courier.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.utils.C_Contast;
import com.example.courier.webserver.C_OnLineLibraryUtil;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择头像: camera or gallery. Extra "type" "1" (registration) keeps the picture as
 * SAVE_PATH_IN_SDCARD+"reheadPictureFile.PNG" for CourierRegister; "0" (profile) keeps it as
 * SAVE_PATH_IN_SDCARD+"headPictureFile.PNG" and sends it to the server with modifyHeadPicture.
 */
public class C_ChoosePictrue extends Activity {

	/**
	 * Both request codes get the same handling, because onActivityResult never branches on
	 * requestCode.
	 */
	private final int REQUEST_CODE_TAKE_PICTURE = 1;
	private final int REQUEST_CODE_PICK_PICTURE = 2;
	/**
	 * Any value other than "1", including a missing extra or a null bundle, takes the profile
	 * path.
	 */
	private String type;
	private C_OnLineLibraryUtil mOnline;
	/**
	 * Built during construction on the main thread, so Toasts and finish posted to it run on the
	 * UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_choose_pictrue);
		Bundle bundle = getIntent().getExtras();
		// The null check keeps a launch with no extras from throwing; type is then null and the
		// profile path applies.
		type = bundle != null ? bundle.getString("type") : null;
		Button take = (Button) findViewById(R.id.take_photo_btn);
		Button local = (Button) findViewById(R.id.find_local_btn);
		Button cancel = (Button) findViewById(R.id.cancel_btn);
		take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PICTURE);
			}
		});
		local.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must run in onCreate, because onActivityResult can call mOnline as soon as a picture
		// comes back.
		initapi();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// Type "1" writes IMAGE_CAPTURE_RENAME plus ".PNG", and any other type writes
			// IMAGE_CAPTURE_NAME plus ".PNG". A registration pick therefore never overwrites the
			// profile picture file.
			String name = "1".equals(type) ? C_Contast.IMAGE_CAPTURE_RENAME : C_Contast.IMAGE_CAPTURE_NAME;
			Bitmap bitmap = C_ChooseCardPictrue.pictureOf(this, data);
			// A null bitmap short-circuits, so savePicture runs only when there is something to
			// write.
			if (bitmap == null || !C_ChooseCardPictrue.savePicture(bitmap, new File(C_Contast.SDCARD_ROOT_PATH
					+ C_Contast.SAVE_PATH_IN_SDCARD, name + ".PNG"), Bitmap.CompressFormat.PNG)) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			} else if ("1".equals(type)) {
				// The registration path only keeps the file and makes no request here.
				finish();
			} else {
				// The file is saved before this call. The screen stays open until the callback
				// answers.
				mOnline.modifyHeadPicture(C_UserConfig.getInstance().getAccountId());
			}
		}
	}

	private void initapi() {
		mOnline = new C_OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new C_OnLineLibraryUtil.HttpCallBack() {

			// On success a second request is made instead of closing. The screen then closes in
			// getUserInfo, so this method only reports a failure.
			@Override
			public void modifyHeadPicture(final String modifyHeadPictureStatus) {
				// Any status other than "1", null included, counts as a failure.
				if ("1".equals(modifyHeadPictureStatus)) {
					// 上传成功后取回用户信息，记下服务器上的新头像地址
					mOnline.getUserInfo(C_UserConfig.getInstance().getAccountId());
					return;
				}
				// Posted because Toast needs the UI thread, and the callback may arrive on another
				// thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_ChoosePictrue.this, "头像修改失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

			// The callbacks below, apart from getUserInfo, do nothing on this screen.
			@Override
			public void getExpressList(String returnCode, List<C_Express> list) {
			}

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

			// Reached only after a successful upload, since modifyHeadPicture is the only caller
			// here.
			@Override
			public void getUserInfo(String returnCode, C_UserInfo user) {
				// The stored head url changes only when returnCode is "1" and a user came back.
				// Otherwise the upload still stands, so the success Toast shows and the screen
				// closes anyway.
				if ("1".equals(returnCode) && user != null) {
					C_UserConfig.getInstance().setHeadurl(user.getHeadPictureUrl());
				}
				// finish runs inside the posted Runnable, after the Toast, on the UI thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(C_ChoosePictrue.this, "头像修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {
			}

			@Override
			public void modifyName(String modifyNameStatus) {
			}

			@Override
			public void getContactBillList(String returnCode, String isLastPage, ArrayList<C_Billbean> map) {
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
			public void getExpressBillListByContact(String returnCode, String isLastPage, ArrayList<ExpressBill> map) {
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
