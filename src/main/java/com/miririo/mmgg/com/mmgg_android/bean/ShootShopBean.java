/*
 * Reply with a status code and one shop's name, address, logo, and QQ and phone contacts.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class ShootShopBean {

    public int status;
    public ShootShop data;

    public class ShootShop {
        public String seller_name;
        public String address;
        public String logo;
        public String qq;
        public String tel;
    }
}
