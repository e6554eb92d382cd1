/*
 * Status code plus a list of Publish entries. Each entry has address, ids, title, price, type
 * fields, image, seller contact, is_show and status. All fields are strings with no behaviour.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class PublishBean {

    public int status;
    public List<Publish> data;

    public class Publish {
        public String address;
        public String id;
        public String title;
        public String price;
        public String type;
        public String dtype;
        public String img;
        public String seller_name;
        public String qq;
        public String is_show;
        public String tel;
        public String status;
        public String p_id;
    }
}
