package com.miririo.mmgg.com.mmgg_android.bean;

public class SellerBean {

    public int status;
    public Seller data;

    public class Seller {
        public UserBean user;
        public Info info;
    }

    /**
     * Counts are strings because they go straight to TextView.setText.
     */
    public class Info {
        public String fabu_count;
        public String down_count;
    }
}
