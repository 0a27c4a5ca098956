/*
 * Exposes a nested constant naming the app's JPush message permission.
 */
package com.dorrafen.medicines;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dorrafen.medicines.permission.JPUSH_MESSAGE";
    }

}
