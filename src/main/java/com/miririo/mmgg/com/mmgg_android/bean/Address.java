/*
 * Serializable address record: contact name and phone, street text, and province, city and area,
 * each kept as a code field plus a matching _name display field.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.io.Serializable;

public class Address  implements Serializable{
    public String id;
    public String tel;
    public String name;
    public String address;
    public String province;
    public String province_name;
    public String city;
    public String city_name;
    public String area;
    public String area_name;
    public String defalut;
}
