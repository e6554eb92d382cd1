/*
 * Reply holding a status code and a token string in tokenCode.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class ShortToken {

    public int status;
    public String tokenCode;
}
