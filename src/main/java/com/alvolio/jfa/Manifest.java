/*
 * Exposes the app's single custom permission name as a string constant.
 */
package com.alvolio.jfa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.alvolio.jfa.permission.C2D_MESSAGE";
    }
}
