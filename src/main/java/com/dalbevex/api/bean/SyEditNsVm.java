/*
 * Serializable holder with private fields and no accessors, so values enter or leave only through
 * reflection or serialization. Fa, Ha, Un and Tot are Short, whose range is -32768 to 32767, so a
 * value of 40000 does not fit.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyEditNsVm
        implements Serializable {
    private String Uid;
    private String Cc;

    private String Id;

    private List<SyTradingBuyerVm> Buyer; //买方列表

    private String Rn;

    private String Stru;

    private String Stm;

    private String Yxf;

    private Integer Med;

    private Short Fa;

    private Short Ha;

    private Short Un;

    private Integer Pmed;

    private Short Tot;

    private String Dis;

    private String Sa;

    private String Sh;

    private String Re;
}
