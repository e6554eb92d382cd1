/*
 * Gift entry with id and count, both kept as strings.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class CommitGiftBean {

    public String id;
    public String count;
}
