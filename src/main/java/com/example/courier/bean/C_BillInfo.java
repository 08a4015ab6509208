/*
 * Bean with one getter and one setter per field and no other logic. Nothing is validated or
 * converted, so any field stays null until its setter runs.
 */
package com.example.courier.bean;

/**
 * One contact bill as the courier side reads it (C_CommonUtils.parseBillInfo). Every value is the JSON text.
 */
public class C_BillInfo {
	/**
	 * Raw status text. This class gives it no meaning or range, so tests such as equals against a
	 * status code live in the callers.
	 */
	private String status;
	/**
	 * Unlike C_Billbean, this holder has createTime where the list row has lastContactTime, and it
	 * has no userId field.
	 */
	private String createTime;
	/**
	 * A string id, so compare it with equals rather than ==; ids that look numeric keep their
	 * leading zeros.
	 */
	private String id;
	/**
	 * Phones are kept as text, so a leading zero or plus sign stays intact; any display formatting
	 * is up to the reader.
	 */
	private String userPhone;
	private String userName;
	/**
	 * The customer and courier head pictures are separate fields, and nothing here checks that
	 * either is present.
	 */
	private String userHeadPicture;
	private String courierId;
	private String courierName;
	private String courierPhone;
	private String courierHeadPicture;
	private String expressUnitId;
	private String expressUnitName;
	private String serviceAddress;
	private String companyId;
	private String companyName;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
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

	public String getCourierPhone() {
		return courierPhone;
	}

	public void setCourierPhone(String courierPhone) {
		this.courierPhone = courierPhone;
	}

	public String getCourierHeadPicture() {
		return courierHeadPicture;
	}

	public void setCourierHeadPicture(String courierHeadPicture) {
		this.courierHeadPicture = courierHeadPicture;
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

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
