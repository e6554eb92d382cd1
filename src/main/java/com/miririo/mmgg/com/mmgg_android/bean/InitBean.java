/*
 * Status code plus an Init that groups a UserBean with InfoBean counts.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class InitBean {

    public int status;
    public Init data;

    public class Init {
        public UserBean user;
        public InfoBean info;
    }
}
