/*
 * Empty class with no fields or methods.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class MainBean {

}
