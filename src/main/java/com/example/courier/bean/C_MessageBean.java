/*
 * Carries one chat message as string fields only, set and read through plain getters and setters
 * with no validation. C_ChatMsgViewAdapter reads the date, sender, text, bill id and direction
 * flag to build each chat row.
 */
package com.example.courier.bean;

public class C_MessageBean {
	private String message_count_id ;
	private String message_head ;
	private String message_name ;
	/**
	 * The read state is kept as text, not a boolean, and nothing in this class interprets it.
	 */
	private String message_isread ;
	/**
	 * The adapter treats both an empty string and the text "null" as meaning no linked order; any
	 * other value makes the row clickable and opens that order.
	 */
	private String message_bill_id ;
	private String message_id ;
	private String message_date;//消息发送的时间
	private String message_text;//消息文本内容
	/**
	 * The adapter compares this with equals("true") exactly, so "TRUE" or any other text counts as
	 * a sent message.
	 */
	private String message_iccome;//true 收 false 发
	private String message_sender;//消息的发送者 对应于当前用户
	
	
	public String getMessage_count_id() {
		return message_count_id;
	}
	public void setMessage_count_id(String message_count_id) {
		this.message_count_id = message_count_id;
	}
	public String getMessage_head() {
		return message_head;
	}
	public void setMessage_head(String message_head) {
		this.message_head = message_head;
	}
	public String getMessage_name() {
		return message_name;
	}
	public void setMessage_name(String message_name) {
		this.message_name = message_name;
	}
	public String getMessage_isread() {
		return message_isread;
	}
	public void setMessage_isread(String message_isread) {
		this.message_isread = message_isread;
	}
	public String getMessage_bill_id() {
		return message_bill_id;
	}
	public void setMessage_bill_id(String message_bill_id) {
		this.message_bill_id = message_bill_id;
	}
	public String getMessage_id() {
		return message_id;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getMessage_date() {
		return message_date;
	}
	public void setMessage_date(String message_date) {
		this.message_date = message_date;
	}
	public String getMessage_text() {
		return message_text;
	}
	public void setMessage_text(String message_text) {
		this.message_text = message_text;
	}
	public String getMessage_iccome() {
		return message_iccome;
	}
	public void setMessage_iccome(String message_iccome) {
		this.message_iccome = message_iccome;
	}
	public String getMessage_sender() {
		return message_sender;
	}
	public void setMessage_sender(String message_sender) {
		this.message_sender = message_sender;
	}
	
	

}
