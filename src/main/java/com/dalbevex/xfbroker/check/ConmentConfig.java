package com.dalbevex.xfbroker.check;

/**
 * 公用变量配置,如果变量可以从网络,尽量从网络获取.
 * 
 * 
 */
public class ConmentConfig
{
    /**
     * LINE_NUM!=0 while the context in the grid are random
     */
    public static final int LINE_NUM = 0;
    /**
     * Unitless here; this class never reads these two values.
     */
    public static final int POINT_NUM = 50;
    public static final int PTEDE_TIME = 1200;

}
