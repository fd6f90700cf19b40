/*
 * Detail model for one customer: name, phone lists, an edit flag, and two groups of int counts,
 * Dc0 to Dc4 for own records and SDc0 to SDc3 for other agents' records per the field comments.
 * Only Id has a setter; everything else is read-only.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户详情
 */
public class SyViewCustomerVm implements Serializable {

    private static final long serialVersionUID = -4463539446617127841L;

    private String Id;

    /**
     * 姓名
     */
    private String Na;

    /**
     * 电话（隐藏号）
     */
    private List<String> Ph;

    /**
     * 电话（实际号码）
     */
    private List<String> Pph;

    /**
     * 来访渠道
     */
    private String Chn;

    /**
     * 所属经纪人
     */
    private List<String> Dbl;

    /**
     * 1、可编辑，0、不可编辑
     */
    private int IsEdit;

    /**
     * 出售数
     */
    private int Dc0;

    /**
     * 出租数
     */
    private int Dc1;

    /**
     * 求购数
     */
    private int Dc2;

    /**
     * 求租数
     */
    private int Dc3;

    /**
     * 报备（推荐）数
     */
    private int Dc4;

    /**
     * 是否显示其他经纪人的房客源
     */
    private boolean Sc;

    /**
     * 其他经纪人的出售数
     */
    private int SDc0;

    /**
     * 其他经纪人的出租数
     */
    private int SDc1;

    /**
     * 其他经纪人的求购数
     */
    private int SDc2;

    /**
     * 其他经纪人的求租数
     */
    private int SDc3;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNa() {
        return Na;
    }

    /**
     * Ph and Pph are separate lists, masked and real numbers per the field comments. Nothing ties
     * their length or order together, so index i in one need not match index i in the other.
     */
    public List<String> getPh() {
        return Ph;
    }

    public List<String> getPph() {
        return Pph;
    }

    public String getChn() {
        return Chn;
    }

    public List<String> getDbl() {
        return Dbl;
    }

    /**
     * An int flag, 1 or 0 by its field comment, not a boolean; an unfilled value reads as 0.
     */
    public int getIsEdit() {
        return IsEdit;
    }

    public int getDc0() {
        return Dc0;
    }

    public int getDc1() {
        return Dc1;
    }

    public int getDc2() {
        return Dc2;
    }

    public int getDc3() {
        return Dc3;
    }

    public int getDc4() {
        return Dc4;
    }

    /**
     * The SDc getters below return whatever their fields hold whether Sc is true or false; this
     * class does not gate them on Sc.
     */
    public boolean isSc() {
        return Sc;
    }

    public int getSDc0() {
        return SDc0;
    }

    public int getSDc1() {
        return SDc1;
    }

    public int getSDc2() {
        return SDc2;
    }

    public int getSDc3() {
        return SDc3;
    }
}
