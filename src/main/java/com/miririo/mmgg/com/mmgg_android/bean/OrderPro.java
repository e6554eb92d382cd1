/*
 * Serializable cart or order line with ids, image, title, totals and choices as strings. It also
 * holds is_preference and two layout flags.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.io.Serializable;

public class OrderPro implements Serializable {
    public String cart_id;
    public String p_id;
    public String img;
    public String title;
    public String money_total;
    public String count_total;
    public boolean is_preference;

    public String count;
    public String color;
    public String size;
    public String price;
    public String seller_name;
    /**
     * isHead and isFoot both start false.
     */
    public boolean isHead=false;
    public boolean isFoot=false;
}
