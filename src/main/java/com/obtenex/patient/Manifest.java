/*
 * Holds the app's one custom permission name as a constant for code to reference.
 */
package com.obtenex.patient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.obtenex.patient.permission.JPUSH_MESSAGE";
  }
}
