package com.priraren.utour;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
