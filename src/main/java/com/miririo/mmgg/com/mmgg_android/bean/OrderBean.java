/*
 * Serializable checkout model: error, status and one Order holding per-seller OrderProBean groups.
 * It also holds a Wand record and totals. The address is kept as both codes and names.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    public String error;
    public int status;
    public Order data;

    public class Order implements Serializable {
        public List<OrderProBean> pro;
        public Wand wand;
        /**
         * fPrice, lPrice and wPrice are floats while allCount, proPrice and shenfPrice are
         * strings.
         */
        public float fPrice;
        public float lPrice;
        public float wPrice;
        public String address;
        public String name;
        public String tel;
        public String allCount;
        public String proPrice;
        public String shenfPrice;
        public int status;
        public String is_cart;
        public boolean has_ad;
        /**
         * Each _name field pairs with the code field of the same place below it.
         */
        public String province_name;//省份
        public String city_name;//城市
        public String area_name;//区县
        public String province;//省份
        public String city;//城市
        public String area;//区县
    }

    /**
     * Holds p_id, colour, size, count, is_cart and token strings, with no behaviour.
     */
    public class Wand implements Serializable {
        public String p_id;
        public String color;
        public String size;
        public String count;
        public String is_cart;
        public String token;
    }
}
