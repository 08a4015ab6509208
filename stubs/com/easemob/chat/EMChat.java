// Stand-in for the easemob chat SDK, which can't be had here: its start-up calls (see EMChatManager).
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		EMChatManager.getInstance().init(context.getApplicationContext());
	}

	public void setAutoLogin(boolean autoLogin) {
		// The chat session here is the app's own login (see EMChatManager): there is no chat login
		// of its own to restore at start.
	}

	/** The app's receivers are registered: new messages are broadcast from now on. */
	public void setAppInited() {
		EMChatManager.getInstance().appInited = true;
	}
}
