package com.miririo.mmgg.com.mmgg_android.bean;

/**
 * Same shape as ProBean: status and a product list.
 */
public class SearchInSellerBean extends ProBean {
}
