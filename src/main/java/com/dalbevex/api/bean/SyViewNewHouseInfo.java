/*
 * Holds one project's detail record for display: name, photos, text blocks, statistics,
 * descriptions, map position, follow-up items with their count, contact numbers and flags. Only
 * getters are provided, so fields keep their Java defaults until filled from outside the class,
 * and list getters return the stored lists, null when unset.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新房（楼盘）详情
 */
public class SyViewNewHouseInfo implements Serializable {

    private static final long serialVersionUID = -4173190490536902265L;

    private String Id;

    /**
     * 楼盘名称
     */
    private String Pn;

    /**
     * 图片
     */
    private List<SyViewDemandPhoto> Pic;

    /**
     * 内容
     */
    private List<String> Con1;

    /**
     * 内容
     */
    private List<String> Con2;

    /**
     * 内容
     */
    private List<String> Con3;

    /**
     * 统计
     */
    private SyStatVm Stat;

    /**
     * 楼盘介绍
     */
    private String Td;

    /**
     * 补充说明
     */
    private String Rd;

    /**
     * 佣金规则
     */
    private String Ru;

    /**
     * 纬度
     */
    private double Lat;

    /**
     * 经度
     */
    private double Lon;

    /**
     * 动态
     */
    private List<SyNewHouseFollowVm> Fo;

    /**
     * 动态数
     */
    private int Foc;

    /**
     * 电话
     */
    private List<SyTelInfo> AC;

    /**
     * 是否可分享：1、可以
     */
    private int Is;

    /**
     * 1、可推荐
     */
    private int Ce;

    /**
     * 是否自动带看
     */
    private Boolean AutoTL;

    /**
     * 分享
     */
    private SyShareVm Fx;

    public String getId() {
        return Id;
    }

    public String getPn() {
        return Pn;
    }

    public List<SyViewDemandPhoto> getPic() {
        return Pic;
    }

    public List<String> getCon1() {
        return Con1;
    }

    public List<String> getCon2() {
        return Con2;
    }

    public List<String> getCon3() {
        return Con3;
    }

    public SyStatVm getStat() {
        return Stat;
    }

    public String getTd() {
        return Td;
    }

    public String getRd() {
        return Rd;
    }

    public String getRu() {
        return Ru;
    }

    /**
     * Lat and Lon default to 0.0 when unset, which is a real coordinate, so 0 cannot be told from
     * a missing position.
     */
    public double getLat() {
        return Lat;
    }

    public double getLon() {
        return Lon;
    }

    public List<SyNewHouseFollowVm> getFo() {
        return Fo;
    }

    /**
     * Stored separately from getFo, so the count need not match the list size.
     */
    public int getFoc() {
        return Foc;
    }

    public List<SyTelInfo> getAC() {
        return AC;
    }

    public int getIs() {
        return Is;
    }

    public int getCe() {
        return Ce;
    }

    /**
     * Boxed, so it can be null; unboxing it into a boolean then throws NullPointerException.
     */
    public Boolean getAutoTL() {
        return AutoTL;
    }

    public SyShareVm getFx() {
        return Fx;
    }
}
