/*
 * Holds the inputs of a home purchase as a serializable bean: three int selectors Type, ProType
 * and Mode, years of residence, first-purchase and only-home flags, and area plus total, original
 * and unit prices as doubles. Nothing is computed here; each accessor returns exactly the value
 * that was last set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyTaxResultModelVm implements Serializable {
    private static final long serialVersionUID = 1234667686574272235L;

    private int    Type;
    private int    ProType;
    private int    Mode;
    private int    Year;//入住年限
    /**
     * Accessors are named isFirst/setFirst and isOnly/setOnly, so bean tools see properties called
     * first and only, not isFirst and isOnly.
     */
    private boolean IsFirst;//是否首次购买
    private boolean IsOnly;//是否首套购房
    /**
     * The four doubles default to 0.0, and no setter rejects negative values.
     */
    private double  MainJi;//面积
    private double  ZongJia;//全款合计金额（元）
    private double  YuanJia;//原价
    private double  DanJia;//房屋单价

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getProType() {
        return ProType;
    }

    public void setProType(int proType) {
        ProType = proType;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public boolean isFirst() {
        return IsFirst;
    }

    public void setFirst(boolean first) {
        IsFirst = first;
    }

    public boolean isOnly() {
        return IsOnly;
    }

    public void setOnly(boolean only) {
        IsOnly = only;
    }

    public double getMainJi() {
        return MainJi;
    }

    public void setMainJi(double mainJi) {
        MainJi = mainJi;
    }

    public double getZongJia() {
        return ZongJia;
    }

    public void setZongJia(double zongJia) {
        ZongJia = zongJia;
    }

    public double getYuanJia() {
        return YuanJia;
    }

    public void setYuanJia(double yuanJia) {
        YuanJia = yuanJia;
    }

    public double getDanJia() {
        return DanJia;
    }

    public void setDanJia(double danJia) {
        DanJia = danJia;
    }
}
