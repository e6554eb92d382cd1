/*
 * Pairs a version string with an integer versionVal, with no behaviour.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

/**
 * 更新信息
 */
public class AppUpdateBean {


    public String version;
    public int versionVal;
}
