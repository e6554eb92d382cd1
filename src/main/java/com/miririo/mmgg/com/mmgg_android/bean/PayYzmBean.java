/*
 * Status, code, error, tel and an integer time, with no behaviour.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class PayYzmBean {

    public int status;
    public String code;
    public String error;
    public String tel;
    public int time;
}
