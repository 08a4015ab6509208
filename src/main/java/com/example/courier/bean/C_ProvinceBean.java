/*
 * Pairs a province id with its name; the no-argument constructor leaves the id at 0 and the name
 * null.
 */
package com.example.courier.bean;

public class C_ProvinceBean {
  private int mProvinceId;

  private String mProvinceName;

  public C_ProvinceBean()
  {
  }

  public C_ProvinceBean(int provinceId, String provinceName)
  {
    mProvinceId = provinceId;
    mProvinceName = provinceName;
  }

  public int getProvinceId()
  {
    return mProvinceId;
  }

  public void setProvinceId(int provinceId)
  {
    mProvinceId = provinceId;
  }

  public String getProvinceName()
  {
    return mProvinceName;
  }

  public void setProvinceName(String provinceName)
  {
    mProvinceName = provinceName;
  }

  /**
   * Example: new C_ProvinceBean(3, "A") prints as ProvinceBean [mProvinceId=3, mProvinceName=A]; a
   * null name prints as the word null.
   */
  @Override
  public String toString()
  {
    return "ProvinceBean [mProvinceId=" + mProvinceId + ", mProvinceName="
            + mProvinceName + "]";
  }




}
