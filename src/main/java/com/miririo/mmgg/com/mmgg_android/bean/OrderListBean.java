/*
 * Status code plus a list of OrderList entries. Each entry picks its row type from its status
 * string. Its Order and Gift items are multi-type rows themselves, typed through the field they
 * inherit from OrderType.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class OrderListBean {
    public int status;
    public List<OrderList> data;

    public class OrderList implements MultiItemEntity {
        /**
         * Row type codes are 0, 1 and 3; no code 2 exists.
         */
        public static final int DKF = 0;
        public static final int DFH = 1;
        public static final int DSH = 3;

        public String id;
        public String status;
        public List<Order> info;
        public List<Gift> lipin;
        public String all_price;
        public String fw_price;
        public String lp_price;
        public String kd_price;
        public String pro_price;

        public String order_id;
        public String out_order_id;
        public String all_count;

        public boolean is_sub_num;
        public boolean differ;

        @Override
        public int getItemType() {
            // Status "0" gives DKF (0), and "1" or "2" gives DFH (1). Anything else, including
            // null, "3" or "4", gives DSH (3). Example: status "2" yields 1.
            if ("0".equals(status)) {
                return DKF;
            } else if ("2".equals(status) || "1".equals(status)) {
                return DFH;//待发货
            } else {
                return DSH;//待收货
            }
        }
    }

    /**
     * Its row type comes from the inherited type field, not from its own status string.
     */
    public class Order extends OrderType {
        public String p_id;
        public String bianma;
        public String count;
        public String img;
        public boolean is_preference;
        public String status;
        public String color;
        public String size;
        public String price;
        public String refund_id;
    }

    /**
     * Same as Order: the row type is the inherited type field, 0 unless set.
     */
    public class Gift extends OrderType {
        public String id;
        public String name;
        public String count;
        public String price;
        public String img;
    }
}
