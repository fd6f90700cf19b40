/*
 * Serializable wrapper around a single boolean, which can be set through the constructor or the
 * setter.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyNewHouseRecommendation implements Serializable {
    private static final long serialVersionUID = 1328012781714910993L;

    /**
     * Cain为true，是从需求跳转到楼盘列表，否则是从楼盘跳转到楼小二
     */
    private boolean IsCainRecommendation;

    /**
     * The no-argument constructor leaves the flag false.
     */
    public SyNewHouseRecommendation() {
    }

    public SyNewHouseRecommendation(boolean isCainRecommendation) {
        IsCainRecommendation = isCainRecommendation;
    }

    /**
     * The getter name is the boolean "is" prefix followed by the field name IsCainRecommendation.
     */
    public boolean isIsCainRecommendation() {
        return IsCainRecommendation;
    }

    public void setIsCainRecommendation(boolean isCainRecommendation) {
        IsCainRecommendation = isCainRecommendation;
    }
}
