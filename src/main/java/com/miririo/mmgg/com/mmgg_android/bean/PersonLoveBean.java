/*
 * Status code plus a list of PersonLove entries, each with seller id, avatar, name and an is_love
 * flag.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

/**
 * 关注商铺列表
 */
public class PersonLoveBean {

    public int status;
    public List<PersonLove> data;

    public class PersonLove {
        public boolean is_love;
        public String s_id;
        public String avatar;
        public String seller_name;
    }
}
