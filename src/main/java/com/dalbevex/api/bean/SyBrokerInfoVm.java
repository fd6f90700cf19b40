/*
 * Flat record of eighteen fields, nine Strings, two string lists, five ints and two Dates, each
 * read and written through a plain getter and setter with no checks or copying.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 经纪人信息实体
 */
public class SyBrokerInfoVm implements Serializable {
	
	private static final long serialVersionUID = 5985152899718812050L;

	//主键
	private String Id;
	
	//用户名
	private String An;
	
    //昵称
    private String Na;
    
    //性别
    private int Sex;
    
    //头像
    private String Icon;
    
    //手机
    private String Tel1;
    
    //座机
    private String Tel2; 
    
    //座机
    private String Tel3;
    
    //邮箱
    private String Em;
    
    //400座机
    private String ShortTel;
    
    //部门
    private List<String> Dep;
    
    //角色
    private List<String> Ro;
    
    //删除标志
    private int Del;
    
    //在线状态
    private int Ol;
    
    //注册时间
    private Date Ct;
    
    //最后登录时间
    private Date Lt;
    
    private int Sr;
    
    private int Br;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getAn() {
		return An;
	}

	public void setAn(String an) {
		An = an;
	}

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		Na = na;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getTel1() {
		return Tel1;
	}

	/**
	 * The setters for Tel1, Tel2 and Tel3 all name their parameter tel, so the assigned field is
	 * the only thing telling them apart.
	 */
	public void setTel1(String tel) {
		Tel1 = tel;
	}

	public String getTel2() {
		return Tel2;
	}

	public void setTel2(String tel) {
		Tel2 = tel;
	}

	public String getTel3() {
		return Tel3;
	}

	public void setTel3(String tel) {
		Tel3 = tel;
	}

	public String getEm() {
		return Em;
	}

	public void setEm(String em) {
		Em = em;
	}

	/**
	 * Dep and Ro are stored and returned as the given list instances, so edits made through a
	 * caller's reference show up here; both are null until set.
	 */
	public List<String> getDep() {
		return Dep;
	}

	public void setDep(List<String> dep) {
		Dep = dep;
	}

	public List<String> getRo() {
		return Ro;
	}

	public void setRo(List<String> ro) {
		Ro = ro;
	}

	/**
	 * Del, Ol, Sex, Sr and Br are ints that read 0 until set, so a stored 0 cannot be told apart
	 * from an unset value.
	 */
	public int getDel() {
		return Del;
	}

	public void setDel(int del) {
		Del = del;
	}

	public int getOl() {
		return Ol;
	}

	public void setOl(int ol) {
		Ol = ol;
	}

	/**
	 * Ct and Lt return the stored Date objects themselves; mutating one changes this record.
	 */
	public Date getCt() {
		return Ct;
	}

	public void setCt(Date ct) {
		Ct = ct;
	}

	public Date getLt() {
		return Lt;
	}

	public void setLt(Date lt) {
		Lt = lt;
	}

	public int getSr() {
		return Sr;
	}

	public void setSr(int sr) {
		Sr = sr;
	}

	public int getBr() {
		return Br;
	}

	public void setBr(int br) {
		Br = br;
	}

	/**
	 * ShortTel's accessors sit after Br's, though the field is declared beside Em.
	 */
	public String getShortTel() {
		return ShortTel;
	}

	public void setShortTel(String shortTel) {
		ShortTel = shortTel;
	}
}
