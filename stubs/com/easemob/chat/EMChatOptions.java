// Stand-in for the easemob chat SDK, which can't be had here: how incoming messages are notified.
package com.easemob.chat;

public class EMChatOptions {

	boolean noticeBySound = true;
	OnMessageNotifyListener notifyListener;

	public void setNoticeBySound(boolean noticeBySound) {
		this.noticeBySound = noticeBySound;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		this.notifyListener = listener;
	}
}
