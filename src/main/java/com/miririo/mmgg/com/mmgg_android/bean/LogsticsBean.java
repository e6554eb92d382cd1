/*
 * Status and error plus one OrderInfo with order and exp_number, and a list of Logstics entries,
 * each a text line with its time.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class LogsticsBean {

    public OrderInfo order;
    public String error;
    public int status;
    public List<Logstics> data;

    public class OrderInfo {
        public String order_id;
        public String exp_number;
        public String time;
    }

    public class Logstics {
        public String text;
        public String time;
    }
}
