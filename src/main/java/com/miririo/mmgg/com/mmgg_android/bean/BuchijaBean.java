/*
 * Status code plus a list of Buchija rows, each with content, time, money, status and id.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class BuchijaBean {


    public int status;
    public List<Buchija> data;

    /**
     * Here status is a String, separate from the integer status of the enclosing wrapper.
     */
    public class Buchija {
        public String content;
        public String time;
        public String money;
        public String status;
        public String id;
    }
}
