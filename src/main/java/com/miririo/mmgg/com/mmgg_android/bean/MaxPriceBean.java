/*
 * A float price with a status code.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class MaxPriceBean {

    public float price;
    public int status;
}
