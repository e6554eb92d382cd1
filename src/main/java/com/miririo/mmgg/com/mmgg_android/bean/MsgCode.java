package com.miririo.mmgg.com.mmgg_android.bean;

//短信验证码回执
public class MsgCode {

    /**
     * time is an integer; the other fields are status and error text.
     */
    public int status;
    public int time;
    public String error;



}
