/*
 * Describes one courier order as a data holder: the two parties, the courier company, the money,
 * the timestamps, and the ewNumbers list with its ewCount. Each value is stored and returned as
 * given through its getter and setter. Money fields are ints in fen, so no rounding happens here,
 * and every time is kept as a formatted string rather than parsed. No field is derived from
 * another, so callers must keep related values consistent themselves, such as the two discount
 * fields or the list and its count.
 */
package com.example.courier.bean;

import java.util.List;

public class C_Orders {
	/**
	 * No unit is stated for this field, unlike the fen-based amounts below; like them it is an int
	 * that defaults to 0 when never set.
	 */
	private int couponAmount;
	private String fetchAddress;        //订单收取地的详细地址
	private String comments;    //留言
	/**
	 * Together with firstAlipayDiscount, this separates a discount still on offer from one already
	 * applied; both default to 0 fen.
	 */
	private int firstAlipayWillDiscount;    //这笔订单第一次使用支付宝支付将会被打的折扣，单位为分
	private int firstAlipayDiscount;    //这笔订单已经打折的金额，单位为分
	private String courierCompanyLogoUrl;    //快递公司Logo网址
	private String orderId;    //订单ID
	private String userId;    //收件人ID
	private String userMobilePhone;    //收件人手机号
	private String userName;    //收件人昵称
	private String userHeadPictureUrl;    //收件人头像网址
	private String courierId;    //快递员ID
	private String courierMobilePhone;    //快递员手机号
	private String courierName;    //快递员昵称
	private String courierHeadPictureUrl;    //快递员头像网址
	private String courierCompanyId;    //快递公司ID
	private String courierCompanyName;    //快递公司名称
	/**
	 * Stored in fen: an order of 12.50 yuan is held as 1250, so display code must divide by 100.
	 */
	private int orderMoney;    //订单金额，单位为分
	/**
	 * Free text; no set of allowed values is enforced here.
	 */
	private String status;    //订单状态
	private String createTime ;    //订单创建时间，yyyyMMddhhmmss
	/**
	 * Two 14-character stamps joined by a hyphen, 29 characters in all; splitting on the hyphen
	 * gives the start and end of the pickup window.
	 */
	private String planTime ;    //订单要求上门揽件时间段，yyyyMMddhhmmss-yyyyMMddhhmmss
	private String writeTime;    //订单完成时间，yyyyMMddhhmmss
	private String payTime;    //支付时间，yyyyMMddhhmmss
	/**
	 * Stored as whatever text the caller supplies; nothing maps it to a fixed set of values.
	 */
	private String payType;    //支付方式：支付宝支付、微信支付或其他支付方式
	private String alipayOrder;    //支付宝单号
	

	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getEwNumbers.
	 */
	private List<String>   ewNumbers;
	
	/**
	 * A string kept apart from ewNumbers and not computed from the list size, so the two can
	 * disagree unless the caller sets both.
	 */
	private String ewCount;
	
	public List<String> getEwNumbers() {
		return ewNumbers;
	}
	public void setEwNumbers(List<String> ewNumbers) {
		this.ewNumbers = ewNumbers;
	}
	public String getEwCount() {
		return ewCount;
	}
	public void setEwCount(String ewCount) {
		this.ewCount = ewCount;
	}
	
	public int getCouponAmount() {
		return couponAmount;
	}
	public void setCouponAmount(int couponAmount) {
		this.couponAmount = couponAmount;
	}
	public String getFetchAddress() {
		return fetchAddress;
	}
	public void setFetchAddress(String fetchAddress) {
		this.fetchAddress = fetchAddress;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getCourierCompanyLogoUrl() {
		return courierCompanyLogoUrl;
	}
	public void setCourierCompanyLogoUrl(String courierCompanyLogoUrl) {
		this.courierCompanyLogoUrl = courierCompanyLogoUrl;
	}
	public int getFirstAlipayWillDiscount() {
		return firstAlipayWillDiscount;
	}
	public void setFirstAlipayWillDiscount(int firstAlipayWillDiscount) {
		this.firstAlipayWillDiscount = firstAlipayWillDiscount;
	}
	public int getFirstAlipayDiscount() {
		return firstAlipayDiscount;
	}
	public void setFirstAlipayDiscount(int firstAlipayDiscount) {
		this.firstAlipayDiscount = firstAlipayDiscount;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
	public String getUserHeadPictureUrl() {
		return userHeadPictureUrl;
	}
	public void setUserHeadPictureUrl(String userHeadPictureUrl) {
		this.userHeadPictureUrl = userHeadPictureUrl;
	}
	public String getCourierId() {
		return courierId;
	}
	public void setCourierId(String courierId) {
		this.courierId = courierId;
	}
	public String getCourierMobilePhone() {
		return courierMobilePhone;
	}
	public void setCourierMobilePhone(String courierMobilePhone) {
		this.courierMobilePhone = courierMobilePhone;
	}
	public String getCourierName() {
		return courierName;
	}
	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}
	public String getCourierHeadPictureUrl() {
		return courierHeadPictureUrl;
	}
	public void setCourierHeadPictureUrl(String courierHeadPictureUrl) {
		this.courierHeadPictureUrl = courierHeadPictureUrl;
	}
	public String getCourierCompanyId() {
		return courierCompanyId;
	}
	public void setCourierCompanyId(String courierCompanyId) {
		this.courierCompanyId = courierCompanyId;
	}
	public String getCourierCompanyName() {
		return courierCompanyName;
	}
	public void setCourierCompanyName(String courierCompanyName) {
		this.courierCompanyName = courierCompanyName;
	}
	public int getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(int orderMoney) {
		this.orderMoney = orderMoney;
	}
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
	public String getPlanTime() {
		return planTime;
	}
	public void setPlanTime(String planTime) {
		this.planTime = planTime;
	}
	public String getWriteTime() {
		return writeTime;
	}
	public void setWriteTime(String writeTime) {
		this.writeTime = writeTime;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getAlipayOrder() {
		return alipayOrder;
	}
	public void setAlipayOrder(String alipayOrder) {
		this.alipayOrder = alipayOrder;
	}
}
