/*
 * Wraps one product detail record with a status code. GoodDetial carries seller data, price,
 * images, flags and colour and size choices. Minf supplies name/value rows and Share supplies
 * sharing text and links. All types are plain holders with public fields.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodDetialBean {


    public GoodDetial data;
    public int status;

    public class GoodDetial {
        public int down;
        public String id;
        public String is_show;
        public String seller_name;
        public String combination;
        public int fabu;
        public String tel;
        public String qq;
        public boolean seller_love;
        public String is_ship;
        public String s_type;
        /**
         * is_open starts false and is the only detail field with an initial value.
         */
        public boolean is_open = false;
        /**
         * shi_ar is a list while ship_ar is a single string, so the two are read differently.
         */
        public List<String> shi_ar;
        public String ship_ar;
        public String s_id;
        public String seal;//封章
        public String avatar;
        public String address;
        public String title;
        public Share share;
        public String price;
        public boolean tk_true;
        public String tao_cid;
        /**
         * img and descImg are declared as ArrayList rather than List, so anything assigned to them
         * must be an ArrayList.
         */
        public ArrayList<String> img;
        public boolean pro_love;
        public boolean is_preference;
        public ArrayList<String> descImg;
        public List<Minf> minf;
        public List<GoodColorSize> color;
        public List<GoodColorSize> size;
        public int minShipId;
    }

    /**
     * A name/value pair, used for the minf list of the detail record.
     */
    public class Minf{

        public String name;
        public String val;
    }


    /**
     * Image URL, link URL, title and content used when sharing the product.
     */
    public class Share {

        public String imgUrl;
        public String linkUrl;
        public String title;
        public String content;
    }

}
