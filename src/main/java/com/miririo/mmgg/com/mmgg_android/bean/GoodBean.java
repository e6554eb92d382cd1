/*
 * One product in a cart: float price, integer count, ids, image and title, plus the colour and
 * size choices as GoodColorSize lists.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

/**
 * 购物车商品
 */
public class GoodBean {
    /**
     * check is a local selection flag, false unless set.
     */
    public boolean check;
    public float price;
    public String code;
    public String id;
    public String uid;
    public String img;
    public String title;
    public String parm;
    public String p_id;
    public String s_id;
    public String is_show;
    public List<GoodColorSize> color;
    public List<GoodColorSize> size;
    public int count;
}
