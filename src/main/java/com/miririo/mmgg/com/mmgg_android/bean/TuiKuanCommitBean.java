/*
 * Reply for the refund form. It holds status and error, the item being refunded (image, bianma,
 * colour, size, price and refundable count) and the list of refund reasons.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class TuiKuanCommitBean {

    public int status;
    public String error;
    public TuiData data;
    /**
     * Refund reasons; top level, beside data.
     */
    public List<TuiKuanType> tui_type;

    public class TuiData {
        public TuiInfo tui_info;
    }

    public class TuiInfo {
        public String img;
        public String bianma;
        public String color;
        public String size;
        public String price;
        /**
         * Most pairs that can be refunded.
         */
        public int count;
    }

    /**
     * Implements IPickerViewData so a picker can list each reason directly; the text shown for a
     * reason is its title.
     */
    public class TuiKuanType implements IPickerViewData {
        public String id;
        public String title;

        @Override
        public String getPickerViewText() {
            return title;
        }
    }
}
