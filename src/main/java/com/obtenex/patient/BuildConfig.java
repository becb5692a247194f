package com.obtenex.patient;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
