/*
 * Mutable holder for one nearby courier's identity, company details, contact, recommendation and
 * pricing, each a String with a plain getter and setter. Nothing is validated or converted, so the
 * caller must interpret the flags and amounts, and unset fields are null.
 */
package com.example.courierapp.bean;

/**
 * A courier near the customer. isRecommended and phoneVerified are "1" when set; firstRate and extendRate are in fen.
 */
public class Couriers {
	private String id;
	private String name;
	private String companyId;
	private String companyName;
	private String headPicture;
	private String phone;
	/**
	 * Test it with "1".equals(...) rather than parsing it, which also handles null.
	 */
	private String isRecommended;
	private String recommendDescription;
	private String companyLogoUrl;
	private String companyHotline;
	private String type;
	private String phoneVerified;
	private String scope;
	/**
	 * In fen, so "1200" is 12.00 yuan; for display, 1200 / 100.0 gives 12.0.
	 */
	private String firstRate;
	/**
	 * Same unit as firstRate and likewise stored as text, so parse it before arithmetic.
	 * Integer.parseInt throws NumberFormatException if it is still null.
	 */
	private String extendRate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getHeadPicture() {
		return headPicture;
	}

	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIsRecommended() {
		return isRecommended;
	}

	public void setIsRecommended(String isRecommended) {
		this.isRecommended = isRecommended;
	}

	public String getRecommendDescription() {
		return recommendDescription;
	}

	public void setRecommendDescription(String recommendDescription) {
		this.recommendDescription = recommendDescription;
	}

	public String getCompanyLogoUrl() {
		return companyLogoUrl;
	}

	public void setCompanyLogoUrl(String companyLogoUrl) {
		this.companyLogoUrl = companyLogoUrl;
	}

	public String getCompanyHotline() {
		return companyHotline;
	}

	public void setCompanyHotline(String companyHotline) {
		this.companyHotline = companyHotline;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhoneVerified() {
		return phoneVerified;
	}

	public void setPhoneVerified(String phoneVerified) {
		this.phoneVerified = phoneVerified;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getFirstRate() {
		return firstRate;
	}

	public void setFirstRate(String firstRate) {
		this.firstRate = firstRate;
	}

	public String getExtendRate() {
		return extendRate;
	}

	public void setExtendRate(String extendRate) {
		this.extendRate = extendRate;
	}
}
