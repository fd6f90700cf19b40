/*
 * Flat, read-only record for one row in the paged list held by SyJiaoYiList, mixing identifiers,
 * dates, people and phone numbers. Every date is kept as a String rather than a Date, so parsing
 * or comparing dates is left to callers. Nothing here assigns a field, so each getter returns the
 * raw value: null for strings and lists, 0 for numbers when absent.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交易（订单）列表项
 */
public class SyJiaoYiVm implements Serializable {

    private static final long serialVersionUID = -2064008116893635044L;

    private String Id;

    /**
     * 订单编号
     */
    private String Tc;

    /**
     * 创建时间
     */
    private String Ctm;

    /**
     * 项目名称
     */
    private String Prn;

    /**
     * 审批状态
     */
    private int Sta;

    /**
     * 成交状态（文字）
     */
    private String TSta;

    /**
     * 类型
     */
    private String Ttp;

    /**
     * 客户姓名
     */
    private String Cna;

    /**
     * 项目排号
     */
    private int Ph;

    /**
     * 总价（万）
     */
    private double Pr;

    /**
     * 认筹日期
     */
    private String Rtm;

    /**
     * 失效日期
     */
    private String Itm;

    /**
     * 成交日期
     */
    private String Otm;

    /**
     * 签约日期
     */
    private String Stm;

    /**
     * 时间
     */
    private String Ttm;

    /**
     * 售楼员
     */
    private String Sl;

    /**
     * 发起人
     */
    private String Crna;

    /**
     * 跟进人（售后）
     */
    private String Fp;

    /**
     * 客户电话
     */
    private List<String> Tel;

    /**
     * 客户电话
     */
    private String Ctl;

    /**
     * 售楼员电话
     */
    private String Stl;

    /**
     * 跟进人电话
     */
    private String Ftl;

    /**
     * 发起人电话
     */
    private String Crt;

    public String getId() {
        return Id;
    }

    public String getTc() {
        return Tc;
    }

    public String getCtm() {
        return Ctm;
    }

    public String getPrn() {
        return Prn;
    }

    /**
     * Numeric state, kept apart from the text that getTSta returns. The class does not link the
     * two, so a caller should read the one it needs rather than derive one from the other.
     */
    public int getSta() {
        return Sta;
    }

    public String getTSta() {
        return TSta;
    }

    public String getTtp() {
        return Ttp;
    }

    public String getCna() {
        return Cna;
    }

    public int getPh() {
        return Ph;
    }

    /**
     * Plain double whose unit follows the field comment (ten-thousands), so 125.5 stands for
     * 1,255,000. Reads as 0.0 when absent.
     */
    public double getPr() {
        return Pr;
    }

    public String getRtm() {
        return Rtm;
    }

    public String getItm() {
        return Itm;
    }

    public String getOtm() {
        return Otm;
    }

    public String getStm() {
        return Stm;
    }

    public String getTtm() {
        return Ttm;
    }

    public String getSl() {
        return Sl;
    }

    public String getCrna() {
        return Crna;
    }

    public String getFp() {
        return Fp;
    }

    /**
     * Returns a list, unlike the single-string Ctl that carries the same label, and returns null
     * rather than an empty list when absent.
     */
    public List<String> getTel() {
        return Tel;
    }

    public String getCtl() {
        return Ctl;
    }

    public String getStl() {
        return Stl;
    }

    public String getFtl() {
        return Ftl;
    }

    public String getCrt() {
        return Crt;
    }
}
