/*
 * Wraps one OrderPay with status and error text; the amounts are float xmoney and user_money
 * alongside string all_price.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class OrderPayBean {

    public OrderPay data;
    public int status;
    public String error;

    public class OrderPay {
        public String id;
        public String out_order_id;
        public String order_id;
        public String all_price;
        public String status;
        public boolean is_x;
        public float xmoney;
        public float user_money;//用户金额
    }
}
