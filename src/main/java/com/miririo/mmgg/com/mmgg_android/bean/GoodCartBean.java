/*
 * Status code plus cart groups; each GoodCart holds seller contact fields and the GoodBean items
 * in that group.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class GoodCartBean {

    public int status;
    public List<GoodCart> data;

    public class GoodCart {
        /**
         * check starts false.
         */
        public boolean check=false;
        public String tel;
        public String qq;
        public String type;
        public String s_id;
        public String seller_name;
        public String ssid;
        public List<GoodBean> data;
    }
}
