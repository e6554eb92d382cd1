/*
 * Reply for one refund. It holds status and error, plus the refund's price, id, time, order lines,
 * message, is_ok flag and out_order.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class TuikuanBean {

    public int status;
    public String error;
    public Tuikuan data;

    public class Tuikuan {
        public String tui_price;
        public String id;
        public String time;
        /**
         * Reuses the order lines of OrderListBean.
         */
        public List<OrderListBean.Order> info;
        public String tui_msg;
        public boolean is_ok;
        public String out_order;
    }
}
