/*
 * Read-only name, phone and department list of one on-site broker; getDepartments returns the
 * stored list, so one broker can carry several departments.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 驻场经纪人
 */
public class SyZhuChangBrokerVm implements Serializable {

    private static final long serialVersionUID = -1144201079721896536L;

    /**
     * 姓名
     */
    private String Name;

    /**
     * 电话
     */
    private String Phone;

    /**
     * 部门
     */
    private List<String> Departments;

    public String getName() {
        return Name;
    }

    public String getPhone() {
        return Phone;
    }

    public List<String> getDepartments() {
        return Departments;
    }
}
