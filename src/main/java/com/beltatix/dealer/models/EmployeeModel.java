/*
 * Serializable employee entry: an id, location, name, role and mobile number, six further long
 * ids, and a selection flag. Getters and setters pass values through unchanged, with no validation
 * or links between the ids.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class EmployeeModel implements Serializable {
    /**
     * This is the only field with an explicit default. The long ids default to 0 and the strings
     * to null, so an unset id reads as 0.
     */
    boolean isSelected = false;
    /**
     * EmployeeId and the ids below are long, so they hold values beyond int range. None of them is
     * checked against another.
     */
    private long EmployeeId;

    private String LOCATION;
    private String NAME;
    private String ROLE;
    private String Mobile;
    /**
     * These six ids are independent: setting one neither clears nor sets the others, so an entry
     * can carry several non-zero ids at once.
     */
    private long STOMMGR_ID;
    private long SVCMGR_ID;
    private long SALMGR_ID;
    private long  SALMAN_ID;
    private long  MEC_ID;
    private long  INS_ID;

    public boolean isSelected() {
        return isSelected;
    }

    public long getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(long employeeId) {
        EmployeeId = employeeId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getROLE() {
        return ROLE;
    }

    public void setROLE(String ROLE) {
        this.ROLE = ROLE;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public long getSTOMMGR_ID() {
        return STOMMGR_ID;
    }

    public void setSTOMMGR_ID(long STOMMGR_ID) {
        this.STOMMGR_ID = STOMMGR_ID;
    }

    public long getSVCMGR_ID() {
        return SVCMGR_ID;
    }

    public void setSVCMGR_ID(long SVCMGR_ID) {
        this.SVCMGR_ID = SVCMGR_ID;
    }

    public long getSALMGR_ID() {
        return SALMGR_ID;
    }

    public void setSALMGR_ID(long SALMGR_ID) {
        this.SALMGR_ID = SALMGR_ID;
    }

    public long getSALMAN_ID() {
        return SALMAN_ID;
    }

    public void setSALMAN_ID(long SALMAN_ID) {
        this.SALMAN_ID = SALMAN_ID;
    }

    public long getMEC_ID() {
        return MEC_ID;
    }

    public void setMEC_ID(long MEC_ID) {
        this.MEC_ID = MEC_ID;
    }

    public long getINS_ID() {
        return INS_ID;
    }

    public void setINS_ID(long INS_ID) {
        this.INS_ID = INS_ID;
    }
}
