/*
 * Plain data holder for one remittance-style record made of five strings, each reached through its
 * own getter and setter. The setters store values as given, with no checks, so null or empty
 * strings pass through unchanged. The amounts are kept as text, so callers must parse them before
 * doing any arithmetic.
 */
package com.example.courierapp.bean;

public class Chat_fare_bean {
	// 汇款单的id号
	private String chat_fare_id;
	// 附言内容
	private String chat_fare_add;
	// 汇款金额
	private String chat_fare_first;
	// 附言金额
	private String chat_fare_second;
	// contactid
	private String chat_fare_billid;

	public String getChat_fare_id() {
		return chat_fare_id;
	}

	public void setChat_fare_id(String chat_fare_id) {
		this.chat_fare_id = chat_fare_id;
	}

	public String getChat_fare_add() {
		return chat_fare_add;
	}

	public void setChat_fare_add(String chat_fare_add) {
		this.chat_fare_add = chat_fare_add;
	}

	public String getChat_fare_first() {
		return chat_fare_first;
	}

	public void setChat_fare_first(String chat_fare_first) {
		this.chat_fare_first = chat_fare_first;
	}

	public String getChat_fare_second() {
		return chat_fare_second;
	}

	public void setChat_fare_second(String chat_fare_second) {
		this.chat_fare_second = chat_fare_second;
	}

	public String getChat_fare_billid() {
		return chat_fare_billid;
	}

	public void setChat_fare_billid(String chat_fare_billid) {
		this.chat_fare_billid = chat_fare_billid;
	}
}
