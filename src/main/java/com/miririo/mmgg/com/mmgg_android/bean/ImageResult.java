/*
 * An image string with a status code.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class ImageResult {

    public String img;
    public int status;
}
