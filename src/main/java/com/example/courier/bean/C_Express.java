/*
 * Bean for one company, with a getter and setter per field and no logic. The choose screen shows
 * getName and hands the whole object on when a row is tapped.
 */
package com.example.courier.bean;

/**
 * One express company: id, name, logo, pop flag, phone, web site and its tracking code (com), as stored in s_company.
 */
public class C_Express {
	private String id;
	private String name;
	private String logo;
	/**
	 * Kept as text, so callers must compare it as a string value with equals, not treat it as a
	 * boolean.
	 */
	private String isPop;
	private String phone;
	private String webSite;
	private String com;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIsPop() {
		return isPop;
	}

	public void setIsPop(String isPop) {
		this.isPop = isPop;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getCom() {
		return com;
	}

	public void setCom(String com) {
		this.com = com;
	}
}
