/*
 * Wraps one OderDetial with status and error text. OderDetial holds the order's ids, contact,
 * timestamps and amounts, mostly as strings. It also holds three Good lists (info, lipin, differ)
 * and a list of Msg entries.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class OderDetialBean {

    public OderDetial data;
    public int status;
    public String error;

    /**
     * All prices and counts are strings here; only status is an int, so any arithmetic needs
     * parsing first.
     */
    public class OderDetial {
        public String id;
        public String pro_price;//商品价钱
        public String out_order;
        public String order_id;
        public String name;
        public String tel;
        public String address;
        public String fa_time;
        public String all_count;
        public String all_price;
        public String differ_price;
        public String qs_time;
        public String ph_time;
        public String pay_time;
        public String lp_price;
        public String fw_price;
        public String kd_price;
        public String time;
        public int status;
        /**
         * info, lipin and differ share the Good type, so a row can't tell which list it came from
         * unless it is checked.
         */
        public List<Good> info;
        public List<Good> lipin;
        public List<Good> differ;
        public boolean is_differ;
        public List<Msg> msg;
    }


    /**
     * A timed message with title, content, type and a list of image strings.
     */
    public class Msg {
        public String time;
        public String title;
        public String content;
        public List<String> img;
        public String type;
    }

    public class Good {
        public String bianma;
        public String content;
        public String color;
        public String name;
        public String p_id;
        public String price;
        public String count;
        public String img;
        public String size;
        public String seller_name;
        public String money;
        public String id;
        public boolean is_preference;
        public int status;
        /**
         * isHead starts false and is the only Good field with an initial value.
         */
        public boolean isHead = false;
        public boolean tui_btn;
    }
}
