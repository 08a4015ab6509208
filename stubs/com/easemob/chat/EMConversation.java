// Stand-in for the easemob chat SDK, which can't be had here: the messages between one account and
// one peer, with the count of incoming messages not read yet.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	final List<EMMessage> messages = new ArrayList<EMMessage>();
	int unreadMsgCount;

	public synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	public synchronized void resetUnsetMsgCount() {
		unreadMsgCount = 0;
	}

	synchronized void receive(EMMessage message) {
		messages.add(message);
		unreadMsgCount++;
	}
}
