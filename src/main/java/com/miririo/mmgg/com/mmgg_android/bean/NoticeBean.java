/*
 * Status code plus a list of Notice entries with content, time, image, title, id and a string
 * status.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class NoticeBean {


    public int status;
    public List<Notice> data;

    public class Notice {
        public String content;
        public String time;
        public String img;
        public String title;
        public String id;
        public String status;
    }
}
