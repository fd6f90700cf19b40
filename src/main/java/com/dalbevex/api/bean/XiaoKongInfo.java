/*
 * Groups a list of XiaoKongVm entries with two lists of strings; the setters keep the caller's
 * list references, not copies, so later changes to those lists show through the getters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class XiaoKongInfo implements Serializable {
    private List<XiaoKongVm> HUs;
    private List<String> Ls;
    private List<String> Hs;


    public List<XiaoKongVm> getHUs() {
        return HUs;
    }

    public void setHUs(List<XiaoKongVm> HUs) {
        this.HUs = HUs;
    }

    public List<String> getLs() {
        return Ls;
    }

    public void setLs(List<String> ls) {
        this.Ls = ls;
    }

    public List<String> getHs() {
        return Hs;
    }

    public void setHs(List<String> hs) {
        this.Hs = hs;
    }
}
