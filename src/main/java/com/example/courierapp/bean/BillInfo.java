package com.example.courierapp.bean;

import com.example.courier.bean.C_BillInfo;

/**
 * One contact bill as the customer side reads it (CommonUtils.parseBillInfo): the courier side's bill.
 */
public class BillInfo extends C_BillInfo {
}
