/*
 * Mutable pair of a name and a header; ContactAdapter groups rows whose header strings are equal.
 */
package com.example.courierapp.contact;

/**
 * 快递公司列表中的一行：名称及所在的首字母分组
 */
public class User {

	private String header;
	private String name;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
