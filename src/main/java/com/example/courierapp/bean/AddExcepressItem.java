/*
 * Mutable bean: each private String field has a getter and setter that store and return the value
 * unchanged, with no validation. Every field is null until it is set.
 */
package com.example.courierapp.bean;

/**
 * One bill number added to an order. comment is "0" for a bill kept only here and "1" for one already on the server.
 */
public class AddExcepressItem {
	private String expressBillNum;
	private String companyId;
	private String companyName;
	private String contactBillId;
	/**
	 * Kept as text; no unit or numeric format is enforced here.
	 */
	private String estimatePrice;
	/**
	 * Despite its name this holds the "0"/"1" flag, so compare it as a string, for example
	 * "1".equals(getComment()).
	 */
	private String comment;
	private String receiver;
	private String sender;

	public String getExpressBillNum() {
		return expressBillNum;
	}

	public void setExpressBillNum(String expressBillNum) {
		this.expressBillNum = expressBillNum;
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

	public String getContactBillId() {
		return contactBillId;
	}

	public void setContactBillId(String contactBillId) {
		this.contactBillId = contactBillId;
	}

	public String getEstimatePrice() {
		return estimatePrice;
	}

	public void setEstimatePrice(String estimatePrice) {
		this.estimatePrice = estimatePrice;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}
}
