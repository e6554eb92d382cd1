/*
 * Wraps a list of Address records together with an integer status code.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.util.List;

public class AddressList {

    public int status;
    public List<Address> data;


}
