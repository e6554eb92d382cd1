/*
 * Status code plus one FootList that splits Product items into three lists: before, yestoday and
 * now.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class FootListBean {

    public int status;
    public FootList data;

    public class FootList {
        public List<Product> before;
        public List<Product> yestoday;
        public List<Product> now;
    }

}
