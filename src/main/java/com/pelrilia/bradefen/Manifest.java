/*
 * Holds the app's custom maps permission name as a constant.
 */
package com.pelrilia.bradefen;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.bradefen.m.permission.MAPS_RECEIVE";
    }
}
