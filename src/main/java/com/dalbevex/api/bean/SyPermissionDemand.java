/*
 * Abstract serializable base for permission checks. It holds four int settings, S, E, R and A,
 * each defaulting to 1, plus a value that each subclass renders as text through vToStr.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 权限验证基类
 */
public abstract class SyPermissionDemand implements Serializable {
    private static final long serialVersionUID = -6668843833994168592L;

    private int S = 1; //1、本人可见，2、公司可见，3、所有可见
    private int E = 1; //0、查看，1、回收 2、分配，3、发布
    private int R = 1; //0、编辑，1、查看
    private int A = 1;  //0、编辑，1、新增

    public int getS() {
        return S;
    }

    public void setS(int s) {
        S = s;
    }

    public int getE() {
        return E;
    }

    public void setE(int e) {
        E = e;
    }

    public int getR() {
        return R;
    }

    public void setR(int r) {
        R = r;
    }

    public int getA() {
        return A;
    }

    public void setA(int a) {
        A = a;
    }

    /**
     * Copies all four settings from pd but not the subclass value. A null pd throws a
     * NullPointerException.
     */
    public void assignedPermission(SyPermissionDemand pd){
        S = pd.S;
        E = pd.E;
        R = pd.R;
        A = pd.A;
    }

    /**
     * 实际值
     */
    public abstract String vToStr();
}
