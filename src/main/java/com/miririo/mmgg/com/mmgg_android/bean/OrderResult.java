/*
 * Status, code, error text and a cartNum string.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class OrderResult {

    public int status;
    public String code;
    public String error;
    public String cartNum;
}
