/*
 * Mutable holder for one day's contact bill. All six fields are strings with plain getters and
 * setters, and they stay null until set.
 */
package com.example.courierapp.bean;

/**
 * One contact bill of a day (CommonUtils.parseBillsJson).
 */
public class Billbean {
	private String id;
	/**
	 * Stored as text and never parsed here.
	 */
	private String createTime;
	/**
	 * Kept as the raw status text; no values are checked here.
	 */
	private String status;
	private String userName;
	private String userHeadPicture;
	private String serviceAddress;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHeadPicture() {
		return userHeadPicture;
	}

	public void setUserHeadPicture(String userHeadPicture) {
		this.userHeadPicture = userHeadPicture;
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}
}
