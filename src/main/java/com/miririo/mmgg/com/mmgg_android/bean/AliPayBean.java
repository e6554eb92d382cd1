/*
 * Holds status, code and error plus data, paytype and trade_no strings, with no behaviour.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class AliPayBean {


    public String data;
    public String paytype;
    public int status;
    public String code;
    public String error;
    public String trade_no;
}
