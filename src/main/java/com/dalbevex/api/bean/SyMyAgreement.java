/*
 * Serializable holder of six double amounts: performance for this month, last month and in total,
 * plus commission totals split into confirmed and unconfirmed. Nothing here keeps them consistent;
 * TotAmo, for instance, is not computed from CmfAmo and NoCmfAmo. Each amount is stored exactly as
 * set, and an unset amount reads as 0.0.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 我的楼盘协议
 */
public class SyMyAgreement implements Serializable {
	private static final long serialVersionUID = 7132120869794937221L;
	
	private double CurYeJi;//本月业绩
    private double PreYeJi;//上月业绩
    private double TotYeJi;//累计总业绩
    private double TotAmo;//累计获得佣金
    private double NoCmfAmo;//未确认佣金
    private double CmfAmo;//确认佣金
    
    public double getCurYeJi() {
		return CurYeJi;
	}
	public void setCurYeJi(double curYeJi) {
		CurYeJi = curYeJi;
	}
	public double getPreYeJi() {
		return PreYeJi;
	}
	public void setPreYeJi(double preYeJi) {
		PreYeJi = preYeJi;
	}
	public double getTotYeJi() {
		return TotYeJi;
	}
	public void setTotYeJi(double totYeJi) {
		TotYeJi = totYeJi;
	}
	public double getTotAmo() {
		return TotAmo;
	}
	public void setTotAmo(double totAmo) {
		TotAmo = totAmo;
	}
	public double getNoCmfAmo() {
		return NoCmfAmo;
	}
	public void setNoCmfAmo(double noCmfAmo) {
		NoCmfAmo = noCmfAmo;
	}
	public double getCmfAmo() {
		return CmfAmo;
	}
	public void setCmfAmo(double cmfAmo) {
		CmfAmo = cmfAmo;
	}
	
    
}
