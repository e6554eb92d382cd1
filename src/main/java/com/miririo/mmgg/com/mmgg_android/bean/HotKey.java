/*
 * Status code plus a plain list of strings.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class HotKey {


    public int status;
    public List<String> data;
}
