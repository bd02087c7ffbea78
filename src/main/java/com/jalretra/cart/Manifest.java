package com.jalretra.cart;

/**
 * Permission names, each prefixed with the app package name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive Google Cloud Messaging.
         */
        public static final String C2D_MESSAGE="com.jalretra.cart.permission.C2D_MESSAGE";
    }
}
