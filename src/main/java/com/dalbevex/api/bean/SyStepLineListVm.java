/*
 * Groups a Csn string with a list of SyStepLineVm steps.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyStepLineListVm implements Serializable{

    private String Csn;

    /**
     * Stored in the field Step but exposed through getList/setList, so bean tools see a property
     * named list. The constructor and the setter both keep the caller's list reference.
     */
    private List<SyStepLineVm> Step;

    public SyStepLineListVm() {
        super();
    }

    public SyStepLineListVm(List<SyStepLineVm> list) {
        super();
        this.Step = list;
    }

    public String getCsn() {
        return Csn;
    }

    public void setCsn(String csn) {
        Csn = csn;
    }

    public List<SyStepLineVm> getList() {
        return Step;
    }

    public void setList(List<SyStepLineVm> list) {
        this.Step = list;
    }

}
