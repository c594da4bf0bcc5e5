/*
 * Exposes one permission name as a constant for code to reference.
 */
package com.ralvevex.app13401;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralvevex.app13401.permission.C2D_MESSAGE";
    }
}
