/*
 * Plain String holder for a customer's account fields, each null until its setter runs; it is the
 * type the getUserInfo callback delivers.
 */
package com.example.courierapp.bean;

/**
 * A customer's account (CommonUtils.parseUserInfo). couponBalance is in fen.
 */
public class UserInfo {
	/**
	 * Stored exactly as given; nothing here trims it or changes its case.
	 */
	private String userId;
	private String mobilePhone;
	private String name;
	private String headPictureUrl;
	private String deviceType;
	/**
	 * Held as text, so callers must parse it; a value of "150" means 150 fen, that is 1.50 yuan.
	 */
	private String couponBalance;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPictureUrl() {
		return headPictureUrl;
	}

	public void setHeadPictureUrl(String headPictureUrl) {
		this.headPictureUrl = headPictureUrl;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getCouponBalance() {
		return couponBalance;
	}

	public void setCouponBalance(String couponBalance) {
		this.couponBalance = couponBalance;
	}
}
