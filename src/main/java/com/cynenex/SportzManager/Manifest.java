/*
 * Declares this package's custom C2D_MESSAGE permission name as a constant.
 */
package com.cynenex.SportzManager;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cynenex.SportzManager.permission.C2D_MESSAGE";
    }
}
