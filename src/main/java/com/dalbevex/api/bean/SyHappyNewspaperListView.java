/*
 * Wraps one list of SyHappyNewspaperViewModel items; nothing here assigns it, so getIList returns
 * null until it is filled.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 喜报列表
 */
public class SyHappyNewspaperListView implements Serializable {

    private static final long serialVersionUID = -1168001248563309002L;

    /**
     * 喜报列表数据
     */
    private List<SyHappyNewspaperViewModel> IList;

    public List<SyHappyNewspaperViewModel> getIList() {
        return IList;
    }
}
