/*
 * Base for rows in a multi-type list. getItemType returns the public type field, which defaults to
 * 0, the value of SHORE, until set.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OrderType implements MultiItemEntity {
    public static final int SHORE = 0;
    public static final int GIFT = 1;
    public int type;

    @Override
    public int getItemType() {
        return type;
    }


}
