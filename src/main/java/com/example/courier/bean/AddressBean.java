/*
 * Holds one address record as four plain strings: two ids, a region, and the detailed address
 * inside that region. Each field is read and written through a getter and setter with no checks,
 * so any field may be null or empty.
 */
package com.example.courier.bean;

public class AddressBean {
	
	private String s_address_unit_id;
	private String s_address_id;//追加地址的id
	private String s_address_unit;  //区域
	private String s_address_detail;//区域下的详细地址
	
	public String getS_address_unit_id() {
		return s_address_unit_id;
	}
	public void setS_address_unit_id(String s_address_unit_id) {
		this.s_address_unit_id = s_address_unit_id;
	}
	public String getS_address_id() {
		return s_address_id;
	}
	public void setS_address_id(String s_address_id) {
		this.s_address_id = s_address_id;
	}
	public String getS_address_unit() {
		return s_address_unit;
	}
	public void setS_address_unit(String s_address_unit) {
		this.s_address_unit = s_address_unit;
	}
	public String getS_address_detail() {
		return s_address_detail;
	}
	public void setS_address_detail(String s_address_detail) {
		this.s_address_detail = s_address_detail;
	}
	
	

}
