/*
 * Reply for one item's detail page. It holds a status code and one record with the item's images,
 * title, price and description images, plus the seller's name, logo, address, seal and QQ and
 * phone contacts.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.ArrayList;

public class ShootDetialBean {

    public int status;
    public ShootDetial data;

    public class ShootDetial {
        public ArrayList<String> img;
        public String title;
        public String price;
        public String logo;
        public String seller_name;
        public String address;
        public String seal;
        public ArrayList<String> descImg;
        public String s_id;
        public String qq;
        public String tel;
    }
}
