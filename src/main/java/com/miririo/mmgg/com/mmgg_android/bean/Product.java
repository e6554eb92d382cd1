package com.miririo.mmgg.com.mmgg_android.bean;

/**
 * Product listing record with ids, type fields, string flags, title, image, price and area. It
 * also holds booleans for is_ad, is_preference, is_new and a local selection flag.
 */
public class Product {
    public String id;
    public String s_id;
    public String s_typ1;
    public String s_type;
    public String is_bk;
    public String is_hk;
    public String is_zt;
    public String long_title;
    public String is_max;
    public String title;
    public String img;
    public String price;
    public String area;
    public String is_ship;
    public String is_show;
    public boolean is_ad;
    /**
     * isCheked starts false and is the only field with an initial value.
     */
    public boolean isCheked = false;
    public boolean is_preference;
    public boolean is_new;


}
