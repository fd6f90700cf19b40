package com.dalbevex.xfbroker.util;

public class Contract {
    /**
     * Shared mutable static; any assignment changes the number for every caller.
     */
    public static String YUNTONGXUN_CALLNUMBER = "012345678900";
}
