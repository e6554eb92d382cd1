/*
 * One colour or size choice: a sku with its display name.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class GoodColorSize {


    public String sku;
    public String name;
}
