// Stand-in for the easemob chat SDK, which can't be had here: the app's texts for the notification
// of an incoming message (title, ticker of the new message, text with the unread counts).
package com.easemob.chat;

public interface OnMessageNotifyListener {

	String onNewMessageNotify(EMMessage message);

	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	String onSetNotificationTitle(EMMessage message);
}
