/*
 * True for null or zero length; a string of spaces counts as non-empty.
 */
package com.zalrilin.qile.util;

public class IsEmpty {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
