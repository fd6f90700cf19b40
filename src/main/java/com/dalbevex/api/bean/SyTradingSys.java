/*
 * Read-only summary of one trade: eleven strings covering codes, type, times, project, unit,
 * developer and the buyer's name and phone. Times are strings like every other field, not Date, so
 * ordering or formatting them is left to callers. Nothing in the class assigns a field, so each
 * getter returns null for any value not filled from outside.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 交易系统信息
 */
public class SyTradingSys implements Serializable {

    private static final long serialVersionUID = 3008092196083799788L;

    /**
     * 编号
     */
    private String Tc;

    /**
     * 类型
     */
    private String Tpn;

    /**
     * 创建时间
     */
    private String Crt;

    /**
     * 更新时间
     */
    private String Upt;

    /**
     * 项目名称
     */
    private String Pj;

    /**
     * 房源编号
     */
    private String Idt;

    /**
     * 开发商
     */
    private String Dev;

    /**
     * 房号
     */
    private String Rn;

    /**
     * 求购编号
     */
    private String Dc;

    /**
     * 买方姓名
     */
    private String Cna;

    /**
     * 联系电话
     */
    private String Tel;

    public String getTc() {
        return Tc;
    }

    public String getTpn() {
        return Tpn;
    }

    public String getCrt() {
        return Crt;
    }

    public String getUpt() {
        return Upt;
    }

    public String getPj() {
        return Pj;
    }

    public String getIdt() {
        return Idt;
    }

    public String getDev() {
        return Dev;
    }

    public String getRn() {
        return Rn;
    }

    public String getDc() {
        return Dc;
    }

    public String getCna() {
        return Cna;
    }

    public String getTel() {
        return Tel;
    }
}
