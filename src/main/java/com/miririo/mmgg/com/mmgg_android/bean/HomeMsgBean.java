/*
 * Status code plus a list of HomeMsg entries that a marquee view can show directly through
 * IMarqueeItem.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import com.sunfusheng.marqueeview.IMarqueeItem;

import java.util.List;

public class HomeMsgBean {
    public int status;
    public List<HomeMsg> data;

    public class HomeMsg implements IMarqueeItem {
        public String id;
        public String url;
        public String title;
        public String time;

        /**
         * Returns title as the scrolling text; a null title gives null text.
         */
        @Override
        public CharSequence marqueeMessage() {
            return title;
        }
    }
}
