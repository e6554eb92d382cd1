/*
 * Status code plus one Bean that pairs product Info with a list of Report options for a picker.
 * Each Report has an integer type and a title.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ReportBean {


    public int status;
    public Bean data;

    public class Bean {
        public Info pro;
        public List<Report> report;
    }

    public class Info {
        public String s_id;
        public String img;
        public String seller_name;
        public String price;
        public String title;
        public String id;
    }

    /**
     * The picker shows title; type is kept alongside so the chosen option's integer can be read
     * after selection.
     */
    public class Report implements IPickerViewData {
        public int type;
        public String title;

        @Override
        public String getPickerViewText() {
            return title;
        }
    }
}
