/*
 * Holds one customer record: Id, Version, Channel, name, three phone slots, gender and address,
 * with each contact field wrapped in a SyPermissionDemandString or SyPermissionDemandBool, plus a
 * local change marker. Accessors pass values straight through. Nothing here updates changeStatus
 * on its own, so whatever code edits a record has to set the marker itself.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyServiceCustomerVm implements Serializable {

    private static final long serialVersionUID = -6701211475095941025L;
    /**
     * Values for changeStatus: 0 for unchanged, 1 for new, 2 for modified.
     */
    public static final int STATUS_NO_CHANGE = 0;
    public static final int STATUS_NEW = 1;
    public static final int STATUS_MODIFIED = 2;

    private String Id;
    private int Version;
    /**
     * Starts at 1, not 0, for every instance until setChannel runs.
     */
    private int Channel = 1;
    private SyPermissionDemandString Name;
    private SyPermissionDemandString Tel1;
    private SyPermissionDemandString Tel2;
    private SyPermissionDemandString Tel3;
    private SyPermissionDemandBool Gender;
    private SyPermissionDemandString Address;
    /**
     * Starts as STATUS_NO_CHANGE. setChangeStatus stores any int without checking it against the
     * three constants.
     */
    private int changeStatus = STATUS_NO_CHANGE;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public SyPermissionDemandString getName() {
        return Name;
    }

    public void setName(SyPermissionDemandString name) {
        Name = name;
    }

    public SyPermissionDemandString getTel1() {
        return Tel1;
    }

    public void setTel1(SyPermissionDemandString tel1) {
        Tel1 = tel1;
    }

    public SyPermissionDemandString getTel2() {
        return Tel2;
    }

    public void setTel2(SyPermissionDemandString tel2) {
        Tel2 = tel2;
    }

    public SyPermissionDemandString getTel3() {
        return Tel3;
    }

    public void setTel3(SyPermissionDemandString tel3) {
        Tel3 = tel3;
    }

    public SyPermissionDemandBool getGender() {
        return Gender;
    }

    public void setGender(SyPermissionDemandBool gender) {
        Gender = gender;
    }

    public SyPermissionDemandString getAddress() {
        return Address;
    }

    public void setAddress(SyPermissionDemandString address) {
        Address = address;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public int getChannel() {
        return Channel;
    }

    public void setChannel(int channel) {
        Channel = channel;
    }
}
