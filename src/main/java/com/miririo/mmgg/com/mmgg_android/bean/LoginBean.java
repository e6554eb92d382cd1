/*
 * Status code, error text and a UserBean.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

/**
 * 登陆信息
 */
public class LoginBean {


    public int status;
    public String error;
    public UserBean info;
}
