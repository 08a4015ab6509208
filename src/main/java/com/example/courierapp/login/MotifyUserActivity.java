/*
 * Shows the signed-in user's account page. On every resume it reloads the head picture and the two
 * text rows from the UserConfig singleton. Rows open MotifyUserPageActivity, with a choice id
 * stored in IntentObj beforehand (6 for the mail row, 3 for the password row), or open
 * ChoosePictrue for the head picture. The logout dialog signs out of the server and chat, clears
 * UserConfig, messages SettingFragment's static handler, opens UserLogin, then finishes
 * MainActivity and this screen.
 */
package com.example.courierapp.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.example.courier.utils.C_Contast;
import com.example.courierapp.MainActivity;
import com.example.courierapp.R;
import com.example.courier.utils.IRule;
import com.example.courierapp.image.download.AsyncImageLoader;
import com.example.courierapp.settings.ChoosePictrue;
import com.example.courierapp.settings.SettingFragment;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MotifyUserActivity extends Activity implements IRule {
	private RelativeLayout mRLName, mRLMail, mRLPwd, mRLHead;
	private TextView back, mTVName, mTVMail, logout;
	/**
	 * The same singleton the login flow fills; logout clears it.
	 */
	private UserConfig mUserConfig = UserConfig.getInstance();
	private OnLineLibraryUtil onLineLibraryUtil;
	private ImageView headimg;
	private AsyncImageLoader imageLoader;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_motify);
		initView();
		initEvent();
		onLineLibraryUtil = new OnLineLibraryUtil(this);
		// Created after initView, yet still ready before initContent needs it, because initDataSet
		// only runs from onResume, which comes after onCreate.
		imageLoader = new AsyncImageLoader(this);
	}

	@Override
	public void initView() {
		((Button)findViewById(R.id.app_back_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back = (TextView) findViewById(R.id.app_back_text);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.app_title_textview)).setText("我的");
		
		mRLName = (RelativeLayout) findViewById(R.id.motify_name_rl);
		mRLMail = (RelativeLayout) findViewById(R.id.motify_mail_rl);
		mRLPwd = (RelativeLayout) findViewById(R.id.motify_password_rl);
		mRLHead = (RelativeLayout) findViewById(R.id.motify_head_rl);

		mTVName = (TextView) findViewById(R.id.motify_name_text);
		mTVMail = (TextView) findViewById(R.id.motify_mail_text);

		logout = (TextView) findViewById(R.id.app_save_text);
		logout.setText("退出登录");
		logout.setVisibility(View.VISIBLE);
		headimg = (ImageView) findViewById(R.id.head_image);
	}

	@Override
	public View initView(View v) {
		return null;
	}

	@Override
	public void initDataSet() {
		// A non-empty head path loads from the network. An empty one falls back to a head picture
		// saved on the SD card, shown only when that file exists.
		if (!mUserConfig.getHead().equals("")) {
			initContent();
		} else {
			if (CommonUtils.isHasSdcard()) {
				File file = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IN_SDCARDS + "headPictureFile" + ".PNG");
				if (CommonUtils.isHasDir(file)) {
					headimg.setImageDrawable(Drawable.createFromPath(file.getPath()));
				}
			}
		}

	}

	@Override
	public void initHandler() {
		
	}

	@Override
	public void initContent() {
		// The image URL is a fixed host prefix followed by the stored head path.
		final String imgUrl = "http://img.courierapp.example"
				+ mUserConfig.getHead();
		// The tag is set before the load starts. The callback then only applies a bitmap if the
		// view still carries this URL, and the placeholder shows in the meantime.
		headimg.setTag(imgUrl);
		headimg.setImageResource(R.drawable.headphoto);
		// The literal text "null" is treated like an empty path, and the placeholder stays.
		if (mUserConfig.getHead().equals("null")||mUserConfig.getHead().equals("")) {

		} else {
			Bitmap bitmap = imageLoader.loadImage(headimg, imgUrl,
					new AsyncImageLoader.ImageDownloadedCallBack() {
						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							if (imageView.getTag() != null
									&& imageView.getTag().equals(imgUrl)) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			// A non-null return is shown at once; otherwise the download callback fills the view
			// later.
			if (bitmap != null) {
				headimg.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void initEvent() {
		mRLMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target page receives its choice through IntentObj, not through the Intent,
				// so the id must be set before startActivity.
				IntentObj.setIntentChooseID(6);
				startActivity(new Intent(MotifyUserActivity.this,
						MotifyUserPageActivity.class));
			}

		});

		mRLPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentObj.setIntentChooseID(3);
				startActivity(new Intent(MotifyUserActivity.this,
						MotifyUserPageActivity.class));
			}
		});
		mRLHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MotifyUserActivity.this,
						ChoosePictrue.class));
			}
		});

		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logoutDiglog();
				
			}
		});
	}
	private void logoutDiglog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setIcon(R.drawable.logo72);
		b.setTitle("确定要退出当前账户吗？");
		b.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();

			}
		});
		b.setNegativeButton("确定退出", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				// The account id is read here before clearConfig below, which would otherwise
				// remove it.
				onLineLibraryUtil
				.logout(mUserConfig.getAccountId());
				EMChatManager.getInstance().logout();
				mUserConfig.clearConfig();
				// tell the settings page that the user info was cleared
				Message msg = new Message();
				// SettingFragment's static handler gets a refresh message so the settings page
				// drops the cleared user data.
				msg.what = SettingFragment.HAND_MSG_REF;
				SettingFragment.handler.sendMessage(msg);
				startActivity(new Intent(MotifyUserActivity.this, UserLogin.class));
				// MainActivity is reached through a static reference, which is null-checked before
				// finishing it.
				if(MainActivity.activity!=null){
					MainActivity.activity.finish();
				}
				finish();
				
			}
		});
		b.create().show();
		
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Running initDataSet on every resume makes changes made on the pages opened from here
		// show up on return.
		initDataSet();
		mTVName.setText(mUserConfig.getAccount());
		mTVMail.setText(mUserConfig.getName());
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
