/*
 * Reply for a shop page. It holds a status code and one record that groups the share card, the
 * shop's own details and the shop's product list.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class ShopBean {

    public int status;
    public Shop data;

    public class Shop {
        public Share share;
        public ShopDetial seller;
        public List<Product> pro;
    }

    /**
     * Content of the share card: picture URL, link URL, title and body text.
     */
    public class Share {
        public String imgUrl;
        public String linkUrl;
        public String title;
        public String content;
    }

    public class ShopDetial {
        public String address;
        public String seller_name;
        /**
         * "1" when the user follows this shop.
         */
        public String is_love;
        public String avatar;
        public String qq;
        public String tel;
    }
}
