/*
 * Serializable set of reminder counters, one int per category, plus a last-viewed time.
 * equalRemind tells whether another instance carries the same counters. assign overwrites this
 * instance from another, so a single instance can be updated in place.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息提醒
 */
public class SyMessageRemindVm implements Serializable {
    private static final long serialVersionUID = 6766376391055093053L;

    private int Review;//跟进审核
    private int GuangBo;//我要广播
    private int WgGuangBo;//外谷广播
    private int Integral;//跟进点评审核
    private int Bulletin;//公告
    /**
     * UpdateUser is a Date. equalRemind ignores it, while assign copies or clears it.
     */
    private Date UpdateUser;//上次查看时间
    private int NewHouseDemand;//新房需求

    public int getReview() {
        return Review;
    }

    public void setReview(int review) {
        Review = review;
    }

	public int getGuangBo() {
		return GuangBo;
	}

	public void setGuangBo(int guangBo) {
		GuangBo = guangBo;
	}

	public int getWgGuangBo() {
		return WgGuangBo;
	}

	public void setWgGuangBo(int wgGuangBo) {
		WgGuangBo = wgGuangBo;
	}

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public int getBulletin() {
		return Bulletin;
	}

	public void setBulletin(int bulletin) {
		Bulletin = bulletin;
	}

	public Date getUpdateUser() {
		return UpdateUser;
	}

	public void setUpdateUser(Date updateUser) {
		UpdateUser = updateUser;
	}

    public int getNewHouseDemand() {
        return NewHouseDemand;
    }

    public void setNewHouseDemand(int newHouseDemand) {
        NewHouseDemand = newHouseDemand;
    }

    /**
     * Returns false for null; otherwise it returns true only when all six int counters match.
     * UpdateUser is left out of the check, so two reminders with different view times still
     * compare equal, e.g. both with Review=2, Bulletin=1 and every other counter 0.
     */
    public boolean equalRemind(SyMessageRemindVm remind){
        return (remind!=null)&&(this.Review==remind.getReview())&&
                (this.GuangBo==remind.getGuangBo())&&
                (this.WgGuangBo==remind.getWgGuangBo())&&
                (this.Integral==remind.getIntegral())&&
                (this.Bulletin==remind.getBulletin())&&
                (this.NewHouseDemand==remind.getNewHouseDemand());
    }

    /**
     * A null argument resets every counter to 0 and UpdateUser to null instead of throwing.
     * Otherwise all seven fields are copied, and UpdateUser ends up referring to the same Date
     * object as the source.
     */
    public void assign(SyMessageRemindVm remind){
        if(remind==null){
            this.Review=0;
            this.GuangBo=0;
            this.WgGuangBo=0;
            this.Integral=0;
            this.Bulletin=0;
            this.UpdateUser=null;
            this.NewHouseDemand=0;
        }else{
            this.Review= remind.getReview();
            this.GuangBo= remind.getGuangBo();
            this.WgGuangBo= remind.getWgGuangBo();
            this.Integral= remind.getIntegral();
            this.Bulletin= remind.getBulletin();
            this.UpdateUser= remind.getUpdateUser();
            this.NewHouseDemand= remind.getNewHouseDemand();
        }
    }
}
