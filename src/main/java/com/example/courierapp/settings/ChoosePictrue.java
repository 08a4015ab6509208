/*
 * Runs the head-picture change from choice to upload. A button opens the camera or the gallery,
 * and onActivityResult shrinks and saves the returned image, then hands the saved file to
 * OnLineLibraryUtil for upload. The server's answers come back through the HttpCallBack set in
 * initWebApi. A successful upload triggers a user-info request, whose answer stores the new
 * picture address in the shared UserConfig. Both outcomes end in showResult, which toasts and
 * closes the screen. initWebApi must run in onCreate so that mOnline exists before any result
 * arrives.
 */
package com.example.courierapp.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.login.C_ChooseCardPictrue;
import com.example.courier.utils.C_Contast;
import com.example.courierapp.R;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择头像：拍照或从相册选一张图片，缩小后存为 headPictureFile.PNG（“我的”页面在没有网络头像时显示它），
 * 再上传到服务器。
 */
public class ChoosePictrue extends Activity {

	/**
	 * Request codes given to startActivityForResult. onActivityResult does not check them, because
	 * readPicture reads both paths the same way.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int PICK_PICTURE = 2;
	/** 头像最长边 */
	private static final int HEAD_SIZE = 200;

	/**
	 * Shared account state from UserConfig.getInstance(). It supplies the account id for requests
	 * and receives the new head address.
	 */
	private UserConfig mUser = UserConfig.getInstance();
	private OnLineLibraryUtil mOnline;
	/**
	 * Created on the thread that builds the activity, so runnables posted to it run on that
	 * thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_pictrue);
		findViewById(R.id.choose_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
			}
		});
		findViewById(R.id.choose_btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				// Limits the picker to images of any type.
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PICTURE);
			}
		});
		findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initWebApi();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture comes back with a result other than RESULT_OK, so nothing is
		// saved or uploaded.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// The file name is always the same, so each new choice overwrites the last saved picture.
		File file = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IN_SDCARDS + "headPictureFile" + ".PNG");
		Bitmap bitmap = readPicture(data);
		// Upload starts only when both the read and the save succeed. The server gets the saved,
		// shrunk file rather than the full-size image.
		if (bitmap != null && C_ChooseCardPictrue.savePicture(bitmap, file, Bitmap.CompressFormat.PNG)) {
			// The reply arrives in the modifyHeadPicture callback below, which continues the flow.
			mOnline.modifyHeadPicture(mUser.getAccountId(), file.getPath());
		} else {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 相册返回图片的 Uri，相机返回 extra "data" 里的小图 */
	private Bitmap readPicture(Intent data) {
		Bitmap bitmap = C_ChooseCardPictrue.pictureOf(this, data);
		if (bitmap == null) {
			return null;
		}
		// Scales by the longer side. For example, an 800×600 image gives side 800 and passes
		// factor 200/800 = 0.25 to creatingSmallImage. Images whose longer side is 200 or less are
		// returned unchanged.
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		return side > HEAD_SIZE ? CommonUtils.creatingSmallImage(bitmap, (float) HEAD_SIZE / side) : bitmap;
	}

	/**
	 * Used for both success and failure. Posting through handler runs the toast and finish on the
	 * activity's thread, whatever thread the callback arrives on.
	 */
	private void showResult(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ChoosePictrue.this, text, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * Builds the client bound to this activity and registers the callback before any request is
	 * sent. Only modifyHeadPicture and getUserInfo act; every other callback is left empty.
	 */
	private void initWebApi() {
		mOnline = new OnLineLibraryUtil(this);
		mOnline.setHttpCallBack(new OnLineLibraryUtil.HttpCallBack() {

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
			public void checkRegisterVerificationCode(String status) {
			}

			@Override
			public void setNewPasswordByVerificationCode(String status) {
			}

			@Override
			public void sendFindPasswordVerificationCode(String status) {
			}

			@Override
			public void modifyPassword(String modifyPasswordStatus) {
			}

			@Override
			public void modifyName(String modifyNameStatus) {
			}

			@Override
			public void getPopProvinces(String modifySexStatus) {
			}

			@Override
			public void modifyHeadPicture(String status) {
				// Any status other than "1" counts as a failure and closes the screen with an
				// error toast.
				if ("1".equals(status)) {
					// 上传成功后取回用户信息，记下服务器上的新头像地址
					mOnline.getUserInfo(mUser.getAccountId());
				} else {
					showResult("头像上传失败");
				}
			}

			@Override
			public void getPoiFromBaidu(String returnValue, ArrayList<BaiduPoiBean> bList) {
			}

			@Override
			public void newOrder(String returnCode, String isLastPage) {
			}

			@Override
			public void getUserInfo(String code, UserInfo mUserInfo) {
				// The address is stored only when the lookup succeeds and returns data; otherwise
				// the stored head is left as it was.
				if ("1".equals(code) && mUserInfo != null) {
					mUser.setHead(mUserInfo.getHeadPictureUrl());
				}
				// Success is shown even when the lookup failed, because the picture itself was
				// already uploaded.
				showResult("头像修改成功");
			}

			@Override
			public void getOrderList(String returnCode, String isLastPage, ArrayList<C_Orders> mList) {
			}

			@Override
			public void getOrder(String returnCode, C_Orders order) {
			}

			@Override
			public void cancelOrder(String returnCode) {
			}

			@Override
			public void getExpressList(String returnCode, List<Express> expressList) {
			}

			@Override
			public void getCUserInfo(String code, C_UserInfo user) {
			}

			@Override
			public void getCouponBalance(String code, String mCouponBalance) {
			}

			@Override
			public void getCouriersOfExpressUnit(String returnCode, List<Couriers> couriersList) {
			}

			@Override
			public void modifyExpressBill(String code) {
			}

			@Override
			public void searchPlace(String returnValue, ArrayList<BaiduPoiBean> bList) {
			}

			@Override
			public void searchExpressBillList(String returnCode, List<ExpressBill> list) {
			}

			@Override
			public void query(String com2, String msg, ArrayList<TraceItemBean> mList, String com, String traceName, String statusCode) {
			}

			@Override
			public void searchCourier(String returnCode, List<Couriers> couriersList) {
			}

			@Override
			public void getNearbyExpressUnits(String returnCode, List<ExpressUnits> euList) {
			}

			@Override
			public void getContactBillList(String returnCode, String isLastPage, HashMap<String, ArrayList<BillListBean>> map) {
			}

			@Override
			public void getContactBill(String code, BillInfo mBillInfo) {
			}

			@Override
			public void getContactBills(String code, ArrayList<String> mList) {
			}

			@Override
			public void getExpressBillListByContact(String returnCode, String isLastPage, ArrayList<ExpressBill> list) {
			}

			@Override
			public void getExpressBillList(String returnCode, String isLastPage, HashMap<String, ArrayList<ExpressBill>> map) {
			}

			@Override
			public void getEaseToken(String tokenKey) {
			}

			@Override
			public void addContactBill(String returnValue, String id) {
			}

			@Override
			public void cancelContactBill(String returnValue) {
			}

			@Override
			public void preparePayOrder(String returnCode, C_Orders mC_Orders) {
			}

			@Override
			public void payOrder(String returnCode) {
			}

			@Override
			public void setOrderMoney(String code) {
			}

			@Override
			public void acceptContactBill(String returnValue) {
			}

			@Override
			public void getRateOfCourierFromTheCity(String returnValue, ArrayList<C_Rates> rates) {
			}

			@Override
			public void newOrderQuickly(String returnCode, String isReplaced) {
			}

			@Override
			public void getEwListOfOrder(String returnCode, String isLastPage, String totalNumber, List<String> ewList) {
			}

			@Override
			public void auto(List<ComapnyBean> sList) {
			}

			@Override
			public void getUserStatus(String status) {
			}

			@Override
			public void addExpressBill(String returncode, String id) {
			}

			@Override
			public void webReconciliation(String returncode) {
			}

			@Override
			public void scrapePrize(String code, String msg) {
			}

			@Override
			public void getPrizableOrderList(String returnCode, String isLastPage, String totalNumber, ArrayList<String> prizableOrderList) {
			}
		});
	}
}
