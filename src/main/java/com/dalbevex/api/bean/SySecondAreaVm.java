/*
 * Mutable node in an area tree: each instance carries its own id, name and int value plus a list
 * of SyAreaVm children. setAreas replaces the list reference wholesale, and getAreas returns that
 * same list, so edits made through it change this node.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 二级区域
 */
public class SySecondAreaVm implements Serializable {

    private static final long serialVersionUID = 3494958600622158474L;

    private String Id;

    /**
     * 名称
     */
    private String Name;

    /**
     * 值
     */
    private int Value;

    /**
     * 三级区域
     */
    private List<SyAreaVm> Areas;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public List<SyAreaVm> getAreas() {
        return Areas;
    }

    public void setAreas(List<SyAreaVm> areas) {
        Areas = areas;
    }
}
