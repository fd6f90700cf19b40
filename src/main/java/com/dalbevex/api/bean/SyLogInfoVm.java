/*
 * Serializable record of one logged action. It holds who performed it, the action key and title,
 * when it happened, a note and an untyped detail payload. Every accessor stores or returns its
 * field unchanged, so no format rule is enforced in this class.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 操作动作中的一个动态
 */
public class SyLogInfoVm implements Serializable {
    private static final long serialVersionUID = -5464111359971474789L;

    private String Oid;//操作人ID
    private String On;//操作人姓名
    private String Oi;//集团操作人能标识ID
    /**
     * The key format is only documented; setKey accepts any string, including null or a malformed
     * one.
     */
    private String Key;//动作ID  命名规则：四位数字+“-”+一位数字（空缺填0）
    private String Tt;//动作标题 例如：重新定价
    private Date Ti;//添加的时间
    private String Ma;//说明
    /**
     * Info is typed Object, so a reader must know the payload's actual type before casting it.
     */
    private Object Info;//具体信息

    public String getOid() {
        return Oid;
    }

    public void setOid(String oid) {
        Oid = oid;
    }

    public String getOn() {
        return On;
    }

    public void setOn(String on) {
        On = on;
    }

    public String getOi() {
        return Oi;
    }

    public void setOi(String oi) {
        Oi = oi;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getTt() {
        return Tt;
    }

    public void setTt(String tt) {
        Tt = tt;
    }

    public Date getTi() {
        return Ti;
    }

    public void setTi(Date ti) {
        Ti = ti;
    }

    public String getMa() {
        return Ma;
    }

    public void setMa(String ma) {
        Ma = ma;
    }

    public Object getInfo() {
        return Info;
    }

    public void setInfo(Object info) {
        Info = info;
    }
}
