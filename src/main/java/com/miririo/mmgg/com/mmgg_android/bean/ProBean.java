/*
 * Status code, one image string and a list of Product items.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class ProBean {

    public int status;
    public String img;
    public List<Product> data;
}
