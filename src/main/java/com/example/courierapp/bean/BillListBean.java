package com.example.courierapp.bean;

import com.example.courier.bean.C_Billbean;

/**
 * One row of the customer's contact bill list: the same row as the courier's.
 */
public class BillListBean extends C_Billbean {
}
