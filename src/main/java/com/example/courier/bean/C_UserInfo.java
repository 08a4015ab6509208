/*
 * Bean of getter and setter pairs with no logic. Every field, numbers included, is a string, and
 * any of them may be null.
 */
package com.example.courier.bean;

/**
 * A courier's account as C_CommonUtils.parseUserInfo reads it. balance is in fen.
 */
public class C_UserInfo {
	private String courierId;
	private String mobilePhone;
	private String name;
	private String headPictureUrl;
	/**
	 * Kept as text so a trailing letter or leading zeros survive; nothing here masks or checks it.
	 */
	private String idNumber;
	private String companyId;
	private String companyName;
	/**
	 * Raw text; this class gives no meaning to its values, so callers compare it with equals.
	 */
	private String auditStatus;
	/**
	 * Read next to auditStatus. Nothing here links the two or clears the reason when the status
	 * changes.
	 */
	private String auditFailedReason;
	private String deviceType;
	/**
	 * Holds the value as read; a change made through modifyAlipayAccount does not update this
	 * object by itself.
	 */
	private String alipayAccount;
	private String companyUrl;
	/**
	 * Text, so it must be parsed before any sums. For example, "1250" gives 1250 / 100 = 12 yuan
	 * and 1250 % 100 = 50 fen, shown as 12.50. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String balance;
	private String city;
	private String type;
	private String holdingIdCardPictureUrl;

	public String getCourierId() {
		return courierId;
	}

	public void setCourierId(String courierId) {
		this.courierId = courierId;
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

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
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

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditFailedReason() {
		return auditFailedReason;
	}

	public void setAuditFailedReason(String auditFailedReason) {
		this.auditFailedReason = auditFailedReason;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getCompanyUrl() {
		return companyUrl;
	}

	public void setCompanyUrl(String companyUrl) {
		this.companyUrl = companyUrl;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHoldingIdCardPictureUrl() {
		return holdingIdCardPictureUrl;
	}

	public void setHoldingIdCardPictureUrl(String holdingIdCardPictureUrl) {
		this.holdingIdCardPictureUrl = holdingIdCardPictureUrl;
	}
}
