package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

/**
 * ProBean plus the banner image URLs shown above the list.
 */
public class SelectBean extends ProBean {

    public List<String> banner;
}
