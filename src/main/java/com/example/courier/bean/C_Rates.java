/*
 * Holds one province's shipping rates in two forms: numeric rates as strings in yuan, and
 * ready-made display text. All are plain strings, set and read independently.
 */
package com.example.courier.bean;

public class C_Rates {

private String provinceId;//省区id
private String firstRate;//首重费率,元为单位
private String extendRate;//续重费率,元为单位
private String name;//省区名称
/**
 * The display text is never derived from firstRate or extendRate here, so changing one does not
 * update the other; callers set both.
 */
private String myfirstRate;//"首重费率":"10元/公斤"
private String myextendRate;//"续重费率":"3元/公斤"

public String getMyfirstRate() {
	return myfirstRate;
}
public void setMyfirstRate(String myfirstRate) {
	this.myfirstRate = myfirstRate;
}
public String getMyextendRate() {
	return myextendRate;
}
public void setMyextendRate(String myextendRate) {
	this.myextendRate = myextendRate;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getProvinceId() {
	return provinceId;
}
public void setProvinceId(String provinceId) {
	this.provinceId = provinceId;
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
