/*
 * Fully mutable set of loan inputs that performs no calculation itself. Which totals apply depends
 * on type, whose field comment lists 0, 1 and 2. Nothing here enforces that range or checks that
 * houLoanTotal plus busLoanTotal equals loanTotal for the combined case.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 房贷计算参数（计算器传给结果页）
 */
public class SyLoanModelVm implements Serializable {

    private static final long serialVersionUID = 2615623441853969344L;

    /**
     * 0、商业贷款，1、公积金，2、组合贷款
     */
    private int type;

    /**
     * 年限
     */
    private int life;

    /**
     * 贷款总额
     */
    private double loanTotal;

    /**
     * 公积金贷款总额
     */
    private double houLoanTotal;

    /**
     * 公积金（或商业）利率
     */
    private double houRate;

    /**
     * 商业贷款总额
     */
    private double busLoanTotal;

    /**
     * 商业贷款利率
     */
    private double busRate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public double getLoanTotal() {
        return loanTotal;
    }

    public void setLoanTotal(double loanTotal) {
        this.loanTotal = loanTotal;
    }

    public double getHouLoanTotal() {
        return houLoanTotal;
    }

    public void setHouLoanTotal(double houLoanTotal) {
        this.houLoanTotal = houLoanTotal;
    }

    public double getHouRate() {
        return houRate;
    }

    /**
     * Stores any double, negative included, with no range check. By its field comment the same
     * slot serves two loan modes, so its meaning follows the current type.
     */
    public void setHouRate(double houRate) {
        this.houRate = houRate;
    }

    public double getBusLoanTotal() {
        return busLoanTotal;
    }

    public void setBusLoanTotal(double busLoanTotal) {
        this.busLoanTotal = busLoanTotal;
    }

    public double getBusRate() {
        return busRate;
    }

    public void setBusRate(double busRate) {
        this.busRate = busRate;
    }
}
