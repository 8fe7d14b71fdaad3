/*
 * Serializable selectable complaint with a name, its own long ID, a group ID and a selection flag,
 * all with plain accessors.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class ComplaintModel implements Serializable {

    private String complaintName ="";
    private long complaintID = 0;
    /**
     * Same long type as ComplaintGroupModel's complaintGroupID. Nothing here checks that the group
     * exists, and 0 is the unset default.
     */
    private long complaintGroupID = 0;

    boolean isSelected=false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getComplaintName() {
        return complaintName;
    }

    public void setComplaintName(String complaintName) {
        this.complaintName = complaintName;
    }

    public long getComplaintID() {
        return complaintID;
    }

    public void setComplaintID(long complaintID) {
        this.complaintID = complaintID;
    }

    public long getComplaintGroupID() {
        return complaintGroupID;
    }

    public void setComplaintGroupID(long complaintGroupID) {
        this.complaintGroupID = complaintGroupID;
    }
}
