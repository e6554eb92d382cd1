/*
 * Status code plus a HomeSeller, which holds one featured FirstSeller and a list of Seller
 * entries.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class HomeSellerBean {

    public int status;
    public HomeSeller data;

    public class HomeSeller {
        public FirstSeller fristSeller;
        public List<Seller> seller;
    }

    /**
     * Unlike Seller, this entry carries an image and a product id.
     */
    public class FirstSeller {
        public String img;
        public String seller_name;
        public String p_id;
        public String s_id;
    }

    public class Seller {
        public String s_id;
        public String seller_name;
        public String seller_area;
    }
}
