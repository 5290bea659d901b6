/*
 * Holds one permission-name string constant in a nested permission class.
 */
package com.selnelin.rzjft;

/** Permission declarations */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mochigames.android.shinobiheroes.permission.C2D_MESSAGE";
    }
}
