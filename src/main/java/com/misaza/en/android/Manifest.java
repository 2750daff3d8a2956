/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.misaza.en.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.misaza.en.android.permission.C2D_MESSAGE";
  }
}
