/*
 * Serializable bean that wraps a list of SyEditTradingVm records in Extend, together with a status
 * code and plain string fields; accessors store and return values with no checks. The update-time
 * fields are kept as strings, so no date parsing or format check happens here.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyEditTradingDetailVm
        implements Serializable {
    /**
     * StatusCode is a primitive int, so a new bean reports 0, and a real status of 0 cannot be
     * told apart from one that was never set.
     */
    private int StatusCode;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    private String BussinessTongJi;

    public String getBussinessTongJi() {
        return BussinessTongJi;
    }

    public void setBussinessTongJi(String bussinessTongJi) {
        BussinessTongJi = bussinessTongJi;
    }


    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    private String DictUpdateTime; //参数更新时间

    public String getDictUpdateTime() {
        return DictUpdateTime;
    }

    public void setDictUpdateTime(String dictUpdateTime) {
        DictUpdateTime = dictUpdateTime;
    }

    private String AreaUpdateTime;//地区更新时间

    public String getAreaUpdateTime() {
        return AreaUpdateTime;
    }

    public void setAreaUpdateTime(String areaUpdateTime) {
        AreaUpdateTime = areaUpdateTime;
    }


    private List<SyEditTradingVm> Extend;

    public List<SyEditTradingVm> getExtend() {
        return Extend;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through getExtend.
     */
    public void setExtend(List<SyEditTradingVm> extend) {
        Extend = extend;
    }
}
