/*
 * Wraps a single Address together with an integer status code.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class AddressBean {

    public int status;
    public Address data;
}
