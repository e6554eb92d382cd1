/*
 * Status code plus a list of Kuaidi options, each with title, id, float price and long_title.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 快递选择
 */
public class KuaidiBean {


    public int status;
    public List<Kuaidi> data;


    public class Kuaidi implements IPickerViewData {
        public String title;
        public String id;
        public float price;
        public String long_title;


        /**
         * The picker shows long_title, not title; a null long_title shows nothing useful.
         */
        @Override
        public String getPickerViewText() {
            return long_title;
        }
    }
}
