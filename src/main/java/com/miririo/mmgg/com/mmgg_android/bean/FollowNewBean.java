/*
 * Holds msg, status and a list of FollowNew entries. Each entry tells a multi-type list adapter
 * which row layout to use through getItemType, based on whether bean is set and on is_ship.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FollowNewBean {


    public String msg;
    public int status;
    public List<FollowNew> data;

    /**
     * Static nested, so entries can be created without an enclosing FollowNewBean.
     */
    public static class FollowNew implements MultiItemEntity {
        /**
         * The three view-type codes getItemType can return; an adapter using these entries must
         * register a layout for each one.
         */
        public final static int IMG = 1;
        public final static int VIDEO = 2;
        public final static int FAVORITE = 3;

        public String id;
        public String update_time;
        public String is_love;
        public String ssid;
        public String seller_name;
        public boolean is_new;
        public String is_ship;
        public String title;
        public String s_id;
        public String price;
        public String is_show;
        public String avatar;
        public List<String> img;//上新
        public PersonLoveBean bean;//收藏店铺
        public String long_title;//上新标题
        public List<String> shi_ar;
        public String time;

        /**
         * bean wins over is_ship: any non-null bean gives FAVORITE (3). Otherwise is_ship "2"
         * gives VIDEO (2), and any other value, null included, gives IMG (1). Example: bean null
         * and is_ship "1" yields 1. Writing "2".equals keeps a null is_ship from throwing.
         */
        @Override
        public int getItemType() {
            if (bean == null) {
                if ("2".equals(is_ship))
                    return VIDEO;
                else
                    return IMG;
            } else {
                return FAVORITE;
            }
        }
    }
}
