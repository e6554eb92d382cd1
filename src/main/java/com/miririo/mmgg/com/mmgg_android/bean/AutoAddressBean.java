/*
 * Wraps one AutoAddress with a status code; unlike Address, its place fields hold names and the
 * _id fields hold codes.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class AutoAddressBean {


    public AutoAddress data;
    public int status;

    /**
     * Being a non-static inner class, an AutoAddress built in code needs an enclosing
     * AutoAddressBean instance.
     */
    public class AutoAddress {
        public String tel;
        public String name;
        public String address;
        public String province;
        public String province_id;
        public String city;
        public String city_id;
        public String area;
        public String area_id;
    }
}
