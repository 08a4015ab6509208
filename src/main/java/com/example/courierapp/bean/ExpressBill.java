/*
 * Plain data holder for one express bill. Every field is a String with a matching getter and
 * setter, with no checks and no defaults, so any field reads null until something sets it. It is
 * the element type of the OnLineLibraryUtil.HttpCallBack results for express bill lists and
 * searches.
 */
package com.example.courierapp.bean;

/**
 * One express bill: number, company, sender, receiver and the estimated price (integer text).
 */
public class ExpressBill {
	private String companyId;
	private String companyLogoUrl;
	private String companyName;
	/**
	 * Kept as text rather than a number, so a caller doing arithmetic must parse it and handle
	 * null or non-numeric values itself.
	 */
	private String estimatePrice;
	private String expressBillNum;
	private String expressBillId;
	private String receiver;
	private String sender;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyLogoUrl() {
		return companyLogoUrl;
	}

	public void setCompanyLogoUrl(String companyLogoUrl) {
		this.companyLogoUrl = companyLogoUrl;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEstimatePrice() {
		return estimatePrice;
	}

	public void setEstimatePrice(String estimatePrice) {
		this.estimatePrice = estimatePrice;
	}

	public String getExpressBillNum() {
		return expressBillNum;
	}

	public void setExpressBillNum(String expressBillNum) {
		this.expressBillNum = expressBillNum;
	}

	public String getExpressBillId() {
		return expressBillId;
	}

	public void setExpressBillId(String expressBillId) {
		this.expressBillId = expressBillId;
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
