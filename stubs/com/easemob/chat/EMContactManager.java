// Stand-in for the easemob chat SDK, which can't be had here: the contacts of the chat account
// (the app only reads its blacklist, and nothing in it adds anyone).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();
	private final List<String> blackList = new ArrayList<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public List<String> getBlackListUsernames() {
		return new ArrayList<String>(blackList);
	}
}
