/*
 * Holds order_id, code, error text and an integer status, with no behaviour.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class ComMessage {

    public String order_id;
    public String code;
    public String error;
    public int status;
}
