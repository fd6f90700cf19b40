/*
 * Serializable bean that groups several nested records under one Id: lists in Dist and Joins,
 * single objects in Mort, Ticket, Sys and Rc, and two SyEditDgVm instances in Ns and Dg. Accessors
 * store and return references unchanged, so nested objects are shared with whoever set or read
 * them. Java serialization writes the whole object graph, so every object placed in these fields
 * must itself be serializable, or writeObject throws NotSerializableException.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/// <summary>
///     详情实体类
/// </summary>
public class SyEditTradingVm
        implements Serializable {

    private List<SyDistributionVm> Dist;

    public List<SyDistributionVm> getDist() {
        return Dist;
    }

    public void setDist(List<SyDistributionVm> dist) {
        Dist = dist;
    }

    private List<SyJoinsVm> Joins;

    public List<SyJoinsVm> getJoins() {
        return Joins;
    }

    public void setJoins(List<SyJoinsVm> joins) {
        Joins = joins;
    }

    private SyEditAfterSaleVm Mort;

    public SyEditAfterSaleVm getMort() {
        return Mort;
    }

    public void setMort(SyEditAfterSaleVm mort) {
        Mort = mort;
    }

    private SyEditTickFilingVm Ticket;

    public SyEditTickFilingVm getTicket() {
        return Ticket;
    }

    public void setTicket(SyEditTickFilingVm ticket) {
        Ticket = ticket;
    }

    /**
     * Ns and Dg have the same type, SyEditDgVm; if both are set to one object they refer to the
     * same instance, and a change made through getNs shows through getDg.
     */
    private SyEditDgVm Ns;

    public SyEditDgVm getNs() {
        return Ns;
    }

    public void setNs(SyEditDgVm ns) {
        Ns = ns;
    }

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Ctp and Sub are primitive ints and start at 0, unlike the String fields here, which start as
     * null.
     */
    private int Ctp;

    public int getCtp() {
        return Ctp;
    }

    public void setCtp(int ctp) {
        Ctp = ctp;
    }

    private String CurId;

    public String getCurId() {
        return CurId;
    }

    public void setCurId(String curId) {
        CurId = curId;
    }

    private int Sub;

    public int getSub() {
        return Sub;
    }

    public void setSub(int sub) {
        Sub = sub;
    }

    private String Did;

    public String getDid() {
        return Did;
    }

    public void setDid(String did) {
        Did = did;
    }

    private String Pid;

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    private String Cid;

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    private String Dc;

    public String getDc() {
        return Dc;
    }

    public void setDc(String dc) {
        Dc = dc;
    }

    private SyTradingSys Sys;

    public SyTradingSys getSys() {
        return Sys;
    }

    public void setSys(SyTradingSys sys) {
        Sys = sys;
    }


    private SyEditRcVm Rc;

    public SyEditRcVm getRc() {
        return Rc;
    }

    public void setRc(SyEditRcVm rc) {
        Rc = rc;
    }


    private SyEditDgVm Dg;

    public SyEditDgVm getDg() {
        return Dg;
    }

    public void setDg(SyEditDgVm dg) {
        Dg = dg;
    }

}
