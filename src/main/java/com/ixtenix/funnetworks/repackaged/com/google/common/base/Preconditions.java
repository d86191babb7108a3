/*
 * Forwards argument and state checks to Guava, which throws IllegalArgumentException or
 * IllegalStateException carrying the given message when the expression is false.
 */
package com.ixtenix.funnetworks.repackaged.com.google.common.base;

public class Preconditions {

    public static void checkArgument(boolean expression, Object errorMessage) {
        com.google.common.base.Preconditions.checkArgument(expression, errorMessage);
    }

    public static void checkState(boolean expression, Object errorMessage) {
        com.google.common.base.Preconditions.checkState(expression, errorMessage);
    }
}
