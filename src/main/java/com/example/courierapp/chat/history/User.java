/*
 * Chat contact holder with a username, a nick and a header letter group. Only header has a setter,
 * so no declared method sets username or nick.
 */
package com.example.courierapp.chat.history;

/**
 * 聊天联系人：用户名、昵称及名称首字母分组
 */
public class User {

	private String username;
	private String nick;
	private String header;

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
