/*
 * Serializable reply to a permission check. It carries a list of integer codes and a map from
 * integer keys to integer lists, both held by reference and null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 验证权限返回实体类
 */
public class SyRecommendStatusVm implements Serializable {
    private static final long serialVersionUID = 997873332714710884L;

    private List<Integer> Pl; //用户拥有的所有权限，SyUserRight字典类型
    private Map<Integer,List<Integer>> Rd;//需求信息推荐处理，SyDemandRecommond字典类型

    public List<Integer> getPl() {
        return Pl;
    }

    public void setPl(List<Integer> pl) {
        Pl = pl;
    }

    public Map<Integer, List<Integer>> getRd() {
        return Rd;
    }

    public void setRd(Map<Integer, List<Integer>> rd) {
        Rd = rd;
    }
}
