package com.priraren.utour;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name scoped to the app package, used for JPush message delivery.
     */
    public static final String JPUSH_MESSAGE="com.priraren.utour.permission.JPUSH_MESSAGE";
  }
}
