/*
 * Reply with a status code and a list of classes, each a name and tao_cid.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class ShoreClassBean {

    public int status;
    public List<ShoreClass> data;

    public class ShoreClass {
        public String name;
        public String tao_cid;
    }
}
