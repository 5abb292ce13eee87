package com.zalrilin.qile.util;

public class IsEmtry {
    public static boolean isEmtry(String s) {
        return s == null || s.length() == 0;
    }
}
