package com.example.courierapp.bean;

import com.example.courier.bean.C_Express;

/**
 * One express company of the customer side: the courier side's company.
 */
public class Express extends C_Express {
}
