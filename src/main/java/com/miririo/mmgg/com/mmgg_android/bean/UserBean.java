package com.miririo.mmgg.com.mmgg_android.bean;

import java.io.Serializable;

/**
 * Serializable so it can travel in an Intent extra.
 */
public class UserBean implements Serializable {

    public String token;
    /**
     * "seller", "user" or another type.
     */
    public String type;
    public String avatar;
    public String nickname;
    public String name;
    /**
     * "0" male, "1" female.
     */
    public String sex;
    public String province_name;
    public String city_name;
    public String area_name;
    /**
     * "0" when no pay password is set yet.
     */
    public String er_password;
    public String tel;
    public String qq;
    public String s_id;
    public boolean bigseller_btn;
}
