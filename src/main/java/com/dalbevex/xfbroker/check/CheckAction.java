package com.dalbevex.xfbroker.check;

/**
 * 验证码响应接口
 * 
 * 
 */
public interface CheckAction
{

    /**
     * get the checknum and check it
     * 
     * @param checkNum 4位验证码,为null表示被打断操作.
     */
    public void setCheckNum(String[] checkNum);

    /**
     * get the checknum
     */
    public String[] getCheckNum();

    /**
     * invoke when service is broken, then close the checkinput window
     */
    public void invaliChenkNum();
}
