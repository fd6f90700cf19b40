/*
 * Groups four independent lists for a detail screen: photos, follow-ups, price points and brokers.
 * Each getter returns its list reference directly, null if never filled, so a caller should check
 * each list separately before iterating.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房客源详情的扩展信息（图片、跟进、价格走势、经纪人）
 */
public class SyViewDemandExtend implements Serializable {

    private static final long serialVersionUID = -1976336262320816639L;

    /**
     * 图片
     */
    private List<SyViewDemandPhoto> Pic;

    /**
     * 跟进
     */
    private List<SyCustomerFollow> Vf;

    /**
     * 价格走势
     */
    private List<SyCityPriceImage> Cpi;

    /**
     * 经纪人
     */
    private List<SyDemandBroker> Db;

    public List<SyViewDemandPhoto> getPic() {
        return Pic;
    }

    public List<SyCustomerFollow> getVf() {
        return Vf;
    }

    public List<SyCityPriceImage> getCpi() {
        return Cpi;
    }

    public List<SyDemandBroker> getDb() {
        return Db;
    }
}
