/*
 * Bean for one account-book line, with a getter and setter per field; every value is text and may
 * be null.
 */
package com.example.courier.bean;

/**
 * One entry of the courier's account book. accountMony is in fen.
 */
public class DayBook {
	/**
	 * Text in fen, so divide by 100 after parsing. For example, "450" becomes 4.50 yuan.
	 */
	private String accountMony;
	private String accountTime;
	private String accountTitle;
	private String userMobilePhone;
	private String userName;

	public String getAccountMony() {
		return accountMony;
	}

	public void setAccountMony(String accountMony) {
		this.accountMony = accountMony;
	}

	public String getAccountTime() {
		return accountTime;
	}

	public void setAccountTime(String accountTime) {
		this.accountTime = accountTime;
	}

	public String getAccountTitle() {
		return accountTitle;
	}

	public void setAccountTitle(String accountTitle) {
		this.accountTitle = accountTitle;
	}

	public String getUserMobilePhone() {
		return userMobilePhone;
	}

	public void setUserMobilePhone(String userMobilePhone) {
		this.userMobilePhone = userMobilePhone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
