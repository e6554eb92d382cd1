/*
 * Reply holding a status code and a list of sellers, each with id, name, address and avatar.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class SearchResultBean {

    public int status;
    public List<SearchResult> data;

    public class SearchResult {
        public String s_id;
        public String seller_name;
        public String address;
        public String avatar;
    }
}
