/*
 * Keeps one lazily created controller that shares text through the system chooser. Call
 * umSocialConfig and setShareContent before shareAppToFriend, because it reads the stored activity
 * and content.
 */
package com.example.courierapp.wxapi;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享控制：用系统的分享选择框（ACTION_SEND）把文字分享给好友
 */
public class UMSocialController {
	private static UMSocialController instance;
	private Activity mActivity;
	private ShareContent mShareContent;

	public static UMSocialController getInstance() {
		if (instance == null) {
			instance = new UMSocialController();
		}
		return instance;
	}

	/** 分享框从这个界面弹出 */
	public void umSocialConfig(Activity activity) {
		mActivity = activity;
	}

	public void setShareContent(ShareContent shareContent) {
		mShareContent = shareContent;
	}

	/** 弹出分享选择框，text 为分享的文字 */
	public void shareAppToFriend(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mShareContent.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The shared text comes from the argument, not from the stored content, whose title alone
		// is used here.
		mActivity.startActivity(Intent.createChooser(intent, mShareContent.getTitle()));
	}
}
