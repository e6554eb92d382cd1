/*
 * Status code plus a list of Daifa entries, each holding title, icon and msg strings.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class DaifaBean {

    public int status;
    public List<Daifa> data;

    public class Daifa {
        public String title;
        public String icon;
        public String msg;
    }
}
