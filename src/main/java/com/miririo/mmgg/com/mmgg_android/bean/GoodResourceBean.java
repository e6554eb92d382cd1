/*
 * Status code plus a list of GoodResource entries with product title, title, time, image and
 * content.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class GoodResourceBean {

    public int status;
    public List<GoodResource> data;

    public class GoodResource {
        public String protitle;
        public String title;
        public String time;
        public String img;
        public String content;
    }
}
