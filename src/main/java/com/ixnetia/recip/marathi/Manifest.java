/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.ixnetia.recip.marathi;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.ixnetia.recip.marathi.permission.C2D_MESSAGE";
    }
}
