/*
 * Holds the app's custom permission name as a string constant.
 */
package com.miririo.mmgg.com.mmgg_android;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.miririo.mmgg.com.mmgg_android.permission.JPUSH_MESSAGE";
  }
}
