/*
 * Status, error text and a list of Gift items, each with name, image, float price, id, count and
 * is_show.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.io.Serializable;
import java.util.List;

public class GiftList {


    public int status;
    public String error;
    public List<Gift> data;



    public class Gift implements Serializable {
        public String name;
        public String img;
        public float price;
        public String id;
        /**
         * count starts at 0 for every Gift until something sets it.
         */
        public int count=0;
        public int is_show;

    }
}
