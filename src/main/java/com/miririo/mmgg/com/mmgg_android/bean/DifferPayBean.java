/*
 * Wraps one DifferPay with status and error text.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class DifferPayBean {

    public DifferPay data;
    public int status;
    public String error;

    /**
     * Amounts are mixed: all_money is a String while user_money and xmoney are floats, so any
     * comparison needs parsing first.
     */
    public class DifferPay {
        public String id;
        public String all_money;
        public String order_id;
        public String o_id;
        public String status;
        public boolean is_x;
        public float user_money;
        public float xmoney;
    }
}
