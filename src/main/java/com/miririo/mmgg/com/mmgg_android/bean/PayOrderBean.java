/*
 * Status code plus one PayOrder with tel, address, name and a total string.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class PayOrderBean {

    public int status;
    public PayOrder data;

    public class PayOrder {
        public String tel;
        public String address;
        public String name;
        public String all_price;//订单总额
    }
}
