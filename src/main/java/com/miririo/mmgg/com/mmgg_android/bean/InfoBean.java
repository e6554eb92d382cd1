package com.miririo.mmgg.com.mmgg_android.bean;

public class InfoBean {


    /**
     * All counts are ints and default to 0 when not set.
     */
    public int love_count;//收藏数量
    public int seller_love_count;//关注店家数量
    public int footmark_count;//足迹数量
    public int differ;//差价数量
    public int unpaid_order_count;//待付款数量
    public int waiting_order_count;//待发货数量
    public int send_order_count;//待收货数量
    public int down_count;//接单数量
    public int fabu_count;//发布数量
    public int fabu_down_count;//被接单数量
    public int retreat_order_count;//退款数量
}
