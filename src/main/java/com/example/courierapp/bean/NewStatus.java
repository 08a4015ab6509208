/*
 * Groups an id, a name and a status as three private strings.
 */
package com.example.courierapp.bean;

// 状态变更的保存类
public class NewStatus {
	private String id;
	private String name;
	private String status;
}
