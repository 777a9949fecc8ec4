/*
 * Exposes one permission name as a string constant for other code.
 */
package org.andengine;

public final class Manifest {
  public static final class permission {
    /**
     * A compile-time constant, so code referencing it inlines the value.
     */
    public static final java.lang.String C2D_MESSAGE="com.ixrorel.h2o.nascar09.permission.C2D_MESSAGE";
  }
}
