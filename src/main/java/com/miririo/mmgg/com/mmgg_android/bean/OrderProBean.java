/*
 * Serializable per-seller group: money, count, seller id and name, and the OrderPro lines in that
 * group.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.io.Serializable;
import java.util.List;

public class OrderProBean implements Serializable {

    public String money;
    public String count;
    public String s_id;
    public String seller_name;
    public List<OrderPro> data;
}
