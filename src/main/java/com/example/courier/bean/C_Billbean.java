/*
 * Bean for one list row, with one getter and setter pair per field and no other behaviour. Every
 * field starts null and stays so until its setter is called.
 */
package com.example.courier.bean;

/**
 * One row of the courier's contact bill list (C_CommonUtils.parseBillsJson).
 */
public class C_Billbean {
	/**
	 * Text id, compared with equals; a numeric-looking id keeps its leading zeros.
	 */
	private String id;
	private String status;
	/**
	 * Kept unparsed. Sorting rows by this text orders them by time only if every value has the
	 * same fixed-width format.
	 */
	private String lastContactTime;
	private String courierId;
	private String courierName;
	private String courierHeadPicture;
	private String companyName;
	private String courierPhone;
	private String companyId;
	private String expressUnitId;
	private String expressUnitName;
	private String serviceAddress;
	/**
	 * Only this row type carries userId; C_BillInfo has none, so a user id needed later must be
	 * taken from the row.
	 */
	private String userId;
	private String userName;
	/**
	 * Text rather than a number, so a plus sign and leading zeros survive; nothing here checks the
	 * format.
	 */
	private String userPhone;
	private String userHeadPicture;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLastContactTime() {
		return lastContactTime;
	}

	public void setLastContactTime(String lastContactTime) {
		this.lastContactTime = lastContactTime;
	}

	public String getCourierId() {
		return courierId;
	}

	public void setCourierId(String courierId) {
		this.courierId = courierId;
	}

	public String getCourierName() {
		return courierName;
	}

	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}

	public String getCourierHeadPicture() {
		return courierHeadPicture;
	}

	public void setCourierHeadPicture(String courierHeadPicture) {
		this.courierHeadPicture = courierHeadPicture;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCourierPhone() {
		return courierPhone;
	}

	public void setCourierPhone(String courierPhone) {
		this.courierPhone = courierPhone;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getExpressUnitId() {
		return expressUnitId;
	}

	public void setExpressUnitId(String expressUnitId) {
		this.expressUnitId = expressUnitId;
	}

	public String getExpressUnitName() {
		return expressUnitName;
	}

	public void setExpressUnitName(String expressUnitName) {
		this.expressUnitName = expressUnitName;
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserHeadPicture() {
		return userHeadPicture;
	}

	public void setUserHeadPicture(String userHeadPicture) {
		this.userHeadPicture = userHeadPicture;
	}
}
