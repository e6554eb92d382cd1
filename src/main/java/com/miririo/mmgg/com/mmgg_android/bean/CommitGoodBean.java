/*
 * One cart line with ids, colour, size, seller, count and price as strings, plus an is_preference
 * flag.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class CommitGoodBean {

    public String cart_id;
    public String color;
    public String seller_name;
    public String count;
    public String price;
    public String p_id;
    public String size;
    public boolean is_preference;
}
